/*
 * Static helpers for an Activity's soft input mode and for showing or hiding the keyboard for a
 * view. navigate, setMode, trackPage and setPageType all do the same thing: set the window's soft
 * input mode to the given value.
 */
package com.gsd.talvetro.weplay.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 软键盘: 页面的 softInputMode (WindowManager.LayoutParams.SOFT_INPUT_STATE_*), 显示/隐藏键盘
 */
public class ActivityNavigator {

    public static void navigate(Activity activity, int softInputMode) {
        activity.getWindow().setSoftInputMode(softInputMode);
    }

    public static void setMode(Activity activity, int softInputMode) {
        navigate(activity, softInputMode);
    }

    public static void trackPage(Activity activity, int softInputMode) {
        navigate(activity, softInputMode);
    }

    public static void setPageType(Activity activity, int softInputMode) {
        navigate(activity, softInputMode);
    }

    public static void showKeyboard(View view) {
        // The view takes focus first, since the keyboard is requested for that view.
        view.requestFocus();
        imm(view).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void hideKeyboard(View view) {
        // Hides by the view's window token, so any view in that window will do.
        imm(view).hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    private static InputMethodManager imm(View view) {
        return (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    }
}
