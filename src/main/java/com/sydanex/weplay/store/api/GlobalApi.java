/*
 * Fetches global settings from the server. Three of the methods post with no parameters and pass
 * the response straight to the caller's ApiCallback. loadConfig parses the config response itself
 * and stores the values in static ServerConfig fields. Its callback receives null on success, so
 * callers read ServerConfig after onSuccess fires.
 */
package com.sydanex.weplay.store.api;

import com.gsd.talvetro.weplay.callback.ResultCallback;
import com.gsd.talvetro.weplay.config.AppConfig;
import com.gsd.talvetro.weplay.config.ServerConfig;
import com.gsd.talvetro.weplay.net.http.callback.ApiCallback;
import com.sydanex.weplay.store.data.callback.RequestHeaders;
import com.sydanex.weplay.store.data.callback.SimpleJsonListener;

import org.json.JSONObject;

public class GlobalApi {

    private static final String logTag = "j";

    public static final String versionInfoUrl = AppConfig.getInstance().getBaseUrl() + "/versions/info.json";

    public static final String configUrl = AppConfig.getInstance().getBaseUrl() + "/global/config.json";

    public static final String serverTimeUrl = AppConfig.getInstance().getBaseUrl() + "/global/getServerTime.json";
    public static final String startShowAdUrl = AppConfig.getInstance().getBaseUrl() + "/global/startShowAd.json";

    /**
     * 检查版本信息
     */
    public static void loadGlobalConfig(Object tag, ApiCallback callback) {
        RequestHeaders.getInstance().post(tag, versionInfoUrl, null, callback);
    }

    public static void loadConfig(Object tag, final ResultCallback callback) {
        // A SimpleJsonListener adapts the raw response to the ResultCallback. The callback may be
        // null, in which case the result is only written to ServerConfig.
        RequestHeaders.getInstance().post(tag, configUrl, null, new SimpleJsonListener() {
            @Override
            public void onSuccess(String jsonString) {
                try {
                    // report, h5Game, bChatRoom and assistantInfo are read with get*, so a missing
                    // one throws JSONException, which the catch reports as a failure.
                    JSONObject data = new JSONObject(jsonString);
                    // Fields are written one at a time, so a failure partway through keeps what
                    // was already written. For example, if assistantInfo is missing, the report,
                    // match and danmaku URLs are already updated, while the assistant fields keep
                    // their old values.
                    ServerConfig.reportUrl = data.getJSONObject("report").getString("url");
                    ServerConfig.matchUrl = data.getJSONObject("h5Game").getString("matchUrl");
                    ServerConfig.danmakuUrl = data.getJSONObject("bChatRoom").getString("danmaku");
                    JSONObject jsonObject = data.optJSONObject("invite");
                    if (jsonObject != null) {
                        ServerConfig.friendUrl = jsonObject.optString("friend_url");
                    }

                    ServerConfig.userProtocol = data.optString("userProtocol");
                    JSONObject jsonObject1 = data.optJSONObject("copyright");
                    if (jsonObject1 != null) {
                        ServerConfig.copyrightCompany = jsonObject1.optString("company");
                        ServerConfig.copyrightReserved = jsonObject1.optString("reserved");
                    }
                    ServerConfig.assistantNickname = data.getJSONObject("assistantInfo").getString("nickname");
                    ServerConfig.assistantAvatar = data.getJSONObject("assistantInfo").getString("avatar");

                    JSONObject h5ActivityObject = data.optJSONObject("h5Activity");
                    if (h5ActivityObject != null){
                        ServerConfig.infoUrl = h5ActivityObject.optString("infoUrl");
                    }

                    if (callback != null) callback.onSuccess(null);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Parse failures report a fixed message, whatever the exception was.
                    if (callback != null) callback.onFailure("服务器繁忙，请稍后再试");
                }

            }

            @Override
            public void onFailure(int code, String msg) {
                // Transport failures pass the listener's message through and drop the numeric
                // code.
                if (callback != null) callback.onFailure(msg);
            }

        });
    }

    public static void loadServerTime(Object object, ApiCallback callback) {
        RequestHeaders.getInstance().post(object, serverTimeUrl, null, callback);
    }

    public static void loadStartShowAd(Object object, ApiCallback callback) {
        RequestHeaders.getInstance().post(object, startShowAdUrl, null, callback);
    }


}
