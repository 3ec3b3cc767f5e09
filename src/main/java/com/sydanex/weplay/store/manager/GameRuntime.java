/*
 * Static entry points for the login session. Mobile login, third-party login and the startup check
 * all go through LoginListener, which parses the reply, stores the token and user, logs a login
 * event and reports to the caller's ResultCallback. IM login is separate: loginIm uses the stored
 * user's imSdk credentials and records the result in ImStatus. init and reconnectIm call it only
 * when ImStatus reports IM as not logged in. logout tears everything down in a fixed order and
 * returns to the login page.
 */
package com.sydanex.weplay.store.manager;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.gsd.talvetro.weplay.callback.ResultCallback;
import com.gsd.talvetro.weplay.event.BusEvent;
import com.gsd.talvetro.weplay.util.ActivityStack;
import com.gsd.talvetro.weplay.util.AppContext;
import com.gsd.talvetro.weplay.util.AppUtils;
import com.gsd.talvetro.weplay.util.Logger;
import com.sydanex.weplay.store.api.LoginApi;
import com.sydanex.weplay.store.data.callback.SimpleJsonListener;
import com.sydanex.weplay.store.dlog.DlogManager;
import com.sydanex.weplay.store.helper.UserRouter;
import com.sydanex.weplay.store.im.ImStatus;
import com.sydanex.weplay.store.model.account.UserInfoWrapper;
import com.sydanex.weplay.store.prefs.LoginTokenStore;
import com.sydanex.weplay.store.ui.login.LoginMainActivity;
import com.tencent.TIMCallBack;
import com.tencent.TIMManager;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * 登录会话：手机号/第三方登录、启动时校验登录、IM 登录、退出登录。
 * 登录类接口的 data 为 {token, userInfo, imSdk}，这里是 token（LoginTokenStore）和本地用户（UserManager.saveUser）唯一的写入方
 */
public class GameRuntime {

    private static final String TAG = "GameRuntime";

    /**
     * 游戏页进来时 IM 还没登录就补登
     */
    public static void init() {
        if (!isRunning()) {
            loginIm();
        }
    }

    /**
     * IM 已登录，聊天可用
     */
    public static boolean isRunning() {
        return ImStatus.getInstance().isLoggedIn();
    }

    public static void loginMobile(Activity activity, String tag, String mobile, String code, ResultCallback callback) {
        LoginApi.loginByMobile(tag, mobile, code, new LoginListener(activity, callback));
    }

    /**
     * @param loginType 2 微信，3 QQ
     * @param gender    "1" 男，"2" 女
     */
    public static void loginPlatform(Activity activity, int loginType, String openId, String unionId,
                                     String nickname, String gender, String avatar, ResultCallback callback) {
        // Every field is sent as given, with loginType sent as its decimal string.
        HashMap<String, String> params = new HashMap<>();
        params.put("type", String.valueOf(loginType));
        params.put("openid", openId);
        params.put("unionid", unionId);
        params.put("nickname", nickname);
        params.put("gender", gender);
        params.put("avatar", avatar);
        LoginApi.loginByPlatform(activity, params, new LoginListener(activity, callback));
    }

    /**
     * 启动时校验：本地有用户和 token 才去服务端确认，否则直接失败（去登录页）
     */
    public static void authorize(Activity activity, String tag, ResultCallback callback) {
        // Checked locally first, so a device with no saved user or token fails with an empty
        // message and makes no network call.
        if (UserManager.getInstance().getUserInfoWrapper() == null || !LoginTokenStore.hasToken(activity)) {
            callback.onFailure("");
            return;
        }
        LoginApi.checkLogin(tag, new LoginListener(activity, callback));
    }

    /**
     * 用登录返回的 imSdk 登录 IM，成功后发 BusEvent(1, 10086)
     */
    public static void loginIm() {
        UserInfoWrapper wrapper = UserManager.getInstance().getUserInfoWrapper();
        // Without stored IM credentials nothing is sent and ImStatus is left unchanged.
        if (wrapper == null || wrapper.imSdk == null) {
            Logger.e(TAG, "loginIm: no im account");
            return;
        }
        TIMManager.getInstance().login(wrapper.imSdk.identifier, wrapper.imSdk.userSig, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                Logger.e(TAG, "im login error " + code + " " + desc);
                ImStatus.getInstance().setLoggedIn(false);
            }

            @Override
            public void onSuccess() {
                // The flag is set before the event is posted, so subscribers that call isRunning
                // already see true.
                ImStatus.getInstance().setLoggedIn(true);
                EventBus.getDefault().post(new BusEvent(1, 10086));
            }
        });
    }

    public static void reconnectIm() {
        // isConnected mirrors the login flag, so this is the same check that init makes.
        if (!ImStatus.getInstance().isConnected()) {
            loginIm();
        }
    }

    /**
     * 清掉 IM、本地用户和 token，回到登录页并关闭其他页面
     */
    public static void logout() {
        Context context = AppContext.get();
        // The logout result is not awaited, and the local flag is cleared right after.
        TIMManager.getInstance().logout(null);
        ImStatus.getInstance().setLoggedIn(false);
        // IM 已登出，列表重建为空，好友请求数清零
        ChatListManager.getInstance().loadConversations();
        ChatListManager.getInstance().resetExtraUnread();
        // The logout event and user removal run only when a user is stored, so a second logout
        // call logs no second event.
        if (UserManager.getInstance().getUserInfoWrapper() != null) {
            DlogManager.onPlayerLogout(AppUtils.getVersionName(context), Build.VERSION.RELEASE);
            UserManager.getInstance().logout();
        }
        LoginTokenStore.saveToken(context, "");
        UserRouter.openLogin(context);
        // The login page is started before the others are finished, and finishAllExcept spares
        // LoginMainActivity.
        ActivityStack.getInstance().finishAllExcept(LoginMainActivity.class);
    }

    private static class LoginListener extends SimpleJsonListener {
        private final Context context;
        private final ResultCallback callback;

        LoginListener(Activity activity, ResultCallback callback) {
            // Keeps only the application context, so a pending request does not hold on to the
            // Activity.
            this.context = activity.getApplicationContext();
            this.callback = callback;
        }

        @Override
        public void onSuccess(String data) {
            UserInfoWrapper wrapper;
            String token;
            try {
                // The same JSON is parsed twice: Gson maps the wrapper, and JSONObject reads the
                // token, which optString returns as "" when it is absent.
                wrapper = new Gson().fromJson(data, UserInfoWrapper.class);
                token = new JSONObject(data).optString("token");
            } catch (Exception e) {
                Logger.e(TAG, "login reply error", e);
                wrapper = null;
                token = null;
            }
            // A reply that fails to parse or lacks userInfo is reported as a failure and stores
            // nothing.
            if (wrapper == null || wrapper.userInfo == null) {
                callback.onFailure("获取用户信息失败！");
                return;
            }
            // checkLogin 可能不带 token 或 imSdk，这时沿用本地的
            if (!TextUtils.isEmpty(token)) {
                LoginTokenStore.saveToken(context, token);
            }
            UserManager.getInstance().saveUser(wrapper, false, wrapper.imSdk == null);
            // The login event is logged only after the user is saved, and the caller is notified
            // last.
            DlogManager.onPlayerLogin(AppUtils.getVersionName(context), Build.VERSION.RELEASE);
            callback.onSuccess(wrapper);
        }

        @Override
        public void onFailure(int code, String reason) {
            // The server's failure reason is passed on unchanged, and no local state is touched.
            callback.onFailure(reason);
        }
    }
}
