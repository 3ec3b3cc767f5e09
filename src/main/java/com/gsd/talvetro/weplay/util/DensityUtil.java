/*
 * Converts dp and sp to pixels and reads the screen and status bar sizes from the app's display
 * metrics. When AppContext has no context yet, the system resources are used instead. The
 * alternate names are aliases of dp2px and sp2px.
 */
package com.gsd.talvetro.weplay.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * dp/sp 与 px 换算, 屏幕尺寸
 */
public class DensityUtil {

    private static DisplayMetrics metrics() {
        Context context = AppContext.get();
        // Falls back to Resources.getSystem when AppContext returns null.
        return (context != null ? context.getResources() : Resources.getSystem()).getDisplayMetrics();
    }

    public static int dp2px(float dp) {
        // Adding 0.5f before truncation rounds to the nearest pixel: 10dp at density 2.75 gives
        // 27.5 + 0.5, which is 28px.
        return (int) (dp * metrics().density + 0.5f);
    }

    public static int dip2px(float dp) {
        return dp2px(dp);
    }

    public static int dpToPx(float dp) {
        return dp2px(dp);
    }

    public static int sp2px(float sp) {
        // scaledDensity includes the user's font scale, so text grows with the system font
        // setting.
        return (int) (sp * metrics().scaledDensity + 0.5f);
    }

    public static int spToPx(float sp) {
        return sp2px(sp);
    }

    public static int getScreenWidth() {
        return metrics().widthPixels;
    }

    public static int getScreenHeight() {
        return metrics().heightPixels;
    }

    public static int getStatusBarHeight() {
        return getStatusBarHeight(AppContext.get());
    }

    public static int getStatusBarHeight(Context context) {
        Resources res = context != null ? context.getResources() : Resources.getSystem();
        // Looks up the platform's status_bar_height dimen by name and returns 0 when it is not
        // found.
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }
}
