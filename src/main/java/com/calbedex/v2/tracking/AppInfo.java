/*
 * Holds the app's package name and version name, which getAppInfo reads from the PackageManager.
 * If that lookup throws, the version stays an empty string.
 */
package com.calbedex.v2.tracking;

import android.content.Context;

/**
 * This app's package name and version.
 */
public class AppInfo {
    public final String packageName;
    public final String versionName;

    private AppInfo(String packageName, String versionName) {
        this.packageName = packageName;
        this.versionName = versionName;
    }

    public static AppInfo getAppInfo(Context ctx) {
        String version = "";
        try {
            version = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionName;
        } catch (Exception ignore) {
        }
        return new AppInfo(ctx.getPackageName(), version);
    }
}
