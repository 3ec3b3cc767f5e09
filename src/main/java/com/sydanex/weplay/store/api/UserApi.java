/*
 * Wraps user profile, achievement, like and game-record endpoints as static methods that build a
 * parameter map and send it through RequestHeaders with get or post. Several methods treat uid as
 * optional: when it is null or empty, the key is left out of the request instead of being sent
 * blank.
 */
package com.sydanex.weplay.store.api;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.gsd.talvetro.weplay.config.AppConfig;
import com.gsd.talvetro.weplay.net.http.callback.ApiCallback;
import com.sydanex.weplay.store.data.callback.RequestHeaders;

import java.util.HashMap;

/**
 * 用户相关接口
 */
public class UserApi {

    /**
     * Each URL is built once from the base URL when the class is initialized. The standings and
     * history URLs sit under the /game path although their methods live in this class.
     */
    private static final String achvListUrl = AppConfig.getInstance().getBaseUrl() + "/users/achvList.json";
    private static final String profileUrl = AppConfig.getInstance().getBaseUrl() + "/users/profile.json";

    private static final String multProfileUrl = AppConfig.getInstance().getBaseUrl() + "/users/multProfile.json";

    private static final String achvUrl = AppConfig.getInstance().getBaseUrl() + "/users/achv.json";

    private static final String likeListUrl = AppConfig.getInstance().getBaseUrl() + "/users/likeList.json";

    private static final String gameStandingsUrl = AppConfig.getInstance().getBaseUrl() + "/game/gameStandings.json";
    private static final String gameHistoryUrl = AppConfig.getInstance().getBaseUrl() + "/game/gameHistory.json";

    /**
     * 获取成就列表
     */
    public static void loadAchvList(Object tag, String uid, ApiCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(uid)) {
            params.put("uid", uid);
        }
        RequestHeaders.getInstance().get(tag, achvListUrl, params, callback);
    }

    /**
     * 获取用户档案信息
     *
     * @param uid 用户uid
     */
    public static void loadProfile(Object tag, String uid, ApiCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(uid)) {
            params.put("uid", uid);
        }
        RequestHeaders.getInstance().get(tag, profileUrl, params, callback);
    }

    /**
     * 获取多个用户的档案信息
     *
     * @param uids 多个用户的uid,以逗号分隔
     */
    public static void loadMultProfiles(Object tag, String uids, ApiCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        // uids is put as given, with no splitting or trimming, so the caller must supply the
        // already joined list.
        params.put("uids", uids);
        RequestHeaders.getInstance().get(tag, multProfileUrl, params, callback);
    }


    /**
     * 获取用户成就信息
     *
     * @param achvId 成就id
     */
    public static void loadAchv(Object tag, String achvId, ApiCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("achvId", achvId);
        RequestHeaders.getInstance().get(tag, achvUrl, params, callback);
    }

    /**
     * 我的点赞粉丝
     */
    public static void loadLikeList(Object tag, int page, ApiCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        // page is sent as decimal text, so 3 becomes "3"; no lower bound is enforced.
        params.put("page", page + "");
        RequestHeaders.getInstance().get(tag, likeListUrl, params, callback);
    }

    /**
     * 获取游戏战绩
     */
    public static void loadGameStandings(Object tag, @Nullable String uid, int count, ApiCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(uid)) {
            params.put("uid", uid);
        }
        // count is included only when positive, so 0 or a negative count sends no count key, while
        // a count of 10 adds "10".
        if (count > 0) {
            params.put("count", String.valueOf(count));
        }
        // Both record methods use post, while the profile and achievement loaders use get.
        RequestHeaders.getInstance().post(tag, gameStandingsUrl, params, callback);
    }

    /**
     * 获取历史记录
     */
    public static void loadGameHistory(Object tag, @Nullable String uid, int page, ApiCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(uid)) {
            params.put("uid", uid);
        }
        // Unlike count in loadGameStandings, page is always sent, even when it is 0 or negative.
        params.put("page", String.valueOf(page));
        RequestHeaders.getInstance().post(tag, gameHistoryUrl, params, callback);
    }
}
