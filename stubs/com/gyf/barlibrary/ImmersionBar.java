// Stand-in for ImmersionBar barlibrary 2.x (com.gyf.barlibrary): lays the window under a coloured status bar and sets its font flag.
package com.gyf.barlibrary;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

public class ImmersionBar {

    private Activity activity;
    private Window window;
    private int statusBarColor = Color.TRANSPARENT;
    private boolean darkFont;
    private Boolean fitsSystemWindows;
    private View marginTopView;
    private boolean marginApplied;

    private ImmersionBar(Activity activity, Window window) {
        this.activity = activity;
        this.window = window;
    }

    public static ImmersionBar with(Activity activity) {
        return new ImmersionBar(activity, activity.getWindow());
    }

    /** DialogFragment 有 dialog 时作用于 dialog 的窗口，否则作用于宿主 activity */
    public static ImmersionBar with(Fragment fragment) {
        Activity activity = fragment.getActivity();
        Dialog dialog = fragment instanceof DialogFragment ? ((DialogFragment) fragment).getDialog() : null;
        return new ImmersionBar(activity, dialog != null ? dialog.getWindow() : activity.getWindow());
    }

    public ImmersionBar statusBarColor(int color) {
        statusBarColor = color;
        return this;
    }

    public ImmersionBar transparentStatusBar() {
        statusBarColor = Color.TRANSPARENT;
        return this;
    }

    public ImmersionBar statusBarDarkFont(boolean isDarkFont) {
        darkFont = isDarkFont;
        return this;
    }

    /** statusAlpha 只用于不支持深色字体的系统（API 23 以下），这里不用 */
    public ImmersionBar statusBarDarkFont(boolean isDarkFont, float statusAlpha) {
        return statusBarDarkFont(isDarkFont);
    }

    public ImmersionBar fitsSystemWindows(boolean fits) {
        fitsSystemWindows = fits;
        return this;
    }

    /** 给 view 加上状态栏高度的上边距，只加一次 */
    public ImmersionBar titleBarMarginTop(View view) {
        marginTopView = view;
        return this;
    }

    public void init() {
        if (window == null) {
            return;
        }
        // This stub always takes the API 21 path and sets the window's status bar colour. The
        // library instead, on API 19 and 20, makes the status bar translucent and lays a coloured
        // view under it.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(statusBarColor);
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        if (Build.VERSION.SDK_INT >= 23) {
            flags = darkFont ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        // The navigation bar is left alone here, whereas the library's init also applies its
        // navigation bar settings.
        decor.setSystemUiVisibility(flags);
        if (fitsSystemWindows != null) {
            ViewGroup content = window.findViewById(android.R.id.content);
            if (content != null && content.getChildCount() > 0) {
                content.getChildAt(0).setFitsSystemWindows(fitsSystemWindows);
                content.getChildAt(0).requestApplyInsets();
            }
        }
        if (marginTopView != null && !marginApplied && activity != null) {
            ViewGroup.LayoutParams lp = marginTopView.getLayoutParams();
            if (lp instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) lp).topMargin += getStatusBarHeight(activity);
                marginTopView.setLayoutParams(lp);
                marginApplied = true;
            }
        }
    }

    public void destroy() {
        activity = null;
        window = null;
        marginTopView = null;
    }

    public static int getStatusBarHeight(Activity activity) {
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }
}
