package com.sydanex.weplay.store.gamehome;

import static com.sydanex.weplay.store.AppTestSupport.next;
import static com.sydanex.weplay.store.AppTestSupport.runUntil;
import static com.sydanex.weplay.store.AppTestSupport.server;
import static com.sydanex.weplay.store.AppTestSupport.startLoggedIn;
import static com.sydanex.weplay.store.AppTestSupport.started;
import static com.sydanex.weplay.store.gamehome.GameHomeTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sydanex.weplay.store.AppTest;
import com.sydanex.weplay.store.DeepJoinActivity;
import com.sydanex.weplay.store.R;
import com.sydanex.weplay.store.manager.TaskManager;
import com.sydanex.weplay.store.manager.UserManager;
import com.sydanex.weplay.store.model.game.CharmInfo;
import com.sydanex.weplay.store.ui.game.RankActivity;
import com.sydanex.weplay.store.ui.game.TaskActivity;
import com.sydanex.weplay.store.ui.game.WebViewActivity;
import com.sydanex.weplay.store.ui.main.MainActivity;
import com.sydanex.weplay.store.ui.user_center.UserMainActivity;
import com.tencent.smtt.sdk.WebView;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Issue 11: daily tasks, the charm ranking and the in-app web page. */
public class TaskRankWebTest extends AppTest {

    @Test
    public void dailyTaskClaimShowsTheAwardThenTheLevelUp() throws Exception {
        // the user has liked a player today: the "like a player" task can be claimed; its 10 exp
        // take the user's 90 (four wins and a loss) to level 2
        String me = server().state().readyUser("13709000021", "玩家21");
        String other = server().state().readyUser("13709000022", "玩家22");
        server().state().like(me, other, "1001");
        for (int i = 0; i < 5; i++) server().state().match(me, other, "1001", i < 4 ? 3 : 1, 2);
        MainActivity main = startLoggedIn("13709000021", "玩家21");
        TaskActivity tasks = openFromActivityTab(main, R.id.id_scroll_task, TaskActivity.class);
        RecyclerView rows = tasks.findViewById(R.id.base_recycler_view);
        runUntil(() -> rows.getAdapter().getItemCount() == 4);
        assertEquals(View.VISIBLE, row(rows, 0).findViewById(R.id.btn_go).getVisibility());
        assertEquals("1/1", text(row(rows, 3), R.id.process_value));

        click(row(rows, 3).findViewById(R.id.btn_get));
        runUntil(() -> shown(tasks, "dailog") != null);
        assertEquals("+10金币", text(shown(tasks, "dailog").getView(), R.id.award_cons));
        assertEquals(View.VISIBLE, row(rows, 3).findViewById(R.id.btn_got).getVisibility());
        assertEquals(25, TaskManager.getInstance().getProgress());

        // the server's messages, the new level and then the coins: the level-up waits until the
        // award dialog has closed
        runUntil(() -> shown(tasks, "dialog") != null && shown(tasks, "dailog") == null);
        assertEquals("Lv.2", text(shown(tasks, "dialog").getView(), R.id.level_name));
        assertEquals(2, UserManager.getInstance().getUserInfoWrapper().userInfo.level);
        assertEquals("10", ((TextView) main.findViewById(R.id.id_title_coin)).getText().toString());
    }

    @Test
    public void charmRankingListsPlayersOpensProfilesAndShowsMyRow() {
        String me = server().state().readyUser("13709000023", "玩家23");
        server().state().like(server().state().readyUser("13709000024", "粉丝24"), me, "1001");
        MainActivity main = startLoggedIn("13709000023", "玩家23");
        RankActivity rank = openFromActivityTab(main, R.id.id_scroll_rank, RankActivity.class);
        RecyclerView grid = rank.findViewById(R.id.recyclerview);
        runUntil(() -> grid.getChildCount() > 0);

        @SuppressWarnings("unchecked")
        List<CharmInfo> rows = (List<CharmInfo>) ((BaseQuickAdapter) grid.getAdapter()).getData();
        int mine = 0;
        while (!"玩家23".equals(rows.get(mine).nickname)) mine++;
        assertEquals(String.valueOf(mine + 1), text(rank.findViewById(R.id.mine_info), R.id.total_rank));
        assertEquals("1", text(rank.findViewById(R.id.mine_info), R.id.total_value));

        click(grid.getChildAt(0));
        assertEquals(rows.get(0).uid, started(UserMainActivity.class).getStringExtra("uid"));
    }

    @Test
    public void webPageLoadsItsUrlTakesItsTitleAndGoesBackThroughHistory() throws Exception {
        startLoggedIn("13709000025", "玩家25");
        String first = server().baseUrl() + "/page/protocol.html";
        String second = server().baseUrl() + "/page/invite.html?name=25";
        Robolectric.buildActivity(DeepJoinActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("wpgstore://web?url=" + Uri.encode(first)))).setup();
        WebViewActivity web = next(WebViewActivity.class);
        WebView x5 = web.findViewById(R.id.root_webview);
        android.webkit.WebView page = (android.webkit.WebView) x5.getView();
        assertEquals(first, shadowOf(page).getLastLoadedUrl());

        // the page loads (the engine keeps it in the history and reports it), then a link in it is followed
        shadowOf(page).pushEntryToHistory(first);
        shadowOf(page).getWebViewClient().onPageFinished(page, first);
        assertEquals(x5.getTitle(), text(web.getTitleBar(), R.id.widget_title_text));
        assertFalse(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, second));
        shadowOf(page).pushEntryToHistory(second);
        // a link of another scheme goes to the app that handles it
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "wpgstore://web?url=x"));
        assertEquals("wpgstore", started(i -> Intent.ACTION_VIEW.equals(i.getAction())).getScheme());

        // back on the page (the key reaches the page, which has the focus) goes back to the first page
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        assertTrue(keyListener(page).onKey(page, KeyEvent.KEYCODE_BACK, back));
        assertEquals(first, page.copyBackForwardList().getCurrentItem().getUrl());
    }

    /** The activity tab's header button, and the screen it opens. */
    private static <T extends FragmentActivity> T openFromActivityTab(MainActivity main, int button, Class<T> screen) {
        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(1);
        runUntil(() -> main.findViewById(button) != null);
        click(main.findViewById(button));
        return next(screen);
    }

    /**
     * The key listener the app set on a view. Robolectric's WebView gets no size, so it takes no
     * focus and no key event reaches it.
     */
    private static View.OnKeyListener keyListener(View view) throws Exception {
        Field info = View.class.getDeclaredField("mListenerInfo");
        info.setAccessible(true);
        Object listeners = info.get(view);
        Field key = listeners.getClass().getDeclaredField("mOnKeyListener");
        key.setAccessible(true);
        return (View.OnKeyListener) key.get(listeners);
    }

    /** The list's row at that position, scrolled into view. */
    private static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        runUntil(() -> list.findViewHolderForLayoutPosition(position) != null);
        return list.findViewHolderForLayoutPosition(position).itemView;
    }

    private static DialogFragment shown(FragmentActivity activity, String tag) {
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        return dialog != null && dialog.getView() != null ? dialog : null;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
