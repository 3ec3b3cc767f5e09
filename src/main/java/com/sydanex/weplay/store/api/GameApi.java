/*
 * Wraps the game, match and like endpoints as static calls. Each method puts its arguments into a
 * string map and hands the URL, the map, the caller's tag and the callback to the shared
 * RequestHeaders instance, using its get or its post method depending on the endpoint. No state is
 * kept beyond the URL constants, and results reach the caller only through the callback. Some
 * methods leave a key out when its value is empty instead of sending it blank. likeUser and
 * likeUserWithTask share one code path.
 */
package com.sydanex.weplay.store.api;

import android.text.TextUtils;

import com.gsd.talvetro.weplay.config.AppConfig;
import com.gsd.talvetro.weplay.net.http.callback.ApiCallback;
import com.sydanex.weplay.store.data.callback.RequestHeaders;

import java.util.HashMap;

/**
 * 游戏相关接口
 */

public class GameApi {

    /**
     * Every URL here is a static final built once, when the class is initialized, from the base
     * URL AppConfig returns at that moment. A base URL changed later is not seen by these
     * constants.
     */
    private static final String homeUrl = AppConfig.getInstance().getBaseUrl() + "/game/home.json";

    private static final String rankingUrl = AppConfig.getInstance().getBaseUrl() + "/game/ranking.json";

    private static final String charmRankingUrl = AppConfig.getInstance().getBaseUrl() + "/game/charmRanking.json";

    private static final String tasksUrl = AppConfig.getInstance().getBaseUrl() + "/game/tasks.json";

    private static final String taskGetUrl = AppConfig.getInstance().getBaseUrl() + "/game/taskGet.json";


    /**
     * 开始游戏
     */
    private static final String startUrl = AppConfig.getInstance().getBaseUrl() + "/game/start.json";

    private static final String completeGetGiftUrl = AppConfig.getInstance().getBaseUrl() + "/game/completeGetGift.json";

    private static final String shareInfoUrl = AppConfig.getInstance().getBaseUrl() + "/game/shareInfo.json";

    private static final String shareInfoCallbackUrl = AppConfig.getInstance().getBaseUrl() + "/game/shareInfoCallback.json";

    private static final String autoAvatarListUrl = AppConfig.getInstance().getBaseUrl() + "/match/autoAvatarList.json";

    private static final String overUrl = AppConfig.getInstance().getBaseUrl() + "/game/over.json";

    private static final String aloneOverUrl = AppConfig.getInstance().getBaseUrl() + "/game/aloneOver.json";

    private static final String gameOverLeaveUrl = AppConfig.getInstance().getBaseUrl() + "/match/gameOverLeave.json";

    private static final String gameOverAgainUrl = AppConfig.getInstance().getBaseUrl() + "/match/gameOverAgain.json";

    private static final String sendEmoticonUrl = AppConfig.getInstance().getBaseUrl() + "/game/sendEmoticon.json";

    private static final String infoUrl = AppConfig.getInstance().getBaseUrl() + "/game/info.json";

    private static final String homeV2Url = AppConfig.getInstance().getBaseUrl() + "/v2/game/home.json";

    private static final String likeUrl = AppConfig.getInstance().getBaseUrl() + "/users/like.json";

    private static final String moreListUrl = AppConfig.getInstance().getBaseUrl() + "/game/moreList.json";

    private static final String relateGameUrl = AppConfig.getInstance().getBaseUrl() + "/activity/relateGame.json";

    /**
     * Passes a null map, so no parameters are sent, while loadHomeV2 passes an empty map.
     */
    public static void loadHome(Object tag, ApiCallback callback) {
        RequestHeaders.getInstance().get(tag, homeUrl, null, callback);
    }

    /**
     * 获取排行列表
     *
     * @param type 排行类型
     * @param gameId 游戏id
     */
    public static void loadRanking(Object tag, int type, String gameId, ApiCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        // The int type becomes text by string concatenation, so a type of 2 is sent as "2". gameId
        // is added only when it is neither null nor empty, so the key is otherwise absent.
        params.put("type", type + "");
        if (!TextUtils.isEmpty(gameId)) {
            params.put("gameId", gameId);
        }
        RequestHeaders.getInstance().get(tag, rankingUrl, params, callback);
    }

    /**
     * 获取魅力排行列表
     */
    public static void loadCharmRanking(Object tag, ApiCallback callback) {
        RequestHeaders.getInstance().get(tag, charmRankingUrl, null, callback);
    }

    /**
     * 获取任务列表
     *
     * @param type 任务类型
     */
    public static void loadTasks(Object tag, String type, ApiCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        // type is put as given, so a null type is stored in the map as a null value rather than
        // left out.
        params.put("type", type);
        RequestHeaders.getInstance().get(tag, tasksUrl, params, callback);
    }

    /**
     * 完成任务
     *
     * @param id 任务id
     */
    public static void getTask(Object tag, String id, ApiCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("id", id);
        // getTask sends its id with post, while loadTasks fetches the list with get; both go
        // through the same RequestHeaders instance.
        RequestHeaders.getInstance().post(tag, taskGetUrl, params, callback);
    }

    public static void startGame(Object tag,String gameId, ApiCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("gameId", gameId);
        RequestHeaders.getInstance().get(tag, startUrl, params, callback);
    }

    public static void completeGetGift(Object tag,String gameId, ApiCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("gameId", gameId);
        RequestHeaders.getInstance().post(tag, completeGetGiftUrl, params, callback);
    }

    public static void loadShareInfo(Object tag,String gameId, ApiCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("gameId", gameId);
        RequestHeaders.getInstance().get(tag, shareInfoUrl, params, callback);
    }

    /**
     * Passes an empty map that is never filled, so the request carries no parameters.
     */
    public static void loadShareInfoCallback(Object tag,ApiCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        RequestHeaders.getInstance().get(tag, shareInfoCallbackUrl, params, callback);
    }

    /**
     * Sends gid under the key gameId and the second argument, named score, under the key taskId,
     * with get to the over endpoint.
     */
    public static void completeTask(Object tag,String gid, String score, ApiCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("gameId", gid);
        params.put("taskId", score);
        RequestHeaders.getInstance().get(tag, overUrl, params, callback);
    }

    /**
     * 单机游戏结算
     */
    public static void aloneOver(Object tag,String gameId, ApiCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("gameId", gameId);
        RequestHeaders.getInstance().post(tag, aloneOverUrl, params, callback);
    }

    /**
     * gameOverLeave and gameOverAgain post the same pair of token parameters; only the match
     * endpoint they target differs.
     */
    public static void gameOverLeave(Object tag, String fromGameToken, String toGameToken, ApiCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("fromGameToken", fromGameToken);
        params.put("toGameToken", toGameToken);
        RequestHeaders.getInstance().post(tag, gameOverLeaveUrl, params, callback);
    }

    public static void gameOverAgain(Object tag, String fromGameToken, String toGameToken, ApiCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("fromGameToken", fromGameToken);
        params.put("toGameToken", toGameToken);
        RequestHeaders.getInstance().post(tag, gameOverAgainUrl, params, callback);
    }

    public static void sendEmoticon(Object tag, String receiveUid, String emoticonId, ApiCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("receiveUid", receiveUid);
        params.put("emoticonId", emoticonId);
        RequestHeaders.getInstance().post(tag, sendEmoticonUrl, params, callback);
    }

    public static void loadGameInfo(Object tag, String gameId, ApiCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("gameId", gameId);
        RequestHeaders.getInstance().get(tag, infoUrl, params, callback);
    }

    public static void loadHomeV2(Object tag, ApiCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        RequestHeaders.getInstance().get(tag, homeV2Url, params, callback);
    }


    public static void loadMoreList(Object tag, ApiCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        RequestHeaders.getInstance().get(tag, moreListUrl, params, callback);
    }


    /**
     * 给用户点赞
     */
    public static void likeUser(Object tag, String uid, String type, String gid, int onceMore, ApiCallback callback) {
        // Delegates with a null taskId, so the request carries uid, type, gid and onceMore but no
        // taskId key.
        likeUserWithTask(tag,uid,type,gid,onceMore,null,callback);
    }

    /**
     * 给用户点赞
     */
    public static void likeUserWithTask(Object tag, String uid, String type, String gid, int onceMore, String taskId,ApiCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", uid);
        params.put("type", type);
        params.put("gid", gid);
        // onceMore is sent as its decimal text, so 1 becomes "1". uid, type and gid are put
        // without checks, so any null among them stays in the map as a null value.
        params.put("onceMore", String.valueOf(onceMore));
        // Only null leaves taskId out; an empty string is still sent. relateGame instead tests its
        // values with TextUtils.isEmpty.
        if(taskId != null){
            params.put("taskId", taskId);
        }
        RequestHeaders.getInstance().post(tag, likeUrl, params, callback);
    }

    public static void relateGame(Object tag, String gamePkId, String orderId, String gameId, ApiCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        // Each of the three ids is added only when it is non-empty; if all three are empty, the
        // post goes out with an empty map.
        if(!TextUtils.isEmpty(gamePkId)){
            params.put("gamePkId", gamePkId);
        }
        if(!TextUtils.isEmpty(orderId)){
            params.put("orderId", orderId);
        }
        if(!TextUtils.isEmpty(gameId)){
            params.put("gameId", gameId);
        }
        RequestHeaders.getInstance().post(tag, relateGameUrl, params, callback);
    }
}
