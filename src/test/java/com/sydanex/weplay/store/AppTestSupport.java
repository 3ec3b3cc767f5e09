package com.sydanex.weplay.store;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TabHost;

import com.sydanex.weplay.store.helper.RapidClickGuard;
import com.sydanex.weplay.store.ui.gamelist.GameFeedFragment;
import com.sydanex.weplay.store.ui.gamelist.GameItemFragment;
import com.sydanex.weplay.store.ui.login.LoginMainActivity;
import com.sydanex.weplay.store.ui.login.MobileLoginActivity;
import com.sydanex.weplay.store.ui.main.MainActivity;
import com.sydanex.weplay.store.ui.other.SplashActivity;
import com.tencent.TIMConversationType;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMTextElem;
import com.tencent.smtt.sdk.QbSdk;

import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.function.Predicate;

import org.json.JSONObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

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
        // Butterknife takes the next click only after the looper has run since the last one, on a
        // screen that a frame has drawn (a test may hold frames to the looper's clock)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        login.findViewById(R.id.id_next_step).performClick();
        return next(MainActivity.class);
    }

    /**
     * After a test: the app's process ends. LeakCanary, EventBus, Butterknife and the app's tap guard
     * keep their install, their subscribers, their click gate and the last tap's time (on a clock that
     * starts again) in statics that outlive the test's application, so they start anew; so does the
     * app's IM login state, or the next user would never log in to IM.
     */
    public static void endProcess() {
        com.sydanex.weplay.store.im.ImStatus.getInstance().setLoggedIn(false);
        com.squareup.leakcanary.internal.LeakCanaryInternals.installedRefWatcher = null;
        try {
            java.lang.reflect.Field bus = org.greenrobot.eventbus.EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
            // Butterknife re-enables clicks from a task the ended test's looper never ran
            java.lang.reflect.Field clicks = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
            clicks.setAccessible(true);
            clicks.set(null, true);
            java.lang.reflect.Field lastTap = RapidClickGuard.class.getDeclaredField("lastClickTime");
            lastTap.setAccessible(true);
            lastTap.setLong(null, 0);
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

    /** A push of the game server: an IM message from the admin account, as MessageDispatcher reads them. */
    public static void adminPush(int style, Object data) throws Exception {
        TIMTextElem text = new TIMTextElem();
        text.setText(new JSONObject().put("style", style).put("data", data).toString());
        TIMMessage msg = new TIMMessage();
        msg.addElement(text);
        TIMManager.getInstance().injectIncoming(TIMConversationType.C2C, "weplay_admin", "weplay_admin", msg);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A tap as a person makes it: not within the debounce and tap-guard windows of the last one. */
    public static void click(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the next activity the app starts, then starts it as Android would. */
    public static <T extends Activity> T next(Class<T> type) {
        return Robolectric.buildActivity(type, started(type)).setup().get();
    }

    /** The next activity of that class the app starts, not started. */
    public static Intent started(Class<? extends Activity> type) {
        return started(i -> i.getComponent() != null && type.getName().equals(i.getComponent().getClassName()));
    }

    /** The next activity start the app asks for that is wanted, not started. */
    public static Intent started(Predicate<Intent> wanted) {
        final Intent[] found = new Intent[1];
        runUntil(() -> {
            Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (i != null && wanted.test(i)) found[0] = i;
            return found[0] != null;
        });
        return found[0];
    }

    /** The game feed's page in view on the main screen's game tab, or null. */
    public static GameItemFragment feedPage(FragmentActivity activity) {
        for (Fragment feed : activity.getSupportFragmentManager().getFragments()) {
            if (!(feed instanceof GameFeedFragment) || !feed.isAdded()) continue;
            for (Fragment p : feed.getChildFragmentManager().getFragments()) {
                if (p instanceof GameItemFragment && p.getUserVisibleHint() && p.getView() != null) {
                    return (GameItemFragment) p;
                }
            }
        }
        return null;
    }

    /**
     * Robolectric's own TabHost shadow keeps the tabs out of the TabWidget: a test that taps the main
     * screen's tab bar takes the real one through these in its @Config.
     */
    @Implements(TabHost.class)
    public static class RealTabHost extends ShadowViewGroup {
    }

    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }
}
