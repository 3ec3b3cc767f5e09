/*
 * Thin wrappers over android.util.Log. Every message passes through String.valueOf, so a null
 * message is logged as the text null.
 */
package com.gsd.talvetro.weplay.util;

import android.util.Log;

/**
 * 日志输出, android.util.Log 的简单封装
 */
public class Logger {

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, String.valueOf(msg), tr);
    }

    public static void verbose(String tag, String msg) {
        Log.v(tag, String.valueOf(msg));
    }

    /**
     * debug, info, error and log route through d, i and e; warn and verbose call Log directly.
     */
    public static void debug(String tag, String msg) {
        d(tag, msg);
    }

    public static void info(String tag, String msg) {
        i(tag, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        e(tag, msg);
    }

    public static void error(String tag, String msg, Throwable tr) {
        e(tag, msg, tr);
    }

    public static void log(String tag, String msg) {
        d(tag, msg);
    }
}
