/*
 * Singleton poller for street notices, run on the main-thread handler. register resets the time
 * window and starts a 10 s timer; each poll sends the last window start as "time". Each notice is
 * passed to the callback one by one. next re-arms the timer only while a callback is registered,
 * so unregister ends the loop even if a response is still arriving. Requests use TAG as their tag,
 * which lets unregister cancel them.
 */
package com.sydanex.weplay.store.manager;

import android.os.Handler;
import android.os.Looper;

import com.gsd.talvetro.weplay.callback.ResultCallback;
import com.gsd.talvetro.weplay.util.Logger;
import com.sydanex.weplay.store.api.StreetApi;
import com.sydanex.weplay.store.data.callback.RequestHeaders;
import com.sydanex.weplay.store.data.callback.SimpleJsonListener;

import org.json.JSONArray;

import java.util.HashMap;

/**
 * @desc : 街区公告（大弹幕）。注册后每 10 秒 GET /street/notice.json，time 为上次询问的时间（ms），
 * 回复的 data 是这之后的公告数组，每条公告的 JSON 交给回调的 onSuccess。
 */
public class StreetNotifyManager {

    private static final String TAG = "StreetNotifyManager";
    private static final long POLL_INTERVAL = 10000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private ResultCallback callback;
    /**
     * Start of the window the next poll asks about, in milliseconds; it only moves forward after a
     * successful reply.
     */
    private long lastTime;

    private final Runnable pollTask = new Runnable() {
        @Override
        public void run() {
            poll();
        }
    };

    private StreetNotifyManager() {
    }

    private static class InstanceHolder {
        private static final StreetNotifyManager INSTANCE = new StreetNotifyManager();
    }

    public static StreetNotifyManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /** 只保留一个回调，再次注册替换前一个 */
    public void register(ResultCallback callback) {
        // Clears the old callback, the pending poll and the in-flight request first, so only one
        // poll chain is ever running.
        unregister();
        this.callback = callback;
        // Starting from the registration time means notices from before registration are not
        // fetched.
        lastTime = System.currentTimeMillis();
        handler.postDelayed(pollTask, POLL_INTERVAL);
    }

    public void unregister() {
        callback = null;
        handler.removeCallbacks(pollTask);
        RequestHeaders.cancelRequests(TAG);
    }

    private void poll() {
        HashMap<String, String> params = new HashMap<>();
        params.put("time", String.valueOf(lastTime));
        // Taken before the request is sent, so a notice created while the request is in flight
        // falls into the next window.
        final long requestTime = System.currentTimeMillis();
        RequestHeaders.getInstance().get(TAG, StreetApi.noticeUrl, params, new SimpleJsonListener() {
            @Override
            public void onSuccess(String data) {
                // The window moves on even if the data then fails to parse, so a bad reply is not
                // fetched again.
                lastTime = requestTime;
                try {
                    JSONArray notices = new JSONArray(data);
                    // The loop checks callback on each pass, so an unregister from inside
                    // onSuccess stops the rest of the notices.
                    for (int i = 0; i < notices.length() && callback != null; i++) {
                        callback.onSuccess(notices.getJSONObject(i).toString());
                    }
                } catch (Exception e) {
                    Logger.error(TAG, "notice: " + data);
                }
                next();
            }

            @Override
            public void onFailure(int code, String msg) {
                // lastTime is not advanced here, so the next poll asks again from the same time.
                if (callback != null) callback.onFailure(msg);
                next();
            }
        });
    }

    private void next() {
        if (callback != null) handler.postDelayed(pollTask, POLL_INTERVAL);
    }
}
