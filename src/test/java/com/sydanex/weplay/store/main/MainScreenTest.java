/*
 * Robolectric tests that log in through AppTestSupport and drive MainActivity through its tabs,
 * badges, start-up ad, IM events, forced logout, memory trimming, deep links and welcome
 * animation. Tabs are switched by touching the tab views inside the TabWidget. Badges are read
 * from each tab's red_point child, and IM traffic is injected through TIMManager as if the IM
 * server had sent it. The @Before method clears the UserManager and ImStatus singletons, so each
 * test logs in from nothing. Every asynchronous effect is awaited with runUntil rather than a
 * fixed number of looper turns.
 */
package com.sydanex.weplay.store.main;

import static com.sydanex.weplay.store.AppTestSupport.next;
import static com.sydanex.weplay.store.AppTestSupport.runUntil;
import static com.sydanex.weplay.store.AppTestSupport.server;
import static com.sydanex.weplay.store.AppTestSupport.startLoggedIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.sydanex.weplay.store.AppTest;
import com.sydanex.weplay.store.DeepJoinActivity;
import com.sydanex.weplay.store.R;
import com.sydanex.weplay.store.im.ImStatus;
import com.sydanex.weplay.store.manager.UserManager;
import com.sydanex.weplay.store.prefs.LoginTokenStore;
import com.sydanex.weplay.store.ui.game.StartShowAdActivity;
import com.sydanex.weplay.store.ui.login.LoginMainActivity;
import com.sydanex.weplay.store.ui.login.view.WelcomeAnimView;
import com.sydanex.weplay.store.ui.main.MainActivity;
import com.sydanex.weplay.store.ui.other.SplashActivity;
import com.tencent.TIMConversationType;
import com.tencent.TIMCustomElem;
import com.tencent.TIMElem;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMTextElem;
import com.tencent.TIMUserStatusListener;

import java.io.File;
import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowViewGroup;

/** Issue 8: the main screen's tabs, badges, start-up ad, IM events, session end, memory clean, deep links, welcome. */
@Config(shadows = {MainScreenTest.AndroidTabHost.class, MainScreenTest.AndroidTabSpec.class})
public class MainScreenTest extends AppTest {

    /** Robolectric's own TabHost shadow keeps the tab views outside the TabWidget: here the tabs run Android's TabHost. */
    @Implements(TabHost.class)
    public static class AndroidTabHost extends ShadowViewGroup {
    }

    // Declared as a shadow with no methods, next to AndroidTabHost in @Config, so TabSpec calls
    // are not handled by Robolectric's own TabSpec shadow.
    @Implements(TabHost.TabSpec.class)
    public static class AndroidTabSpec {
    }

    /** The app's singletons outlive a test's application in this JVM: each test starts, as a process does, with no user in memory and no IM. */
    @Before
    public void freshProcess() {
        // logout runs only when a user is in memory, but the IM flag is cleared in every case, so
        // a test never sees IM as already logged in.
        if (UserManager.getInstance().isLoggedIn()) {
            UserManager.getInstance().logout();
        }
        ImStatus.getInstance().setLoggedIn(false);
    }

    // Index 1 is the activity tab and index 3 the chat tab, as the logged keys in
    // tabsSwitchAndLogOnce show.
    private static View tab(MainActivity main, int index) {
        return ((TabWidget) main.findViewById(android.R.id.tabs)).getChildTabViewAt(index);
    }

    private static void touch(MainActivity main, int index) {
        // Sends a touch event through the tab view's own dispatch instead of calling
        // setCurrentTab, so the switch and its report log run as for a user's tap.
        tab(main, index).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    // A tab's badge counts as shown only while its red_point view is VISIBLE; GONE and INVISIBLE
    // both read as no badge.
    private static boolean dotShown(MainActivity main, int index) {
        return tab(main, index).findViewById(R.id.red_point).getVisibility() == View.VISIBLE;
    }

    /** An IM message from sender to the logged-in user, as the IM server delivers it. */
    private static void incoming(String sender, TIMElem elem) {
        // A one-element message is delivered as a C2C conversation, with sender used both as the
        // peer and as the sender id.
        TIMMessage m = new TIMMessage();
        m.addElement(elem);
        TIMManager.getInstance().injectIncoming(TIMConversationType.C2C, sender, sender, m);
    }

    private static TIMTextElem text(String text) {
        TIMTextElem e = new TIMTextElem();
        e.setText(text);
        return e;
    }

    // Counts matching report lines rather than testing for one, so a second log of the same key
    // makes the equality checks below fail.
    private static int logged(String key) {
        int n = 0;
        for (String line : server().state().reportLines()) {
            n += line.contains(key) ? 1 : 0;
        }
        return n;
    }

    @Test
    public void tabsSwitchAndLogOnce() {
        // Touching tab 3 must both show the chat list and log chat_tab once.
        MainActivity main = startLoggedIn("13708000001", "Tabs");
        touch(main, 3);
        // The message list exists only after the chat tab's content has been built, so the
        // current-tab check waits for it.
        runUntil(() -> main.findViewById(R.id.message_recycler_view) != null);
        assertEquals(3, main.getCurrentTab());
        runUntil(() -> logged("chat_tab") == 1);
        // the shown tab again: nothing happens, nothing is logged
        touch(main, 3);
        // The count for chat_tab is checked again after this switch, so a log from the repeated
        // touch of tab 3 would be caught.
        touch(main, 1);
        runUntil(() -> main.findViewById(R.id.id_scroll_charm) != null);
        runUntil(() -> logged("activity_tab") == 1);
        assertEquals(1, logged("chat_tab"));
        assertEquals(1, main.getCurrentTab());
        // back goes home, the main screen stays
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        main.onBackPressed();
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        assertFalse(main.isFinishing());
    }

    @Test
    public void activityDotAndFriendRequestBadge() {
        // The friend must exist on the server before the request below can name it.
        String friend = server().state().readyUser("13708000902", "Asker");
        MainActivity main = startLoggedIn("13708000002", "Badges");
        // not checked in today: the activity dot
        runUntil(() -> dotShown(main, 1));
        assertFalse(dotShown(main, 3));
        // The request is stored on the server before the admin message (style 5 with the friend's
        // uid) arrives, so the app finds a pending request when it reacts.
        server().state().friendRequest(friend, UserManager.getInstance().getUserId());
        incoming("weplay_admin", text("{\"style\":5,\"uid\":\"" + friend + "\"}"));
        runUntil(() -> dotShown(main, 3));
    }

    @Test
    public void startAdShowsCoverOpensLinkAndCloses() {
        startLoggedIn("13708000003", "Ad");
        // The ad screen is started on its own after login; its cover and blurred cover are stored
        // in filesDir under the last path segment of cover_url.
        StartShowAdActivity ad = next(StartShowAdActivity.class);
        String cover = ad.getIntent().getStringExtra("cover_url");
        String name = cover.substring(cover.lastIndexOf('/') + 1);
        assertTrue(new File(ad.getFilesDir(), name).isFile());
        assertTrue(new File(ad.getFilesDir(), "fastblur_" + name).isFile());
        ad.findViewById(R.id.id_activity_close).performClick();
        assertTrue(ad.isFinishing());

        // The first instance has finished, so the cover tap is tested on a new instance built from
        // the same intent.
        StartShowAdActivity again = Robolectric.buildActivity(StartShowAdActivity.class, ad.getIntent()).setup().get();
        again.findViewById(R.id.id_activity_cover).performClick();
        Intent link = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals(ad.getIntent().getStringExtra("schema_url"), link.getDataString());
        assertTrue(again.isFinishing());
    }

    @Test
    public void imMessagesBecomeEventsAndChats() {
        MainActivity main = startLoggedIn("13708000004", "Im");
        // The IM login runs after MainActivity starts, and its user id must equal the app user's
        // id.
        runUntil(() -> ImStatus.getInstance().isLoggedIn());
        assertEquals(UserManager.getInstance().getUserId(), TIMManager.getInstance().getLoginUser());
        touch(main, 1);
        runUntil(() -> main.findViewById(R.id.id_scroll_charm) != null);
        // The style 11 message updates the charm shown on the activity tab, which is why tab 1 is
        // opened first.
        incoming("weplay_admin", text("{\"style\":11,\"data\":{\"charm\":\"77\"}}"));
        runUntil(() -> "77".contentEquals(((TextView) main.findViewById(R.id.id_scroll_charm)).getText()));
        // the assistant's chat message: unread, the chat badge
        incoming("weplay_assistant", text("hello"));
        runUntil(() -> dotShown(main, 3));
    }

    @Test
    public void kickedOutLogsOutToLogin() throws Exception {
        MainActivity main = startLoggedIn("13708000005", "Kicked");
        runUntil(() -> ImStatus.getInstance().isLoggedIn());
        // The SDK's user-status listener is kept in the private userConfig field of TIMManager;
        // reflection reaches it so onForceOffline can be called as the SDK would call it.
        Field config = TIMManager.class.getDeclaredField("userConfig");
        config.setAccessible(true);
        Object userConfig = config.get(TIMManager.getInstance());
        Field listener = userConfig.getClass().getDeclaredField("userStatusListener");
        listener.setAccessible(true);
        ((TIMUserStatusListener) listener.get(userConfig)).onForceOffline();
        runUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        // The forced-logout path shows this exact toast, opens login, clears the stored token and
        // the IM login user, and finishes the main screen.
        assertEquals("检测到您的账号在其他设备登录，请重新登录", ShadowToast.getTextOfLatestToast());
        assertNotNull(next(LoginMainActivity.class));
        assertFalse(UserManager.getInstance().isLoggedIn());
        assertFalse(LoginTokenStore.hasToken(main));
        assertEquals("", TIMManager.getInstance().getLoginUser());
        assertTrue(main.isFinishing());
    }

    @Test
    public void trimMemoryInBackgroundFinishesMain() {
        MainActivity main = startLoggedIn("13708000006", "Memory");
        ((android.app.Application) RuntimeEnvironment.getApplication().getApplicationContext()).onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_BACKGROUND);
        runUntil(main::isFinishing);
    }

    @Test
    public void notificationLinkOpensItsTab() {
        startLoggedIn("13708000007", "Link");
        Context app = RuntimeEnvironment.getApplication();
        // The link is built from the app's own scheme string and asks for tab 3.
        String link = app.getString(R.string.deep_link_scheme) + "://main?tab=3";
        // the manifest's filter takes the link
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        // The manifest's intent filter must route the link to DeepJoinActivity.
        assertEquals(DeepJoinActivity.class.getName(), app.getPackageManager().resolveActivity(view, 0).activityInfo.name);

        // A custom IM element with a description and the link bytes as ext becomes a notification
        // whose content intent carries the link.
        TIMCustomElem push = new TIMCustomElem();
        push.setDesc("来看看");
        push.setExt(link.getBytes());
        incoming("weplay_assistant", push);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        runUntil(() -> shadowOf(nm).getAllNotifications().size() > 0);
        // The notification's PendingIntent is unwrapped to the intent it saved, which is then
        // given to DeepJoinActivity as a tap would.
        Intent tap = shadowOf(shadowOf(nm).getAllNotifications().get(0).contentIntent).getSavedIntent();
        Robolectric.buildActivity(DeepJoinActivity.class, tap).create();
        MainActivity main = next(MainActivity.class);
        assertEquals(3, main.getCurrentTab());
    }

    @Test
    public void linkWithoutUserLaunchesAppAndOpensAfterLogin() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(app.getString(R.string.deep_link_scheme) + "://main?tab=3"));
        // With no user logged in, DeepJoinActivity starts SplashActivity; after login the main
        // screen still opens tab 3, so the link is kept across the login.
        Robolectric.buildActivity(DeepJoinActivity.class, link).create();
        assertEquals(SplashActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        startLoggedIn("13708000009", "Cold");
        assertEquals(3, next(MainActivity.class).getCurrentTab());
    }

    @Test
    public void newUserSeesWelcomeAnimation() {
        server().state().readyUser("13708000008", "Welcome");
        // The server marks this user for the welcome animation before login.
        server().state().welcomeAnim("13708000008");
        MainActivity main = startLoggedIn("13708000008", "Welcome");
        ViewGroup root = main.findViewById(R.id.id_main_root);
        // The welcome view is the last child added to the main root.
        View anim = root.getChildAt(root.getChildCount() - 1);
        assertTrue(anim instanceof WelcomeAnimView);
        // When the animation ends, the view is GONE and the plane has moved left.
        runUntil(() -> anim.getVisibility() == View.GONE);
        // the plane crossed the screen
        assertTrue(anim.findViewById(R.id.id_plane).getTranslationX() < 0);
    }
}
