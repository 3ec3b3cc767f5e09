/*
 * Builds request parameters for activity, gamble and red-point calls and hands each request to the
 * shared RequestHeaders client, passing the caller's object and callback through unchanged.
 * Endpoint URLs are fixed paths joined to the configured base URL. The activity list and home
 * calls use GET, and the gamble, game-start and red-point calls use POST.
 */
package com.sydanex.weplay.store.api;

import com.gsd.talvetro.weplay.config.AppConfig;
import com.gsd.talvetro.weplay.net.http.callback.ApiCallback;
import com.sydanex.weplay.store.data.callback.RequestHeaders;

import java.util.HashMap;

public class ActivityApi {

    private static final String TAG = "b";
    /**
     * Each URL below is computed once, when the class is first loaded. A base URL changed in
     * AppConfig afterwards is not picked up by these constants.
     */
    private static final String activityListUrl = AppConfig.getInstance().getBaseUrl() + "/v2/activity/lists.json";
    private static final String activityHomeUrl = AppConfig.getInstance().getBaseUrl() + "/activity/home.json";
    private static final String gambleInfoUrl = AppConfig.getInstance().getBaseUrl() + "/activity/gambleInfo.json";
    private static final String gameStartUrl = AppConfig.getInstance().getBaseUrl() + "/activity/gameStart.json";
    private static final String gambleOptionUnlockUrl = AppConfig.getInstance().getBaseUrl() + "/activity/gambleOptionUnlock.json";

    private static final String redPointUrl = AppConfig.getInstance().getBaseUrl() + "/notice/redPoint.json";

    /**
     * 获取活动列表
     */
    public static void getActivityLists(Object object, boolean complainPage, ApiCallback apiCallback) {
        final HashMap<String, String> params;
        // Only the complain page sends more=1. Every other caller passes a null parameter map
        // rather than an empty one.
        if (complainPage) {
            params = new HashMap<>();
            params.put("more", "1");
        } else {
            params = null;
        }
        RequestHeaders.getInstance().get(object, activityListUrl, params, apiCallback);
    }

    /**
     * 获取活动首页
     */
    public static void getActivityHome(Object object, ApiCallback apiCallback) {
        final HashMap<String, String> params = new HashMap<>();

        RequestHeaders.getInstance().get(object, activityHomeUrl, params, apiCallback);
    }

    /**
     * 获取gamble信息
     */
    public static void getGambleInfo(Object object, String activityId, ApiCallback apiCallback) {
        final HashMap<String, String> params = new HashMap<>();
        params.put("activityId", activityId);

        RequestHeaders.getInstance().post(object, gambleInfoUrl, params, apiCallback);
    }

    /**
     * 解锁gamble选项
     */
    public static void unlockGambleOption(Object object, String activityId, String gambleId,
                                          ApiCallback apiCallback) {
        final HashMap<String, String> params = new HashMap<>();
        params.put("activityId", activityId);
        params.put("gambleId", gambleId);

        RequestHeaders.getInstance().post(object, gambleOptionUnlockUrl, params, apiCallback);
    }

    /**
     * 游戏开始
     */
    public static void startGame(Object object, String activityId, String gambleIds,
                                 ApiCallback apiCallback) {
        final HashMap<String, String> params = new HashMap<>();
        params.put("activityId", activityId);
        // The caller's gambleIds string goes out unchanged under the singular key gambleId, the
        // same key unlockGambleOption uses for a single id.
        params.put("gambleId", gambleIds);

        RequestHeaders.getInstance().post(object, gameStartUrl, params, apiCallback);
    }

    /**
     * 获取红点状态
     */
    public static void getRedPoint(Object object, ApiCallback apiCallback) {
        // Red-point status is fetched with a POST carrying no parameters, unlike the GET used for
        // the activity lists.
        final HashMap<String, String> params = new HashMap<>();
        RequestHeaders.getInstance().post(object, redPointUrl, params, apiCallback);
    }


}
