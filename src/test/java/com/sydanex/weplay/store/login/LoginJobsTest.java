/*
 * Exercises app start-up and sign-in under Robolectric against the shared test server state. It
 * covers application init, the splash's version check, config load and session check, phone login
 * with an SMS code, and platform login behind the agreement box. It also covers the first-profile
 * form and onboarding with interest tags and a small game. loginMain() and mobileLogin() chain
 * splash, login screen and mobile login, and AppTestSupport.next and runUntil follow the app from
 * screen to screen. click() and idle() advance the main looper; idle() also sleeps briefly in real
 * time so replies from server threads can arrive. The server version a test sets is put back after
 * each test.
 */
package com.sydanex.weplay.store.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.gsd.talvetro.weplay.config.ServerConfig;
import com.gsd.talvetro.weplay.util.ActivityStack;
import com.magicalxu.library.CountDownTextView;
import com.sydanex.weplay.store.AppTest;
import com.sydanex.weplay.store.AppTestSupport;
import com.sydanex.weplay.store.R;
import com.sydanex.weplay.store.WePlayGameApplication;
import com.sydanex.weplay.store.manager.PushChannelManager;
import com.sydanex.weplay.store.manager.UserManager;
import com.sydanex.weplay.store.prefs.LoginTokenStore;
import com.sydanex.weplay.store.ui.login.EditProfileActivity;
import com.sydanex.weplay.store.ui.login.GameMainActivity;
import com.sydanex.weplay.store.ui.login.LoginMainActivity;
import com.sydanex.weplay.store.ui.login.MobileLoginActivity;
import com.sydanex.weplay.store.ui.main.MainActivity;
import com.sydanex.weplay.store.ui.other.SplashActivity;
import com.sydanex.weplay.store.ui.user_center.UserAgreementActivity;
import com.tencent.TIMManager;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.Map;

import javax.imageio.ImageIO;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import server.State;

/**
 * Issue 7: app start, splash, phone and platform login, first profile, onboarding. The splash times
 * its minimum with System.currentTimeMillis: its package is instrumented, so that clock is the main
 * looper's, as on a device, and the test measures on it.
 */
@Config(instrumentedPackages = "com.sydanex.weplay.store.ui.other")
public class LoginJobsTest extends AppTest {

    /**
     * One server state shared by every test here. Tests arm failures, read SMS codes and set the
     * version on it, so the version is reset after each test.
     */
    private final State state = AppTestSupport.server().state();

    @After
    public void resetServerVersion() {
        // Without this reset, a raised version would make the next test's splash open an update
        // dialog.
        state.serverVersion(1, 1);
    }

    @Test
    public void appStartRunsEachInitInTheMainProcess() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app.getApplicationContext() instanceof WePlayGameApplication);
        // The EventBus registration and the push notification channel being present show that the
        // main-process inits ran at app start.
        assertTrue(WePlayGameApplication.isMainProcess);
        // the last inits: EventBus registration, then the push channel
        assertTrue(EventBus.getDefault().isRegistered(app.getApplicationContext()));
        assertNotNull(app.getSystemService(NotificationManager.class).getNotificationChannel(PushChannelManager.CHANNEL_ID));
        // lifecycle callbacks keep the activity stack
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Right after setup the splash is the top activity, which shows the lifecycle callbacks
        // push each created activity.
        assertSame(splash, ActivityStack.getInstance().getTopActivity());
    }

    @Test
    public void splashShowsForcedAndOptionalUpdate() {
        // With serverVersion(2, 2) the dialog is the forced kind: not cancelable and with no
        // visible negative button.
        state.serverVersion(2, 2);
        Robolectric.buildActivity(SplashActivity.class).setup();
        AlertDialog forced = updateDialog();
        assertEquals("修复了一些问题", shadowOf(forced).getMessage().toString());
        assertFalse(shadowOf(forced).isCancelable());
        assertFalse(forced.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility() == View.VISIBLE);
        // The positive button opens the update page in an ACTION_VIEW intent. The splash then
        // stays put: 3000 ms of idle starts no further activity.
        forced.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(AppTestSupport.server().baseUrl() + "/page/protocol.html", view.getDataString());
        idle(3000);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // With serverVersion(2, 1) a new dialog is shown, and its negative button skips the update
        // and goes on to the login screen.
        state.serverVersion(2, 1);
        Robolectric.buildActivity(SplashActivity.class).setup();
        AlertDialog optional = updateDialog();
        assertTrue(optional != forced && optional.isShowing());
        optional.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(AppTestSupport.next(LoginMainActivity.class));
    }

    @Test
    public void splashLoadsConfigAndAuthorizesTheSavedSessionAfterAtLeast2500ms() {
        // A logged-in session is saved first so the splash has a token to authorize.
        AppTestSupport.startLoggedIn("13707000001", "七号老用户");
        // Cleared so the later check proves the splash loaded the config itself.
        ServerConfig.assistantNickname = null;
        long start = SystemClock.uptimeMillis();
        Robolectric.buildActivity(SplashActivity.class).setup();
        AppTestSupport.next(MainActivity.class);
        // The splash waits at least 2500 ms on the looper clock before opening the main screen,
        // and uptimeMillis follows that same clock.
        assertTrue(SystemClock.uptimeMillis() - start >= 2500);
        assertEquals("小助手", ServerConfig.assistantNickname);
        assertNotNull(state.lastParams("/users/checkLogin.json"));
        // The chat login finishes after the main screen opens, so the test polls until
        // TIMManager's login user matches the app's user id.
        AppTestSupport.runUntil(() -> UserManager.getInstance().getUserId().equals(TIMManager.getInstance().getLoginUser()));

        // a session the server no longer knows goes to the login screen
        LoginTokenStore.saveToken(RuntimeEnvironment.getApplication(), "stale");
        Robolectric.buildActivity(SplashActivity.class).setup();
        AppTestSupport.next(LoginMainActivity.class);
    }

    @Test
    public void splashShowsTheToastOfAFailedCallAndStays() {
        // failNext arms a failure with this code and message for the next call to the path; the
        // splash shows the message as a toast.
        state.failNext("/versions/info.json", 1009, "版本服务维护中");
        Robolectric.buildActivity(SplashActivity.class).setup();
        waitToast("版本服务维护中");
        state.failNext("/global/config.json", 1009, "配置服务维护中");
        Robolectric.buildActivity(SplashActivity.class).setup();
        waitToast("配置服务维护中");
        // Neither failed start moves on: after 3000 ms of idle, no activity has been started.
        idle(3000);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void phoneLoginChecksTheNumberCountsDownAndSavesTheSession() {
        String phone = "13707000002";
        MobileLoginActivity login = mobileLogin();
        EditText number = login.findViewById(R.id.id_login_mobile);
        CountDownTextView send = login.findViewById(R.id.id_verify_code);
        // Seven digits fail the number check before any code is sent.
        number.setText("1370700");
        send.performClick();
        waitToast("请输入正确的手机号码！");

        number.setText(phone);
        send.performClick();
        waitToast("已成功发送验证码！");
        // The code the server issued for this phone. A tap while the countdown runs sends nothing,
        // so after 1000 ms the code is unchanged.
        String code = state.smsCode(phone);
        assertTrue(send.isCountingDown());
        assertTrue(send.getText().toString().matches("\\d+s"));
        send.performClick();
        idle(1000);
        assertEquals(code, state.smsCode(phone));

        ((EditText) login.findViewById(R.id.id_login_code)).setText("x" + code);
        click(login, R.id.id_next_step);
        waitToast("验证码错误或已过期");
        ((EditText) login.findViewById(R.id.id_login_code)).setText(code);
        click(login, R.id.id_next_step);
        // a new account has no profile yet
        AppTestSupport.next(EditProfileActivity.class);
        assertEquals(phone, UserManager.getInstance().readUserFromStorage().userInfo.phone);
        assertFalse(LoginTokenStore.getToken(login).isEmpty());
    }

    @Test
    public void wechatLoginNeedsTheAgreementAndRoutesTheNewUser() {
        LoginMainActivity main = loginMain();
        // The license link opens the agreement screen, which loads the server's protocol page.
        click(main, R.id.id_license);
        UserAgreementActivity agreement = AppTestSupport.next(UserAgreementActivity.class);
        WebView web = agreement.findViewById(R.id.user_agreement_webView);
        assertEquals(AppTestSupport.server().baseUrl() + "/page/protocol.html", shadowOf(web).getLastLoadedUrl());

        click(main, R.id.id_login_wx);
        // Without the agreement box ticked, the login button only toasts. Once ticked, the new
        // user goes on to GameMainActivity, and the stored user records platform 2.
        waitToast("请先仔细阅读一起玩用户协议，并进行勾选！");
        click(main, R.id.id_license_box);
        click(main, R.id.id_login_wx);
        AppTestSupport.next(GameMainActivity.class);
        assertEquals(2, UserManager.getInstance().getUserInfoWrapper().userInfo.platform);
        assertEquals("Stand-in Player", UserManager.getInstance().getUserInfoWrapper().userInfo.nickname);
    }

    @Test
    public void firstProfilePicksUploadsChecksAndSaves() throws Exception {
        String phone = "13707000003";
        MobileLoginActivity login = mobileLogin();
        ((EditText) login.findViewById(R.id.id_login_mobile)).setText(phone);
        click(login, R.id.id_verify_code);
        AppTestSupport.runUntil(() -> state.smsCode(phone) != null);
        ((EditText) login.findViewById(R.id.id_login_code)).setText(state.smsCode(phone));
        click(login, R.id.id_next_step);
        EditProfileActivity edit = AppTestSupport.next(EditProfileActivity.class);

        click(edit, R.id.id_edit_avatar);
        // The avatar button starts an ACTION_GET_CONTENT picker for a result; the test answers it
        // with a file Uri.
        Intent picker = shadowOf(edit).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        File png = new File(edit.getCacheDir(), "avatar.png");
        // a noisy PNG, too big to upload as it is
        BufferedImage noise = new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB);
        // Each pixel's color is derived from its index, so the picture varies everywhere and stays
        // large as a PNG.
        for (int i = 0; i < 300 * 300; i++) noise.setRGB(i % 300, i / 300, i * 7919);
        ImageIO.write(noise, "png", png);
        shadowOf(edit).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        EditText nick = edit.findViewById(R.id.id_edit_nick);
        // 25 Latin letters, one over the 24 allowed, so saving is refused with the length toast.
        nick.setText("abcdefghijklmnopqrstuvwxy");
        click(edit, R.id.id_edit_male);
        click(edit, R.id.id_edit_next);
        waitToast("昵称过长!汉字最多8个,英文最多24个");

        nick.setText("七号新人");
        click(edit, R.id.id_edit_next);
        AppTestSupport.next(GameMainActivity.class);
        Map<String, String> saved = state.lastParams("/users/update.json");
        assertEquals("七号新人", saved.get("nickname"));
        // Choosing male is stored as gender "0".
        assertEquals("0", saved.get("gender"));
        // compressed to a JPEG before the upload
        assertTrue(saved.get("avatar").matches(".*/upload/\\d+\\.jpeg"));
    }

    @Test
    public void onboardingChoosesTagsPlaysAndOpensMain() {
        LoginMainActivity main = loginMain();
        click(main, R.id.id_license_box);
        click(main, R.id.id_login_qq);
        GameMainActivity game = AppTestSupport.next(GameMainActivity.class);

        RecyclerView tags = game.findViewById(R.id.tag_recyclerView);
        // More than one tag row must be laid out so that adapter position 1 exists.
        AppTestSupport.runUntil(() -> tags.getChildCount() > 1);
        // Pressing OK with no tag chosen only shows a toast.
        click(game, R.id.btn_ok);
        waitToast("必须选择一项哦");
        tags.findViewHolderForAdapterPosition(1).itemView.performClick();
        click(game, R.id.btn_ok);
        AppTestSupport.runUntil(() -> state.lastParams("/users/choiceInterest.json") != null
                && game.findViewById(R.id.id_start_next) != null);
        // The tag at adapter position 1 is sent as tagIds "2".
        assertEquals("2", state.lastParams("/users/choiceInterest.json").get("tagIds"));

        click(game, R.id.id_start_next);
        AppTestSupport.runUntil(() -> game.findViewById(R.id.id_mole_grid) != null);
        ViewGroup holes = game.findViewById(R.id.id_mole_grid);
        // hit every mole that comes up, until the result page shows
        AppTestSupport.runUntil(() -> {
            for (int i = 0; i < holes.getChildCount(); i++) {
                if (holes.getChildAt(i).isSelected()) holes.getChildAt(i).performClick();
            }
            return game.findViewById(R.id.id_game_rate) != null;
        });
        assertEquals("100%", ((TextView) game.findViewById(R.id.id_game_rate)).getText().toString());
        click(game, R.id.id_start_button);
        AppTestSupport.next(MainActivity.class);
    }

    private LoginMainActivity loginMain() {
        // At the default server version there is no update dialog, so the splash goes on to
        // LoginMainActivity.
        Robolectric.buildActivity(SplashActivity.class).setup();
        return AppTestSupport.next(LoginMainActivity.class);
    }

    private MobileLoginActivity mobileLogin() {
        LoginMainActivity main = loginMain();
        // The agreement box is ticked first, as the login buttons require it.
        click(main, R.id.id_license_box);
        click(main, R.id.id_login_mobile);
        return AppTestSupport.next(MobileLoginActivity.class);
    }

    private static AlertDialog updateDialog() {
        // Waits until the latest alert dialog is showing. This can still be a dialog from an
        // earlier splash, so the update test checks that the second one is a different object.
        AppTestSupport.runUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Clicks, then lets the looper run: ButterKnife takes the next click only after that. */
    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitToast(String text) {
        // Polls until the most recent toast has exactly this text.
        AppTestSupport.runUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Runs the main looper for ms of its clock, letting replies from the server come in. */
    private static void idle(long ms) {
        // Each step advances the looper clock by 50 ms. For example, 3000 ms takes 60 steps and
        // about 300 ms of real sleep, which gives server threads time to post their replies.
        for (long t = 0; t < ms; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                // An interrupt becomes an unchecked exception, so the test fails instead of going
                // on with fewer idle steps.
                throw new IllegalStateException(e);
            }
        }
    }
}
