/*
 * Wraps the friend, room, game-card, gift and match endpoints. Each method copies its arguments
 * into a fresh string map under the server's key names. It then passes that map, with the caller's
 * tag and callback, to the shared RequestHeaders client. Only the two friend-list lookups use GET,
 * and every other call is a POST. URLs come from the nested FriendRoomUrls constants, all resolved
 * against the configured base URL. Results arrive only through the callback, so every method here
 * is void and keeps no state.
 */
package com.sydanex.weplay.store.api;

import android.support.annotation.NonNull;

import com.gsd.talvetro.weplay.config.AppConfig;
import com.gsd.talvetro.weplay.net.http.callback.ApiCallback;
import com.sydanex.weplay.store.data.callback.RequestHeaders;

import java.util.HashMap;

public class FriendRoomApi {

    /**
     * 获取好友列表
     */
    public static void getFriendList(Object tag, ApiCallback apiCallback) {
        // This is one of only two GET calls in this class, with getFriendRequestList, and the map
        // is sent empty.
        HashMap<String, String> params = new HashMap<>();
        RequestHeaders.getInstance().get(tag, FriendRoomUrls.friendsListUrl, params, apiCallback);
    }

    /**
     * 获取好友请求列表
     */
    public static void getFriendRequestList(Object tag, ApiCallback apiCallback) {
        HashMap<String, String> params = new HashMap<>();
        RequestHeaders.getInstance().get(tag, FriendRoomUrls.friendRequestListUrl, params, apiCallback);
    }

    /**
     * 添加好友请求
     *
     * @param tag         标记
     * @param userId      用户ID
     */
    public static void addFriend(Object tag, @NonNull String userId, ApiCallback apiCallback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("fuid", userId);
        RequestHeaders.getInstance().post(tag, FriendRoomUrls.friendRequestUrl, params, apiCallback);
    }

    /**
     * 同意好友申请操作
     *
     * @param tag         标记
     * @param pid         申请标记
     */
    public static void agreeFriendRequest(Object tag, @NonNull String pid, ApiCallback apiCallback) {
        HashMap<String, String> params = new HashMap<>();
        // pid identifies one friend request, and deleteFriendRequest sends the same key.
        params.put("pid", pid);
        RequestHeaders.getInstance().post(tag, FriendRoomUrls.agreeRequestUrl, params, apiCallback);
    }

    /**
     * 删除好友申请记录
     */
    public static void deleteFriendRequest(Object tag, @NonNull String pid, ApiCallback apiCallback) {
        HashMap<String, String> params = new HashMap<>();
        // Uses the same pid key and POST as agreeFriendRequest; only the endpoint differs.
        params.put("pid", pid);
        RequestHeaders.getInstance().post(tag, FriendRoomUrls.delRequestUrl, params, apiCallback);
    }

    /**
     * 搜索好友
     *
     * @param name        搜索关键词
     */
    public static void searchUser(Object tag, @NonNull String name, ApiCallback apiCallback) {
        HashMap<String, String> params = new HashMap<>();
        // The search text goes out unchanged under keywords. Any trimming or empty-string check
        // must happen before calling.
        params.put("keywords", name);
        RequestHeaders.getInstance().post(tag, FriendRoomUrls.userSearchUrl, params, apiCallback);
    }

    /**
     * 获取房间成员列表
     *
     * @param roomId      房间ID
     */
    public static void getRoomMembers(Object tag, @NonNull String roomId, ApiCallback apiCallback) {
        HashMap<String, String> params = new HashMap<>();
        // The server key is spelled roomID with a capital ID, and the room methods below use the
        // same spelling.
        params.put("roomID", roomId);
        RequestHeaders.getInstance().post(tag, FriendRoomUrls.roomMemberListUrl, params, apiCallback);
    }

    /**
     * 设置群消息提醒
     *
     * @param tag         标记
     * @param roomId      房间ID
     * @param msgPush     是否提醒（true，提醒；false，不提醒）
     */
    public static void setRoomMsgNoPush(Object tag, @NonNull String roomId, boolean msgPush, ApiCallback apiCallback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("roomID", roomId);
        // Per the msgPush parameter doc, true (reminders on) is sent as "1" and false as "0".
        params.put("msgPush", String.valueOf(msgPush ? 1 : 0));
        RequestHeaders.getInstance().post(tag, FriendRoomUrls.roomMsgNoPushUrl, params, apiCallback);
    }

    /**
     * 发送游戏名片
     *
     * @param tag         标记
     * @param isRoom      是否群,
     * @param id          群或用户ID
     * @param gameId      游戏ID
     */
    public static void sendGameCard(Object tag, boolean isRoom, String id, String gameId, ApiCallback apiCallback) {
        HashMap<String, String> params = new HashMap<>();
        // isRoom decides which single key carries id: roomID for a group, receiveUid for a single
        // user. The other key is left out entirely.
        if (isRoom) {
            params.put("roomID", id);
        } else {
            params.put("receiveUid", id);
        }
        // gameId is always added, whichever key carries the recipient.
        params.put("gameId", gameId);
        RequestHeaders.getInstance().post(tag, FriendRoomUrls.sendGameCardUrl, params, apiCallback);
    }

    /**
     * 进入房间
     *
     * @param tag         标记
     * @param isRoom      是否群,
     * @param id          群或用户ID
     */
    public static void enterRoom(Object tag, boolean isRoom, String id, ApiCallback apiCallback) {
        HashMap<String, String> params = new HashMap<>();
        // Uses the same key choice as sendGameCard; entering sends only the recipient key.
        if (isRoom) {
            params.put("roomID", id);
        } else {
            params.put("receiveUid", id);
        }
        RequestHeaders.getInstance().post(tag, FriendRoomUrls.roomEnterUrl, params, apiCallback);
    }

    /**
     * 退出房间
     *
     * @param tag         标记
     * @param isRoom      是否群,
     * @param id          群或用户ID
     */
    public static void leaveRoom(Object tag, boolean isRoom, String id, ApiCallback apiCallback) {
        HashMap<String, String> params = new HashMap<>();
        // Uses the same key choice as enterRoom; only the endpoint differs.
        if (isRoom) {
            params.put("roomID", id);
        } else {
            params.put("receiveUid", id);
        }
        RequestHeaders.getInstance().post(tag, FriendRoomUrls.roomLeaveUrl, params, apiCallback);
    }

    /**
     * 获取游戏列表
     *
     * @param tag         标记
     */
    public static void getGameList(Object tag, ApiCallback apiCallback) {
        HashMap<String, String> params = new HashMap<>();
        // Sent as a POST with an empty map, like getRecommendUsers.
        RequestHeaders.getInstance().post(tag, FriendRoomUrls.gameListUrl, params, apiCallback);
    }

    /**
     * 获取推荐用户
     *
     * @param tag         标记
     */
    public static void getRecommendUsers(Object tag, ApiCallback apiCallback) {
        HashMap<String, String> params = new HashMap<>();
        // Like getGameList, this is a POST with no parameters.
        RequestHeaders.getInstance().post(tag, FriendRoomUrls.recommendUrl, params, apiCallback);
    }

    /**
     * 获取房间列表（消息列表里的群名、群头像、免打扰）
     */
    public static void getRoomInfoList(Object tag, ApiCallback apiCallback) {
        // The empty map is built inline instead of in a local variable. The request is the same
        // parameterless POST as getGameList.
        RequestHeaders.getInstance().post(tag, FriendRoomUrls.roomListUrl, new HashMap<String, String>(), apiCallback);
    }

    /**
     * 发送礼物
     *
     * @param tag         标签
     * @param receiveUid  用户ID
     * @param giftCode    礼物code
     * @param number      发送数量
     * @param taskId      任务ID，可为null
     */
    public static void rewardGift(Object tag, String receiveUid, String giftCode, String number, String taskId, ApiCallback apiCallback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("receiveUid", receiveUid);
        params.put("giftCode", giftCode);
        // number is passed as text exactly as given, and nothing here checks that it is numeric or
        // positive.
        params.put("number", number);
        // taskId is optional: when it is null the key is omitted rather than sent empty. Example:
        // ("u1", "g1", "3", null) sends only receiveUid, giftCode and number.
        if (taskId != null) {
            params.put("taskId", taskId);
        }
        RequestHeaders.getInstance().post(tag, FriendRoomUrls.giftRewardUrl, params, apiCallback);
    }

    /**
     * 发送礼物
     *
     * @param tag         标签
     * @param receiveUid  用户ID
     * @param giftCode    礼物code
     * @param number      发送数量
     */
    public static void rewardGiftWithoutTask(Object tag, String receiveUid, String giftCode, String number, ApiCallback apiCallback) {
        // Passes a null taskId, so the gift request is sent without a taskId key.
        rewardGift(tag, receiveUid, giftCode, number, null, apiCallback);
    }

    /**
     * 匹配成功
     *
     * @param gameToken   游戏token
     * @param isSendCard  是否发送名片 1发送，0不发送
     */
    public static void matchSuccess(Object tag, String gameToken, int isSendCard, ApiCallback apiCallback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("toGameToken", gameToken);
        // isSendCard is converted with String.valueOf and not range-checked. So 1 sends "1", 0
        // sends "0", and any other int passes through as is.
        params.put("isSendCard", String.valueOf(isSendCard));
        RequestHeaders.getInstance().post(tag, FriendRoomUrls.matchSuccessUrl, params, apiCallback);
    }

    /**
     * 获取用户互相关注的信息
     *
     * @param uids        query params
     */
    public static void getMutualInfo(Object tag, String uids, ApiCallback apiCallback) {
        HashMap<String, String> params = new HashMap<>();

        // uids is one pre-joined string that is neither split nor joined here, so the caller
        // decides its format.
        params.put("relationUids", uids);
        RequestHeaders.getInstance().post(tag, FriendRoomUrls.mutualInfoUrl, params, apiCallback);
    }

    /**
     * 更新群名片
     */
    public static void updateGameCard(Object tag, String taskId, String roomId, ApiCallback apiCallback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("taskId", taskId);
        // Here the room id goes under the key receiveUid, not roomID, alongside the taskId that
        // getGameCard also takes.
        params.put("receiveUid", roomId);
        RequestHeaders.getInstance().post(tag, FriendRoomUrls.updateGameCardUrl, params, apiCallback);
    }

    /**
     * 拉取游戏名片
     */
    public static void getGameCard(Object tag, String taskId, ApiCallback apiCallback) {
        HashMap<String, String> params = new HashMap<>();
        // Only the task id is sent; unlike updateGameCard, no recipient key is included.
        params.put("taskId", taskId);
        RequestHeaders.getInstance().post(tag, FriendRoomUrls.getGameCardUrl, params, apiCallback);
    }

    /**
     * Interface fields are implicitly public static final, so each URL is built once, when the
     * interface is first used. Later changes to the configured base URL do not reach them. The
     * interface is package-private, so it is visible only within this package.
     */
    interface FriendRoomUrls {
        String friendsListUrl = AppConfig.getInstance().getBaseUrl() + "/friends/lists.json";//获取好友列表
        String friendRequestListUrl = AppConfig.getInstance().getBaseUrl() + "/friends/requestList.json";//获取好友请求列表
        String friendRequestUrl = AppConfig.getInstance().getBaseUrl() + "/friends/request.json";//添加好友
        String agreeRequestUrl = AppConfig.getInstance().getBaseUrl() + "/friends/agreeRequest.json";//同意添加好友请求
        String delRequestUrl = AppConfig.getInstance().getBaseUrl() + "/friends/delRequest.json";//删除添加好友请求
        String userSearchUrl = AppConfig.getInstance().getBaseUrl() + "/friends/userSearch.json"; //搜索好友
        String roomMemberListUrl = AppConfig.getInstance().getBaseUrl() + "/rooms/memberList.json"; //获取房间成员列表
        String roomMsgNoPushUrl = AppConfig.getInstance().getBaseUrl() + "/rooms/msgNoPush.json"; //设置群消息提醒开关
        String sendGameCardUrl = AppConfig.getInstance().getBaseUrl() + "/rooms/sendGameCard.json";//发送游戏名片
        String roomEnterUrl = AppConfig.getInstance().getBaseUrl() + "/rooms/enter.json";//进入房间
        String roomLeaveUrl = AppConfig.getInstance().getBaseUrl() + "/rooms/leave.json";//退出房间
        String gameListUrl = AppConfig.getInstance().getBaseUrl() + "/game/lists.json";//获取游戏列表
        String recommendUrl = AppConfig.getInstance().getBaseUrl() + "/users/recommend.json";//获取推荐用户
        String giftRewardUrl = AppConfig.getInstance().getBaseUrl() + "/rooms/giftReward.json";//礼物赠送
        String roomListUrl = AppConfig.getInstance().getBaseUrl() + "/rooms/lists.json";//获取房间列表

        String matchSuccessUrl = AppConfig.getInstance().getBaseUrl() + "/match/success.json";//匹配成功
        String mutualInfoUrl = AppConfig.getInstance().getBaseUrl() + "/users/mutualInfo.json";//获取用户关注关系

        String updateGameCardUrl = AppConfig.getInstance().getBaseUrl() + "/rooms/updateGameCard.json";//更新群名片
        String getGameCardUrl = AppConfig.getInstance().getBaseUrl() + "/rooms/getGameCard.json";//获取游戏名片
    }
}
