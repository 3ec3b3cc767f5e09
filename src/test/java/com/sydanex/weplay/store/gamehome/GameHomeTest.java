/*
 * Drives the game home tab of the main screen under Robolectric, with each test logging in a
 * different phone number so that server-side state for one user does not reach another test. Every
 * test starts at home(), which logs in and runs the looper until the feed's first page is
 * attached. Taps go through click(), which idles the main looper after each tap so the click
 * debouncer accepts the next one. Assertions read the feed page's views through text() and its
 * GameHomeWrapper argument through wrapper(). They also check fragments looked up in the fragment
 * manager, intents started through AppTestSupport, and request parameters recorded by the test
 * server.
 */
package com.sydanex.weplay.store.gamehome;

import static com.sydanex.weplay.store.AppTestSupport.feedPage;
import static com.sydanex.weplay.store.AppTestSupport.next;
import static com.sydanex.weplay.store.AppTestSupport.runUntil;
import static com.sydanex.weplay.store.AppTestSupport.server;
import static com.sydanex.weplay.store.AppTestSupport.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.gsd.talvetro.weplay.event.BusEvent;
import com.hash.util.HashUtils;
import com.shuyu.gsyvideoplayer.d_2;
import com.sydanex.weplay.store.AppTest;
import com.sydanex.weplay.store.AppTestSupport;
import com.sydanex.weplay.store.R;
import com.sydanex.weplay.store.manager.GameCoverCache;
import com.sydanex.weplay.store.model.game.GameHomeWrapper;
import com.sydanex.weplay.store.model.game.GameInfo;
import com.sydanex.weplay.store.ui.game.GameActivity;
import com.sydanex.weplay.store.ui.game.view.RankDialogFragment;
import com.sydanex.weplay.store.ui.gamelist.AllGameListActivity;
import com.sydanex.weplay.store.ui.gamelist.EmptyControlVideo;
import com.sydanex.weplay.store.ui.gamelist.GameItemFragment;
import com.sydanex.weplay.store.ui.main.MainActivity;
import com.sydanex.weplay.store.ui.user_center.UserMainActivity;
import com.sydanex.weplay.store.ui.user_center.WhoLikeMeActivity;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Issue 9: the game home tab, from the main screen. */
public class GameHomeTest extends AppTest {

    @Test
    public void tabsSwitchBetweenFeedAndAllGames() {
        // Page 0 of the container is the recommended feed and page 1 the full game list; the
        // selected tab's label is drawn with the larger text size, so each switch also swaps which
        // label is bigger.
        MainActivity main = home("13709000001");
        ViewPager pages = main.findViewById(R.id.game_container_viewpager);
        TextView recommend = main.findViewById(R.id.recommend_game);
        TextView all = main.findViewById(R.id.all_game);

        // The tab's click handler moves the pager, and click() has already idled the looper, so
        // the current item can be checked right away.
        click(all);
        assertEquals(1, pages.getCurrentItem());
        assertTrue(all.getTextSize() > recommend.getTextSize());

        click(recommend);
        assertEquals(0, pages.getCurrentItem());
        assertTrue(recommend.getTextSize() > all.getTextSize());
    }

    @Test
    public void feedShowsOneGameAPageAndCachesItsCovers() {
        MainActivity main = home("13709000002");
        // home() has already waited for this fragment, so it is not null here.
        GameItemFragment page = feedPage(main);

        // The feed opens on its first game; the rank row shows the nickname of the first entry in
        // the ranking that the page received in its arguments.
        assertEquals("五子棋", text(page, R.id.id_game_title));
        assertEquals("开始匹配", text(page, R.id.id_game_start));
        assertEquals(wrapper(page).ranking.get(0).nickname, text(page, R.id.id_rank_nick));
        EmptyControlVideo player = page.getView().findViewById(R.id.id_item_player);
        // runUntil keeps the looper running until the item player reports state 2, and only then
        // are the cache files checked.
        runUntil(() -> player.getCurrentState() == 2);
        // the home list is cached and every game's cover is preloaded into a file
        File dir = main.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // A cover counts as cached only when a file named after the hash of the cover field plus
        // ".png" is longer than 100 bytes. The loop returns false at the first one missing, and
        // the home list must also hold four games.
        runUntil(() -> {
            List<GameHomeWrapper> games = GameCoverCache.getInstance().getHomeList();
            for (GameHomeWrapper game : games) {
                if (new File(dir, HashUtils.hash(game.games.gameVideoCover) + ".png").length() <= 100) return false;
            }
            return games.size() == 4;
        });
    }

    @Test
    public void musicButtonMutesAndUnmutesThePlayer() {
        MainActivity main = home("13709000003");
        View music = main.findViewById(R.id.id_music_control);

        // Two rounds: the first tap flips whatever the starting state is and the second flips it
        // back, so both directions are checked.
        for (int i = 0; i < 2; i++) {
            boolean wasOff = music.isSelected();
            click(music);
            assertEquals(!wasOff, music.isSelected());
            // the button shows "off" exactly while the player is muted
            assertEquals(music.isSelected(), d_2.a().h());
        }
    }

    @Test
    public void slideTipShowsOnceThenTheGuideBouncesAfterIdle() {
        MainActivity main = home("13709000004");
        // The tip appears on its own. By the time it is found, game_tip is already true in the
        // "once" preferences.
        runUntil(() -> tip(main) != null);
        assertTrue(main.getSharedPreferences("once", 0).getBoolean("game_tip", false));

        click(tip(main).getView());
        // after 5 s idle the guide bounces once (it ends lifted, and hidden again)
        View guide = main.findViewById(R.id.id_anim_guide);
        // Exact float equality holds because the condition waits for the animation's end value of
        // -100, not for a frame in between.
        runUntil(() -> guide.getTranslationY() == -100f && guide.getVisibility() == View.GONE);

        ViewPager feed = main.findViewById(R.id.id_loop_viewpager);
        // Moving the feed to its second page shows the next game, and the tip is not shown again.
        feed.setCurrentItem(1);
        runUntil(() -> feedPage(main) != null && "弹弹球".equals(text(feedPage(main), R.id.id_game_title)));
        assertNull(tip(main));
    }

    @Test
    public void startOpensTheGameWithTheFeedsGame() {
        MainActivity main = home("13709000005");
        // The start button launches GameActivity with start type 0 and the page's GameInfo, here
        // game 1001.
        click(feedPage(main).getView().findViewById(R.id.id_game_start));

        Intent game = started(GameActivity.class);
        assertEquals(0, game.getIntExtra("game_start_type", -1));
        assertEquals("1001", ((GameInfo) game.getSerializableExtra("game_gamer_info")).gameId);
    }

    @Test
    public void shareSendsTheGamesShareTextToWechat() {
        MainActivity main = home("13709000006");
        click(feedPage(main).getView().findViewById(R.id.id_share));

        // Sharing finishes asynchronously, so the test waits for the success toast before reading
        // the last share params kept by the Wechat platform.
        runUntil(() -> main.getString(R.string.share_success).equals(ShadowToast.getTextOfLatestToast()));
        Platform.ShareParams shared = ShareSDK.getPlatform(Wechat.NAME).getLastShareParams();
        // Title and text are built from the game name and the sharer's nickname; home() set that
        // nickname to 玩家 plus the phone's last two digits, here 06.
        assertEquals("来和我玩五子棋", shared.getTitle());
        assertEquals("玩家06 邀请你一起玩五子棋", shared.getText());
        assertTrue(shared.getImageUrl().endsWith("/img/game/1001_icon.png"));
    }

    @Test
    public void topPlayersAvatarOpensTheirProfile() {
        MainActivity main = home("13709000007");
        GameItemFragment page = feedPage(main);
        click(page.getView().findViewById(R.id.id_rank_avatar));

        // The avatar in the rank row opens the profile of the first ranking entry from the page's
        // arguments, matched by uid.
        assertEquals(wrapper(page).ranking.get(0).uid, started(UserMainActivity.class).getStringExtra("uid"));
    }

    @Test
    public void allGamesGridOpensTheFullScreenFeedAtTheTappedGame() {
        MainActivity main = home("13709000008");
        click(main.findViewById(R.id.all_game));
        RecyclerView grid = main.findViewById(R.id.all_game_recycler_view);
        // Waits until the adapter holds four games and all four rows are laid out, so
        // getChildAt(2) is the third game.
        runUntil(() -> grid.getAdapter().getItemCount() == 4 && grid.getChildCount() == 4);
        View third = grid.getChildAt(2);
        assertEquals("接金币", ((TextView) third.findViewById(R.id.game_name)).getText().toString());

        click(third);
        AllGameListActivity list = next(AllGameListActivity.class);
        runUntil(() -> feedPage(list) != null);
        // The full-screen list opens at the tapped game, and its button reads differently from the
        // home feed's.
        assertEquals("接金币", text(feedPage(list), R.id.id_game_title));
        assertEquals("开始游戏", text(feedPage(list), R.id.id_game_start));

        click(list.findViewById(R.id.btn_back));
        assertTrue(list.isFinishing());
    }

    @Test
    public void rankingDialogShowsRanksAndLikesAndWhoLikedMe() {
        // Both users exist before login, and the fan likes me in game 1001. That one like is what
        // the dialog's like count of 1 and the single row in the who-liked-me list reflect.
        String me = server().state().readyUser("13709000009", "玩家09");
        String fan = server().state().readyUser("13709000010", "粉丝10");
        server().state().like(fan, me, "1001");
        MainActivity main = home("13709000009");
        click(feedPage(main).getView().findViewById(R.id.id_rank_list));

        runUntil(() -> ranking(main) != null && ranking(main).getView() != null);
        View dialog = ranking(main).getView();
        TextView rank = dialog.findViewById(R.id.rank_tv_ranking);
        runUntil(() -> rank.getText().length() > 0);
        // With no matches played, my own row shows the unranked label, one like and zero win
        // points.
        assertEquals("未上榜", rank.getText().toString());
        assertEquals("1", ((TextView) dialog.findViewById(R.id.rank_tv_like)).getText().toString());
        assertEquals("0", ((TextView) dialog.findViewById(R.id.rank_tv_wins_point)).getText().toString());
        RecyclerView list = dialog.findViewById(R.id.rank_rcv_view);
        runUntil(() -> list.getChildCount() > 0);
        View first = list.getChildAt(0);
        TextView likes = first.findViewById(R.id.rank_tv_like);
        // The first row's like count before tapping: the first tap sends type 1 and adds one, and
        // the second sends type 2 and takes it back.
        int before = Integer.parseInt(likes.getText().toString());

        click(first.findViewById(R.id.rank_ll_like));
        runUntil(() -> likes.getText().toString().equals(String.valueOf(before + 1)));
        assertEquals("1", server().state().lastParams("/users/like.json").get("type"));
        click(first.findViewById(R.id.rank_ll_like));
        runUntil(() -> likes.getText().toString().equals(String.valueOf(before)));
        assertEquals("2", server().state().lastParams("/users/like.json").get("type"));

        // like_my_info opens the list of users who liked me. Its only row is the fan, and tapping
        // it opens the fan's profile.
        click(dialog.findViewById(R.id.like_my_info));
        WhoLikeMeActivity fans = next(WhoLikeMeActivity.class);
        RecyclerView rows = fans.findViewById(R.id.base_recycler_view);
        runUntil(() -> rows.getChildCount() == 1);
        click(rows.getChildAt(0));
        assertEquals(fan, started(UserMainActivity.class).getStringExtra("uid"));
    }

    @Test
    public void changeGameFromASingleResultMovesTheFeedOn() {
        MainActivity main = home("13709000011");
        ViewPager feed = main.findViewById(R.id.id_loop_viewpager);
        // as GameActivity.onSingleChange posts it
        BusEvent change = new BusEvent(4);
        change.subType = 7;
        EventBus.getDefault().post(change);

        assertEquals(1, feed.getCurrentItem());
    }

    /** The main screen with the feed's first page in view. */
    private static MainActivity home(String phone) {
        // The nickname is 玩家 plus the phone's characters from index 9, which are the last two
        // digits of the 11-digit number: 13709000006 gives 玩家06.
        MainActivity main = AppTestSupport.startLoggedIn(phone, "玩家" + phone.substring(9));
        runUntil(() -> feedPage(main) != null);
        return main;
    }

    private static GameHomeWrapper wrapper(Fragment page) {
        // The feed page carries its game as a serialized GameHomeWrapper under "extra_data".
        return (GameHomeWrapper) page.getArguments().getSerializable("extra_data");
    }

    private static String text(Fragment page, int id) {
        return ((TextView) page.getView().findViewById(id)).getText().toString();
    }

    private static RankDialogFragment ranking(FragmentActivity activity) {
        // Scans every fragment instead of looking one up by tag; returns null until the ranking
        // dialog has been added.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof RankDialogFragment) return (RankDialogFragment) f;
        }
        return null;
    }

    private static DialogFragment tip(FragmentActivity activity) {
        // Lookup by the "SlideTipsDialog" tag; null before the tip is shown and after it has been
        // removed.
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("SlideTipsDialog");
    }

    /** A tap, and the main looper run (the click debouncer re-arms on it). */
    static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
