/*
 * Online matchmaking that repeatedly POSTs to ServerConfig.matchUrl until the reply names an
 * opponent. match and matchActivity only build the base parameters; start resets state and sends
 * the first request, and each reply with no opponent schedules pollTask to ask again. The fields
 * matching, polls and params are shared by the poll loop and cancel. matching guards every
 * response so that replies arriving after cancel or after a result are ignored. Either success or
 * failure ends the loop exactly once through the callback.
 */
package com.sydanex.weplay.store.manager;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.gsd.talvetro.weplay.callback.ResultCallback;
import com.gsd.talvetro.weplay.config.ServerConfig;
import com.gsd.talvetro.weplay.util.Logger;
import com.sydanex.weplay.store.data.callback.RequestHeaders;
import com.sydanex.weplay.store.data.callback.SimpleJsonListener;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * @desc : 在线匹配。向全局配置下发的匹配地址（ServerConfig.matchUrl，h5Game.matchUrl）POST
 * action=match 和 gameId（活动对局为 activityId、gambleId）；回复的 data 里有对手（to）即匹配成功，
 * 把 data（MatchInfo 的 JSON）交给回调；还没有对手时每 2 秒再问一次，30 秒后失败。
 * 取消时 POST action=cancel。回调在主线程。
 */
public class MatchManager {

    private static final String TAG = "MatchManager";
    private static final long POLL_INTERVAL = 2000;
    /**
     * Requests are counted from 1, so the 15th reply without an opponent fails: 14 gaps of 2 s,
     * about 28 s plus network time.
     */
    private static final int MAX_POLLS = 15;

    /**
     * Bound to the main looper, so delayed polls and the "unavailable" failure run on the main
     * thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ResultCallback callback;
    private Map<String, String> params;
    private boolean matching;
    private int polls;

    /**
     * Kept as one field so removeCallbacks in cancel can find and drop the pending poll.
     */
    private final Runnable pollTask = new Runnable() {
        @Override
        public void run() {
            request();
        }
    };

    public void setCallback(ResultCallback callback) {
        this.callback = callback;
    }

    public void match(String gameId) {
        Map<String, String> map = new HashMap<>();
        map.put("gameId", gameId);
        start(map);
    }

    public void matchActivity(String activityId, String gamebleId) {
        Map<String, String> map = new HashMap<>();
        map.put("activityId", activityId);
        map.put("gambleId", gamebleId);
        start(map);
    }

    private void start(Map<String, String> map) {
        // Stops any earlier match first, which also tells the server to cancel it if it was still
        // running.
        cancel();
        if (TextUtils.isEmpty(ServerConfig.matchUrl)) {
            // Posted rather than called directly, so the failure reaches the callback after start
            // has returned.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    fail("匹配服务不可用，请稍后再试");
                }
            });
            return;
        }
        params = map;
        matching = true;
        polls = 0;
        // polls is reset before the first request, so every match gets its full 15 attempts.
        request();
    }

    private void request() {
        polls++;
        // A copy is made so that "action" never lands in params, which cancel reuses with its own
        // action.
        Map<String, String> map = new HashMap<>(params);
        map.put("action", "match");
        RequestHeaders.getInstance().post(this, ServerConfig.matchUrl, map, new SimpleJsonListener() {
            @Override
            public void onSuccess(String data) {
                // A late reply after cancel or after a finished match is dropped here.
                if (!matching) return;
                JSONObject result = null;
                try {
                    result = new JSONObject(data);
                } catch (Exception e) {
                    Logger.error(TAG, "match data: " + data);
                }
                // Only a JSON object under "to" counts as success; bad JSON or a missing "to" is
                // treated as "no opponent yet".
                if (result != null && result.optJSONObject("to") != null) {
                    matching = false;
                    // The raw data string is passed on, not the parsed object.
                    if (callback != null) callback.onSuccess(data);
                } else if (polls < MAX_POLLS) {
                    handler.postDelayed(pollTask, POLL_INTERVAL);
                } else {
                    // cancel runs while matching is still true, so the server is told to drop this
                    // match before the failure is reported.
                    cancel();
                    fail("暂时没有匹配到对手，请稍后再试");
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                if (!matching) return;
                matching = false;
                fail(msg);
            }
        });
    }

    private void fail(String msg) {
        if (callback != null) callback.onFailure(msg);
    }

    /** 停止匹配；正在匹配时通知服务端取消 */
    public void cancel() {
        // Removing the queued poll and the in-flight requests tagged with this object keeps a
        // stale reply from restarting the loop.
        handler.removeCallbacks(pollTask);
        RequestHeaders.cancelRequests(this);
        if (matching) {
            matching = false;
            Map<String, String> map = new HashMap<>(params);
            map.put("action", "cancel");
            // This POST uses the tag "no_cancel" rather than this object, so it is not among the
            // requests that cancelRequests(this) is asked to stop. It also has no listener.
            RequestHeaders.getInstance().post("no_cancel", ServerConfig.matchUrl, map, null);
        }
    }

    public void release() {
        cancel();
        // Clearing callback after cancel means no later reply can reach a released screen.
        callback = null;
    }
}
