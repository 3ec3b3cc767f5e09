/*
 * Static helpers for this package's version name and code, the device model, and launching another
 * app by package name.
 */
package com.gsd.talvetro.weplay.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * 应用版本, 机型, 按包名启动应用
 */
public class AppUtils {

    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        // An unknown package or a missing name gives ""; getVersionCode gives 0 in the same cases.
        return info != null && info.versionName != null ? info.versionName : "";
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        return info != null ? info.versionCode : 0;
    }

    public static String getPhoneModel() {
        return Build.MODEL;
    }

    /** 启动 (或切回前台) 指定包名的应用 */
    public static void launchApp(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        // If the package has no launchable activity, nothing happens and no error is raised.
        if (intent == null) return;
        // NEW_TASK allows starting from a non-Activity context; RESET_TASK_IF_NEEDED brings an
        // existing task forward as a fresh launch would.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        context.startActivity(intent);
    }
}
