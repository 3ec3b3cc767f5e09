/*
 * Starts a ShareSDK authorization for a named platform and passes the outcome to a
 * Handler.Callback through UIHandler. Success posts what=5 and error posts what=4, each with the
 * platform's PlatformDb as obj, while cancel posts an empty what=3. release clears the callback.
 */
package com.sydanex.weplay.store.helper;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;

import com.gsd.talvetro.weplay.util.Logger;
import com.mob.tools.utils.UIHandler;

import java.util.HashMap;

/**
 * @desc :第三方登录proxy
 */
public class ThirdPartyLogin {

    private Handler.Callback callback;

    public ThirdPartyLogin(Handler.Callback callback) {
        this.callback = callback;
    }

    /**
     * 调用第三方登录
     */
    public void login(String platformName) {
        // An empty name only logs and returns, so the callback never receives a message for this
        // call.
        if (TextUtils.isEmpty(platformName)) {
            Logger.log("ThirdLoginDelegate", " platform name can not be empty!");
            return;
        }

        final Platform qzone = ShareSDK.getPlatform(platformName);
        // 使用SSO授权，通过客户单授权
        qzone.SSOSetting(false);
        qzone.setPlatformActionListener(new PlatformActionListener() {

            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                PlatformDb db = platform.getDb();
                Message obtain = Message.obtain();
                obtain.what = 5;
                obtain.obj = db;
                // The listener reads the callback field when it fires, not when login was called,
                // so a result arriving after release is sent with a null callback.
                UIHandler.sendMessage(obtain, callback);
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                Logger.log("ThirdLoginDelegate", " onError : exception->" + throwable.getMessage());
                PlatformDb db = platform.getDb();
                Message obtain = Message.obtain();
                obtain.what = 4;
                obtain.obj = db;
                UIHandler.sendMessage(obtain, callback);
            }

            @Override
            public void onCancel(Platform platform, int i) {
                UIHandler.sendEmptyMessage(3, callback);
            }
        });

        // 获取用户信息
        qzone.showUser(null);
    }

    public void release() {
        if (callback != null) {
            callback = null;
        }
    }
}
