/*
 * Shows the login choice screen. It offers a phone option that opens MobileLoginActivity and
 * WeChat and QQ options that go through ShareSDK and ThirdPartyLogin, all gated by the
 * user-agreement checkbox. The activity itself is passed to ThirdPartyLogin and implements
 * Handler.Callback; handleMessage treats what 3 as a cancel, 4 as a failed authorization and 5 as
 * a completed authorization, with a PlatformDb in obj for 4 and 5. A completed authorization with
 * a user id has its ids RSA-encrypted and sent to GameRuntime.loginPlatform, whose callback logs
 * the outcome and routes on through UserRouter. One ThirdPartyLogin is created lazily and released
 * in onDestroy.
 */
package com.sydanex.weplay.store.ui.login;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.gsd.talvetro.weplay.base.BaseActivity;
import com.gsd.talvetro.weplay.callback.ResultCallback;
import com.gsd.talvetro.weplay.util.ActivityNavigator;
import com.gsd.talvetro.weplay.util.AssetFileUtil;
import com.gsd.talvetro.weplay.util.Base64Util;
import com.gsd.talvetro.weplay.util.Logger;
import com.gsd.talvetro.weplay.util.RsaUtil;
import com.gsd.talvetro.weplay.util.ToastUtil;
import com.sydanex.weplay.store.R;
import com.sydanex.weplay.store.dlog.DlogManager;
import com.sydanex.weplay.store.helper.ThirdPartyLogin;
import com.sydanex.weplay.store.helper.UserRouter;
import com.sydanex.weplay.store.manager.GameRuntime;
import com.sydanex.weplay.store.ui.user_center.UserAgreementActivity;

import java.security.PublicKey;

/**
 * description: 登录主界面
 *
 */

public class LoginMainActivity extends BaseActivity implements Handler.Callback {

    private static final String logTag = LoginMainActivity.class.getSimpleName();

    @BindView(R.id.id_login_mobile)
    ImageView mLoginMobile;
    @BindView(R.id.id_login_wx)
    ImageView mLoginWX;
    @BindView(R.id.id_login_qq)
    ImageView mLoginQQ;

    @BindView(R.id.id_license_box)
    CheckBox mLoginBox;
    @BindView(R.id.id_license)
    TextView mLoginLicense;

    @BindView(R.id.id_anim_target)
    LinearLayout mAnimTarget;

    @BindView(R.id.id_app_icon)
    View mAppIcon;
    @BindView(R.id.id_app_play)
    View mAppPlay;

    public static void start(Context context) {
        Intent intent = new Intent(context, LoginMainActivity.class);
        // The new-task flag lets callers start this screen from a Context that is not an Activity,
        // such as an application context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void handleChildLogic(@Nullable Bundle savedInstanceState) {
        ActivityNavigator.navigate(this, 3);
    }


    @Override
    protected boolean enableImmersionBar() {
        return true;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_login_main;
    }

    /**
     * Created on the first WeChat or QQ tap by getThirdPartyLogin and reused after that; it stays
     * null if only phone login is used, which is why onDestroy checks it.
     */
    private ThirdPartyLogin thirdPartyLogin;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (thirdPartyLogin != null) {
            thirdPartyLogin.release();
        }
        Logger.d(logTag, "onDestroy");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume runs again after returning from other screens, so playEnterAnim guards itself
        // to animate only once.
        playEnterAnim();
    }


    /**
     * Set after the first run of playEnterAnim and never reset, so the slide-in plays once per
     * activity instance.
     */
    private boolean animStarted;

    private void playEnterAnim() {
        if (animStarted) return;
        // Slides the layout from 400 pixels below its laid-out place up to its normal place over
        // 1300 ms at constant speed.
        ObjectAnimator oa = ObjectAnimator.ofFloat(mAnimTarget, "translationY", 400.0f, 0.0f);
        oa.setDuration(1300);
        oa.setInterpolator(new LinearInterpolator());
        oa.start();

        animStarted = true;
    }

    @OnClick({R.id.id_login_mobile, R.id.id_login_wx, R.id.id_login_qq, R.id.id_license})
    public void onSelectLogin(View view) {
        // The license text opens the agreement without needing the checkbox; the three login icons
        // all go through doLogin.
        if (view.getId() == R.id.id_license) {
            startActivity(new Intent(this, UserAgreementActivity.class));
        } else {
            doLogin(view);
        }
    }

    private void doLogin(View view) {
        // Every login path, phone login included, is blocked with a toast until the agreement box
        // is ticked.
        if (!mLoginBox.isChecked()) {
            ToastUtil.showToast("请先仔细阅读一起玩用户协议，并进行勾选！");
            return;
        }
        switch (view.getId()) {
            case R.id.id_login_mobile: {
                DlogManager.logEvent("login", "mobile_login_click", "");
                // Opens the phone screen through startActivityForResult with request code 7001.
                MobileLoginActivity.start2(this);
                break;
            }
            case R.id.id_login_wx: {
                DlogManager.logEvent("login", "wx_login_click", "");
                Platform wx = ShareSDK.getPlatform(Wechat.NAME);
                // If the WeChat client is not valid, a toast is shown and neither the progress
                // dialog nor the login starts.
                if (wx.isClientValid()) {
                    showProcee();
                    ThirdPartyLogin login = getThirdPartyLogin();
                    login.login(Wechat.NAME);
                } else {
                    ToastUtil.showToast("检测到您未安装微信，请安装后重试！");
                }
                break;
            }
            case R.id.id_login_qq: {
                DlogManager.logEvent("login", "qq_login_click", "");
                Platform qq = ShareSDK.getPlatform(QQ.NAME);
                if (qq.isClientValid()) {
                    showProcee();
                    ThirdPartyLogin login = getThirdPartyLogin();
                    login.login(QQ.NAME);
                } else {
                    ToastUtil.showToast("检测到您未安装QQ，请安装后重试！");
                }
                break;
            }
        }
    }

    private ThirdPartyLogin getThirdPartyLogin() {
        if (thirdPartyLogin == null) {
            thirdPartyLogin = new ThirdPartyLogin(this);
        }
        return thirdPartyLogin;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Dismissed first for every message, unknown what values included, so the dialog from
        // doLogin never stays up; loginWithServer may show it again.
        dismissProcess();
        switch (msg.what) {
            case 3:
                ToastUtil.showToast("取消登录");
                break;
            case 4: {
                PlatformDb platDB = (PlatformDb) msg.obj;
                reportLoginResult(platDB, false);
                ToastUtil.showToast("授权失败！");
                break;
            }
            case 5: {
                PlatformDb platDB = (PlatformDb) msg.obj;
                handleAuthResult(platDB);
                break;
            }
        }
        // Returning false lets the Handler also run its own handleMessage after this callback, per
        // Handler.Callback.
        return false;
    }

    private void handleAuthResult(PlatformDb platDB) {
        String openId = platDB.getUserId();
        // An authorization without a user id is counted and logged as a failure without contacting
        // the server.
        if (TextUtils.isEmpty(openId)) {
            ToastUtil.showToast("登录失败，请重试！");
            reportLoginResult(platDB, false);
        } else {
            loginWithServer(platDB);
        }
    }

    private void reportLoginResult(PlatformDb platDB, boolean success) {
        String platformName = platDB.getPlatformNname();
        // Only WeChat and QQ results are logged, as "1" for success and "0" for failure; any other
        // platform name logs nothing.
        if (platformName.equals(Wechat.NAME)) {
            DlogManager.logEvent("login", "wx_login", success ? "1" : "0");
        } else if (platformName.equals(QQ.NAME)) {
            DlogManager.logEvent("login", "qq_login", success ? "1" : "0");
        }
    }

    private void loginWithServer(final PlatformDb platformDb) {
        String userId = platformDb.getUserId();
        String username = platformDb.getUserName();
        String userGender = platformDb.getUserGender();
        String headUrl = platformDb.getUserIcon();

        // Read from the platform's stored fields and encrypted the same way as the user id.
        String unionId = platformDb.get("unionid");

        String encrypedUserId = encryptUserId(userId);
        // If unionId is null, the exception from getBytes is caught inside encryptUserId and an
        // empty string is sent instead.
        String encrypedUnionId = encryptUserId(unionId);

        // WeChat maps to 2 and any other platform, here QQ, to 3; the initial 2 is only a default
        // that the branch always overwrites.
        int loginType = 2;
        if (platformDb.getPlatformNname().equals(Wechat.NAME)) {
            loginType = 2;
        } else {
            loginType = 3;
        }
        // Gender is reduced to two codes: a value starting with "m" becomes "1", while an empty
        // value or anything else, such as "f", becomes "2".
        if (TextUtils.isEmpty(userGender)) {
            userGender = "2";
        } else if (userGender.startsWith("m")) {
            userGender = "1";
        } else {
            userGender = "2";
        }

        // 窗口已失效时显示进度对话框会抛出 BadTokenException
        try {
            showProcee();
        } catch (WindowManager.BadTokenException e) {
            e.printStackTrace();
        }
        GameRuntime.loginPlatform(this, loginType, encrypedUserId, encrypedUnionId,
                username, userGender, headUrl, new ResultCallback() {
                    @Override
                    public void onSuccess(Object obj) {
                        reportLoginResult(platformDb, true);
                        dismissProcess();
                        // Progress is dismissed before routing on; on failure the error text is
                        // passed to onReqError instead.
                        UserRouter.routeAfterLogin(LoginMainActivity.this, false);
                    }

                    @Override
                    public void onFailure(String errMsg) {
                        reportLoginResult(platformDb, false);
                        onReqError(errMsg);
                    }
                });
    }

    /**
     * 用 assets 中的公钥对字符串进行 RSA 加密，返回 Base64 编码结果，失败时返回空字符串
     */
    public String encryptUserId(String userId) {
        // Stays empty if any step throws or encryption returns null, so callers always get a
        // non-null string.
        String base64String = "";
        try {
            // The key is reloaded from assets on every call, so one platform login reads and
            // parses it twice.
            PublicKey pubKey = RsaUtil.loadPublicKey(String.valueOf(AssetFileUtil.readAsset(this, "login_public_key.txt")));
            byte[] encrytedData = RsaUtil.encrypt(userId.getBytes(), pubKey);
            if (encrytedData != null) {
                char[] base64 = Base64Util.encode(encrytedData);
                base64String = new String(base64);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return base64String;
    }
}
