/*
 * Stub application that sets up the Sophix hot-patch SDK before the real application runs.
 * attachBaseContext installs MultiDex and then configures SophixManager with the app version and
 * the debug flag. The nested stub class names WePlayGameApplication as the real entry. A patch
 * that needs a restart triggers WePlayGameApplication.restartApp.
 */
package com.sydanex.weplay.store;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.support.annotation.Keep;
import android.support.multidex.MultiDex;
import android.util.Log;

import com.gsd.talvetro.weplay.util.AppUtils;
import com.taobao.sophix.SophixApplication;
import com.taobao.sophix.SophixEntry;
import com.taobao.sophix.SophixManager;
import com.taobao.sophix.listener.PatchLoadStatusListener;

public class SophixStubApplication extends SophixApplication {

    private final String TAG = "SophixStubApplication";

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed before initSophix so classes in secondary dex files can load during Sophix
        // setup.
        MultiDex.install(this);
        //初始化热修复
        initSophix();
    }

    private void initSophix() {
        String appVersion = AppUtils.getVersionName(this);

        // Debug mode follows the debuggable bit: flags with FLAG_DEBUGGABLE set give a nonzero
        // AND, so true; otherwise the AND is 0, so false.
        SophixManager.getInstance().setContext(this)
                .setAppVersion(appVersion)
                .setSecretMetaData("", "", "")
                .setEnableDebug((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0)
                //加强日志
                .setEnableFullLog()
                .setPatchLoadStatusStub(new PatchLoadStatusListener() {
                    @Override
                    public void onLoad(int mode, int code, String info, int handlePatchVersion) {
                        // 补丁加载回调通知
                        if (code == 1) {
                            // 补丁加载成功
                            Log.i(TAG, "sophix load patch success!");
                        } else if (code == 12) {
                            // 补丁需重启生效
                            Log.i(TAG, "sophix preload patch success. restart app to make effect.");
                            // restartApp uses the static appContext, which WePlayGameApplication
                            // assigns only during main-process onCreate.
                            WePlayGameApplication.restartApp();
                        }
                    }
                }).initialize();
    }

    @Keep
    @SophixEntry(WePlayGameApplication.class)
    static class RealApplicationStub {

    }
}
