/*
 * Holds one process-wide Context, the application context when there is one, so the static field
 * keeps no Activity alive. get and getContext return null until init has run.
 */
package com.gsd.talvetro.weplay.util;

import android.content.Context;

/**
 * 持有 Application Context, 由 Application.onCreate 初始化
 */
public class AppContext {

    private static Context context;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }

    public static Context get() {
        return context;
    }

    public static Context getContext() {
        return context;
    }
}
