/*
 * Walks the user centre from the main screen under Robolectric: the own and other users' profiles,
 * paged match history, grade details, the achievement wall and medals, settings, profile edits,
 * feedback, the about page and the paged list of fans. Tests seed the test server's state (users,
 * matches, friendships, likes), log in with startLoggedIn and reach each screen through helpers
 * that chain taps, such as activityTab, ownProfile and editProfile. The @Before step mounts
 * storage, gives media a duration and pauses Choreographer. click advances the main looper around
 * each tap, and runUntil polls until asynchronous loads land. ParcellingInstrumentation sends
 * every started intent through a Parcel, so extras reach the next screen as copies.
 */
package com.sydanex.weplay.store.user;

import static com.sydanex.weplay.store.AppTestSupport.feedPage;
import static com.sydanex.weplay.store.AppTestSupport.next;
import static com.sydanex.weplay.store.AppTestSupport.runUntil;
import static com.sydanex.weplay.store.AppTestSupport.server;
import static com.sydanex.weplay.store.AppTestSupport.startLoggedIn;
import static com.sydanex.weplay.store.AppTestSupport.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TabHost;
import android.widget.TextView;

import com.bugtags.library.Bugtags;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.flyco.tablayout.SlidingTabLayout;
import com.gsd.talvetro.weplay.config.AppConfig;
import com.gsd.talvetro.weplay.thirdpart.wheelView.WheelView;
import com.sydanex.weplay.store.AppTest;
import com.sydanex.weplay.store.AppTestSupport;
import com.sydanex.weplay.store.R;
import com.sydanex.weplay.store.manager.UserManager;
import com.sydanex.weplay.store.ui.chat.ChatActivity;
import com.sydanex.weplay.store.ui.login.LoginMainActivity;
import com.sydanex.weplay.store.ui.main.MainActivity;
import com.sydanex.weplay.store.ui.user_center.AboutUs;
import com.sydanex.weplay.store.ui.user_center.AchieveActivity;
import com.sydanex.weplay.store.ui.user_center.EditNickNameActivity;
import com.sydanex.weplay.store.ui.user_center.EditProfileActivity;
import com.sydanex.weplay.store.ui.user_center.EditSignActivity;
import com.sydanex.weplay.store.ui.user_center.FeedBackActivity;
import com.sydanex.weplay.store.ui.user_center.MedalDetailActivity;
import com.sydanex.weplay.store.ui.user_center.SettingActivity;
import com.sydanex.weplay.store.ui.user_center.UserAgreementActivity;
import com.sydanex.weplay.store.ui.user_center.UserMainActivity;
import com.sydanex.weplay.store.ui.user_center.WhoLikeMeActivity;
import com.sydanex.weplay.store.ui.user_center.activity.GradeDetailActivity;
import com.sydanex.weplay.store.ui.user_center.fragment.OtherPageFragment;
import com.sydanex.weplay.store.ui.user_center.fragment.UserGradeFragment;
import com.sydanex.weplay.store.ui.user_center.fragment.UserMedalFragment;
import com.talvetro.sharesdk.ShareDialog;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.time.LocalDate;
import java.time.Period;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/** Issue 15: the user centre, from the main screen. */
@Config(shadows = {AppTestSupport.RealTabHost.class, AppTestSupport.RealTabSpec.class, UserCentreTest.ParcellingInstrumentation.class})
public class UserCentreTest extends AppTest {

    // A shared phone prefix; each test appends two digits to get its own user, e.g. P + "01" gives
    // "13715000001".
    private static final String P = "137150000";

    /**
     * The media player plays the raw sounds (Robolectric's plays only media it is told about),
     * frames come with the clock (the medal's flowers ask for one every frame), and the shared
     * storage is mounted, as on a phone.
     */
    @Before
    public void host() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // MediaInfo(1000, 0) reports a 1000 ms duration and no preparation delay for any source.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        ShadowChoreographer.setPaused(true);
    }

    @Test
    public void ownProfileShowsHeaderTabsAndSettingsGear() {
        UserMainActivity um = ownProfile(P + "01", "Alice");
        TextView name = um.findViewById(R.id.big_name);
        // The header fills in after the profile loads, so the checks below wait for the nickname
        // first.
        runUntil(() -> "Alice".contentEquals(name.getText()));
        assertEquals("地区 未知", text(um, R.id.address));
        assertEquals("Lv.1新手", text(um, R.id.progress_name));
        assertEquals("0/100", text(um, R.id.progress_value));
        // The level image is hidden on the user's own page and shown on another user's page (see
        // the opponent test).
        assertEquals(View.GONE, um.findViewById(R.id.img_level).getVisibility());
        SlidingTabLayout tabs = um.findViewById(R.id.sliding_tabs);
        assertEquals("战绩", tabs.getTitleView(0).getText().toString());
        // The achievements tab title counts one, the medal granted at first login.
        assertEquals("成就(1)", tabs.getTitleView(1).getText().toString());

        click(um.findViewById(R.id.btn_setting));
        next(SettingActivity.class);
    }

    @Test
    public void matchHistoryPagesByTenUnderTheGradeSummary() {
        String me = server().state().readyUser(P + "03", "Carol");
        String rival = server().state().readyUser(P + "04", "Dave");
        // Eleven matches with scores alternating: even i (0, 2, …, 10) gives 3 and odd i gives 1,
        // so six matches score 3 and five score 1.
        for (int i = 0; i < 11; i++) {
            server().state().match(me, rival, "1001", i % 2 == 0 ? 3 : 1, 2);
        }
        UserMainActivity um = ownProfile(P + "03", "Carol");
        View page = fragment(um, UserGradeFragment.class).getView();
        TextView total = page.findViewById(R.id.id_header_total);
        runUntil(() -> "11".contentEquals(total.getText()));
        // Six wins out of eleven is 54.5%, shown truncated as 54%.
        assertEquals("54%", text(page, R.id.id_header_percent));
        RecyclerView rows = page.findViewById(R.id.id_recycler);
        // Position 0 holds the grade summary header, so match rows begin at position 1.
        runUntil(() -> rows.findViewHolderForAdapterPosition(1) != null);
        View first = rows.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("胜利", text(first, R.id.id_grade_status));
        assertEquals("Dave", text(first, R.id.id_grade_other_name));
        // The first load asks for page 1 of the history.
        assertEquals("1", server().state().lastParams("/game/gameHistory.json").get("page"));

        // Scrolling to the last row triggers loading page 2, which holds the eleventh match, so
        // the adapter reaches 10 + 1 = 11 items.
        rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
        runUntil(() -> "2".equals(server().state().lastParams("/game/gameHistory.json").get("page")));
        runUntil(() -> ((BaseQuickAdapter) rows.getAdapter()).getData().size() == 11);
    }

    @Test
    public void opponentProfileAddsAStrangerAndChatsWithAFriend() {
        String me = server().state().readyUser(P + "05", "Eve");
        String stranger = server().state().readyUser(P + "06", "Frank");
        String friend = server().state().readyUser(P + "07", "Gina");
        server().state().match(me, stranger, "1001", 1, 2);
        server().state().match(me, friend, "1002", 2, 2);
        server().state().friends(me, friend);
        UserMainActivity um = ownProfile(P + "05", "Eve");
        RecyclerView rows = fragment(um, UserGradeFragment.class).getView().findViewById(R.id.id_recycler);
        // Waiting for position 2 means both match rows are bound: the test treats row 2 as the
        // stranger's match and row 1 as the friend's.
        runUntil(() -> rows.findViewHolderForAdapterPosition(2) != null);

        click(rows.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.id_grade_other));
        UserMainActivity other = next(UserMainActivity.class);
        TextView name = other.findViewById(R.id.big_name);
        runUntil(() -> "Frank".contentEquals(name.getText()));
        // Another user's page shows the level image and hides the tabs that the own page shows.
        assertEquals(View.VISIBLE, other.findViewById(R.id.img_level).getVisibility());
        assertEquals(View.GONE, other.findViewById(R.id.sliding_tabs).getVisibility());
        click(other.findViewById(R.id.view_add_friend));
        waitToast(other.getString(R.string.add_friend_request_success));
        // Once the request succeeds the add control is replaced by layout_invalid, and the server
        // has the stranger's uid as "fuid".
        assertEquals(View.VISIBLE, other.findViewById(R.id.layout_invalid).getVisibility());
        assertEquals(stranger, server().state().lastParams("/friends/request.json").get("fuid"));

        // The first profile stays in the back stack, so rows from the own page can still be
        // clicked to open the friend's page.
        click(rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.id_grade_other_name));
        UserMainActivity mate = next(UserMainActivity.class);
        runUntil(() -> mate.findViewById(R.id.layout_chat) != null);
        assertEquals(View.VISIBLE, mate.findViewById(R.id.layout_chat).getVisibility());
        click(mate.findViewById(R.id.view_chat_1));
        // The chat screen gets the friend's uid as "chat_id".
        assertEquals(friend, started(ChatActivity.class).getStringExtra("chat_id"));
    }

    @Test
    public void opponentPageShowsGradeCardAndAchievementsGreyedWhenNotEarned() {
        String me = server().state().readyUser(P + "08", "Hank");
        String rival = server().state().readyUser(P + "09", "Ivy");
        server().state().match(me, rival, "1003", 1, 5);
        UserMainActivity um = ownProfile(P + "08", "Hank");
        RecyclerView rows = fragment(um, UserGradeFragment.class).getView().findViewById(R.id.id_recycler);
        runUntil(() -> rows.findViewHolderForAdapterPosition(1) != null);
        click(rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.id_grade_other));

        UserMainActivity other = next(UserMainActivity.class);
        View page = fragment(other, OtherPageFragment.class).getView();
        TextView count = page.findViewById(R.id.id_header_achieve_count);
        // The count fills in asynchronously; an empty text means it has not loaded yet.
        runUntil(() -> count.getText().length() > 0);
        assertEquals("(6)", count.getText().toString());
        TextView total = page.findViewById(R.id.id_header_total);
        runUntil(() -> "1".contentEquals(total.getText()));
        assertEquals("100%", text(page, R.id.id_header_percent));
        // The other user's page asks gameStandings for the rival's uid with a count of 3.
        Map<String, String> asked = server().state().lastParams("/game/gameStandings.json");
        assertEquals(rival, asked.get("uid"));
        assertEquals("3", asked.get("count"));

        RecyclerView grid = page.findViewById(R.id.id_recycler);
        runUntil(() -> grid.findViewHolderForAdapterPosition(1) != null);
        // Opening a medal from another user's page hides both the earned time and the share
        // button.
        click(grid.findViewHolderForAdapterPosition(1).itemView);
        MedalDetailActivity medal = next(MedalDetailActivity.class);
        assertEquals("初来乍到", text(medal, R.id.medal_name));
        assertEquals(View.INVISIBLE, medal.findViewById(R.id.medal_time).getVisibility());
        assertEquals(View.GONE, medal.findViewById(R.id.btn_share).getVisibility());
    }

    @Test
    public void gradeDetailListsEveryGamePlayed() {
        String me = server().state().readyUser(P + "12", "Jack");
        String rival = server().state().readyUser(P + "13", "Kate");
        server().state().match(me, rival, "1001", 3, 1);
        server().state().match(me, rival, "1001", 0, 1);
        server().state().match(me, rival, "1002", 2, 1);
        UserMainActivity um = ownProfile(P + "12", "Jack");
        View page = fragment(um, UserGradeFragment.class).getView();
        TextView total = page.findViewById(R.id.id_header_total);
        runUntil(() -> "3".contentEquals(total.getText()));
        click(page.findViewById(R.id.id_over_view_game));

        GradeDetailActivity detail = next(GradeDetailActivity.class);
        TextView count = detail.findViewById(R.id.id_total_count);
        runUntil(() -> "3".contentEquals(count.getText()));
        assertEquals("66%", text(detail, R.id.id_grade_percent));
        RecyclerView rows = detail.findViewById(R.id.id_recycler);
        runUntil(() -> rows.findViewHolderForAdapterPosition(1) != null);
        View first = rows.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("五子棋", text(first, R.id.id_game_name));
        assertEquals("2", text(first, R.id.id_game_count));
        assertEquals("50%", text(first, R.id.id_game_rate));
        assertEquals("弹弹球", text(rows.findViewHolderForAdapterPosition(1).itemView, R.id.id_game_name));
        assertEquals(me, server().state().lastParams("/game/gameStandings.json").get("uid"));
    }

    @Test
    public void achievementWallOpensANewMedalThatIsReportedViewedAndShared() {
        MainActivity main = startLoggedIn(P + "14", "Leo");
        activityTab(main);
        click(main.findViewById(R.id.id_scroll_achievement));
        AchieveActivity wall = next(AchieveActivity.class);
        TextView counter = wall.findViewById(R.id.achieve_num);
        // Before any medal is opened the wall counts 0/6 and the first medal carries the new tag.
        runUntil(() -> "0/6".contentEquals(counter.getText()));
        RecyclerView grid = wall.findViewById(R.id.recyclerview);
        runUntil(() -> grid.findViewHolderForAdapterPosition(0) != null);
        View first = grid.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(View.VISIBLE, first.findViewById(R.id.tag_new).getVisibility());

        click(first);
        // Opening the new medal counts it at once: the counter reads 1/6 before the detail screen
        // is checked.
        assertEquals("1/6", counter.getText().toString());
        MedalDetailActivity medal = next(MedalDetailActivity.class);
        assertEquals("初来乍到", text(medal, R.id.medal_name));
        // The earned time is today's ISO date followed by the string resource, e.g. "2000-05-03 "
        // plus that text.
        assertEquals(LocalDate.now() + " " + medal.getString(R.string.get_this_achieve), text(medal, R.id.medal_time));
        // Viewing the medal is reported to the server as achvId 1, sent some time after the screen
        // opens.
        runUntil(() -> server().state().lastParams("/users/achv.json") != null);
        assertEquals("1", server().state().lastParams("/users/achv.json").get("achvId"));

        click(medal.findViewById(R.id.btn_share));
        runUntil(() -> ShadowDialog.getLatestDialog() instanceof ShareDialog);
        // Inside the share dialog's content, the first child of the first child is the first
        // target, and that tap shares to Wechat.
        ViewGroup targets = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        click(((ViewGroup) targets.getChildAt(0)).getChildAt(0));
        waitToast(medal.getString(R.string.share_success));
        String image = ShareSDK.getPlatform(Wechat.NAME).getLastShareParams().getImagePath();
        // The shared image must be a real file with content on storage, which needs the mount set
        // in host().
        assertTrue(new File(image).length() > 0);
    }

    @Test
    public void ownAchievementsTabShowsTheMedalsAlreadySeen() {
        MainActivity main = startLoggedIn(P + "15", "Mia");
        activityTab(main);
        click(main.findViewById(R.id.id_scroll_achievement));
        AchieveActivity wall = next(AchieveActivity.class);
        RecyclerView wallGrid = wall.findViewById(R.id.recyclerview);
        runUntil(() -> wallGrid.findViewHolderForAdapterPosition(0) != null);
        // Opening the new medal on the wall and waiting for its report marks it as seen before the
        // profile is loaded.
        click(wallGrid.findViewHolderForAdapterPosition(0).itemView);
        next(MedalDetailActivity.class);
        runUntil(() -> server().state().lastParams("/users/achv.json") != null);

        click(main.findViewById(R.id.id_title_avatar));
        UserMainActivity um = next(UserMainActivity.class);
        View page = fragment(um, UserMedalFragment.class).getView();
        RecyclerView grid = page.findViewById(R.id.id_recycler);
        runUntil(() -> grid.findViewHolderForAdapterPosition(0) != null);
        // Only the medal already seen appears on the own achievements tab, so the grid holds
        // exactly one item.
        assertEquals(1, grid.getAdapter().getItemCount());
        assertEquals("初来乍到", text(grid.findViewHolderForAdapterPosition(0).itemView, R.id.achieve_name));
        click(grid.findViewHolderForAdapterPosition(0).itemView);
        MedalDetailActivity medal = next(MedalDetailActivity.class);
        // On the own page the medal detail offers sharing.
        assertEquals(View.VISIBLE, medal.findViewById(R.id.btn_share).getVisibility());
    }

    @Test
    public void settingsShowThePhoneClearTheCacheAndLogOutOnConfirm() throws IOException {
        UserMainActivity um = ownProfile(P + "16", "Nina");
        // A 4096-byte file in the cache gives the cache something to clear and the size label
        // something to drop from.
        Files.write(new File(um.getCacheDir(), "junk.bin").toPath(), new byte[4096]);
        click(um.findViewById(R.id.btn_setting));
        SettingActivity settings = next(SettingActivity.class);
        // The phone is masked to its first three and last four digits: "13715000016" becomes
        // "137****0016".
        assertEquals("137****0016", text(settings, R.id.phone_num));
        assertTrue(new File(settings.getCacheDir(), "junk.bin").exists());

        click(settings.findViewById(R.id.id_cache_item));
        // Clearing takes time, so the looper is advanced 1.5 s before the size and the file are
        // checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals("0.0K", text(settings, R.id.id_cache_size));
        assertFalse(new File(settings.getCacheDir(), "junk.bin").exists());

        click(settings.findViewById(R.id.id_logout));
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(settings.getString(R.string.sure_to_logout), shadowOf(confirm).getMessage().toString());
        // Logout happens only after the confirm dialog's positive button; afterwards the login
        // screen opens and the user info is cleared.
        click(confirm.getButton(DialogInterface.BUTTON_POSITIVE));
        next(LoginMainActivity.class);
        assertNull(UserManager.getInstance().getUserInfoWrapper());
    }

    @Test
    public void editNicknameAndSignatureRefuseBadInputAndTheProfileShowsTheNewName() {
        UserMainActivity um = ownProfile(P + "17", "Olga");
        EditProfileActivity edit = editProfile(um);
        assertEquals("Olga", text(edit, R.id.tv_nick_name));

        click(edit.findViewById(R.id.btn_nick_name));
        EditNickNameActivity nick = next(EditNickNameActivity.class);
        EditText name = nick.findViewById(R.id.edit_nickname);
        // A single space is rejected as empty, so input is checked after trimming.
        name.setText(" ");
        click(nick.findViewById(R.id.widget_title_right_text));
        waitToast(nick.getString(R.string.intpu_can_not_null));
        // 25 characters exceed the nickname limit; neither rejected input reaches the server, as
        // the null check below shows.
        name.setText("abcdefghijklmnopqrstuvwxy");
        click(nick.findViewById(R.id.widget_title_right_text));
        waitToast(nick.getString(R.string.nickname_too_long));
        assertNull(server().state().lastParams("/users/update.json"));
        name.setText("Olga Two");
        click(nick.findViewById(R.id.widget_title_right_text));
        waitToast(nick.getString(R.string.updata_nickname_success));
        // The nickname screen finishes itself; returnTo hands its result back so the edit screen
        // and the profile show the new name.
        returnTo(edit, nick);
        assertEquals("Olga Two", text(edit, R.id.tv_nick_name));
        assertEquals("Olga Two", text(um, R.id.big_name));

        click(edit.findViewById(R.id.btn_sign));
        EditSignActivity sign = next(EditSignActivity.class);
        ((EditText) sign.findViewById(R.id.edit_signature)).setText("hello");
        // Five characters typed leave 25, so the signature limit is 30.
        assertEquals("25", text(sign, R.id.tv_remain_num));
        click(sign.findViewById(R.id.widget_title_right_text));
        waitToast(sign.getString(R.string.updata_sign_success));
        returnTo(edit, sign);
        assertEquals("hello", text(edit, R.id.tv_sign));
        assertEquals("hello", server().state().lastParams("/users/update.json").get("signature"));
    }

    @Test
    public void editAvatarBirthdayAndAreaSaveAndTheProfileShowsThem() throws IOException {
        UserMainActivity um = ownProfile(P + "18", "Pia");
        EditProfileActivity edit = editProfile(um);

        click(edit.findViewById(R.id.btn_avatar));
        // Choosing an avatar starts a GET_CONTENT picker for a result; the test answers it with a
        // file in the cache.
        Intent picker = shadowOf(edit).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        File png = new File(edit.getCacheDir(), "avatar.png");
        Files.write(png.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10, 0, 0, 0, 13});
        shadowOf(edit).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        waitToast("修改成功！");
        // The avatar is uploaded first, and the profile update carries the server's upload URL.
        assertTrue(server().state().lastParams("/users/update.json").get("avatar").startsWith(server().baseUrl() + "/upload/"));

        click(edit.findViewById(R.id.btn_age));
        Dialog birthday = dialogWith(R.id.id_year);
        WheelView year = birthday.findViewById(R.id.id_year);
        // Month and day wheels are zero-based and the year wheel's index 100 stands for 2000: year
        // 100, month 4 and day 2 give "2000-5-3".
        year.setCurrentItem(100);
        ((WheelView) birthday.findViewById(R.id.id_month)).setCurrentItem(4);
        ((WheelView) birthday.findViewById(R.id.id_day)).setCurrentItem(2);
        click(birthday.findViewById(R.id.btn_ok));
        runUntil(() -> server().state().lastParams("/users/update.json").containsKey("birthday"));
        assertEquals("2000-5-3", server().state().lastParams("/users/update.json").get("birthday"));
        // Age in whole years from that birthday to today, as java.time computes it, so the check
        // holds on any date.
        int age = Period.between(LocalDate.of(2000, 5, 3), LocalDate.now()).getYears();
        // The age label joins the age with the star sign; 3 May falls in Taurus.
        runUntil(() -> (age + "岁/金牛座").equals(text(edit, R.id.tv_age)));
        assertEquals(String.valueOf(age), text(um, R.id.user_age));

        click(edit.findViewById(R.id.btn_location));
        // Province index 2 and city index 1 give the pair checked below: joined by a hyphen on the
        // edit screen and by a space on the profile, while the server gets only the city.
        Dialog area = dialogWith(R.id.wv_province);
        ((WheelView) area.findViewById(R.id.wv_province)).setCurrentItem(2);
        ((WheelView) area.findViewById(R.id.wv_city)).setCurrentItem(1);
        click(area.findViewById(R.id.btn_ok));
        runUntil(() -> "广东省-深圳市".equals(text(edit, R.id.tv_location)));
        assertEquals("广东省 深圳市", text(um, R.id.address));
        assertEquals("深圳市", server().state().lastParams("/users/update.json").get("city"));
    }

    @Test
    public void feedbackGoesToBugtagsTaggedWithTheUser() {
        UserMainActivity um = ownProfile(P + "19", "Quin");
        click(um.findViewById(R.id.btn_setting));
        SettingActivity settings = next(SettingActivity.class);
        click(settings.findViewById(R.id.person_setting_feedback));
        FeedBackActivity feedback = next(FeedBackActivity.class);
        click(feedback.findViewById(R.id.id_submit));
        waitToast(feedback.getString(R.string.plz_remain_your_advice));

        ((EditText) feedback.findViewById(R.id.id_feed_text)).setText("  more games please ");
        click(feedback.findViewById(R.id.id_submit));
        waitToast(feedback.getString(R.string.thx_for_your_support));
        assertEquals("more games please", Bugtags.getLastFeedback());
        // The expected uid comes from readyUser called with this test's phone and nickname.
        assertEquals(server().state().readyUser(P + "19", "Quin"), Bugtags.getUserData("uid"));
        // Submitting successfully closes the feedback screen.
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void aboutShowsVersionAndCopyrightAndItsFiveTapSwitchSetsTheNextStartsEnvironment() {
        UserMainActivity um = ownProfile(P + "20", "Rita");
        click(um.findViewById(R.id.btn_setting));
        SettingActivity settings = next(SettingActivity.class);
        click(settings.findViewById(R.id.obout_me));
        AboutUs about = next(AboutUs.class);
        String version = text(about, R.id.version_code);
        // The version reads as text with no parentheses, an underscore and digits; the environment
        // suffix appears only after switching.
        assertTrue(version, version.matches("[^()]+_\\d+"));
        assertEquals("替身服务器", text(about, R.id.id_company));
        assertEquals("All Rights Reserved", text(about, R.id.id_copyright));
        click(about.findViewById(R.id.user_agreement));
        started(UserAgreementActivity.class);

        // The tap target is the first child of the version label's parent.
        View title = ((ViewGroup) about.findViewById(R.id.version_code).getParent()).getChildAt(0);
        // Five taps 100 ms apart open the environment picker; the looper is advanced before each
        // tap so the taps read as separate presses.
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            title.performClick();
        }
        Dialog environments = dialogWith(R.id.options_ll);
        // The third option (index 2) is the dev environment.
        TextView dev = (TextView) ((ViewGroup) environments.findViewById(R.id.options_ll)).getChildAt(2);
        assertEquals("开发环境", dev.getText().toString());
        click(dev);

        // the next start reads it (WePlayGameApplication.onCreate → AppConfig.init)
        AppConfig.getInstance().init();
        click(settings.findViewById(R.id.obout_me));
        // After the switch and a new init, the version label gains the environment's name in
        // parentheses and the base URL points at the test server.
        assertEquals(version + "(开发环境)", text(next(AboutUs.class), R.id.version_code));
        assertEquals(server().baseUrl(), AppConfig.getInstance().getBaseUrl());
    }

    @Test
    public void whoLikedMePagesByTenAndARowOpensTheFansProfile() {
        String me = server().state().readyUser(P + "30", "Sam");
        // Eleven fans each like the user, one more than a page holds; fan ends as the uid of the
        // last one, Fan10.
        String fan = null;
        for (int i = 0; i < 11; i++) {
            fan = server().state().readyUser(P + (31 + i), "Fan" + i);
            server().state().like(fan, me, "1001");
        }
        MainActivity main = startLoggedIn(P + "30", "Sam");
        // The feed page loads asynchronously after login; its rank list opens a dialog whose
        // my-info entry leads to the fans list.
        runUntil(() -> feedPage(main) != null);
        click(feedPage(main).getView().findViewById(R.id.id_rank_list));
        Dialog rank = dialogWith(R.id.like_my_info);
        TextView ranking = rank.findViewById(R.id.rank_tv_ranking);
        runUntil(() -> ranking.getText().length() > 0);
        click(rank.findViewById(R.id.like_my_info));

        WhoLikeMeActivity fans = next(WhoLikeMeActivity.class);
        RecyclerView rows = fans.findViewById(R.id.base_recycler_view);
        BaseQuickAdapter adapter = (BaseQuickAdapter) rows.getAdapter();
        // The first page fills ten rows; scrolling far past the end loads page 2 with the eleventh
        // fan.
        runUntil(() -> adapter.getData().size() == 10);
        rows.scrollBy(0, 100000);
        runUntil(() -> adapter.getData().size() == 11);
        assertEquals("2", server().state().lastParams("/users/likeList.json").get("page"));

        rows.scrollToPosition(0);
        runUntil(() -> rows.findViewHolderForAdapterPosition(0) != null);
        View first = rows.findViewHolderForAdapterPosition(0).itemView;
        // Fan10, the last to like, comes first, and a tap opens that fan's profile.
        assertEquals("Fan10", text(first, R.id.tv_name));
        click(first);
        assertEquals(fan, started(UserMainActivity.class).getStringExtra("uid"));
    }

    // ---- helpers ----

    /** An activity's intent leaves the process as a parcel: its extras arrive as copies made at the start. */
    @Implements(Instrumentation.class)
    public static class ParcellingInstrumentation extends ShadowInstrumentation {
        @Implementation
        @Override
        protected Instrumentation.ActivityResult execStartActivity(Context who, IBinder thread, IBinder token,
                Activity target, Intent intent, int requestCode, Bundle options) {
            // Writing the intent and reading it back gives a copy built only from what survives
            // parcelling, as when an intent crosses processes.
            Parcel parcel = Parcel.obtain();
            intent.writeToParcel(parcel, 0);
            // Rewinds to the start; without it the read would begin where writing stopped.
            parcel.setDataPosition(0);
            Intent copy = Intent.CREATOR.createFromParcel(parcel);
            // The parcel is returned to the pool only after the copy has been read from it.
            parcel.recycle();
            return super.execStartActivity(who, thread, token, target, copy, requestCode, options);
        }
    }

    /** Main screen → activity tab. */
    private static void activityTab(MainActivity main) {
        TabHost host = main.findViewById(android.R.id.tabhost);
        // Index 1 of the tab widget is the activity tab; one ACTION_UP selects it, and the avatar
        // showing means the tab's content is in place.
        host.getTabWidget().getChildAt(1).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        runUntil(() -> main.findViewById(R.id.id_title_avatar) != null);
    }

    /** Main screen → activity tab → own avatar: the own profile page. */
    private static UserMainActivity ownProfile(String phone, String nickname) {
        MainActivity main = startLoggedIn(phone, nickname);
        activityTab(main);
        click(main.findViewById(R.id.id_title_avatar));
        return next(UserMainActivity.class);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        // A one-slot array, because the lambda cannot assign a local variable; the cast is
        // unchecked since the array is created as Fragment[].
        T[] found = (T[]) new Fragment[1];
        runUntil(() -> {
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                // Only fragments that already have a view count, and the last match in the
                // manager's list wins.
                if (type.isInstance(f) && f.getView() != null) found[0] = (T) f;
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Own profile → settings gear → edit profile. */
    private static EditProfileActivity editProfile(UserMainActivity um) {
        TextView name = um.findViewById(R.id.big_name);
        // Waits for the profile to load so the settings opened next belong to a loaded user.
        runUntil(() -> name.getText().length() > 0);
        click(um.findViewById(R.id.btn_setting));
        SettingActivity settings = next(SettingActivity.class);
        click(settings.findViewById(R.id.person_setting_mine));
        return next(EditProfileActivity.class);
    }

    /** The child screen closes itself; Android hands its result to the screen that asked for it. */
    private static void returnTo(Activity parent, Activity child) {
        // Waits until the child finishes itself, then reads the request the parent started for a
        // result and passes back the child's result code and intent, as Android would on return.
        runUntil(child::isFinishing);
        Intent asked = shadowOf(parent).getNextStartedActivityForResult().intent;
        shadowOf(parent).receiveResult(asked, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    /** The showing dialog that holds a view with this id. */
    private static Dialog dialogWith(int id) {
        // Requires the latest dialog to be showing and to contain the id, so an older or dismissed
        // dialog is never returned.
        runUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(id) != null);
        return ShadowDialog.getLatestDialog();
    }

    /** A tap (a moment after the last, as a person taps), and a frame. */
    private static void click(View view) {
        // The 600 ms before the tap separates it from the previous one; the 50 ms after lets the
        // work the tap posted run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        view.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static void waitToast(String text) {
        // Compares as strings: valueOf turns a null toast (none shown yet) into "null", which no
        // expected text matches.
        runUntil(() -> text.equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
    }
}
