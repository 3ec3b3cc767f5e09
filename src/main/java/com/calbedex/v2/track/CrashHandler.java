/*
 * Installs a process-wide handler for uncaught exceptions that turns the throwable's message and
 * stack frames into one string of at most 500 characters and passes it to
 * CrashReporter.reportCrash. After reporting, it hands the exception on to whatever default
 * handler was in place before. install must run before a crash can be caught; calls after the
 * first do nothing. On the main thread, the report runs on a new thread while the main thread
 * waits one second.
 */
package com.calbedex.v2.track;

import android.content.Context;
import android.os.Looper;

import com.calbedex.v2.tracker.CrashReporter;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
    /**
     * Handler that was in place when install ran, called after reporting so the earlier crash
     * behaviour still happens; null if there was none.
     */
    private static Thread.UncaughtExceptionHandler defaultHandler;
    private Context context;
    /**
     * Set by the first install call so a second call cannot wrap this handler around itself.
     */
    private static boolean installed = false;

    public CrashHandler(Context ctx) {
        this.context = ctx;
    }

    @Override
    public void uncaughtException(final Thread t, final Throwable e) {
        e.printStackTrace();

        Looper looper = Looper.myLooper();
        // Looper.myLooper returns null on a thread without a looper, which also differs from the
        // main looper, so such threads report synchronously.
        if (looper != Looper.getMainLooper()) {
            // 当前线程不是主线程，直接同步上报
            reportThrowable(e);
        }
        else {
            // 当前线程是主线程，另起一个线程上报
            new Thread() {
                @Override
                public void run() {
                    reportThrowable(e);
                }
            }.start();

            // 主线程等待一下
            try {
                // Gives the reporting thread up to one second to run before control passes to the
                // chained default handler.
                Thread.sleep(1000);
            }
            catch (InterruptedException e1) {
                e1.printStackTrace();
            }
        }

        if (defaultHandler != null) defaultHandler.uncaughtException(t, e);
    }

    private void reportThrowable(final Throwable e) {
        StringBuffer sb = new StringBuffer();
        // A null message is appended as the text "null".
        sb.append(e.getMessage());
        StackTraceElement[] stackTrace = e.getStackTrace();
        for (int i = 0; i < stackTrace.length; i++) {
            sb.append(";");
            sb.append(stackTrace[i].toString());
        }

        String msg = sb.toString();
        // For example, an 800-character trace keeps its first 500 characters, so the deepest
        // frames are dropped.
        if (msg.length() > 500) {
            msg = msg.substring(0, 500);
        }

        CrashReporter.reportCrash(context, msg);
    }

    public static void install(Context ctx) {
        if (installed) {
            return;
        }
        installed = true;
        // Read before replacing it, so the chained handler is the previous one and not this
        // instance.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(ctx));
    }
}
