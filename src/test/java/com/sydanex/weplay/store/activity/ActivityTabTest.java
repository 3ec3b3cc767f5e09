/*
 * Robolectric tests that drive the second tab of the main screen, the activity tab, starting from
 * a logged-in launch. Each test reaches the tab through activityTab, then clicks, flings or
 * touches views and checks three things: which screens were started, what the server state
 * recorded, and what the views now show. Waiting is done with runUntil conditions. The main looper
 * is idled for a fixed time only where an animation or a timed dismissal has to play out. The
 * small helpers at the end find list titles, rows, text, a dialog fragment hosted by
 * ActivityMainFragment, and the game launch made for result 1001.
 */
package com.sydanex.weplay.store.activity;

import static com.sydanex.weplay.store.AppTestSupport.click;
import static com.sydanex.weplay.store.AppTestSupport.next;
import static com.sydanex.weplay.store.AppTestSupport.runUntil;
import static com.sydanex.weplay.store.AppTestSupport.server;
import static com.sydanex.weplay.store.AppTestSupport.startLoggedIn;
import static com.sydanex.weplay.store.AppTestSupport.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;


import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.sydanex.weplay.store.AppTest;
import com.sydanex.weplay.store.AppTestSupport;
import com.sydanex.weplay.store.R;
import com.sydanex.weplay.store.model.ActivityGame;
import com.sydanex.weplay.store.model.activity.TimeLimitBean;
import com.sydanex.weplay.store.ui.activity.page.ActivityMainFragment;
import com.sydanex.weplay.store.ui.activity.page.AllActiviesActivity;
import com.sydanex.weplay.store.ui.activity.page.GameActivityDetail;
import com.sydanex.weplay.store.ui.activity.page.GamebleActivity;
import com.sydanex.weplay.store.ui.activity.page.SignInActivity;
import com.sydanex.weplay.store.ui.game.GameActivity;
import com.sydanex.weplay.store.ui.game.RankActivity;
import com.sydanex.weplay.store.ui.game.TaskActivity;
import com.sydanex.weplay.store.ui.main.MainActivity;
import com.sydanex.weplay.store.ui.user_center.AchieveActivity;
import com.sydanex.weplay.store.ui.user_center.UserMainActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

// a tall screen: the lists show all their rows
@Config(qualifiers = "w360dp-h1600dp", shadows = {AppTestSupport.RealTabHost.class, AppTestSupport.RealTabSpec.class})
public class ActivityTabTest extends AppTest {

    /** The sounds are silent placeholders: the player is told their length. */
    @Before
    public void host() {
        // Every media source is described as 500 ms long with no preparation delay. Robolectric's
        // media player needs info for a source before it will play it, so this lets any sound the
        // tab plays prepare and run.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
    }

    @Test
    public void tabShowsQuoteListHeaderFollowsPushesAndSlides() throws Exception {
        // The phone number picks a distinct account per test, so server-side state such as
        // sign-ins or coins does not carry over between tests.
        MainActivity main = activityTab("13712000101");
        TextView author = main.findViewById(R.id.tv_outhor);
        // The quote's author text is filled in asynchronously, so the test waits for it before
        // checking the polaroid text and the list.
        runUntil(() -> "佚名".contentEquals(author.getText()));
        assertTrue(text(main, R.id.id_layer_polaroid_text).length() > 0);
        // Only the rows the tab shows are listed, in screen order; the all-activities screen later
        // shows four.
        assertEquals(Arrays.asList("金币挑战赛", "每周之星"), titles(main.findViewById(R.id.id_recycler)));
        assertEquals(View.VISIBLE, main.findViewById(R.id.activity_footer).getVisibility());
        // The sign-in red point appears once the tab's data has loaded, while the task red point
        // stays hidden for this account.
        runUntil(() -> main.findViewById(R.id.iv_sign_red_point).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, main.findViewById(R.id.iv_task_red_point).getVisibility());
        assertEquals("LV1", text(main, R.id.id_scroll_level));

        // Pushes of types 8, 11 and 9 carry the level, the charm and the coins. The asserts right
        // after them do not wait, so the test expects each push to be applied to the header by the
        // time adminPush returns. For example, level 4 is shown as "LV4".
        AppTestSupport.adminPush(8, "{\"level\":4,\"levelName\":\"熟练\",\"nextLevelRate\":20}");
        AppTestSupport.adminPush(11, new JSONObject().put("charm", "66"));
        AppTestSupport.adminPush(9, "{\"cons\":300}");
        assertEquals("LV4", text(main, R.id.id_scroll_level));
        assertEquals("66", text(main, R.id.id_scroll_charm));
        assertEquals("300", text(main, R.id.id_title_coin));

        View tabBar = main.findViewById(R.id.layout_tab);
        View polaroid = main.findViewById(R.id.id_layer_polaroid_anim);
        // The slide pushes the tab bar down, so its translationY turns positive; the back press
        // must undo both the polaroid layer and that offset.
        slideDown(main);
        assertTrue(tabBar.getTranslationY() > 0);
        main.onBackPressed();
        runUntil(() -> polaroid.getVisibility() == View.GONE && tabBar.getTranslationY() == 0);
    }

    @Test
    public void headerButtonsOpenTheirScreens() {
        MainActivity main = activityTab("13712000102");
        runUntil(() -> main.findViewById(R.id.id_scroll_sign) != null);
        click(main.findViewById(R.id.id_scroll_sign));
        started(SignInActivity.class);
        // The task and progress buttons both open TaskActivity, so each started() call consumes
        // the matching start before the next click.
        click(main.findViewById(R.id.id_scroll_task));
        started(TaskActivity.class);
        click(main.findViewById(R.id.id_scroll_progress));
        started(TaskActivity.class);
        click(main.findViewById(R.id.id_scroll_rank));
        started(RankActivity.class);
        click(main.findViewById(R.id.id_scroll_achievement));
        started(AchieveActivity.class);
        click(main.findViewById(R.id.id_title_avatar));
        // Tapping the avatar opens the user screen without a uid extra.
        assertNull(started(UserMainActivity.class).getStringExtra("uid"));
    }

    @Test
    public void polaroidPictureIsSharedToWechat() {
        // External storage is reported as mounted, so the polaroid picture can be written out and
        // handed to the dialog as a file path.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MainActivity main = activityTab("13712000103");
        slideDown(main);
        // The share layer has a height only once it has been laid out, after the slide-down
        // animation.
        runUntil(() -> main.findViewById(R.id.id_layer_polaroid_share).getHeight() > 0);
        click(main.findViewById(R.id.id_layer_polaroid_camera));
        DialogFragment polaroid = child(main, "PolaroidDialog");
        String picture = polaroid.getArguments().getString("image");
        assertTrue(picture.endsWith("near_share.png"));
        View root = polaroid.getDialog().findViewById(R.id.id_dialog_root);
        View photo = root.findViewById(R.id.id_top_anim_image);
        // The photo's X and Y are read only after its two-second slide-in, so the frame reflects
        // where it comes to rest.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // the photo has slid in
        Rect frame = new Rect((int) photo.getX(), (int) photo.getY(),
                (int) photo.getX() + photo.getWidth(), (int) photo.getY() + photo.getHeight());
        // A tap 4 px inside the photo's bottom-right corner lands on the photo itself and must
        // leave the dialog open.
        touch(root, frame.right - 4, frame.bottom - 4);
        assertTrue(polaroid.isAdded());

        click(polaroid.getDialog().findViewById(R.id.id_top_share_click));
        // The share chooser is a plain Dialog, taken as the latest dialog shown, and it is kept so
        // it can still be used after the polaroid closes.
        Dialog share = ShadowDialog.getLatestDialog();
        // a tap beside the photo closes it before the share ends
        touch(root, frame.left / 2, frame.bottom - 4);
        runUntil(() -> !polaroid.isAdded());
        // The share still completes through the chooser even though the polaroid dialog is gone,
        // and the shared image URL must be the same path the dialog was given.
        click(share.getWindow().getDecorView().findViewWithTag(Wechat.NAME));
        assertEquals(main.getString(R.string.share_success), ShadowToast.getTextOfLatestToast());
        assertEquals(picture, ShareSDK.getPlatform(Wechat.NAME).getLastShareParams().getImageUrl());
    }

    @Test
    public void allActivitiesOpenByMode() {
        MainActivity main = activityTab("13712000104");
        View footer = main.findViewById(R.id.activity_footer);
        runUntil(() -> footer.getVisibility() == View.VISIBLE);
        click(footer);
        AllActiviesActivity all = next(AllActiviesActivity.class);
        RecyclerView list = all.findViewById(R.id.all_activities_rw);
        assertEquals(Arrays.asList("金币挑战赛", "每周之星", "周末狂欢", "新春对战季"), titles(list));
        // The full list is requested with more set to "1", unlike the tab's shorter list.
        assertEquals("1", server().state().lastParams("/v2/activity/lists.json").get("more"));

        // The three rows cover the three ways an activity opens. Row 0 (id 11) opens the gamble
        // screen with a TimeLimitBean. Row 1 (id 12) opens the detail page by URL. Row 2 (id 13)
        // opens the detail page by activityId.
        click(row(list, 0));
        assertEquals("11", ((TimeLimitBean) started(GamebleActivity.class).getSerializableExtra("id")).activityId);
        click(row(list, 1));
        assertTrue(started(GameActivityDetail.class).getStringExtra("url").endsWith("/page/activity.html?id=12"));
        click(row(list, 2));
        assertEquals("13", started(GameActivityDetail.class).getStringExtra("activityId"));
    }

    @Test
    public void activityPageLoadsStartsGamesAndHandsTheToken() throws Exception {
        MainActivity main = activityTab("13712000105");
        RecyclerView list = main.findViewById(R.id.id_recycler);
        // The result is ignored; the call only waits until the list has titled rows, so that row()
        // finds laid-out holders.
        titles(list);
        click(row(list, 2)); // 每周之星, below the header and 金币挑战赛
        GameActivityDetail page = next(GameActivityDetail.class);
        // The detail screen's WebView wraps a platform WebView, and that inner view is what
        // Robolectric's shadow tracks.
        android.webkit.WebView web = (android.webkit.WebView) ((com.tencent.smtt.sdk.WebView)
                page.findViewById(R.id.root_webview)).getView();
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/page/activity.html?id=12"));

        // The page's JavaScript bridge is looked up by its registered name and invoked by
        // reflection, as page script would call it.
        Object bridge = shadowOf(web).getJavascriptInterface("H5ToApp");
        // A game request of type 2 for game 1001 is expected to start GameActivity for result with
        // start type 1 and this activity's id, 12.
        bridge.getClass().getMethod("startActivityGame", String.class).invoke(bridge, "{\"gameType\":2,\"games\":\"1001\"}");
        Intent game = startedForResult(page);
        assertEquals(1, game.getIntExtra("game_start_type", -1));
        assertEquals("12", ((ActivityGame) game.getSerializableExtra("game_activity_gamer_info")).activityId);

        bridge.getClass().getMethod("getReqOAuth").invoke(bridge);
        runUntil(() -> shadowOf(web).getLastEvaluatedJavascript().startsWith("reqOAuthHeader('{\"Authorization\":\"OAuth token="));
        // Returning RESULT_OK for the game makes the page evaluate refreshH5Page('1').
        shadowOf(page).receiveResult(game, Activity.RESULT_OK, null);
        runUntil(() -> "refreshH5Page('1')".equals(shadowOf(web).getLastEvaluatedJavascript()));
    }

    @Test
    public void gambleUnlocksAndPlaysWithCoins() throws Exception {
        MainActivity main = activityTab("13712000106");
        RecyclerView tabList = main.findViewById(R.id.id_recycler);
        titles(tabList);
        click(row(tabList, 1)); // 金币挑战赛
        // The gamble screen is built by hand from the started intent, because Robolectric only
        // records started activities. Its controller is kept so the screen's lifecycle can be
        // driven later.
        ActivityController<GamebleActivity> gambleScreen =
                Robolectric.buildActivity(GamebleActivity.class, started(GamebleActivity.class)).setup();
        GamebleActivity gamble = gambleScreen.get();
        RecyclerView cards = gamble.findViewById(R.id.content_recycler);
        assertEquals(Arrays.asList("五子棋 · 百金场", "弹弹球 · 三百金场", "井字棋 · 千金场"), titles(cards));
        // The account starts with 0 coins, so the first card at first opens the short-of-coins
        // dialog instead of a game.
        assertEquals("0", text(gamble, R.id.title_coin));

        click(row(cards, 1).findViewById(R.id.item_lock));
        runUntil(() -> gamble.getSupportFragmentManager().findFragmentByTag("UnlockGambleDialog") != null);
        // sent to the background before the unlock dialog closes itself, three seconds on
        gambleScreen.pause().saveInstanceState(new Bundle()).stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        gambleScreen.restart().resume();
        assertNull(gamble.getSupportFragmentManager().findFragmentByTag("UnlockGambleDialog"));
        // Row 1 is gamble option 22; once it is unlocked, its lock icon is hidden.
        assertEquals("22", server().state().lastParams("/activity/gambleOptionUnlock.json").get("gambleId"));
        runUntil(() -> row(cards, 1).findViewById(R.id.item_lock).getVisibility() == View.GONE);

        click(row(cards, 0)); // no coins yet
        runUntil(() -> gamble.getSupportFragmentManager().findFragmentByTag("ShotOfCoinsDialog") != null);

        // the day's sign-in reward, and the server's message with the new balance
        click(main.findViewById(R.id.id_scroll_sign));
        SignInActivity sign = next(SignInActivity.class);
        TextView claim = sign.findViewById(R.id.btn_sign);
        runUntil(claim::hasOnClickListeners);
        click(claim);
        runUntil(() -> "100".equals(text(gamble, R.id.title_coin)));

        click(row(cards, 0));
        Intent game = startedForResult(gamble);
        // With 100 coins, row 0 (option 21, costing 100) starts the game with start type 4. The
        // balance then falls back to 0 through the server's message, not through a local
        // subtraction.
        assertEquals(4, game.getIntExtra("game_start_type", -1));
        ActivityGame paid = (ActivityGame) game.getSerializableExtra("game_activity_gamer_info");
        assertEquals("21", paid.gamebleId);
        assertEquals(100, paid.expendCoin);
        // the start spent the 100 coins on the server: its message brings the balance
        runUntil(() -> "0".equals(text(gamble, R.id.title_coin)));
    }

    @Test
    public void sevenDaySignInClaimsTheDaysGift() {
        MainActivity main = activityTab("13712000107");
        runUntil(() -> main.findViewById(R.id.id_scroll_sign) != null);
        click(main.findViewById(R.id.id_scroll_sign));
        SignInActivity sign = next(SignInActivity.class);
        ViewGroup rows = sign.findViewById(R.id.item_root_container);
        // Seven days are laid out as a row of 4 and a row of 3, so the seventh day is child 2 of
        // the second row.
        assertEquals(4, ((ViewGroup) rows.getChildAt(0)).getChildCount());
        assertEquals(3, ((ViewGroup) rows.getChildAt(1)).getChildCount());
        assertEquals("第七天", text(((ViewGroup) rows.getChildAt(1)).getChildAt(2), R.id.tv_name));

        TextView claim = sign.findViewById(R.id.btn_sign);
        runUntil(claim::hasOnClickListeners);
        click(claim);
        runUntil(() -> sign.getSupportFragmentManager().findFragmentByTag("SignGetGiftDialog") != null);
        DialogFragment gift = (DialogFragment) sign.getSupportFragmentManager().findFragmentByTag("SignGetGiftDialog");
        // Claiming the day shows a gift dialog worth 100. The button text changes, and the first
        // day's signed marker becomes visible.
        assertEquals("100", text(gift.getDialog().findViewById(R.id.root_view), R.id.tv_gift));
        assertEquals("已领取", claim.getText().toString());
        View firstDay = ((ViewGroup) rows.getChildAt(0)).getChildAt(0);
        assertEquals(View.VISIBLE, firstDay.findViewById(R.id.rl_signed).getVisibility());
    }

    // ---- helpers ----

    /** From the app's start to the activity tab. */
    private static MainActivity activityTab(String phone) {
        // The nickname is the prefix plus the last two digits of the phone number. For example,
        // "13712000101".substring(9) gives "01".
        MainActivity main = startLoggedIn(phone, "活动" + phone.substring(9));
        TabHost host = main.findViewById(android.R.id.tabhost);
        // Only an ACTION_UP is dispatched to the second tab indicator, at time 0 and position 0,0;
        // this switches to the activity tab.
        host.getTabWidget().getChildAt(1).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        // The tab's content is created only when the tab is first shown, so the list id is absent
        // until then.
        runUntil(() -> main.findViewById(R.id.id_recycler) != null);
        return main;
    }

    /** A downward fling at the top of the list: the polaroid layer comes in, the tab bar goes. */
    private static void slideDown(MainActivity main) {
        RecyclerView list = main.findViewById(R.id.id_recycler);
        // The fling needs laid-out rows to act on.
        runUntil(() -> list.getChildCount() > 0);
        // A negative y velocity is a fling toward the start of the list, the direction of a
        // downward finger swipe, and it is given at the list's top.
        list.fling(0, -list.getMaxFlingVelocity());
        View polaroid = main.findViewById(R.id.id_layer_polaroid_anim);
        // An alpha of 1 means the fade-in has finished, so later position reads and taps see the
        // final layout.
        runUntil(() -> polaroid.getVisibility() == View.VISIBLE && polaroid.getAlpha() == 1f);
    }

    /** A finger put down and lifted at x, y of the view. */
    private static void touch(View view, int x, int y) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        // Idling runs whatever the touch posted to the main looper before the caller goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The titles a list shows, once it shows some. */
    private static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        runUntil(() -> {
            // The list is cleared first because the condition may be checked more than once;
            // without this, titles would be collected twice.
            titles.clear();
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView t = list.getChildAt(i).findViewById(R.id.id_item_title);
                // Tab rows and all-activities rows use different title ids. A row with neither id,
                // such as a header, is skipped.
                if (t == null) t = list.getChildAt(i).findViewById(R.id.item_title);
                if (t != null) titles.add(t.getText().toString());
            }
            return !titles.isEmpty();
        });
        return titles;
    }

    private static View row(RecyclerView list, int position) {
        // The position is an adapter position. The holder is null when that row is not laid out,
        // which the tall screen of the Config avoids for these lists.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(Activity activity, int id) {
        // The view must be a TextView, or the cast fails.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** A dialog the activity tab shows, once it is on screen. */
    private static DialogFragment child(FragmentActivity main, String tag) {
        DialogFragment[] found = new DialogFragment[1];
        runUntil(() -> {
            // The dialog is added to the child fragment manager of ActivityMainFragment, not the
            // activity's manager. The search looks there and waits until the dialog is actually
            // showing.
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (f instanceof ActivityMainFragment) {
                    found[0] = (DialogFragment) f.getChildFragmentManager().findFragmentByTag(tag);
                }
            }
            return found[0] != null && found[0].getDialog() != null && found[0].getDialog().isShowing();
        });
        return found[0];
    }

    /** The game the activity starts for result 1001 (not started here). */
    private static Intent startedForResult(Activity activity) {
        Intent[] found = new Intent[1];
        runUntil(() -> {
            // Each check takes the next start-for-result off Robolectric's queue. Starts with
            // another request code or another class are consumed and dropped.
            ShadowActivity.IntentForResult i = shadowOf(activity).getNextStartedActivityForResult();
            if (i != null && i.requestCode == 1001
                    && GameActivity.class.getName().equals(i.intent.getComponent().getClassName())) {
                found[0] = i.intent;
            }
            return found[0] != null;
        });
        return found[0];
    }
}
