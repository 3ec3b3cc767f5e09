/*
 * Collects tracking rows as ordered maps, batches them, and uploads each batch as gzip-compressed,
 * pipe-separated text over HTTP or HTTPS from a five-thread pool. enqueue adds each row to
 * pendingData. For POST, a batch is flushed when 20 rows accumulate, or otherwise by a
 * three-second timer that stops itself once the queue is empty; any other method flushes at once.
 * flushPendingToUpload hands a copy of the queue to submitUpload, whose worker runs doPost. Each
 * failed send is passed to ReportLauncher and counted in failureCount, which gates the optional
 * RetryHandler.
 */
package com.calbedex.v2.tracking;

import android.content.Context;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.locks.ReentrantLock;
import java.util.zip.GZIPOutputStream;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.ssl.SSLSocketFactory;

import com.calbedex.v2.common.CommonData;
import com.calbedex.v2.local.TrackConfig;
import com.calbedex.v2.odr.ReportLauncher;

/**
 * 说明： 数据发送类  放入线程池中执行数据发送
 *          存放待发送的数据  pendingData  ，存放本次上传的数据  uploadBatch
 */

public class Tracker {

    /**
     * Up to five uploads can run concurrently, and each submitUpload call queues one Runnable
     * here.
     */
    private static ExecutorService executor = Executors.newFixedThreadPool(5); // 创建一个线程池
    /**
     * Runs on a worker before a send once failureCount reaches 3; while it is null, no retry step
     * happens.
     */
    private static RetryHandler retryHandler;
    /**
     * Taken with tryLock, so at most one worker runs the retry handler at a time and the others
     * skip it rather than wait.
     */
    private static ReentrantLock sendLock = new ReentrantLock();
    /**
     * Endpoint of the most recent POST enqueue, read by the timer task when it flushes.
     */
    private static String endpointUrl;
    /**
     * Context of the latest enqueue call; doPost needs it to open the certificate asset for HTTPS.
     */
    private static Context context;

    /**
     * Shared across all calls; the class lock guards them, and each upload gets its own copy.
     */
    final static LinkedHashMap<String, Object> commonParams = new LinkedHashMap<>();
    /**
     * Rows waiting to be sent, added and drained under the Tracker class lock through the
     * synchronized enqueue and flushPendingToUpload.
     */
    static final ArrayList<LinkedHashMap<String, Object>> pendingData = new ArrayList<>();
    /**
     * Scratch list refilled on each flush; callers get a fresh copy, so a later flush that clears
     * it cannot change a batch a worker is still sending.
     */
    static final ArrayList<LinkedHashMap<String, Object>> uploadBatch = new ArrayList<>();
    /**
     * 计时器逻辑
     */
    private static Timer uploadTimer;
    /**
     * Runs every 3000 ms while timerRunning is true, and is cancelled and replaced whenever a new
     * timer cycle starts.
     */
    private static TimerTask uploadTimerTask;
    private static boolean timerRunning;
    /**
     * Counts POST rows since the last upload; submitUpload resets it to 0, so an upload from any
     * path restarts the count toward 20.
     */
    private static int pendingPostCount;
    /**
     * Consecutive failed sends: doPost increments it on any exception and resets it to 0 on a 200
     * response.
     */
    private static int failureCount;

    /**
     * 添加公共的请求字段数据
     */
    public static void applyCommonParams(Context context, String endpointUrl, String method, LinkedHashMap<String, Object> map) {
        // refresh runs first so that fillParams writes the current common values into the caller's
        // map.
        CommonData.refresh();
        CommonData.fillParams(map);
    }

    /**
     * 发送请求
     */
    public static void sendImmediately(Context context, String endPointUrl, String method, LinkedHashMap<String, Object> map) {
        CommonData.refresh();  // 获取公共数据
        final String postInfo;
        // A null or empty endpoint posts to the base URL; otherwise the two are concatenated with
        // no separator added.
        if (!"".equals(endPointUrl) && endPointUrl != null) {   // 判断地址是否为空
            postInfo = TrackConfig.getBaseUrl() + endPointUrl;  // 拿到请求地址
        } else {
            postInfo = TrackConfig.getBaseUrl();
        }
        // The single map is wrapped in a list so listToText turns it into one newline-terminated
        // line.
        ArrayList<LinkedHashMap<String, Object>> list = new ArrayList<>();
        list.add(map);
        String data = listToText(list, "UTF-8").toString();

        if(TrackConfig.logEnabled) Log.i("Dsv2Trackstat", " request url " + postInfo  + "--" + data);

        // Nothing is queued or counted here; the text goes straight to ReportLauncher with the
        // last flag true, whereas cacheFailedRequest passes false.
        ReportLauncher.submitReport(null, method, postInfo, data, true);
    }

    /**
     * Synchronized on the class, so the add, the counter check and the timer start act as one step
     * relative to flushes and the timer's empty check.
     */
    public static synchronized void enqueue(Context context, String endPointUrl, String method, LinkedHashMap<String, Object> map) {
        Tracker.context = context;
        //如果为post请求  进入判断  否则立即发送
        if (method.equalsIgnoreCase("post")) {
            Tracker.endpointUrl = endPointUrl;
            //将每一个收集到的数据 存放到  待上传数据 的数组中
            pendingData.add(map);
            // The count is logged before the increment, so the 20th row logs 19 and then brings
            // the counter to 20, which uploads every queued row.
            DebugLog.logDebug("Dsv2Trackstat", "待上传数据量 ： " + pendingPostCount + "条");
            pendingPostCount ++;
            //当数据数量达到20条 提交发送请求
            if (pendingPostCount == 20) {
                submitUpload(context, endPointUrl, method, flushPendingToUpload(), null);
            } else {
                // 开始计时发送
                try {
                    // Below 20 rows the timer sends what is queued; this call does nothing if the
                    // timer is already running.
                    startTimerTask2();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else  {
            // A non-POST request flushes every queued row, including POST rows still waiting, in
            // one batch with this endpoint and method.
            pendingData.add(map);
            submitUpload(context, endPointUrl, method, flushPendingToUpload(), null);
        }
    }

    /**
     * Moves all queued rows into uploadBatch and returns a copy; synchronization keeps the timer
     * thread and enqueue from interleaving a clear with an add.
     */
    private static synchronized ArrayList<LinkedHashMap<String, Object>> flushPendingToUpload () {
        uploadBatch.clear();
        uploadBatch.addAll(pendingData);
        pendingData.clear();
        return new ArrayList<>(uploadBatch);
    }

    private static void startTimerTask2() {
        // timerRunning blocks a second schedule while a task is active, so repeated enqueues keep
        // a single three-second cycle.
        if (timerRunning) {
            return;
        }
        timerRunning = true;
        // A cancelled java.util.Timer cannot schedule again, so stopTimerTask2 nulls it and a
        // fresh one is created here.
        if (uploadTimer == null) {
            uploadTimer = new Timer();
        }
        if (uploadTimerTask != null) {
            uploadTimerTask.cancel();
        }
        uploadTimerTask = new TimerTask() {
            @Override
            public void run() {
                synchronized (Tracker.class) {
                    // An empty queue ends the cycle: the timer is cancelled, and the next POST
                    // enqueue starts a new one.
                    if (pendingData.isEmpty()) {
                        stopTimerTask2();
                        return;
                    }
                }

                DebugLog.logDebug("Dsv2Trackstat", "timer task run");
                // Uses the static endpointUrl, set by the latest POST enqueue; a null or empty
                // value posts to the base URL.
                submitUpload(context, endpointUrl, "POST", flushPendingToUpload(), null);
            }
        };
        // A delay of 0 makes the first run happen at once, then every 3000 ms until a run finds
        // the queue empty.
        uploadTimer.schedule(uploadTimerTask, 0, 3000);
        DebugLog.logDebug("Dsv2Trackstat", "call startTimerTask()");
    }

    private static void stopTimerTask2() {
        // Returns early when no timer is active, so repeated stops have no effect.
        if (!timerRunning || uploadTimer == null) {
            return;
        }
        timerRunning = false;
        uploadTimer.cancel();
        uploadTimer = null;
        uploadTimerTask = null;
        DebugLog.logDebug("Dsv2Trackstat", "call stopTimerTask()");
    }

    /**
     * 提交 发送网络请求操作
     *
     */
    public static Future<?> submitUpload(final Context context, final String pointUrl, final String method, final ArrayList<LinkedHashMap<String, Object>> report, final SendCallback callback) {
        // Reset on the calling thread before the upload is queued, so the next 20 POST rows start
        // a fresh batch.
        pendingPostCount = 0;
        return executor.submit(new Runnable() {  // 由线程池中的线程执行 run方法中的 内容
            @Override
            public void run() {
                try {
                    //发送前 失败达到三次 并且 拿到锁   就先处理失败数据
                    if (failureCount >= 3 && retryHandler != null && sendLock.tryLock()) {
                        try {
                            retryHandler.onRetry();
                        } finally {
                            sendLock.unlock();
                        }
                    }
                    // 执行发送操作
                    SendResponse sendResponse = doPost(context, pointUrl, method, report);
                    // The callback reports success only for SendResult.OK; failures were already
                    // passed to ReportLauncher inside doPost.
                    boolean isOk = sendResponse.result == SendResult.OK;
                    if (callback != null) {
                        callback.onResult(pointUrl, isOk, sendResponse);
                    }
                } catch (Exception e) {
                    if (TrackConfig.logEnabled) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    private static StringBuffer listToText(ArrayList<LinkedHashMap<String, Object>> list, String pointUrl){

        StringBuffer stringBuffer = new StringBuffer();
        try {
            DebugLog.logDebug("Dsv2Trackstat", "before="+list.toString());
        }catch (Exception e){
            e.printStackTrace();
        }
        try {
            Iterator<LinkedHashMap<String, Object>> iterator = list.iterator();
            while (iterator.hasNext()) {
                LinkedHashMap<String, Object> fieldMap = iterator.next();
                // Each value is written in the map's insertion order followed by '|', with null
                // written as empty text.
                for(Map.Entry<String, Object> entity : fieldMap.entrySet()){
                    String value = (null != entity.getValue()) ? entity.getValue().toString() : "";
                    stringBuffer.append(value).append("|");
                }
                // Replaces the row's trailing '|' with a newline: {a=1, b=null} builds "1||" and
                // becomes "1|\n".
                stringBuffer.replace(stringBuffer.length()-1,stringBuffer.length(),"\n");
            }
            DebugLog.logDebug("Dsv2Trackstat", "===="+stringBuffer.toString());
        }catch (Exception e){
            e.printStackTrace();
        }
        return stringBuffer;

    }

    /**
     *  真正 发送请求 操作
     */
    private static SendResponse doPost(Context context, String pointUrl, String method, ArrayList<LinkedHashMap<String, Object>> report) {
        final String postInfo;
        if (!"".equals(pointUrl) && pointUrl != null) {
            // 此时 拿到的请求地址为  服务器地址 + 请求地址
            postInfo = TrackConfig.getBaseUrl() + pointUrl;
        } else {
            postInfo = TrackConfig.getBaseUrl();
        }
        String data = listToText(report, "UTF-8").toString();

        if(TrackConfig.logEnabled) Log.i("Dsv2Trackstat", " request url " + postInfo  + "--" + data);

        SendResponse sendResponse = new SendResponse();
        HttpURLConnection conn = null;
        try {
            URL realUrl = new URL(postInfo);
            //判断是否是https
            if (realUrl.getProtocol().toLowerCase().equals("https")) {
                CertificateFactory cf = CertificateFactory.getInstance("X.509");
                InputStream caInput = new BufferedInputStream(context.getAssets().open("dlog/secure.crt"));
                // 取得ca证书
                Certificate ca;
                try {
                    ca = cf.generateCertificate(caInput);
                    Log.i("Dsv2Trackstat", "ca=" + ((X509Certificate) ca).getSubjectDN());
                } finally {
                    caInput.close();
                }

                // Create a KeyStore containing our trusted CAs
                String keyStoreType = KeyStore.getDefaultType();
                KeyStore keyStore = KeyStore.getInstance(keyStoreType);
                // Loading with null creates an empty in-memory key store, which then holds just
                // that one certificate under the alias "ca".
                keyStore.load(null, null);
                keyStore.setCertificateEntry("ca", ca);

                // Create a TrustManager that trusts the CAs in our KeyStore
                String tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
                TrustManagerFactory tmf = TrustManagerFactory.getInstance(tmfAlgorithm);
                tmf.init(keyStore);

                // Create an SSLContext that uses our TrustManager
                SSLContext context2 = SSLContext.getInstance("TLS", "AndroidOpenSSL");
                context2.init(null, tmf.getTrustManagers(), null);
                conn = (HttpsURLConnection) realUrl.openConnection();
                ((HttpsURLConnection) conn).setHostnameVerifier(SSLSocketFactory.STRICT_HOSTNAME_VERIFIER);
                ((HttpsURLConnection) conn).setSSLSocketFactory(context2.getSocketFactory());
            } else {
                conn = (HttpURLConnection) realUrl.openConnection();
            }

            // Connect and read timeouts use the same value.
            conn.setConnectTimeout(3000);
            conn.setReadTimeout(3000);
            conn.setDoInput(true);
            conn.setDoOutput(true);
            // The request is always POST whatever method says; method is used only when a failed
            // request is passed on.
            conn.setRequestMethod("POST");
            conn.setUseCaches(false);  //  Post 请求不使用缓存
            conn.setRequestProperty("Content-Encoding", "gzip");  // 请求体使用 gzip 压缩
            // 纯文本传输
            conn.setRequestProperty("Content-Type", "text/plain;charset=utf-8 ");
            // 用户代理 是一个特殊字符串头，使得服务器能够识别客户使用的操作系统及版本、CPU 类型、浏览器及版本。浏览器内核、浏
            //览器渲染引擎、浏览器语言、浏览器插件等。
            conn.setRequestProperty("User-agent", "Java/1.8.0_92");
            conn.setRequestProperty("Accept", "text/html, image/gif, image/jpeg, *; q=.2, */*; q=.2");
            conn.setRequestProperty("Cache-Control", "no-cache");
            conn.setRequestProperty("Pragma", "no-cache");
            conn.setRequestProperty("Connection", "keep-alive");

            DebugLog.logDebug("Dsv2Trackstat", "压缩前 字节数组长度： " + data.getBytes().length);
            // The body is the UTF-8 text gzip-compressed to match the Content-Encoding header, and
            // Content-Length is the compressed size.
            byte[] byteData = gzip(data);
            DebugLog.logDebug("Dsv2Trackstat", "压缩后 字节数组长度： " + byteData.length);
            conn.setRequestProperty("Content-Length", String.valueOf(byteData.length));
            OutputStream outStream = conn.getOutputStream();
            outStream.write(byteData);
            outStream.close();

            int responseCode = conn.getResponseCode();
            DebugLog.logDebug("Dsv2Trackstat", "getResponseCode !!!" + responseCode);
            // Any status other than 200 becomes an IOException carrying the code, so it takes the
            // same pass-on and counting path as a network error.
            if (responseCode != 200) {

                DebugLog.logInfo("Dsv2Trackstat", "request error !!!" + responseCode);
                throw new IOException(String.valueOf(responseCode));
            }
            // Only a 200 reaches this point, which resets the consecutive-failure count.
            failureCount = 0;
            sendResponse.result = SendResult.OK;
            String str = readStream(conn.getInputStream());
            DebugLog.logInfo("Dsv2Trackstat", " request success " + str);
        } catch (IOException e) {
            // The full URL, the method and the uncompressed text go to ReportLauncher with false
            // as the last argument.
            cacheFailedRequest(postInfo, method, data);
            ++failureCount;
            // TIMEOUT_ERROR is chosen only for ConnectTimeoutException; other IOExceptions,
            // including non-200 responses, become IO_ERROR.
            if (e instanceof ConnectTimeoutException) {
                sendResponse.result = SendResult.TIMEOUT_ERROR;
            } else {
                sendResponse.result = SendResult.IO_ERROR;
            }
            if(TrackConfig.logEnabled) {
                Log.e("Dsv2Trackstat", "IO Exception 1.4.2:" + e.getMessage());
                e.printStackTrace();
            }
        } catch (Exception e) {
            Log.e("Dsv2Trackstat", "Exception:" + e.getMessage());
            ++failureCount;
            cacheFailedRequest(postInfo, method, data);
            sendResponse.result = SendResult.OTHER_ERROR;
            if(TrackConfig.logEnabled) e.printStackTrace();
        } finally {
            // Disconnect runs after success and failure alike.
            if (conn != null) {
                conn.disconnect();
            }
        }
        return sendResponse;
    }

    private static byte[] gzip(String data) throws IOException {
        // Empty input returns null rather than an empty gzip stream.
        if (data == null || data.length() == 0) {
            return null;
        }
        ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
        GZIPOutputStream gzipOut = new GZIPOutputStream(byteOut);
        gzipOut.write(data.getBytes("utf-8"));
        // Closing the gzip stream writes its trailer, so it must come before toByteArray or the
        // output is incomplete.
        gzipOut.close();
        return byteOut.toByteArray();
    }

    private static void cacheFailedRequest(String postInfo, String method, String data) {
        /**
         *  url = postInfo
         *  report = data
         */
        ReportLauncher.submitReport(null, method, postInfo, data, false);
    }

    /**
     * Reads to end of stream in 1024-byte chunks; a read error keeps the bytes collected so far,
     * which are decoded with the default charset.
     */
    private static String readStream(InputStream is) {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int i;
        try {
            while ((i = is.read(buffer)) != -1) {
                bo.write(buffer, 0, i);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return new String(bo.toByteArray());
    }

    public interface SendCallback {
        /**
         * 发送结果回调
         **/
        void onResult(String url, boolean success, SendResponse response);
    }

    /**
     * doPost sets result on each of its paths: OK, TIMEOUT_ERROR, IO_ERROR or OTHER_ERROR.
     */
    public static class SendResponse {
        public int responseCode = -1;
        public SendResult result;
    }

    public enum SendResult {

        OK, TIMEOUT_ERROR, IO_ERROR, OTHER_ERROR
    }

    /**
     * Invoked by a worker holding sendLock when failureCount is at least 3, before that worker's
     * own send.
     */
    public interface RetryHandler {
        void onRetry();
    }
}
