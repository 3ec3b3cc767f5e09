package com.sydanex.weplay.store;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.sydanex.weplay.store.ui.login.LoginMainActivity;
import com.sydanex.weplay.store.ui.login.MobileLoginActivity;
import com.sydanex.weplay.store.ui.main.MainActivity;
import com.sydanex.weplay.store.ui.other.SplashActivity;
import com.tencent.smtt.sdk.QbSdk;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import server.StandInServer;

/** The stand-in server, once per test JVM, and the app pointed at it; the main looper run until a condition holds. */
public final class AppTestSupport {

    private static StandInServer server;

    private AppTestSupport() {
    }

    /** Starts the stand-in server and points the app and the analytics SDK at it (before the app starts). */
    public static synchronized StandInServer server() {
        if (server == null) {
            try {
                server = StandInServer.start();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("weplay.baseUrl", server.baseUrl());
            System.setProperty("calbedex.baseUrl", server.baseUrl() + "/");
            System.setProperty("calbedex.appKey", "standin-app-key");
            System.setProperty("calbedex.gameId", "standin-game");
        }
        // X5 would fetch its core from the internet: tests keep it off the network
        QbSdk.disAllowThirdAppDownload();
        return server;
    }

    /** From the app's start, logs in with phone and SMS code as a user whose profile is complete: the main screen. */
    public static MainActivity startLoggedIn(String phone, String nickname) {
        server().state().readyUser(phone, nickname);
        Robolectric.buildActivity(SplashActivity.class).setup();
        LoginMainActivity main = next(LoginMainActivity.class);
        main.findViewById(R.id.id_license_box).performClick();
        main.findViewById(R.id.id_login_mobile).performClick();
        MobileLoginActivity login = next(MobileLoginActivity.class);
        ((EditText) login.findViewById(R.id.id_login_mobile)).setText(phone);
        login.findViewById(R.id.id_verify_code).performClick();
        runUntil(() -> server.state().smsCode(phone) != null);
        ((EditText) login.findViewById(R.id.id_login_code)).setText(server.state().smsCode(phone));
        // Butterknife takes the next click only after the looper has run once since the last one
        shadowOf(Looper.getMainLooper()).idle();
        login.findViewById(R.id.id_next_step).performClick();
        return next(MainActivity.class);
    }

    /**
     * After a test: the app's process ends. LeakCanary, EventBus and Butterknife keep their install,
     * their subscribers and their click gate in statics that outlive the test's application, so they
     * start anew.
     */
    public static void endProcess() {
        com.squareup.leakcanary.internal.LeakCanaryInternals.installedRefWatcher = null;
        try {
            java.lang.reflect.Field bus = org.greenrobot.eventbus.EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
            // Butterknife re-enables clicks from a task the ended test's looper never ran
            java.lang.reflect.Field clicks = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
            clicks.setAccessible(true);
            clicks.set(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper, 50 ms of its clock a step, until the condition holds or 60 s of real time pass. */
    public static void runUntil(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 60000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("condition not reached");
                }
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                Thread.sleep(5);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Waits for the next activity the app starts, then starts it as Android would. */
    public static <T extends Activity> T next(Class<T> type) {
        final Intent[] started = new Intent[1];
        runUntil(() -> {
            Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (i != null && i.getComponent() != null && type.getName().equals(i.getComponent().getClassName())) {
                started[0] = i;
            }
            return started[0] != null;
        });
        return Robolectric.buildActivity(type, started[0]).setup().get();
    }
}
