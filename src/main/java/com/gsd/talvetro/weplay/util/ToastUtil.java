/*
 * Shows a short Toast with the application context from any thread, reposting to the main looper
 * when the caller is on another thread.
 */
package com.gsd.talvetro.weplay.util;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * 用 Application Context 弹 Toast, 任意线程可调用
 */
public class ToastUtil {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void show(final String msg) {
        // Nothing is shown for empty text or before AppContext has a context.
        if (TextUtils.isEmpty(msg) || AppContext.get() == null) return;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(AppContext.get(), msg, Toast.LENGTH_SHORT).show();
        } else {
            // Off the main thread, show reposts itself to the main looper and repeats its checks
            // there.
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    show(msg);
                }
            });
        }
    }

    public static void showToast(String msg) {
        show(msg);
    }
}
