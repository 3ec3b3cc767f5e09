/*
 * Exercises the street tab of the main screen: the rolling online count, danmaku in two layers and
 * a tap on one, sending danmaku, popups of other users' notices, and the match and header buttons.
 * Every test begins with street(), which logs in, pauses Choreographer and taps the third tab,
 * then waits for the street layout. Checks read the views directly and compare them with the test
 * server's state, which the tests also use to inject notices.
 */
package com.sydanex.weplay.store.street;

import static com.sydanex.weplay.store.AppTestSupport.click;
import static com.sydanex.weplay.store.AppTestSupport.runUntil;
import static com.sydanex.weplay.store.AppTestSupport.server;
import static com.sydanex.weplay.store.AppTestSupport.startLoggedIn;
import static com.sydanex.weplay.store.AppTestSupport.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TabHost;
import android.widget.TextView;

import com.sydanex.weplay.store.AppTest;
import com.sydanex.weplay.store.AppTestSupport;
import com.sydanex.weplay.store.R;
import com.sydanex.weplay.store.model.street.StreetDanmu;
import com.sydanex.weplay.store.ui.game.GameActivity;
import com.sydanex.weplay.store.ui.main.MainActivity;
import com.sydanex.weplay.store.ui.user_center.UserMainActivity;

import java.util.HashSet;
import java.util.Set;


import master.flame.danmaku.b.a.d;
import master.flame.danmaku.ui.widget.DanmakuView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Installs AppTestSupport's RealTabHost and RealTabSpec shadows for every test in this class;
 * street() relies on a touch on the tab widget's child reaching the TabHost.
 */
@Config(shadows = {AppTestSupport.RealTabHost.class, AppTestSupport.RealTabSpec.class})
public class StreetTabTest extends AppTest {

    @Test
    public void onlineCountRollsAroundTheServersNumber() {
        MainActivity main = street("13712000001");
        View layout = main.findViewById(R.id.layout_online);
        runUntil(() -> layout.getVisibility() == View.VISIBLE);
        TextView count = main.findViewById(R.id.online_users);
        // The first value shown is the baseline that every later value is measured against.
        int number = Integer.parseInt(count.getText().toString());
        assertTrue(number >= 7); // the six seed players and me

        Set<Integer> shown = new HashSet<>();
        // Set.add returns false for a value already seen, so the poll ends only when a new value
        // arrives and there are at least three distinct values.
        runUntil(() -> shown.add(Integer.parseInt(count.getText().toString())) && shown.size() > 2);
        for (int n : shown) {
            // The tolerance is number / 5 + 1 in integer arithmetic; for a baseline of 7 that is 7
            // / 5 + 1 = 2, so each value shown must lie between 5 and 9.
            assertTrue(Math.abs(n - number) <= number / 5 + 1);
        }
    }

    @Test
    public void danmakuFromTheServerInTwoLayersTapOpensThatUser() {
        MainActivity main = street("13712000002");
        DanmakuView big = main.findViewById(R.id.danmaku_big);
        DanmakuView small = main.findViewById(R.id.danmaku_small);
        // The big layer needs one visible item and the small layer two, because two seed levels
        // write into the small layer.
        runUntil(() -> big.getCurrentVisibleDanmakus().size() > 0 && small.getCurrentVisibleDanmakus().size() > 1);
        // seed players: level 3 writes in the middle layer, levels 1 and 2 in the small one
        d item = big.getCurrentVisibleDanmakus().d();
        assertEquals("慢慢来", item.b.toString());
        assertEquals("木木", ((StreetDanmu) item.e).userInfo.nickname);

        // A click on the big view must open the profile of the user attached to the item read
        // above, passed as the "uid" extra.
        click(big);
        assertEquals(((StreetDanmu) item.e).userInfo.id, started(UserMainActivity.class).getStringExtra("uid"));
    }

    @Test
    public void sendDanmakuCountsSendsAndShowsIt() {
        MainActivity main = street("13712000003");
        // The send dialog opens with an empty field, so pressing send must give the empty-content
        // toast and leave the dialog showing.
        click(main.findViewById(R.id.iv_send_danmu));
        Dialog dialog = ShadowDialog.getLatestDialog();
        click(dialog.findViewById(R.id.tv_send));
        assertEquals("弹幕内容不可为空", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        ((EditText) dialog.findViewById(R.id.et_text)).setText("今晚谁来五子棋");
        // The hint shows the typed length over the limit: the seven characters typed give (7/20).
        assertEquals("(7/20)", ((TextView) dialog.findViewById(R.id.tv_num_hint)).getText().toString());
        click(dialog.findViewById(R.id.tv_send));
        runUntil(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
        // The server receives the text as the "notice" parameter of the danmaku endpoint.
        assertEquals("今晚谁来五子棋", server().state().lastParams("/street/danmaku.json").get("notice"));
        DanmakuView small = main.findViewById(R.id.danmaku_small);
        // A sent danmaku shows up at once in the small layer of the sender's own screen.
        assertEquals("今晚谁来五子棋", small.getCurrentVisibleDanmakus().d().b.toString());
    }

    @Test
    public void othersDanmakuPopUpOneAfterAnother() throws Exception {
        street("13712000004");
        Thread.sleep(5); // the notices come after the tab asked for news
        // Two notices from the same other user are queued back to back; the popups must show them
        // in order, the second only after the first.
        server().state().danmaku("13712000040", "邻居", "第一条");
        server().state().danmaku("13712000040", "邻居", "第二条");
        runUntil(() -> "第一条".equals(popupText()));
        runUntil(() -> "第二条".equals(popupText()));
    }

    @Test
    public void matchStartsARandomGameHeaderOpensOwnProfile() {
        MainActivity main = street("13712000005");
        click(main.findViewById(R.id.layout_match));
        // The match button starts GameActivity with a start type of 3; -1 is only the default if
        // the extra is missing.
        assertEquals(3, started(GameActivity.class).getIntExtra("game_start_type", -1));

        click(main.findViewById(R.id.header_view));
        // The header opens UserMainActivity without a "uid" extra, so the page shows the signed-in
        // user.
        assertNull(started(UserMainActivity.class).getStringExtra("uid"));
    }

    /** From the app's start to the street tab. */
    private static MainActivity street(String phone) {
        // The nickname gets the phone's digits from index 9 on: "13712000001" gives the suffix
        // "01".
        MainActivity main = startLoggedIn(phone, "街坊" + phone.substring(9));
        // the street's ripple asks for every frame: frames come with the looper's clock, not at once
        ShadowChoreographer.setPaused(true);
        TabHost host = main.findViewById(android.R.id.tabhost);
        // A single ACTION_UP at 0,0 on the tab widget's third child (index 2) is enough to select
        // the street tab.
        host.getTabWidget().getChildAt(2).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        runUntil(() -> main.findViewById(R.id.layout_online) != null);
        return main;
    }

    private static String popupText() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Returns null while no popup is showing, so runUntil on equals keeps polling until the
        // expected text appears.
        if (popup == null || !popup.isShowing()) return null;
        return ((TextView) popup.getContentView().findViewById(R.id.tv_text)).getText().toString();
    }
}
