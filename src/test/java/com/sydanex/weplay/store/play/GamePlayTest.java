/*
 * Robolectric tests that play games in GameActivity, starting them from the feed, the street tab,
 * a chat game card, an activity page and a paid match, and following them to results, rematches
 * and exits. The H5 page is imitated through the WebView shadow: enterScene fires onPageFinished,
 * parses the gameInfo(...) call the app evaluates, and calls the page's H5ToApp interface. Scores
 * are posted over HTTP to the local server, and admin pushes arrive by style number; each push and
 * each click is followed by idle(), which advances the main looper on a paused Choreographer.
 * Requests are checked by reading the last parameters the server got for a path. Setup resets the
 * click-guard statics, and teardown waits out pending OkHttp calls and stops the local game
 * server.
 */
package com.sydanex.weplay.store.play;

import static com.sydanex.weplay.store.AppTestSupport.next;
import static com.sydanex.weplay.store.AppTestSupport.runUntil;
import static com.sydanex.weplay.store.AppTestSupport.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TabHost;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import com.gsd.talvetro.weplay.net.BaseHttpClient;
import com.sydanex.weplay.store.AppTest;
import com.sydanex.weplay.store.AppTestSupport;
import com.sydanex.weplay.store.R;
import com.sydanex.weplay.store.WePlayGameApplication;
import com.sydanex.weplay.store.helper.RapidClickGuard;
import com.sydanex.weplay.store.server.LocalGameServer;
import com.sydanex.weplay.store.ui.activity.page.GameActivityDetail;
import com.sydanex.weplay.store.ui.activity.page.GamebleActivity;
import com.sydanex.weplay.store.ui.activity.page.SignInActivity;
import com.sydanex.weplay.store.ui.chat.ChatActivity;
import com.sydanex.weplay.store.ui.game.GameActivity;
import com.sydanex.weplay.store.ui.game.TaskActivity;
import com.sydanex.weplay.store.ui.game.WebViewActivity;
import com.sydanex.weplay.store.ui.game.view.GameWebView;
import com.sydanex.weplay.store.ui.main.MainActivity;
import com.sydanex.weplay.store.voice.agora.VoiceSettings;
import com.yanzhenjie.andserver.f_2;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.Map;
import java.util.Scanner;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Issue 10: a game in GameActivity, from the screens that start it to its results and its end. */
public class GamePlayTest extends AppTest {

    /**
     * Robolectric's MediaPlayer decodes nothing: each sound is a short clip. The click guards keep
     * their last click in statics of the process, which ends with each test.
     */
    @Before
    public void soundsAndClicks() throws ReflectiveOperationException {
        // Every media source reports a 500 ms duration with no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
        // butterknife's DebouncingOnClickListener keeps a static enabled flag; setting it true
        // means the first tap of a test is not swallowed by a leftover state.
        Field debounce = DebouncingOnClickListener.class.getDeclaredField("enabled");
        debounce.setAccessible(true);
        debounce.set(null, true);
        // A zero last-click time means the app's own rapid-click check never rejects the first tap
        // of a test.
        Field last = RapidClickGuard.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.set(null, 0L);
    }

    /**
     * The process ends: the answers to its requests still on their way come in now, not in the
     * next test's process; its game server's socket closes with it.
     */
    @After
    public void lastAnswersAndGameServer() throws ReflectiveOperationException {
        // The HTTP client is a static field; the test waits until its dispatcher has no running
        // calls, then idles once so their callbacks on the main looper run now.
        Field client = BaseHttpClient.class.getDeclaredField("client");
        client.setAccessible(true);
        Dispatcher calls = ((OkHttpClient) client.get(null)).dispatcher();
        runUntil(() -> calls.runningCallsCount() == 0);
        idle();
        // The local game server field is null when a test never loaded a game, so it is only read
        // and acted on when set.
        Field server = LocalGameServer.class.getDeclaredField("server");
        server.setAccessible(true);
        if (server.get(LocalGameServer.getInstance()) != null) {
            ((f_2) server.get(LocalGameServer.getInstance())).e();
        }
    }

    // ---- the game's page, driven as the H5 game drives it ----

    private static WebView web(GameActivity game) {
        // GameWebView wraps the real view; casting getView() to android's WebView lets
        // Robolectric's WebView shadow be read.
        return (WebView) ((GameWebView) game.findViewById(R.id.game_webview)).getView();
    }

    private static GameActivity.WebViewInterface page(GameActivity game) {
        // The object the app registered under H5ToApp; calling its methods stands for calls from
        // the page's script.
        return (GameActivity.WebViewInterface) shadowOf(web(game)).getJavascriptInterface("H5ToApp");
    }

    private static String js(GameActivity game) {
        return shadowOf(web(game)).getLastEvaluatedJavascript();
    }

    /** The page loads and enters its scene; returns the gameInfo the app gave it. */
    private static JSONObject enterScene(GameActivity game) throws Exception {
        // Robolectric loads nothing, so onPageFinished is fired by hand once a URL was loaded, and
        // the app must answer with a gameInfo JS call.
        runUntil(() -> shadowOf(web(game)).getLastLoadedUrl() != null);
        WebView w = web(game);
        shadowOf(w).getWebViewClient().onPageFinished(w, shadowOf(w).getLastLoadedUrl());
        String call = js(game);
        assertTrue(call, call.startsWith("gameInfo("));
        page(game).h5GameDidEnterScene();
        idle();
        // The 9 characters of "gameInfo(" and the closing ")" are cut off. The remaining argument,
        // a quoted JSON text, is wrapped in brackets so JSONArray parses the quotes; getString(0)
        // yields the inner text, which is parsed as the info object.
        return new JSONObject(new JSONArray("[" + call.substring(9, call.length() - 1) + "]").getString(0));
    }

    /** A 1v1 game on screen: the page takes the left seat; the VS view is gone once it entered its scene. */
    private static JSONObject play(GameActivity game) throws Exception {
        JSONObject info = enterScene(game);
        // Seat 1 is the left seat; after it the VS view must be removed from the layout.
        page(game).h5GameMyselfPos(1);
        runUntil(() -> game.findViewById(R.id.id_match_success_view) == null);
        return info;
    }

    /** The page's end of a round: its score to the game server (the stand-in's bot scores botScore). */
    private static JSONObject postScore(JSONObject info, int score, int botScore) throws Exception {
        // The bot's score is set before the post, so the server's round compares score against
        // botScore.
        server().state().botScore(botScore);
        HttpURLConnection c = (HttpURLConnection) new URL(server().baseUrl() + "/h5/score.json").openConnection();
        c.setDoOutput(true);
        // Sent as a form body with the game token and game id from gameInfo; the reply's data
        // object is what pushResult forwards.
        c.getOutputStream().write(("gameToken=" + info.getString("myToken") + "&gameId=" + info.getString("gameId")
                + "&score=" + score).getBytes("UTF-8"));
        return new JSONObject(read(c.getInputStream())).getJSONObject("data");
    }

    /** The game server's end of a 1v1 round (push style 16) with the scores of the round. */
    private static void pushResult(JSONObject scores) throws Exception {
        // The pushed scores carry gameCardInfo whose taskId is the round's gamePkId.
        push(16, scores.put("gameCardInfo", new JSONObject().put("taskId", scores.getString("gamePkId"))));
    }

    private static String read(InputStream in) {
        // The \A delimiter matches only at the input start, so next() returns the whole stream.
        return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
    }

    /** A push of the game server, then a frame. */
    private static void push(int style, Object data) throws Exception {
        AppTestSupport.adminPush(style, data);
        idle();
    }

    /** A frame passes: the views drawn anew, then what waited behind their layout runs. */
    private static void idle() {
        // Twenty milliseconds of looper time, enough for one frame while the Choreographer is
        // paused.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    // ---- the screens ----

    /** Logged in on the main screen; from here frames come on the looper's clock as on a device (the result's flowers ask for frame after frame). */
    private static MainActivity login(String phone, String nickname) {
        MainActivity main = AppTestSupport.startLoggedIn(phone, nickname);
        // With the Choreographer paused, frames come only when idle() advances the looper clock.
        ShadowChoreographer.setPaused(true);
        return main;
    }

    /** A shown view with this id (any id: 0) and this text (any text: null). */
    private static View find(View root, int id, String text) {
        // Matches by id (0 means any) and by exact text (null means any view; otherwise only a
        // TextView). Only views that are shown, with all parents visible, count. The search is
        // depth-first in child order, and the first match is returned.
        if ((id == 0 || root.getId() == id) && root.isShown() && (text == null || root instanceof TextView)
                && (text == null || text.equals(((TextView) root).getText().toString()))) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), id, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static View await(Activity activity, int id, String text) {
        View root = activity.getWindow().getDecorView();
        // runUntil only waits, so the view is looked up again to return it.
        runUntil(() -> find(root, id, text) != null);
        return find(root, id, text);
    }

    /** Taps; a bound listener takes the next tap once the looper ran (butterknife's debounce). */
    private static void click(View view) {
        view.performClick();
        // The idle lets butterknife's debounce reopen, so the next tap on a bound listener is
        // taken.
        idle();
    }

    private static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    private static void click(View root, int id) {
        click(root.findViewById(id));
    }

    private static GameActivity startFromFeed(MainActivity main, String text) {
        // The start button is found by its label among the shown ones, so the feed item on screen
        // decides which game starts.
        click(await(main, R.id.id_game_start, text));
        return next(GameActivity.class);
    }

    private static void tab(MainActivity main, int index) {
        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(index);
        idle();
    }

    /** Taps row `position` of the shown list with this id once it is bound. */
    private static void clickRow(Activity activity, int listId, int position) {
        RecyclerView list = (RecyclerView) await(activity, listId, null);
        // The list must hold the row, then it is scrolled to the row until a holder is bound for
        // it; only then does the row's item view exist to tap.
        runUntil(() -> list.getAdapter().getItemCount() > position);
        list.scrollToPosition(position);
        runUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        click(list.findViewHolderForAdapterPosition(position).itemView);
    }

    /** The dialog's view once its window drew it: a tap before then would leave butterknife's click guard shut. */
    private static View dialog(GameActivity game, String tag) {
        // The fragment must exist, have a view and be attached to a window, since a tap before
        // that would leave butterknife's click guard shut.
        runUntil(() -> game.getSupportFragmentManager().findFragmentByTag(tag) != null
                && game.getSupportFragmentManager().findFragmentByTag(tag).getView() != null
                && game.getSupportFragmentManager().findFragmentByTag(tag).getView().isAttachedToWindow());
        return game.getSupportFragmentManager().findFragmentByTag(tag).getView();
    }

    private static boolean gone(GameActivity game, String tag) {
        DialogFragment d = (DialogFragment) game.getSupportFragmentManager().findFragmentByTag(tag);
        // A dialog counts as gone when its tag finds nothing or the fragment is no longer added.
        return d == null || !d.isAdded();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static Map<String, String> sent(String path) {
        // The server's parameters of the last request to path, or null if none came.
        return server().state().lastParams(path);
    }

    /** Waits until the server got a request to path with this parameter (other tests of the JVM sent there before). */
    private static void awaitSent(String path, String key, String value) {
        // The value must match, not only exist, since an older request to the same path may still
        // be recorded.
        runUntil(() -> sent(path) != null && value.equals(sent(path).get(key)));
    }

    // ---- the jobs ----

    @Test
    public void feedStartMatchesAnOpponentAndLoadsTheGameFromTheLocalServer() throws Exception {
        GameActivity game = startFromFeed(login("13710000001", "Feed"), "开始匹配");
        assertEquals(View.VISIBLE, game.findViewById(R.id.id_match_view).getVisibility());

        runUntil(() -> shadowOf(web(game)).getLastLoadedUrl() != null);
        String url = shadowOf(web(game)).getLastLoadedUrl();
        assertTrue(url, url.startsWith("http://127.0.0.1:5050/1001/index.html?") && url.contains("newApi=1"));
        // Reading the URL checks that the local server serves the game page itself.
        assertTrue(read(new URL(url).openStream()).contains("五子棋"));
        // A feed match sends no card: isSendCard is 0, and the app asks for the settlement screen
        // with showsettle 1.
        assertEquals("0", sent("/match/success.json").get("isSendCard"));

        JSONObject info = play(game);
        assertEquals("1001", info.getString("gameId"));
        assertEquals("1", info.getString("showsettle"));
        assertEquals(View.VISIBLE, game.findViewById(R.id.id_game_title).getVisibility());
        // The page's OAuth request is answered with a reqOAuthHeader JS call, and an H5 action URL
        // opens WebViewActivity.
        page(game).getReqOAuth();
        assertTrue(js(game).startsWith("reqOAuthHeader("));
        page(game).wpgH5Action(server().baseUrl() + "/page/protocol.html");
        next(WebViewActivity.class);
    }

    @Test
    public void backWhileMatchingCancelsTheMatch() {
        GameActivity game = startFromFeed(login("13710000002", "Back"), "开始匹配");
        // Back is pressed only after the search request was sent, so there is a match to cancel;
        // the cancel repeats the search path with action=cancel.
        runUntil(() -> sent("/match/search.json") != null);
        game.onBackPressed();
        runUntil(() -> "cancel".equals(sent("/match/search.json").get("action")));
        assertTrue(game.isFinishing());
    }

    @Test
    public void toolbarAddsTheOpponentSwitchesVoiceAndQuitsWithConfirm() throws Exception {
        // With the mic permission granted, the mic, voice and own-mic toggles start selected.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        GameActivity game = startFromFeed(login("13710000003", "Toolbar"), "开始匹配");
        JSONObject info = play(game);
        View bar = game.findViewById(R.id.id_game_title);
        assertTrue(bar.findViewById(R.id.id_title_mic).isSelected());
        assertTrue(bar.findViewById(R.id.id_title_voice).isSelected());
        assertTrue(bar.findViewById(R.id.id_self_mic_state).isSelected());

        // Adding the opponent sends a friend request with a non-empty fuid and hides the add
        // button.
        click(bar, R.id.id_title_add);
        runUntil(() -> bar.findViewById(R.id.id_title_add).getVisibility() == View.GONE);
        assertTrue(sent("/friends/request.json").get("fuid").length() > 0);
        click(bar, R.id.id_title_mic);
        click(bar, R.id.id_title_voice);
        click(bar, R.id.id_title_music);
        // After the music toggle, the last JS the page got turns its audio effect off.
        assertEquals("enableCPGameAudioEffect('0')", js(game));

        // Back asks for confirmation; the positive button tells the page to exit, and only the
        // page's exitH5Game call sends the leave request with both game tokens and turns mic and
        // speaker off.
        click(bar, R.id.id_title_back);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定退出游戏吗？", shadowOf(confirm).getMessage().toString());
        click(confirm.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("exitCPGame()", js(game));
        page(game).exitH5Game();
        awaitSent("/match/gameOverLeave.json", "fromGameToken", info.getString("myToken"));
        assertEquals(sent("/match/success.json").get("toGameToken"), sent("/match/gameOverLeave.json").get("toGameToken"));
        assertFalse(VoiceSettings.isMicEnabled());
        assertFalse(VoiceSettings.isSpeakerEnabled());
        assertTrue(game.isFinishing());
    }

    @Test
    public void emoticonIsSentToTheOpponent() throws Exception {
        GameActivity game = startFromFeed(login("13710000004", "Emoticon"), "开始匹配");
        play(game);
        // The emoticon switch opens a popup; its laugh item sends emoticon id 3 to a non-empty
        // receiving uid.
        click(game.findViewById(R.id.switch_show_emoticon));
        click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), R.id.laugh);
        awaitSent("/game/sendEmoticon.json", "emoticonId", "3");
        assertTrue(sent("/game/sendEmoticon.json").get("receiveUid").length() > 0);
    }

    @Test
    public void oneOnOneResultShowsPointsAndTakesLikesGiftsAndPushes() throws Exception {
        GameActivity game = startFromFeed(login("13710000005", "Result"), "开始匹配");
        JSONObject info = play(game);
        // With 9 against the bot's 3, the round is a win: the result shows the win header, +20 for
        // the left player and -10 for the right, and game over is reported with pkId as taskId.
        pushResult(postScore(info, 9, 3));

        View result = dialog(game, "SettlementFragmentDialog");
        assertEquals(View.VISIBLE, result.findViewById(R.id.top_win).getVisibility());
        assertEquals("+20", text(result, R.id.user_score_left));
        assertEquals("-10", text(result, R.id.user_score_right));
        assertEquals("1001", sent("/game/over.json").get("gameId"));
        assertEquals(info.getString("pkId"), sent("/game/over.json").get("taskId"));

        // The first gift slot sends a like and the second sends gift 10001, both tagged with the
        // round's pkId.
        click(result, R.id.fl_gift_1);
        awaitSent("/users/like.json", "taskId", info.getString("pkId"));
        click(result, R.id.fl_gift_2);
        awaitSent("/rooms/giftReward.json", "taskId", info.getString("pkId"));
        assertEquals("10001", sent("/rooms/giftReward.json").get("giftCode"));

        ViewGroup root = result.findViewById(R.id.root_view);
        int views = root.getChildCount();
        // A style 19 push with a gift code adds exactly one view to the result's root.
        push(19, new JSONObject().put("giftCode", "10004"));
        assertEquals(views + 1, root.getChildCount());
        // A style 10 push with up=1 shows a framework fragment tagged GameActivity with the new
        // level name.
        push(10, new JSONObject().put("up", 1).put("winsLevelName", "白银"));
        runUntil(() -> game.getFragmentManager().findFragmentByTag("GameActivity") != null);
        assertEquals("白银", text(game.getFragmentManager().findFragmentByTag("GameActivity").getView(), R.id.dan_name));
        // A style 15 push is passed to the page as notifyH5Game('4').
        push(15, new JSONObject());
        assertEquals("notifyH5Game('4')", js(game));
    }

    @Test
    public void againWithTheOpponentStartsANewRoundAndBackLeaves() throws Exception {
        GameActivity game = startFromFeed(login("13710000006", "Again"), "开始匹配");
        JSONObject info = play(game);
        // With 1 against 4, the round is lost.
        pushResult(postScore(info, 1, 4));
        View result = dialog(game, "SettlementFragmentDialog");
        assertEquals(View.VISIBLE, result.findViewById(R.id.top_lose).getVisibility());

        // After a style 12 push, the result button reads accept; tapping it sends gameOverAgain,
        // tells the page to play again, and closes the result, after which the page re-enters its
        // scene.
        push(12, new JSONObject());
        assertEquals(game.getString(R.string.accept), text(result, R.id.btn_game));
        click(result, R.id.btn_game);
        awaitSent("/match/gameOverAgain.json", "fromGameToken", info.getString("myToken"));
        assertEquals("playGameAgain()", js(game));
        runUntil(() -> gone(game, "SettlementFragmentDialog"));
        page(game).h5GameDidEnterScene();

        // With 2 against 2, the round is a tie. The tap now waits for the other player, and a
        // style 14 push turns the button into the gamer_gone text and disables it.
        pushResult(postScore(info, 2, 2));
        View second = dialog(game, "SettlementFragmentDialog");
        assertEquals(View.VISIBLE, second.findViewById(R.id.top_tie).getVisibility());
        click(second, R.id.btn_game);
        assertEquals(game.getString(R.string.wait_for_other), text(second, R.id.btn_game));
        push(14, new JSONObject());
        assertEquals(game.getString(R.string.gamer_gone), text(second, R.id.btn_game));
        assertFalse(second.findViewById(R.id.btn_game).isEnabled());
        // Back from the result sends the leave request and finishes the game.
        click(second, R.id.btn_back);
        awaitSent("/match/gameOverLeave.json", "fromGameToken", info.getString("myToken"));
        assertTrue(game.isFinishing());
    }

    @Test
    public void singleGameResultShowsScoreBestAndNewRecord() throws Exception {
        MainActivity main = login("13710000007", "Single");
        ViewPager feed = (ViewPager) await(main, R.id.id_loop_viewpager, null);
        // Feed page 2 holds a single-player game, whose start label differs; it shows the single
        // loading view and hides the mic until the scene is entered.
        feed.setCurrentItem(2);
        GameActivity game = startFromFeed(main, "开始游戏");
        assertEquals(View.VISIBLE, game.findViewById(R.id.id_single_game_loading_view).getVisibility());
        assertEquals(View.GONE, game.findViewById(R.id.id_title_mic).getVisibility());
        JSONObject info = enterScene(game);
        assertEquals(View.GONE, game.findViewById(R.id.id_single_game_loading_view).getVisibility());

        // The score is posted, then a style 21 push shows the single result. The first score of 7
        // is also the best, with no new-record mark.
        postScore(info, 7, 0);
        push(21, new JSONObject());
        View result = dialog(game, "SingleSettlementFragmentDialog");
        assertEquals("7", text(result, R.id.user_score));
        assertEquals("历史最佳:7枚", text(result, R.id.user_score_history_bestScore));
        assertEquals(View.GONE, result.findViewById(R.id.user_score_new).getVisibility());

        // The second round scores 9, above the best of 7, so the best becomes 9 and the new-record
        // mark shows.
        click(result, R.id.btn_again);
        runUntil(() -> gone(game, "SingleSettlementFragmentDialog"));
        postScore(info, 9, 0);
        push(21, new JSONObject());
        View record = dialog(game, "SingleSettlementFragmentDialog");
        assertEquals("历史最佳:9枚", text(record, R.id.user_score_history_bestScore));
        assertEquals(View.VISIBLE, record.findViewById(R.id.user_score_new).getVisibility());
        // The ranking request names game 1003, and the change button finishes the game.
        click(record, R.id.id_rank_list);
        awaitSent("/game/ranking.json", "gameId", "1003");
        click(record, R.id.btn_change);
        assertTrue(game.isFinishing());
    }

    @Test
    public void streetRandomMatchPlaysAGameThenOpensTheChatWithTheOpponent() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        MainActivity main = login("13710000008", "Street");
        tab(main, 2);
        // The street tab's random match starts the game directly; its game info request names the
        // game the page got.
        click(await(main, R.id.layout_match, null));
        GameActivity game = next(GameActivity.class);
        JSONObject info = play(game);
        assertEquals(info.getString("gameId"), sent("/game/info.json").get("gameId"));
        // A street match sends a card (isSendCard 1) and asks the page for no settlement
        // (showsettle 0).
        assertEquals("1", sent("/match/success.json").get("isSendCard"));
        assertEquals("0", info.getString("showsettle"));

        // Exiting the page here opens the chat with the opponent and still sends the leave request
        // with both tokens; the own mic stays enabled.
        page(game).exitH5Game();
        ChatActivity chat = next(ChatActivity.class);
        awaitSent("/match/gameOverLeave.json", "fromGameToken", info.getString("myToken"));
        assertEquals(sent("/match/success.json").get("toGameToken"), sent("/match/gameOverLeave.json").get("toGameToken"));
        assertTrue(chat.getIntent().getStringExtra("chat_id").length() > 0);
        assertTrue(VoiceSettings.isMicEnabled());
        // the opponent's mic is off: the voice room is left, not kept for the chat
        assertNull(WePlayGameApplication.instance.getPushClient());
    }

    @Test
    public void acceptedChatGameCardStartsTheGameWithoutMatching() throws Exception {
        // The accepted card for game 1002 is stored on the server before login, so a push can
        // start the game from it.
        String friend = server().state().readyUser("13710000019", "Card friend");
        login("13710000009", "Card");
        JSONObject card = new JSONObject(server().state().acceptedCard("13710000019", "13710000009", "1002"));
        ChatActivity.start(RuntimeEnvironment.getApplication(), friend);
        // The chat is ready once the friend's name is shown; the style 1 push then carries the
        // card.
        await(next(ChatActivity.class), 0, "Card friend");
        push(1, new JSONObject().put("gameCardInfo", card.toString()));
        GameActivity game = next(GameActivity.class);
        // A card game skips matching: the match view is gone, and the VS view already names the
        // friend.
        assertEquals(View.GONE, game.findViewById(R.id.id_match_view).getVisibility());
        assertEquals(View.VISIBLE, game.findViewById(R.id.id_match_success_view).getVisibility());
        assertEquals("Card friend", text(game.findViewById(R.id.id_match_success_view), R.id.match_right_name));

        JSONObject info = play(game);
        // gameInfo takes its taskId and pkId from the card.
        assertEquals(card.getString("taskId"), info.getString("taskId"));
        assertEquals(card.getString("gamePkId"), info.getString("pkId"));
        assertEquals("0", info.getString("showsettle"));
    }

    @Test
    public void activityPageScriptStartsAnActivityMatch() throws Exception {
        MainActivity main = login("13710000010", "Activity");
        tab(main, 1);
        // Row 2 of the activity tab opens the activity page; its script interface starts the game
        // with gameType 2 and gamble id 1001.
        clickRow(main, R.id.id_recycler, 2);
        GameActivityDetail detail = next(GameActivityDetail.class);
        WebView page = (WebView) ((com.tencent.smtt.sdk.WebView) detail.findViewById(R.id.root_webview)).getView();
        ((GameActivityDetail.GameActivityJs) shadowOf(page).getJavascriptInterface("H5ToApp"))
                .startActivityGame("{\"gameType\":2,\"gamebleId\":\"1001\"}");
        GameActivity game = next(GameActivity.class);
        JSONObject info = play(game);
        // The search carries activity id 12 and the gamble id, and the round is then related to
        // the activity by its pkId.
        assertEquals("12", sent("/match/search.json").get("activityId"));
        assertEquals("1001", sent("/match/search.json").get("gambleId"));
        assertEquals("1001", sent("/game/info.json").get("gameId"));
        awaitSent("/activity/relateGame.json", "gamePkId", info.getString("pkId"));
    }

    @Test
    public void paidMatchShowsThePotAndCoinsAndAsksForCoinsBeforeANewOpponent() throws Exception {
        MainActivity main = login("13710000011", "Paid");
        // Signing in first gives the coins the paid match needs. The button's listener is awaited
        // before the tap, and its removal marks the sign-in as done.
        SignInActivity.start(main);
        SignInActivity signIn = next(SignInActivity.class);
        runUntil(() -> signIn.findViewById(R.id.btn_sign).hasOnClickListeners());
        click(signIn, R.id.btn_sign);
        runUntil(() -> !signIn.findViewById(R.id.btn_sign).hasOnClickListeners());
        tab(main, 1);
        // Row 1 of the activity tab opens the gamble screen; its coin title reads 100 once the
        // server's balance message came.
        clickRow(main, R.id.id_recycler, 1);
        GamebleActivity gamble = next(GamebleActivity.class);
        // the server's messages with the balance: after the sign-in, then after the paid start
        runUntil(() -> "100".equals(text(gamble.getWindow().getDecorView(), R.id.title_coin)));
        clickRow(gamble, R.id.content_recycler, 0);
        GameActivity game = next(GameActivity.class);
        runUntil(() -> shadowOf(web(game)).getLastLoadedUrl() != null);
        // The paid match shows a pot of 200 in the VS view before the game.
        assertEquals("奖池 200 金币", text(game.findViewById(R.id.id_match_success_view), R.id.match_total_coin));
        JSONObject info = play(game);
        assertEquals(sent("/activity/gameStart.json").get("gambleId"), sent("/match/search.json").get("gambleId"));
        awaitSent("/activity/relateGame.json", "gamePkId", info.getString("pkId"));

        // After the paid start, the gamble screen's balance drops to 0.
        runUntil(() -> "0".equals(text(gamble.getWindow().getDecorView(), R.id.title_coin)));
        // Losing 1 against 5 shows the gamble line with 0. With no coins, the button for a new
        // opponent opens ShotOfCoinsDialog, whose button opens TaskActivity and closes the dialog.
        pushResult(postScore(info, 1, 5));
        View result = dialog(game, "SettlementFragmentDialog");
        assertEquals(View.VISIBLE, result.findViewById(R.id.layout_gamble_money).getVisibility());
        assertEquals("0", text(result, R.id.tv_gamble_money));
        assertEquals("找新对手", text(result, R.id.btn_game));
        click(result, R.id.btn_game);
        click(dialog(game, "ShotOfCoinsDialog"), R.id.btn_get_coins);
        next(TaskActivity.class);
        runUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
    }
}
