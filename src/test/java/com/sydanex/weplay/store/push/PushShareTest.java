/*
 * Drives the app's push, notification and share flows under Robolectric and checks what each flow
 * leaves behind: started intents, posted notifications, the share parameters recorded on ShareSDK
 * platforms, toasts and the test server's report lines. Three small helpers support the tests: one
 * reads the next activity the application started, one injects an IM message from the assistant
 * contact, and one switches the main screen to a tab by index. The shadows' queues of started
 * activities and posted notifications carry over between steps of a test, so each check reads the
 * newest entry or a baseline taken before acting.
 */
package com.sydanex.weplay.store.push;

import static com.sydanex.weplay.store.AppTestSupport.next;
import static com.sydanex.weplay.store.AppTestSupport.runUntil;
import static com.sydanex.weplay.store.AppTestSupport.server;
import static com.sydanex.weplay.store.AppTestSupport.startLoggedIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TabHost;

import com.calbedex.v2.tracking.DeviceUtils;
import com.sydanex.weplay.store.AppTest;
import com.sydanex.weplay.store.DeepJoinActivity;
import com.sydanex.weplay.store.R;
import com.sydanex.weplay.store.manager.PushChannelManager;
import com.sydanex.weplay.store.push.MiPush.MiPushMessageReceiver;
import com.sydanex.weplay.store.push.MiPush.MiPushRegistry;
import com.sydanex.weplay.store.ui.chat.AddFriendActivity;
import com.sydanex.weplay.store.ui.main.MainActivity;
import com.sydanex.weplay.store.ui.user_center.AchieveActivity;
import com.sydanex.weplay.store.ui.user_center.MedalDetailActivity;
import com.talvetro.sharesdk.ShareDialog;
import com.tencent.TIMConversationType;
import com.tencent.TIMCustomElem;
import com.tencent.TIMElem;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMTextElem;
import com.xiaomi.mipush.sdk.MiPushMessage;

import java.util.Collections;
import java.util.List;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/** Issue 17: push, notifications and sharing. */
public class PushShareTest extends AppTest {

    /**
     * Pops the oldest started activity not yet read from the application shadow's queue and
     * returns null once the queue is empty; the drain loop in the IM test relies on that null to
     * stop.
     */
    private static Intent startedActivity() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Wraps one element in a fresh message and injects it into a C2C conversation whose peer and
     * sender are the same id, so it follows the path of a received one-to-one message.
     */
    private static void incoming(TIMElem elem) {
        TIMMessage m = new TIMMessage();
        m.addElement(elem);
        TIMManager.getInstance().injectIncoming(TIMConversationType.C2C, "weplay_assistant", "weplay_assistant", m);
    }

    /**
     * Returns the same activity, so the call can wrap startLoggedIn directly.
     */
    private static MainActivity tab(MainActivity main, int index) {
        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(index);
        return main;
    }

    @Test
    public void miPushKeepsRegIdAndClickedLinkOpensDeepJoin() {
        Application app = RuntimeEnvironment.getApplication();
        // Registration finishes after start rather than at once, so the test polls until the
        // registry holds the expected id before it acts.
        runUntil(() -> "standin-mipush-regid-0001".equals(MiPushRegistry.getRegId()));

        // The link is built from the app's own scheme resource, so it matches whatever scheme
        // DeepJoinActivity answers to; the tab=2 query only has to come back unchanged in the
        // intent's data.
        String link = app.getString(R.string.deep_link_scheme) + "://main?tab=2";
        // Calls the receiver directly, as a click on the notification would, with the link placed
        // in the message's extras under "ext".
        new MiPushMessageReceiver().onNotificationMessageClicked(app,
                new MiPushMessage("来玩", Collections.singletonMap("ext", link)));
        Intent open = startedActivity();
        assertEquals(DeepJoinActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(Uri.parse(link), open.getData());
        // The receiver starts the activity from an application context rather than an activity, so
        // NEW_TASK has to be set for that start to be legal.
        assertTrue((open.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void imOfflinePushWithLinkNotifiesOnAppChannelAndTapOpensDeepJoin() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        startLoggedIn("13716000011", "Pam");
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Taken before any message arrives, so its size is the baseline: a new notification lands
        // at index shown.size().
        List<Notification> shown = shadowOf(nm).getAllNotifications();

        // without a link: the SDK's own notification
        TIMTextElem text = new TIMTextElem();
        text.setText("在吗");
        incoming(text);
        // A text element has no link, so the notification at the baseline index must sit on some
        // channel other than the app's push channel.
        runUntil(() -> shadowOf(nm).getAllNotifications().size() == shown.size() + 1);
        assertNotEquals(PushChannelManager.CHANNEL_ID, shadowOf(nm).getAllNotifications().get(shown.size()).getChannelId());

        String link = app.getString(R.string.deep_link_scheme) + "://main?tab=1";
        TIMCustomElem push = new TIMCustomElem();
        push.setDesc("来看看");
        // The link travels in the custom element's ext bytes, and its description becomes the
        // notification's content text.
        push.setExt(link.getBytes());
        incoming(push);
        // Waits for notification id 1, the id the link notification is expected under.
        runUntil(() -> shadowOf(nm).getNotification(1) != null);
        Notification n = shadowOf(nm).getNotification(1);
        assertEquals(PushChannelManager.CHANNEL_ID, n.getChannelId());
        // The channel must be registered with the manager as well as named on the notification,
        // because Android O and later drop notifications posted to a channel that does not exist.
        assertNotNull(nm.getNotificationChannel(PushChannelManager.CHANNEL_ID));
        assertEquals("来看看", shadowOf(n).getContentText().toString());

        while (startedActivity() != null) ;
        // Sending the content intent acts as the user's tap on the notification.
        n.contentIntent.send();
        Intent open = startedActivity();
        assertEquals(DeepJoinActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(Uri.parse(link), open.getData());
    }

    @Test
    public void inviteSharesToQqWechatAndMomentsWithTitleTextLinkAndImage() {
        // Opens tab index 3, whose content holds the add button the test waits for below.
        MainActivity main = tab(startLoggedIn("13716000021", "Quinn"), 3);
        runUntil(() -> main.findViewById(R.id.id_add) != null);
        main.findViewById(R.id.id_add).performClick();
        AddFriendActivity add = next(AddFriendActivity.class);

        int[] items = {R.id.id_item_qq, R.id.id_item_wx, R.id.id_item_wx_circle};
        String[] platforms = {QQ.NAME, Wechat.NAME, WechatMoments.NAME};
        // items and platforms are parallel arrays: tapping the i-th share item must record
        // parameters on the i-th ShareSDK platform, e.g. the second item on Wechat.
        for (int i = 0; i < items.length; i++) {
            // Clears toast history and runs pending main-looper work, so the success toast checked
            // below can only come from this turn's click.
            ShadowToast.reset();
            shadowOf(Looper.getMainLooper()).idle();
            add.findViewById(items[i]).performClick();
            // Read straight after the click with no waiting, so the share parameters have to be
            // recorded within performClick.
            Platform.ShareParams shared = ShareSDK.getPlatform(platforms[i]).getLastShareParams();
            assertEquals("Quinn邀请你加入一起玩-有空就来玩一把～", shared.getTitle());
            assertEquals("快来加入与我一起来玩吧", shared.getText());
            assertTrue(shared.getUrl().length() > 0);
            assertNotNull(shared.getImageData());
            assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void medalShareDialogOffersFourTargetsAndLogsTheChoice() {
        MainActivity main = tab(startLoggedIn("13716000031", "Pia"), 1);
        // activity tab → achievements → the medal earned at the first login
        runUntil(() -> main.findViewById(R.id.id_scroll_achievement) != null);
        main.findViewById(R.id.id_scroll_achievement).performClick();
        RecyclerView medals = next(AchieveActivity.class).findViewById(R.id.recyclerview);
        // More than one item plus a bound holder at position 0 means the list has loaded and been
        // laid out, so the click below hits a real row.
        runUntil(() -> medals.getAdapter().getItemCount() > 1 && medals.findViewHolderForAdapterPosition(0) != null);
        medals.findViewHolderForAdapterPosition(0).itemView.performClick();
        // the device plays the medal's sound, has its storage mounted, and its frames come with the
        // clock (the falling flowers never stop)
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // While paused, frames come only as the looper's clock advances; without this the endless
        // animation would keep posting frames and runUntil would never settle.
        ShadowChoreographer.setPaused(true);
        MedalDetailActivity medal = next(MedalDetailActivity.class);
        // A height above zero shows a layout pass has run on the share content, so sharing starts
        // from a measured view.
        runUntil(() -> medal.findViewById(R.id.share_view_content).getHeight() > 0);
        medal.findViewById(R.id.btn_share).performClick();
        runUntil(() -> ShadowDialog.getLatestDialog() instanceof ShareDialog);

        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // Each share target is found by a tag equal to its platform name; "QZone" is given as a
        // literal string.
        for (String target : new String[]{Wechat.NAME, WechatMoments.NAME, QQ.NAME, "QZone"}) {
            assertNotNull(target, root.findViewWithTag(target));
        }
        root.findViewWithTag(WechatMoments.NAME).performClick();
        // Moments receives a path to an image file, not raw image data, and the file name must end
        // in near_share.png.
        assertTrue(ShareSDK.getPlatform(WechatMoments.NAME).getLastShareParams().getImagePath().endsWith("near_share.png"));
        assertEquals(medal.getString(R.string.share_success), ShadowToast.getTextOfLatestToast());
        String device = DeviceUtils.androidId(medal);
        // Report lines are pipe-separated; the expected line carries this device's id, the pair 2
        // and profile, and the event name, each matched as a field bounded by pipes.
        runUntil(() -> server().state().reportLines().stream().anyMatch(
                l -> l.contains("|" + device + "|") && l.contains("|2|profile|") && l.contains("|my_profile_achievement_share|")));
    }
}
