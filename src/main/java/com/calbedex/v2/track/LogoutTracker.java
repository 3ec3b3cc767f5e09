/*
 * Keeps one pending logout record in LogoutDataStore under "LogoutData", stored as comma-separated
 * key=value text, and refreshes its event time and online time every 30 seconds on a Timer. start
 * must be called first: it initialises the store, sends any record left from an earlier run as one
 * pipe-delimited line through ReportLauncher, clears the record, then starts the timer. Other code
 * puts a new record in place with savePendingData. The static state is shared by all callers, and
 * the timer ticks run on the Timer's own thread.
 */
package com.calbedex.v2.track;

import android.content.Context;
import android.util.Log;

import com.calbedex.v2.local.LogoutDataStore;
import com.calbedex.v2.local.TrackConfig;
import com.calbedex.v2.odr.ReportLauncher;
import com.calbedex.v2.tracking.DebugLog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Timer;
import java.util.TimerTask;

public class LogoutTracker {
    private static Timer timer;//定时器
    private static TimerTask timerTask;
    /**
     * Seconds added up over the timer ticks of this process; it starts at 0 and is not loaded from
     * the stored record.
     */
    static long onlineSeconds = 0;//游戏在线时长
    /**
     * Makes sure the task is scheduled only once, even if start is called again.
     */
    private static boolean started;

    /**
     * 初始化上报标记数据
     * 启动计数器
     */
    public static void start(Context context) {
        LogoutDataStore.init(context);
        // Runs before startTimer, so a leftover record is sent and cleared before the first tick
        // can rewrite it.
        reportPendingData();
        startTimer();
    }

    /**
     * 判断是否需要上报标记数据
     */
    private static void reportPendingData() {
        String url = TrackConfig.getBaseUrl();
        String pendingData = loadPendingData();
        // loadPendingData turns a missing value into "", so this test also covers a record that
        // was never saved.
        if (!pendingData.isEmpty()) {
            Log.d("LogoutDataHandler", "初始化上报标记数据");
            Map pendingMap = parseQueryString(pendingData);
            ArrayList<LinkedHashMap<String, Object>> list1 = new ArrayList<>();

            //将Map结合放入list
            list1.add((LinkedHashMap<String, Object>) pendingMap);
            // Only values are sent, joined with "|" and ended with a newline; keys are dropped, so
            // the key order in the map sets the column order.
            String jsonString = serializeRows(list1,"UTF-8").toString();
            if (TrackConfig.logEnabled) {
                Log.i("Dsv2Trackstat", " request url " + url + "--" + jsonString);
            }
            ReportLauncher.submitReport(null, "POST", url, jsonString, true);
        }

        // Runs whether or not a record was found; the send is started before the record is
        // cleared.
        clearPendingData();
    }

    /**
     * 存入需要上报的标记数据
     */
    public static synchronized void savePendingData(LinkedHashMap<String, Object> params) {
        // Keys and values must not contain "," or "=", because parseQueryString splits on those
        // characters when the record is read back.
        String pendingData = toQueryString(params);
        Log.d("LogoutDataHandler", "存入标记数据 \n" + pendingData);
        LogoutDataStore.putValue("LogoutData", pendingData);
    }

    /**
     * 加载标记数据
     */
    public static String loadPendingData() {
        String data = LogoutDataStore.getValue("LogoutData");
        return data == null ? "" : data;
    }

    /**
     * 清除标记数据
     */
    public static synchronized void clearPendingData() {
        // Writes "" instead of removing the key; loadPendingData treats both the same way.
        LogoutDataStore.putValue("LogoutData", "");
    }

    /**
     * 刷新标记数据中的事件时间与在线时长
     */
    private static synchronized void updateOnlineTime() {
        if (loadPendingData().isEmpty()) {
            Log.d("LogoutDataHandler", "数据为空：");
            return;
        }
        String pendingData = loadPendingData();
        Log.d("LogoutDataHandler", "数据不为空：");
        Map map = parseQueryString(pendingData);
        Log.d("LogoutDataHandler", map.toString());
        String eventTime = (String) map.get("dtEventTime");
        // The stored OnlineTime is only logged; the new total comes from onlineSeconds.
        String onlineTime = (String) map.get("OnlineTime");
        Log.d("LogoutDataHandler", "dtEventTime : " + eventTime + " , OnlineTime : " + onlineTime);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        Date date2 = new Date();
        String d2 = simpleDateFormat.format(date2);
        // The record gets the current time, but the elapsed time below is measured from the old
        // eventTime read earlier.
        map.put("dtEventTime", d2);

        try {
            Date d1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(eventTime);
            // Example: stored 12:00:00 and now 12:00:30 gives s = 30, so onlineSeconds goes from 0
            // to 30 and is stored as OnlineTime. If parsing fails, the new dtEventTime is still
            // saved and OnlineTime keeps its old value.
            long s = (System.currentTimeMillis() - d1.getTime()) / 1000;
            onlineSeconds = onlineSeconds + s;
            map.put("OnlineTime", onlineSeconds);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        savePendingData((LinkedHashMap<String, Object>) map);
    }

    /**
     * 启动定时任务
     */
    private static void startTimer() {
        if (started) {
            return;
        }
        started = true;
        if (timer == null) {
            timer = new Timer();
        }

        if (timerTask == null) {
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    updateOnlineTime();
                }
            };
        }
        // No initial delay, then a 30000 ms (30 s) period.
        timer.schedule(timerTask, 0, 30000);
        Log.d("Dsv2Trackstat", "refresh startTimerTask start ");
    }

    /**
     * Hashmap 转string
     */
    public static String toQueryString(LinkedHashMap map) {
        StringBuffer params = new StringBuffer();
        Iterator iterator = map.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry element = (Map.Entry) iterator.next();
            params.append(element.getKey().toString()).append("=");
            // Example: {a=1, b=null} becomes "a=1,b=", with no comma after the last pair.
            params.append((element.getValue() == null) ? "" : element.getValue().toString()).
                    append(iterator.hasNext() ? "," : "");
        }
        return params.toString();
    }

    /**
     *String 转map
     */
    public static Map parseQueryString(String queryString) {
        // StringTokenizer skips empty tokens, so "a=1,,b=" becomes {a=1, b=""}, and a key without
        // "=" maps to "".
        StringTokenizer st = new StringTokenizer(queryString, ",");
        LinkedHashMap map = new LinkedHashMap();
        while (st.hasMoreTokens()) {
            StringTokenizer stt = new StringTokenizer(st.nextToken(), "=");
            map.put(stt.nextToken(), stt.hasMoreTokens() ? stt.nextToken() : "");
        }
        return map;
    }

    /**
     * list转String
     */
    private static StringBuffer serializeRows(ArrayList<LinkedHashMap<String, Object>> list,String charset) {
        StringBuffer postData = new StringBuffer();
        try {
            for (LinkedHashMap<String, Object> map : list) {
                for (Map.Entry<String, Object> entry : map.entrySet()) {
                    postData.append(entry.getValue() == null ? "" : entry.getValue().toString()).append("|");
                }
                // Replaces the trailing "|" with a newline, so {x=1, y=2} becomes "1|2\n".
                postData.replace(postData.length() - 1, postData.length(), "\n");
            }
            DebugLog.logDebug("Dsv2Trackstat", "====" + postData.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return postData;
    }
}
