/*
 * Sends report records to their URL as gzip-compressed POST bodies on a shared pool of five
 * threads and reports each outcome through SendCallback. send checks the record, and sendAsync
 * runs post on the pool. post builds the connection, and for HTTPS it trusts only the certificate
 * bundled in the app's assets. Only an HTTP 200 response counts as success; any other status or
 * exception reaches onFailure, while records rejected by send get no callback.
 */
package com.calbedex.v2.odr.impl;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.calbedex.v2.odr.model.ReportRecord;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.zip.GZIPOutputStream;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.ssl.SSLSocketFactory;

public class ReportSender {
    /**
     * Shared by all senders, so at most five posts run at once, and callbacks run on these threads
     * rather than the caller's.
     */
    private static ExecutorService executor = Executors.newFixedThreadPool(5);

    public enum ResultCode {OK, TIMEOUT_ERROR, IO_ERROR, OTHER_ERROR}

    public static class SendResult {
        public ResultCode code;
        public int retryCount = -1;
    }

    public interface SendCallback {
        void onSuccess(ReportRecord reportObj); //数据发送成功

        void onFailure(ReportRecord reportObj); //数据发送失败
    }

    /**
     * 发送方法入口
     */
    public static void send(Context context, ReportRecord reportObj, SendCallback callback) {
        // A null record, an empty method or url, or any method other than POST returns without
        // calling the callback.
        if (reportObj == null) {
            Log.e("Dsv2Trackstat", "asynReport reportObj is null");
            return;
        }
        String m = reportObj.getMethod();
        String u = reportObj.getUrl();
        String p = reportObj.getRequestParams();
        if (TextUtils.isEmpty(m) || TextUtils.isEmpty(u)) {
            Log.e("Dsv2Trackstat", "asynReport url:" + u + " or method:" + m + " is null");
            return;
        }
        // Matches only POST, in any letter case; GET and every other method are dropped here.
        if (!m.equalsIgnoreCase("GET") && m.equalsIgnoreCase("POST")) {
            sendAsync(context, reportObj, u, m, p, callback);
        }
    }

    /**
     * 发送方法
     *
     * @param url    请求的URL
     * @param method POST或者GET请求
     * @param params 发送到服务端的数据
     */
    public static Future<?> sendAsync(final Context context, final ReportRecord reportObj, final String url, final String method, final String params, final SendCallback callback) {
        // send ignores the returned Future; the outcome is reported only through the callback.
        return executor.submit(new Runnable() {
            @Override
            public void run() {
                // Only ResultCode.OK leads to onSuccess; timeouts, I/O errors and other errors all
                // call onFailure.
                if (post(context, url, method, params).code == ResultCode.OK) {
                    callback.onSuccess(reportObj);
                } else {
                    callback.onFailure(reportObj);
                }
            }
        });
    }

    /**
     * 发送Post请求
     */
    private static SendResult post(Context context, String url, String httpMethod, String data) {
        // httpMethod is not read, so the request is always a POST. The returned code is OK only
        // when the status is 200.
        HttpURLConnection conn = null;
        SendResult result = new SendResult();

        try {
            URL uri = new URL(url);
            if (uri.getProtocol().toLowerCase().equals("https")) {
                // For HTTPS, the trust manager is backed by a key store holding only the
                // certificate from assets/dlog/secure.crt, so a server whose chain does not lead
                // to it fails the handshake.
                CertificateFactory cf = CertificateFactory.getInstance("X.509");

                InputStream caInput = new BufferedInputStream(context.getAssets().open("dlog/secure.crt"));
                Certificate ca;
                try {
                    ca = cf.generateCertificate(caInput);
                    Log.i("Dsv2Trackstat", "" + ((X509Certificate) ca).getSubjectDN());
                } finally {
                    // Closed in finally so that the asset stream is released even if parsing the
                    // certificate fails.
                    caInput.close();
                }

                KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
                // Loading with null creates an empty key store for the certificate to be added to.
                keyStore.load(null, null);
                keyStore.setCertificateEntry("ca", ca);

                TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                tmf.init(keyStore);

                // Asks for the AndroidOpenSSL provider by name; if it is absent, the exception is
                // caught as OTHER_ERROR.
                SSLContext mSSLContext = SSLContext.getInstance("TLS", "AndroidOpenSSL");
                mSSLContext.init(null, tmf.getTrustManagers(), null);

                // Strict hostname checking is set alongside the pinned trust.
                conn = (HttpsURLConnection) uri.openConnection();
                ((HttpsURLConnection) conn).setHostnameVerifier(SSLSocketFactory.STRICT_HOSTNAME_VERIFIER);
                ((HttpsURLConnection) conn).setSSLSocketFactory(mSSLContext.getSocketFactory());
            } else {
                conn = (HttpURLConnection) uri.openConnection();
            }
            // Only a connect timeout is set; the read timeout is left at the connection's default.
            conn.setConnectTimeout(3000);
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setUseCaches(false);
            conn.setRequestProperty("Content-Encoding", "gzip");
            conn.setRequestProperty("Content-Type", "text/plain;charset=utf-8 ");
            conn.setRequestProperty("User-agent", "Java/1.8.0_92");
            conn.setRequestProperty("Accept", "text/html, image/gif, image/jpeg, *; q=.2, */*; q=.2");
            conn.setRequestProperty("Cache-Control", "no-cache");
            conn.setRequestProperty("Pragma", "no-cache");
            conn.setRequestProperty("Connection", "keep-alive");
            // Null data throws here, and empty data makes gzipCompress return null so that the
            // length read below throws; both cases end as OTHER_ERROR.
            Log.d("Dsv2Trackstat", "压缩前 字节数组长度： " + data.getBytes().length);
            byte[] gzipBytes = gzipCompress(data);
            Log.d("Dsv2Trackstat", "压缩后 字节数组长度： " + gzipBytes.length);
            // Content-Length is the compressed size, matching the gzip body that is written.
            conn.setRequestProperty("Content-Length", String.valueOf(gzipBytes.length));
            conn.getOutputStream().write(gzipBytes);
            // Reading the status sends the request and waits for the reply.
            int retCode = conn.getResponseCode();
            Log.d("Dsv2Trackstat", "" + url + ";" + data);
            Log.d("Dsv2Trackstat", "getResponseCode !!!" + retCode);

            if (retCode != 200) {
                Log.i("Dsv2Trackstat", "request error !!!" + retCode);
                // A non-200 status is thrown as an IOException carrying the code, so it maps to
                // IO_ERROR.
                throw new IOException(String.valueOf(retCode));
            } else {
                result.code = ResultCode.OK;
                Log.i("Dsv2Trackstat", " request success " + readResponse(conn.getInputStream()));
            }

        } catch (IOException e) {
            if (e instanceof ConnectTimeoutException) {
                // 请求超时
                result.code = ResultCode.TIMEOUT_ERROR;
            } else {
                result.code = ResultCode.IO_ERROR;
            }
            e.printStackTrace();
        } catch (Exception e) {
            result.code = ResultCode.OTHER_ERROR;
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Reads the stream in 1024-byte chunks until end of stream and decodes it with the platform
     * default charset; an I/O error stops reading and returns what was read so far.
     */
    private static String readResponse(InputStream in) {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        byte[] buff = new byte[1024];
        int len;
        try {
            while ((len = in.read(buff)) != -1) {
                bo.write(buff, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return new String(bo.toByteArray());

    }

    /**
     * GZip压缩
     *
     * @param str 需要压缩的内容
     * @return 压缩后数据
     * @throws IOException IO操作失败
     */
    private static byte[] gzipCompress(String str) throws IOException {
        // Returns null for null or empty input rather than an empty gzip stream.
        if (str == null || str.length() == 0) {
            return null;
        }

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        GZIPOutputStream gzip = new GZIPOutputStream(out);
        gzip.write(str.getBytes("utf-8"));
        // close finishes the gzip stream and writes its trailer, so it must come before
        // toByteArray.
        gzip.close();

        return out.toByteArray();
    }

    /**
     * Flushes the ReportManager singleton's client, first creating and scheduling it if it does
     * not exist yet.
     */
    public static void flushReports(Context context) {
        ReportManager.getInstance(context).flush();
    }

}
