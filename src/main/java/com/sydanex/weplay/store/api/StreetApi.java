/*
 * Exposes street endpoints as public URL constants and thin static wrappers that forward the
 * caller's tag and callback to RequestHeaders. Only sendDanmaku carries a parameter; the other
 * methods send an empty map or null.
 */
package com.sydanex.weplay.store.api;

import com.gsd.talvetro.weplay.config.AppConfig;
import com.gsd.talvetro.weplay.net.http.callback.ApiCallback;
import com.sydanex.weplay.store.data.callback.RequestHeaders;

import java.util.HashMap;

public class StreetApi {

    /**
     * These constants are public and are fixed from the base URL when the class is first
     * initialized.
     */
    public static final String noticeUrl = AppConfig.getInstance().getBaseUrl() + "/street/notice.json";

    public static final String checkinListUrl = AppConfig.getInstance().getBaseUrl() + "/street/checkinList.json";
    public static final String checkinUrl = AppConfig.getInstance().getBaseUrl() + "/street/checkin.json";

    public static final String roomUrl = AppConfig.getInstance().getBaseUrl() + "/street/room.json";

    public static final String danmakuListUrl = AppConfig.getInstance().getBaseUrl() + "/street/danmakuList.json";
    public static final String danmakuUrl = AppConfig.getInstance().getBaseUrl() + "/street/danmaku.json";

    public static final String showPlayNumberUrl = AppConfig.getInstance().getBaseUrl() + "/street/showPlayNumber.json";


    /**
     * Sends an empty map, while showPlayNumber passes null.
     */
    public static void loadCheckinList(Object tag, ApiCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        RequestHeaders.getInstance().get(tag, checkinListUrl, params, callback);
    }

    public static void checkin(Object tag, ApiCallback callback) {
        // checkin posts an empty map; the server's answer reaches only the callback.
        HashMap<String, String> params = new HashMap<>();
        RequestHeaders.getInstance().post(tag, checkinUrl, params, callback);
    }

    public static void loadDanmakuList(Object tag,ApiCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        RequestHeaders.getInstance().get(tag, danmakuListUrl, params, callback);
    }

    public static void sendDanmaku(Object tag,String notice, ApiCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        // notice is put without any check, so a null or empty text reaches the request map
        // unchanged.
        params.put("notice", notice);
        RequestHeaders.getInstance().post(tag, danmakuUrl, params, callback);
    }

    public static void showPlayNumber(Object tag, ApiCallback callback) {
        RequestHeaders.getInstance().get(tag, showPlayNumberUrl, null, callback);
    }
}
