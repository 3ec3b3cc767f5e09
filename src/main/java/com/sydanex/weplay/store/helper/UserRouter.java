/*
 * Decides which screen opens once a user is logged in, reading the cached UserInfo from
 * UserManager. A complete profile goes to the game entry or the main screen, depending on
 * isNeedPlayGame. An incomplete profile goes to login or to profile editing, depending on replace.
 * It also opens the SMS composer with a number and body filled in.
 */
package com.sydanex.weplay.store.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.gsd.talvetro.weplay.util.ToastUtil;
import com.sydanex.weplay.store.manager.UserManager;
import com.sydanex.weplay.store.model.account.UserInfo;
import com.sydanex.weplay.store.model.account.UserInfoWrapper;
import com.sydanex.weplay.store.ui.login.EditProfileActivity;
import com.sydanex.weplay.store.ui.login.GameMainActivity;
import com.sydanex.weplay.store.ui.login.LoginMainActivity;
import com.sydanex.weplay.store.ui.main.MainActivity;

/**
 * @desc : 登录完成后需要跳到的页面
 */
public class UserRouter {
    /**
     * 登录完成后路由
     */
    public static void routeAfterLogin(Activity context, boolean replace) {
        // A missing wrapper or userInfo shows a toast and opens no screen.
        UserInfoWrapper wrapper = UserManager.getInstance().getUserInfoWrapper();
        if (wrapper == null) {
            ToastUtil.show("获取用户信息失败！");
            return;
        }

        UserInfo userInfo = wrapper.userInfo;
        if (userInfo == null) {
            ToastUtil.show("获取用户信息失败！");
            return;
        }

        if(userInfo.isComplete()){
            routeByUserInfo(context, userInfo);
        } else {
            // With replace true, an incomplete profile goes back to login instead of the edit
            // screen.
            if(replace){
                openLogin(context);
            }else {
                openEditProfile(context);
            }
        }

    }

    /**
     * 根据用户类型进入不同的入口
     */
    public static void routeByUserInfo(Activity context, @NonNull UserInfo userInfo) {
        // Despite the @NonNull hint, a null userInfo is tolerated and simply opens nothing.
        if (userInfo != null) {
            if (userInfo.isNeedPlayGame()) {
                openGameMain(context, userInfo.isNeedSelectTag());
            } else {
                openMain(context);
            }
        }
    }

    public static void openLogin(Context context) {
        LoginMainActivity.start(context);
    }

    public static void openEditProfile(Activity context) {
        EditProfileActivity.start(context);
    }

    public static void openGameMain(Context context, boolean needSelectTag) {
        GameMainActivity.start(context,needSelectTag);
    }

    public static void openMain(Context context) {
        // Any exception while reading the cached user, such as a null wrapper or userInfo, still
        // opens the main screen, only without the welcome animation.
        try {
            UserInfoWrapper userInfoWrapper = UserManager.getInstance().getUserInfoWrapper();
            UserInfo userInfo = userInfoWrapper.userInfo;
            boolean needShowWelcome = userInfo.isNeedWelcomeAnim();
            openMainWithAnim(context, needShowWelcome);
        }catch (Exception e){
            openMainWithAnim(context, false);
            e.printStackTrace();
        }
    }

    public static void openMainWithAnim(Context context, boolean needShowWelcome) {
        MainActivity.start(context, needShowWelcome);
    }
    /**
     * 打开短信界面，预填号码和内容
     */
    public static void sendSms(Context context, String phone, String content) {
        // ACTION_SENDTO with an smsto: URI targets messaging apps. With an empty phone no data is
        // set, but the body is still attached.
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        if (!TextUtils.isEmpty(phone)) {
            intent.setData(Uri.parse("smsto:" + phone));
        }
        intent.putExtra("sms_body", content);
        context.startActivity(intent);
    }
}
