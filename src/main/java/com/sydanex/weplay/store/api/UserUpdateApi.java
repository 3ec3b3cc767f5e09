/*
 * Sends a partial user update. buildUpdateParams copies only the UserInfo fields that are set, and
 * updateUser posts that map to the update URL.
 */
package com.sydanex.weplay.store.api;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.gsd.talvetro.weplay.config.AppConfig;
import com.gsd.talvetro.weplay.net.http.callback.ApiCallback;
import com.sydanex.weplay.store.data.callback.RequestHeaders;
import com.sydanex.weplay.store.model.account.UserInfo;

import java.util.HashMap;

/**
 * 用户属性更新
 */
public class UserUpdateApi {

    private static final String logTag = "h";

    public static final String updateUrl = AppConfig.getInstance().getBaseUrl() + "/users/update.json";

    public static void updateUser(UserInfo userInfo, ApiCallback callback) {
        HashMap<String, String> params = buildUpdateParams(userInfo);
        // The request tag is the class's fixed logTag rather than a value from the caller.
        RequestHeaders.getInstance().post(logTag, updateUrl, params, callback);
    }

    @NonNull
    private static HashMap<String, String> buildUpdateParams(UserInfo userInfo) {
        HashMap<String, String> params = new HashMap<>();
        // gender is skipped only when it equals -1, so any other number, including 0, is sent.
        // Text fields are skipped when null or empty, so this call cannot set a field to an empty
        // string. A UserInfo with nothing set posts an empty map, and a null userInfo throws here.
        if (-1 != userInfo.gender) {
            params.put("gender", String.valueOf(userInfo.gender));
        }
        if (!TextUtils.isEmpty(userInfo.nickname)) {
            params.put("nickname", userInfo.nickname);
        }
        if (!TextUtils.isEmpty(userInfo.avatar)) {
            params.put("avatar", userInfo.avatar);
        }
        if (!TextUtils.isEmpty(userInfo.signature)) {
            params.put("signature", userInfo.signature);
        }
        if (!TextUtils.isEmpty(userInfo.province)) {
            params.put("province", userInfo.province);
        }
        if (!TextUtils.isEmpty(userInfo.city)) {
            params.put("city", userInfo.city);
        }
        if (!TextUtils.isEmpty(userInfo.birthday)) {
            params.put("birthday", userInfo.birthday);
        }

        return params;
    }
}
