/*
 * Sends the login requests (session check, SMS code, phone-code login and platform login) as POSTs
 * through the shared RequestHeaders client, with the caller's tag and callback. Endpoints are
 * built from a base URL read once from AppConfig when the class loads.
 */
package com.sydanex.weplay.store.api;

import com.gsd.talvetro.weplay.config.AppConfig;
import com.gsd.talvetro.weplay.net.http.callback.ApiCallback;
import com.sydanex.weplay.store.data.callback.RequestHeaders;

import java.util.HashMap;

public class LoginApi {


    private static String baseUrl = AppConfig.getInstance().getBaseUrl();

    /**
     * These constants copy baseUrl at class load, so reassigning baseUrl later would not change
     * them.
     */
    private static final String checkLoginUrl = baseUrl + "/users/checkLogin.json";

    private static final String sendLoginSmsUrl = baseUrl + "/global/sendLoginSms.json";

    private static final String loginMobileUrl = baseUrl + "/users/loginMobile.json";

    private static final String loginPlatformUrl = baseUrl + "/users/loginPlatform.json";

    /**
     * 登录检查
     */
    public static void checkLogin(Object tag, ApiCallback apiCallback) {
        // A null parameter map is passed here, while the other calls in this class always pass a
        // map.
        RequestHeaders.getInstance().post(tag, checkLoginUrl, null, apiCallback);
    }

    /**
     * 获取短信验证码
     */
    public static void sendLoginSms(Object tag, String phoneNumber, ApiCallback apiCallback) {
        final HashMap<String, String> params = new HashMap<>();
        params.put("phoneNumber", phoneNumber);
        RequestHeaders.getInstance().post(tag, sendLoginSmsUrl, params, apiCallback);
    }

    /**
     * 短信登录
     */
    public static void loginByMobile(Object tag, String phone, String code, ApiCallback apiCallback) {
        final HashMap<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("code", code);
        RequestHeaders.getInstance().post(tag, loginMobileUrl, params, apiCallback);

    }

    /**
     * 第三方平台登录
     */
    public static void loginByPlatform(Object tag, HashMap<String, String> params, ApiCallback apiCallback) {
        // The caller's map is sent as given and no keys are added. The caller must supply every
        // field the platform login needs.
        RequestHeaders.getInstance().post(tag, loginPlatformUrl, params, apiCallback);
    }

}
