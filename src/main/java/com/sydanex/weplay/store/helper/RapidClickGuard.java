/*
 * Rate-limits taps with one static timestamp shared by every caller.
 */
package com.sydanex.weplay.store.helper;

import android.os.SystemClock;

/**
 * @desc : 防止快速重复点击（所有页面共用一个计时）
 */
public class RapidClickGuard {

    private static final long INTERVAL = 500;

    private static long lastClickTime;

    /**
     * 距上一次调用不足 500ms 时返回 true；第一次调用总是 false
     */
    public static boolean isRapidRepeat() {
        long now = SystemClock.elapsedRealtime();
        boolean rapid = lastClickTime > 0 && now - lastClickTime < INTERVAL;
        // The timestamp is updated on every call, rejected or not. Calls at 1000, 1300 and 1900ms
        // return false, true and false, so steady tapping faster than every 500ms keeps being
        // rejected.
        lastClickTime = now;
        return rapid;
    }
}
