/*
 * Reads notice endpoints. loadNewAchv forwards the raw response to the caller.
 * loadFriendRequestCount reads a friend request count itself and pushes it into the
 * ChatListManager singleton as extra unread.
 */
package com.sydanex.weplay.store.api;

import com.gsd.talvetro.weplay.config.AppConfig;
import com.gsd.talvetro.weplay.net.http.callback.ApiCallback;
import com.gsd.talvetro.weplay.util.Logger;
import com.sydanex.weplay.store.data.callback.RequestHeaders;
import com.sydanex.weplay.store.data.callback.SimpleJsonListener;
import com.sydanex.weplay.store.manager.ChatListManager;

import org.json.JSONObject;

public class NoticeApi {

    private static final String logTag = "e";

    private static final String newTaskUrl = AppConfig.getInstance().getBaseUrl() + "/notice/newTask.json";
    private static final String newAchvUrl = AppConfig.getInstance().getBaseUrl() + "/notice/newAchv.json";

    private static final String friendUrl = AppConfig.getInstance().getBaseUrl() + "/notice/friend.json";


    public static void loadNewAchv(Object tag, ApiCallback callback) {
        RequestHeaders.getInstance().get(tag, newAchvUrl, null, callback);
    }

    public static void loadFriendRequestCount() {
        // Passes the fixed tag "no_cancel" instead of a caller's tag, since the method takes no
        // arguments and reports to no caller.
        RequestHeaders.getInstance().get("no_cancel", friendUrl, null, new SimpleJsonListener() {
            @Override
            public void onSuccess(String jsonString) {
                try {
                    JSONObject object = new JSONObject(jsonString);
                    // A missing or non-numeric count gives 0 from optInt. Only positive counts are
                    // pushed, so a count of 0 never clears an earlier extra unread value.
                    int extra = object.optInt("friendRequestCount");
                    if (extra > 0) ChatListManager.getInstance().setExtraUnread(extra);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                Logger.log(logTag, msg);
            }
        });
    }


}
