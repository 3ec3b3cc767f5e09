/*
 * Keeps other users' profiles in memory, keyed by uid, and answers avatar and friend queries from
 * them. Both public methods go through get. get answers from the map unless told to fetch fresh,
 * and otherwise loads /users/profile.json, stores the parsed UserInfo and passes it on. getAvatar
 * accepts a cached copy, while isFriend always refetches. Each successful fetch replaces the map
 * entry.
 */
package com.sydanex.weplay.store.manager;

import com.google.gson.Gson;
import com.gsd.talvetro.weplay.callback.ResultCallback;
import com.sydanex.weplay.store.api.UserApi;
import com.sydanex.weplay.store.data.callback.SimpleJsonListener;
import com.sydanex.weplay.store.model.account.UserInfo;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 其他用户资料的内存缓存（/users/profile.json），进程内有效
 */
public class UserInfoCache {

    private static final String TAG = "UserInfoCache";
    private static final UserInfoCache INSTANCE = new UserInfoCache();

    /**
     * The shown code has no eviction: entries stay until the process ends, and a fresh fetch
     * overwrites them.
     */
    private final Map<String, UserInfo> users = new HashMap<>();

    public static UserInfoCache getInstance() {
        return INSTANCE;
    }

    /**
     * 回调头像地址（String）
     */
    public void getAvatar(String uid, final ResultCallback callback) {
        get(uid, false, new ResultCallback() {
            @Override
            public void onSuccess(Object data) {
                // On a cache hit this callback runs at once, on the caller's thread, before get
                // returns.
                callback.onSuccess(((UserInfo) data).avatar);
            }

            @Override
            public void onFailure(String msg) {
                callback.onFailure(msg);
            }
        });
    }

    /**
     * 回调是否好友（Boolean），friendStatus 1 为好友；好友关系会变，每次都重新请求
     */
    public void isFriend(String uid, final ResultCallback callback) {
        get(uid, true, new ResultCallback() {
            @Override
            public void onSuccess(Object data) {
                callback.onSuccess(((UserInfo) data).friendStatus == 1);
            }

            @Override
            public void onFailure(String msg) {
                callback.onFailure(msg);
            }
        });
    }

    private void get(final String uid, boolean fresh, final ResultCallback callback) {
        UserInfo cached = users.get(uid);
        if (cached != null && !fresh) {
            // On a hit the callback runs synchronously; on a miss it runs later, from the request
            // listener.
            callback.onSuccess(cached);
            return;
        }
        UserApi.loadProfile(TAG, uid, new SimpleJsonListener() {
            @Override
            public void onSuccess(String data) {
                try {
                    JSONObject object = new JSONObject(data);
                    // If "userInfo" is missing, optString gives an empty string and Gson returns
                    // null for it, which leads to the failure just below.
                    UserInfo user = new Gson().fromJson(object.optString("userInfo"), UserInfo.class);
                    if (user == null) {
                        callback.onFailure("");
                        return;
                    }
                    // friendStatus is read from the outer object rather than from userInfo, then
                    // copied onto the user so that isFriend can read it.
                    user.friendStatus = object.optInt("friendStatus");
                    // Storing the entry on fresh fetches too means a later getAvatar sees the
                    // newest profile.
                    users.put(uid, user);
                    callback.onSuccess(user);
                } catch (Exception e) {
                    // Failures caused by parsing pass an empty message; network failures pass the
                    // server's reason.
                    callback.onFailure("");
                }
            }

            @Override
            public void onFailure(int code, String reason) {
                callback.onFailure(reason);
            }
        });
    }
}
