/*
 * Builds request parameters for several server endpoints and hands them to the RequestHeaders
 * singleton as GET or POST calls, and each result goes to the caller's ApiCallback. All endpoint
 * URLs are static strings joined to the base URL when the class is first loaded.
 */
package com.sydanex.weplay.store.net.http.api;

import com.gsd.talvetro.weplay.config.AppConfig;
import com.gsd.talvetro.weplay.net.http.callback.ApiCallback;
import com.sydanex.weplay.store.data.callback.RequestHeaders;

import java.util.HashMap;

public class GameApi {
    /**
     * The base URL is read once during class initialization, so a base URL changed in AppConfig
     * afterwards is not reflected in any of the URLs below.
     */
    private static String baseUrl = AppConfig.getInstance().getBaseUrl();
    private static final String streetTypeListUrl = baseUrl + "/rooms/streetTypeList.json";
    private static final String recommendUrl = baseUrl + "/users/recommend.json";
    private static final String sendChatUrl = baseUrl + "/rooms/sendChat.json";
    private static final String createRoomUrl = baseUrl + "/rooms/create.json";//创建房间
    private static final String tagListUrl = baseUrl + "/tags/lists.json";//兴趣标签
    private static final String choiceInterestUrl = baseUrl + "/users/choiceInterest.json";// 用户选择兴趣标签
    private static final String gameRatingUrl = baseUrl + "/users/gameRating.json";//用户提交游戏评分
    private static final String recommendChatUrl = baseUrl + " /users/recommendChat.json";//推荐人搭话列表
    private static final String sendRecommendChatUrl = baseUrl + "/users/sendRecommendChat.json";//向推荐人搭话
    private static final String userProtocolUrl = baseUrl + "/global/userProtocol.json";// 注册协议

    public static void getTagList(Object tag, int type, ApiCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        // Numeric arguments are sent as decimal strings, so type 3 becomes "3".
        params.put("type", String.valueOf(type));
        RequestHeaders.getInstance().get(tag, tagListUrl, params, callback);
    }

    public static void chooseInterestTags(String tagIds, ApiCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("tagIds", tagIds);
        // Uses the fixed tag "no_cancel" rather than a caller tag; sendRecommendChat does the
        // same.
        RequestHeaders.getInstance().post("no_cancel", choiceInterestUrl, params, callback);
    }

    public static void rateGame(Object tag, int score, ApiCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("score", String.valueOf(score));
        RequestHeaders.getInstance().post(tag, gameRatingUrl, params, callback);
    }


    public static void sendRecommendChat(String uids, ApiCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("uids", uids);
        RequestHeaders.getInstance().post("no_cancel", sendRecommendChatUrl, params, callback);
    }

    public static void getUserProtocol(Object tag, ApiCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        // An empty map is still passed, so the request carries no parameters.
        RequestHeaders.getInstance().get(tag, userProtocolUrl, params, callback);
    }
}
