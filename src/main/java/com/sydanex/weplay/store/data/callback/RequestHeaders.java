/*
 * Supplies the headers for the app's HTTP calls by extending the base client as a lazily created
 * singleton. For each request it returns a new map holding a User-Agent and, once a user is loaded
 * in UserManager, an Authorization header. The API classes call its inherited get and post through
 * getInstance(). getAuthorization signs the stored login token with the current time. getUserAgent
 * packs app, device and user fields into one string.
 */
package com.sydanex.weplay.store.data.callback;

import android.support.annotation.NonNull;

import com.gsd.talvetro.weplay.config.AppConfig;
import com.gsd.talvetro.weplay.net.BaseHttpClient;
import com.gsd.talvetro.weplay.util.AppUtils;
import com.gsd.talvetro.weplay.util.HashUtils;
import com.gsd.talvetro.weplay.util.Logger;
import com.sydanex.weplay.store.WePlayGameApplication;
import com.sydanex.weplay.store.manager.UserManager;
import com.sydanex.weplay.store.prefs.LoginTokenStore;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class RequestHeaders extends BaseHttpClient {
    private static RequestHeaders instance;
    private static StringBuilder logBuilder = new StringBuilder();
    private static final String LOG_PREFIX = "a";

    private RequestHeaders() {
    }

    public static RequestHeaders getInstance() {
        if (instance == null) {
            instance = new RequestHeaders();
        }
        return instance;
    }

    /**
     * Left empty, so nothing is done after headers are sent.
     */
    @Override
    public void onHeadersSent(Map<String, String> headers, String url) {

    }

    @Override
    public Map<String, String> getHeaders(String url, String method) {
        Map<String, String> headerMap = new HashMap<>();

        String UA = getUserAgent();
        headerMap.put("User-Agent", UA);
        Logger.debug("key:User-Agent\r\n--->value:%s", UA);

        // Authorization is attached only when user info is loaded. Before that, requests carry the
        // User-Agent alone, even if a token is saved.
        if (UserManager.getInstance().getUserInfoWrapper() != null) {
            String token = getAuthorization();
            headerMap.put("Authorization", token);
            // the signed token is not written to the log
            Logger.debug(LOG_PREFIX + "key:User-Authorization\r\n--->value:%s", "***");
        }
        return headerMap;
    }

    /**
     * header信息验签
     */
    @NonNull
    public static String getAuthorization() {
        String tokenStr = "";
        String token = LoginTokenStore.getToken(WePlayGameApplication.appContext);
        // The timestamp is in milliseconds since the epoch, so every call produces a new timestamp
        // and sign.
        String timestamp = String.valueOf(new Date().getTime());
        // The header has the form "OAuth token=T&timestamp=MS&sign=H", where H is the lowercased
        // hash of "MS&weplay&T". If no token was saved, T is empty and the header is still built.
        tokenStr = "OAuth " + "token=" + token + "&timestamp=" + timestamp + "&sign=" +
                HashUtils.hash(timestamp + "&weplay&" + token).trim().toLowerCase();
        return tokenStr;
    }

    @NonNull
    public static String getUserAgent() {
        int buildVersion = AppUtils.getVersionCode(WePlayGameApplication.appContext);
        String channel = AppConfig.getInstance().getChannel();
        String brandName = android.os.Build.BRAND;
        String systemVersion = "Android " + android.os.Build.VERSION.RELEASE;
        String phoneType = AppUtils.getPhoneModel();
        String versionName = AppUtils.getVersionName(WePlayGameApplication.appContext);

        String uid = UserManager.getInstance().getUserId();

        // version name "a.b.c" becomes "a0b0c", each later part padded to two digits
        StringBuffer stringBuffer = new StringBuffer();
        // Worked example: "1.2.3" yields "10203", and "0.9.12" drops the leading 0 and yields
        // "0912". A part of two or more digits, like 12, is appended unpadded.
        String[] split = versionName.split("[.]");
        for (int i = 0; i < split.length; i++) {
            String s = split[i];
            if (i == 0) {
                if (!s.equals("0")) {
                    stringBuffer.append(s);
                }
            } else {
                if (s.length() < 2) {
                    stringBuffer.append(0);
                }
                stringBuffer.append(s);
            }
        }
        // The converted version appears twice, once after the app name and once as the version
        // field. Scale/2.00 is fixed text, and uid is added exactly as UserManager returns it,
        // with no encoding.
        return "weplay" + "/" + stringBuffer.toString() + " (" + brandName + "; " + systemVersion + "; Scale/2.00) | " +
                "channel=" + channel + "&version=" + stringBuffer.toString() + "&phoneType=" + phoneType +
                "&buildVersion=" + buildVersion + "&uid=" + uid;
    }


}
