/*
 * Runs one session of a multiplayer or single-player HTML5 game inside a web view, from
 * matchmaking through play to settlement and exit. The launch extras select a start type, which
 * decides whether a matchmaking screen runs, whether the opponent is already known, and how
 * settlement and exit behave. startGame wires the web view first and then, after a delay, loadGame
 * serves the game from a local server or loads a remote URL; on page finish the app pushes user,
 * opponent and game data into the page. The page calls back through the H5ToApp bridge, and this
 * is where the opponent's voice channel and the title-bar controls are set up. Settlement, level
 * and emoticon notices arrive as bus events, and finishGameSession saves the voice state and
 * closes.
 */
package com.sydanex.weplay.store.ui.game;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;

import butterknife.BindView;

import com.google.gson.Gson;
import com.gsd.talvetro.weplay.base.BaseActivity;
import com.gsd.talvetro.weplay.callback.ResultCallback;
import com.gsd.talvetro.weplay.config.AppConfig;
import com.gsd.talvetro.weplay.event.BusEvent;
import com.gsd.talvetro.weplay.util.Logger;
import com.gsd.talvetro.weplay.util.ToastUtil;
import com.gsd.talvetro.weplay.widget.ConfirmDialogBuilder;
import com.sydanex.weplay.store.R;
import com.sydanex.weplay.store.WePlayGameApplication;
import com.sydanex.weplay.store.dlog.DlogManager;
import com.sydanex.weplay.store.helper.H5GameLoader;
import com.sydanex.weplay.store.helper.H5GameStamp;
import com.sydanex.weplay.store.manager.GameRuntime;
import com.sydanex.weplay.store.manager.MatchManager;
import com.sydanex.weplay.store.manager.UserManager;
import com.sydanex.weplay.store.model.ActivityGame;
import com.sydanex.weplay.store.model.account.UserInfo;
import com.sydanex.weplay.store.model.account.UserInfoWrapper;
import com.sydanex.weplay.store.model.chat.ChatGameCardInfo;
import com.sydanex.weplay.store.model.game.AloneOver;
import com.sydanex.weplay.store.model.game.GameInfo;
import com.sydanex.weplay.store.model.game.GameOver;
import com.sydanex.weplay.store.model.game.MatchInfo;
import com.sydanex.weplay.store.model.game.SettlementInfo;
import com.sydanex.weplay.store.model.game.SingleSettlementInfo;
import com.sydanex.weplay.store.model.game.WinLevel;
import com.sydanex.weplay.store.api.ActivityApi;
import com.sydanex.weplay.store.api.FriendRoomApi;
import com.sydanex.weplay.store.api.GameApi;
import com.sydanex.weplay.store.data.callback.RequestHeaders;
import com.sydanex.weplay.store.data.callback.SimpleJsonListener;
import com.sydanex.weplay.store.server.LocalGameServer;
import com.sydanex.weplay.store.ui.activity.page.ShotOfCoinsDialog;
import com.sydanex.weplay.store.ui.sound.BgmPlayer;
import com.sydanex.weplay.store.ui.sound.SoundPlayer;
import com.sydanex.weplay.store.ui.chat.ChatActivity;
import com.sydanex.weplay.store.ui.game.match.MatchSuccessView;
import com.sydanex.weplay.store.ui.game.match.MatchView;
import com.sydanex.weplay.store.ui.game.view.GameTitleView;
import com.sydanex.weplay.store.ui.game.view.GameWebView;
import com.sydanex.weplay.store.ui.game.view.SingleGameLoadingView;
import com.sydanex.weplay.store.ui.game.view.emoticon.EmoticonLayout;
import com.sydanex.weplay.store.voice.agora.AgoraVoiceEngine;
import com.sydanex.weplay.store.voice.agora.VoiceEngine;
import com.sydanex.weplay.store.voice.agora.VoiceEventListener;
import com.sydanex.weplay.store.voice.agora.VoiceSettings;
import com.shuyu.gsyvideoplayer.d_2;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.yanzhenjie.permission.e_2;
import com.yanzhenjie.permission.g;

import io.agora.rtc.IRtcEngineEventHandler;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLDecoder;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 游戏主页面
 */

public class GameActivity extends BaseActivity
        implements SettlementFragmentDialog.OnSettlementListener, SingleSettlementFragmentDialog.OnSettlementListener {
    private static final String TAG = "GameActivity";

    /**
     * Root container of the layout; restartMatchViews inserts fresh match views into it at child
     * indices 1 and 2.
     */
    @BindView(R.id.id_game_root)
    ViewGroup mGameRootView;
    @BindView(R.id.game_title_view)
    GameTitleView mGameTitleView;
    @BindView(R.id.id_game_webview)
    GameWebView mGameWebView;
    @BindView(R.id.id_single_game_loading)
    SingleGameLoadingView mSingleGameLoadingView;
    @BindView(R.id.id_emoticon_panel)
    EmoticonLayout emoTiconLayout;

    //游戏信息
    private GameInfo gameInfo;
    /**
     * Filled either by MatchResultCallback from the server's match response or by
     * showMatchResult(true) for game-card starts; onMatchSuccess and showMatchResult read it
     * without a null check.
     */
    MatchInfo matchInfo;
    private UserInfo otherUser;//最终匹配到的对手信息.无时值为null
    ActivityGame activityGame;
    /**
     * Directory that holds the locally cached index file; it becomes the document root of the
     * local game server.
     */
    private String gameDirPath;
    /**
     * Local-server URL built in onLocalServerStarted and read later on the UI thread by
     * startNativeGame.
     */
    private String gameUrl;

    private H5GameLoader gameLoader;

    /**
     * Delays loadGame by computeLoadDelay(); onDestroy removes its pending messages.
     */
    private LoadGameHandler loadHandler;
    private SettlementFragmentDialog settlementDialog;
    private SingleSettlementFragmentDialog singleSettlementDialog;

    private static final int MSG_START_LOAD = 0;

    /**
     * Set from the launcher extras: 0 from startWithGameInfo (or when no info was passed), 1 from
     * an activity game, 2 from a game card, 3 from startWithoutInfo and 4 from a paid activity
     * game. Several branches below switch on these values.
     */
    private int startType;
    private ChatGameCardInfo gameCardInfo;
    private boolean isFriend;//是否是好友
    //游戏语音频道
    VoiceEngine voiceChannel;

    /**
     * True while matching, or while a game-card start is loading, until the page reports entering
     * its scene; onBackPressed cancels the match instead of asking to quit while it is set.
     */
    private boolean isMatching;

    /**
     * Start of the current matching attempt; logQuitMatch turns the elapsed time into whole
     * seconds.
     */
    private long matchStartTime;
    private LocalGameServer localServer;

    /**
     * Reused as a stopwatch: it is reset after each load stage, so the value saved in
     * h5GameDidEnterScene covers only the stage since the last reset.
     */
    long loadStartTime;
    long matchSuccessTime;
    /**
     * Taken when the settlement request starts, so that the dialog appears no sooner than 2000 ms
     * after that moment.
     */
    private long settlementRequestTime;

    /**
     * Empty by default; sendGameInfoWithTask adds it as pkId only when it is non-empty.
     */
    private String gamePkId = "";
    /**
     * The page reports the side with h5GameMyselfPos; the title view and emoticon panel mirror it.
     */
    private boolean selfOnLeft = true;
    /**
     * Limits the "turn the mic on" hint to the first time the mic is switched off in this
     * activity.
     */
    private boolean micTipShown;

    /**
     * Mic preference read in refreshMicState; applyMicState(true) restores this value rather than
     * forcing the mic on.
     */
    private boolean micEnabled;
    /**
     * Settlement data held while the web view is not shown; onPostResume shows it and
     * showSettlementDialog clears it.
     */
    Object pendingSettlement = null;
    /**
     * Set when the "ready" settlement event arrives before the dialog exists, so the dialog gets
     * button state 2 as soon as it opens.
     */
    boolean settlementPending = false;

    /**
     * Replay handshake states: INITIAL moves to REQUEST_AGAIN when the local player taps
     * play-again first, or to READY when the subType 5 event arrives first; the second side to act
     * restarts the game.
     */
    private static final int SETTLEMENT_STEP_INITIAL = 0;
    private static final int SETTLEMENT_STEP_REQUEST_AGAIN = 1;
    private static final int SETTLEMENT_STEP_READY = 2;

    private int settlementStep = SETTLEMENT_STEP_INITIAL;
    private SoundPlayer soundEffectPlayer;
    private BgmPlayer bgmPlayer;
    /**
     * Holds whether the title view's music toggle was selected at pause time, so that onResume
     * turns it back on only in that case.
     */
    private boolean micWasOnBeforePause;

    /**
     * A new instance is created for each startMatch call; onDestroy releases the latest one.
     */
    MatchManager matchManager;
    private MatchView matchView;
    private MatchSuccessView matchSuccessView;
    /**
     * Coin-sound countdown that the match success view starts; onCountdownCancel nulls it so a
     * start that is still delayed will skip it.
     */
    private CountDownTimer successCountdown;

    /**
     * Start type 1, launched for a result with request code 1001. With a null game, no extras are
     * added and readIntentExtras falls back to start type 0.
     */
    public static void startActivityGame(Activity activity, ActivityGame gameInfo) {
        Intent intent = new Intent(activity, GameActivity.class);
        if (gameInfo != null) {
            intent.putExtra("game_activity_gamer_info", gameInfo);
            intent.putExtra("game_start_type", 1);
        }
        activity.startActivityForResult(intent, 1001);
    }

    /**
     * 开始付费游戏
     *
     * @param activity     activity
     * @param activityGame dto for paid game
     */
    public static void startPaidActivityGame(Activity activity, ActivityGame activityGame) {
        Intent intent = new Intent(activity, GameActivity.class);
        if (activityGame != null) {
            intent.putExtra("game_activity_gamer_info", activityGame);
            intent.putExtra("game_start_type", 4);
        }
        activity.startActivityForResult(intent, 1001);
    }

    /**
     * The new-task flag lets a non-activity context launch this screen. No game info is passed, so
     * for start type 3 the game comes from the match response.
     */
    public static void startWithoutInfo(Context context) {
        Intent intent = new Intent(context, GameActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("game_start_type", 3);
        context.startActivity(intent);
    }

    /**
     * 从 游戏卡片 开始游戏
     *
     * @param context
     * @param gameCardInfo
     * @param otherUserInfo
     */
    public static void startFromGameCard(Context context, ChatGameCardInfo gameCardInfo, UserInfo otherUserInfo) {
        Intent intent = new Intent(context, GameActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("game_card_info", gameCardInfo);
        intent.putExtra("game_start_type", 2);
        intent.putExtra("game_other_user_info", otherUserInfo);
        context.startActivity(intent);
    }

    /**
     * Start type 0, the plain matching mode; it is not launched for a result.
     */
    public static void startWithGameInfo(Context context, GameInfo gameInfo) {
        Intent intent = new Intent(context, GameActivity.class);
        if (gameInfo != null) {
            intent.putExtra("game_gamer_info", gameInfo);
            intent.putExtra("game_start_type", 0);
        }
        context.startActivity(intent);
    }

    /**
     * Creates the players lazily so that a rematch reuses them, then hooks the match animations to
     * sounds. The search-tick, show and countdown callbacks below play sound indices 0, 1 and 2
     * from the three raw sounds loaded here.
     */
    private void setupMatchViews() {
        if (bgmPlayer == null) {
            bgmPlayer = new BgmPlayer(this);
        }
        if (soundEffectPlayer == null) {
            soundEffectPlayer = new SoundPlayer();
            soundEffectPlayer.loadSounds(this, new int[]{R.raw.blip, R.raw.impact, R.raw.coin_effect});
            soundEffectPlayer.setVolume(0.4f);
        }
        matchView.setMatchListener(new MatchView.MatchListener() {
            @Override
            public void onSearchTick() {
                // Search ticks stay silent once the success view is visible, so the two sounds
                // never overlap.
                if (matchSuccessView.getVisibility() != View.VISIBLE) {
                    soundEffectPlayer.playSound(0);
                }
            }

            @Override
            public void onProgress(int progress) {
            }

            @Override
            public void onCancel() {
                cancelMatch();
            }

            @Override
            public void onSearchStart() {
                playMatchSearchSound();
            }
        });

        matchSuccessView.setMatchSuccessListener(new MatchSuccessView.MatchSuccessListener() {
            @Override
            public void onShow() {
                soundEffectPlayer.playSound(1);
            }

            @Override
            public void onCountdownStart() {
                startSuccessCountdown();
            }

            // When the success animation ends, the match UI is torn down for good and the title
            // and emoticon bars come back.
            @Override
            public void onFinished() {
                if (matchSuccessView != null) {
                    matchSuccessView.release();
                    matchSuccessView.setVisibility(View.GONE);
                }
                releaseBgmPlayer();
                releaseMatchViews();
                setTopBarsVisibility(View.VISIBLE);
            }

            @Override
            public void onCountdownCancel() {
                if (successCountdown != null) {
                    successCountdown.cancel();
                    successCountdown = null;
                }
            }
        });
        // Recorded here so that logQuitMatch measures from the moment the match UI was set up.
        matchStartTime = System.currentTimeMillis();
    }

    /**
     * Detaches both match views and nulls them, which lets restartMatchViews add fresh instances.
     * Nothing is done if the root view is already gone.
     */
    private void releaseMatchViews() {
        if (mGameRootView == null) {
            return;
        }
        Logger.debug("game_main_step_track", " invoke releaseAllMatchView");
        if (matchView != null) {
            mGameRootView.removeView(matchView);
            matchView = null;
        }
        if (matchSuccessView != null) {
            mGameRootView.removeView(matchSuccessView);
            matchSuccessView = null;
        }
    }

    /**
     * Loops the search music; the BGM player is recreated if a rematch released it earlier.
     */
    private void playMatchSearchSound() {
        if (bgmPlayer == null) {
            bgmPlayer = new BgmPlayer(this);
        }
        bgmPlayer.play("match_search.mp3", true);
    }

    /**
     * Stops and frees the player, and nulls it so that pauseBgm and resumeBgm become no-ops.
     */
    public void releaseBgmPlayer() {
        if (bgmPlayer != null) {
            bgmPlayer.stop();
            bgmPlayer.release();
            bgmPlayer = null;
        }
    }

    public void pauseBgm() {
        if (bgmPlayer != null && bgmPlayer.isPlaying()) {
            bgmPlayer.pause();
        }
    }

    public void resumeBgm() {
        if (bgmPlayer != null) {
            bgmPlayer.resume();
        }
    }

    /**
     * Hides the title bar and emoticon panel during matching and shows them again afterwards; each
     * view is skipped if it is null, since the emoticon panel can be removed.
     */
    private void setTopBarsVisibility(int visibility) {
        if (mGameTitleView != null) {
            mGameTitleView.setVisibility(visibility);
        }
        if (emoTiconLayout != null) {
            emoTiconLayout.setVisibility(visibility);
        }
    }

    /**
     * Builds a 1500 ms timer that plays the coin sound on each 100 ms tick, about fifteen plays.
     * The timer starts 1200 ms later through matchView's queue, and the null check lets
     * onCountdownCancel stop a start that is still pending. matchView must exist when this is
     * called.
     */
    private void startSuccessCountdown() {
        successCountdown = new CountDownTimer(1500, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                soundEffectPlayer.playSound(2);
            }

            @Override
            public void onFinish() {

            }
        };
        matchView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (successCountdown != null) {
                    successCountdown.start();
                }
            }
        }, 1200);
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.game_activity;
    }

    @Override
    public void onClose() {
        finish();
    }

    /**
     * Posts a type 4, subType 7 bus event and closes the screen.
     */
    @Override
    public void onSingleChange() {
        BusEvent busEvent = new BusEvent(4);
        busEvent.subType = 7;
        EventBus.getDefault().post(busEvent);
        finish();
    }

    /**
     * Reloads the single-player game through the same delayed load path as the first start.
     */
    @Override
    public void onSingleAgain() {
        startGame();
    }

    //开始匹配
    private void startMatch() {
        isMatching = true;
        Logger.debug(TAG, "1 startMatch");
        matchView.setVisibility(View.VISIBLE);
        matchSuccessView.setVisibility(View.GONE);
        matchView.startSearch();

        matchManager = new MatchManager();
        matchManager.setCallback(new MatchResultCallback());
        if (activityGame != null) {//来自活动游戏的把活动id和游戏id发到服务器进行匹配
            matchManager.matchActivity(activityGame.activityId, activityGame.gamebleId);
            Log.d(TAG, "开始活动模式的游戏匹配");
        } else {
            matchManager.match(gameInfo != null ? gameInfo.gameId : "");
        }
    }

    /**
     * Needs matchInfo and gameInfo to be set; MatchResultCallback makes sure of both. The success
     * view is shown at once, and the server call below adds the opponent's id and friend status
     * before loading starts.
     */
    private void onMatchSuccess() {
        Logger.debug(TAG, "3 onMatchSuccess");
        hideMatchView();
        matchSuccessTime = System.currentTimeMillis();
        int gameMode = 0;
        showMatchResult(false);
        if (startType == 0) {
            // The third argument is "2" for a bot opponent and "1" for a human.
            DlogManager.logEvent("game_match", "matching_game",
                    matchInfo.isBot() ? "2" : "1", gameInfo.gameId);
        } else {
            DlogManager.logEvent("street", "street_matching",
                    matchInfo.isBot() ? "2" : "1");
        }
        if (activityGame != null) {//活动模式
            // Links the pk ID to the activity order. A missing field in the match data only prints
            // a trace, so loading goes ahead anyway.
            try {
                sendMatchRequest(matchInfo.getGamePkId(), activityGame.orderId, matchInfo.getGame().gameId);
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }

        // Only start type 3 reports game mode 1 to the server; every other type sends 0.
        if (startType == 3) {
            gameMode = 1;
        }
        Logger.debug(TAG, "4 ChatReq.matchSuccess");

        FriendRoomApi.matchSuccess(this, matchInfo.getTo().gameToken, gameMode, new SimpleJsonListener() {
            @Override
            public void onSuccess(String json) {
                UserInfo userInfo = new Gson().fromJson(json, UserInfo.class);
                if (userInfo != null) {
                    matchInfo.getTo().id = userInfo.id;
                    matchInfo.getTo().friendStatus = userInfo.friendStatus;
                    otherUser = matchInfo.getTo();
                    gamePkId = matchInfo.getGamePkId();
                    updateOtherUserInfo();

                    // For play type 1 the emoticon panel is detached and nulled, and later
                    // emoticon and uid updates check for null.
                    if (matchInfo.getGame().playType == 1) {
                        emoTiconLayout.setVisibility(View.GONE);
                        ((ViewGroup) emoTiconLayout.getParent()).removeView(emoTiconLayout);
                        emoTiconLayout = null;
                    }
                }
                // Runs even when the response parses to null; the opponent then keeps the data
                // from the match response.
                startGame();
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                ToastUtil.show(errorMsg);
                // isMatching is still true at this point, so this cancels the match and finishes
                // the activity.
                onBackPressed();
            }
        });
    }

    /**
     * With true, which the game-card start uses, a MatchInfo is built locally from the signed-in
     * user and the opponent from the intent, because no server match took place. The shown pot is
     * twice the stake, for example an expendCoin of 50 shows 100.
     */
    private void showMatchResult(boolean isRandomRelation) {
        if (isRandomRelation) {
            matchInfo = new MatchInfo();
            UserInfoWrapper userInfoWrapper = UserManager.getInstance().getUserInfoWrapper();
            if (userInfoWrapper != null) {
                matchInfo.setFrom(userInfoWrapper.userInfo);
            }
            matchInfo.setTo(otherUser);
        }
        matchInfo.mode = startType;
        if (activityGame != null) {
            matchInfo.totalCoin = activityGame.expendCoin * 2L;
        }
        matchSuccessView.setMatchData(matchInfo);
        matchView.setVisibility(View.GONE);
        matchSuccessView.setVisibility(View.VISIBLE);
        matchSuccessView.startAnim();
    }

    private void sendMatchRequest(String gamePkId, String gameOrderId, String gameId) {
        GameApi.relateGame(this, gamePkId, gameOrderId, gameId, null);
    }

    /**
     * Reports whole seconds spent matching through integer division, for example 12,345 ms gives
     * "12".
     */
    private void logQuitMatch() {
        DlogManager.logEvent("game_match", "quit_match_game",
                "" + (System.currentTimeMillis() - matchStartTime) / 1000, gameInfo != null ? gameInfo.gameId : "");
    }

    /**
     * Undoes the matching UI, tells the match manager to stop and closes the screen.
     */
    private void cancelMatch() {
        if (matchSuccessView != null) {
            matchSuccessView.release();
        }
        hideMatchView();
        logQuitMatch();
        if (matchManager != null) {
            matchManager.cancel();
        }
        finish();
    }

    private void hideMatchView() {
        if (matchView != null) {
            matchView.stopSearch();
            matchView.setVisibility(View.GONE);
        }
    }

    /**
     * Pads the wait so that slow-loading games get less extra time. The stored stamp is the last
     * measured load time, and the threshold is 5400 ms for paid games and 1600 ms otherwise.
     * Example: a stamp of 1000 ms with start type 0 gives 600 ms, and any stamp of 1600 ms or more
     * gives 0.
     */
    private long computeLoadDelay() {
        long cacheValue = H5GameStamp.getValue(gameInfo.gameId);
        long longValue = startType == 4 ? 5400L : 1600L;
        long delayMillis = cacheValue < longValue ? longValue - cacheValue : 0;
        Logger.debug(TAG, "延迟时间为：" + delayMillis);
        return delayMillis;
    }

    /**
     * The web view's bridge and page-finished hook must be in place before any URL loads, so
     * setupWebView runs first. loadGame then runs through the handler after the computed delay.
     * The stopwatch is reset after setup so that the next stage is timed on its own.
     */
    private void startGame() {
        Logger.debug(TAG, "5 startGame");
        loadStartTime = System.currentTimeMillis();
        setupWebView();
        long v = System.currentTimeMillis() - loadStartTime;
        loadStartTime = System.currentTimeMillis();
        Logger.debug(TAG, "initWebView：" + v + "ms");
        loadHandler.sendEmptyMessageDelayed(MSG_START_LOAD, computeLoadDelay());
    }

    /**
     * The loader reports either a local index-file path or a remote URL, and each one leads to its
     * own start path.
     */
    private void loadGame() {
        Logger.debug(TAG, "6 loadGame");
        gameLoader = H5GameLoader.load(gameInfo, new H5GameLoader.LoadCallback() {
            @Override
            public void onLocalGame(String path) {
                Logger.debug(TAG, "7.1 startNativeService");
                File indexFile = new File(path);
                // The parent directory of the index file becomes the server root, so the game's
                // relative assets resolve.
                gameDirPath = indexFile.getParentFile().getAbsolutePath();
                startLocalServer();
            }

            @Override
            public void onRemoteGame(String url) {
                Logger.debug(TAG, "7.2 startH5Game");
                startH5Game();
            }
        });
    }

    @Override
    protected void beforeInit() {
        super.beforeInit();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    private void scheduleVideoRelease() {
        mGameWebView.postDelayed(new Runnable() {
            @Override
            public void run() {
                d_2.b();
            }
        }, 2000);
    }

    /**
     * Registers for bus events before anything can post one, and creates the load handler before
     * any path can call startGame. Single-player games (gameType 1) skip matching entirely: the
     * loading overlay is shown, the title controls are disabled and loading starts at once.
     */
    @SuppressLint("ResourceType")
    @Override
    @RequiresApi(api = 19)
    protected void handleChildLogic(@Nullable Bundle savedInstanceState) {
        scheduleVideoRelease();
        EventBus.getDefault().register(this);

        loadHandler = new LoadGameHandler(this);
        GameRuntime.init();
        readIntentExtras();
        findMatchViews();

        if (gameInfo != null && gameInfo.gameType == 1) {
            mSingleGameLoadingView.setVisibility(View.VISIBLE);
            mSingleGameLoadingView.setCancelCallback(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            mGameTitleView.disableAll();
            setupTitleBar(false);
            startGame();
            return;
        }

        matchView.setVisibility(View.VISIBLE);
        matchSuccessView.setVisibility(View.GONE);
        setupMatchViews();
        // A game-card start already knows the opponent, so the success screen is shown directly
        // while the game loads; every other start type goes through server matching.
        if (startType == 2) {//游戏卡片方式启游戏
            isMatching = true;
            playMatchSearchSound();
            showMatchResult(true);
            startGame();
        } else {
            startMatch();
        }
    }

    private void findMatchViews() {
        matchView = (MatchView) findViewById(R.id.id_match_view);
        matchSuccessView = (MatchSuccessView) findViewById(R.id.id_match_success_view);
    }

    @Override
    protected boolean enableImmersionBar() {
        return false;
    }

    /**
     * Stops the callbacks and the pending delayed load before the activity goes away, so nothing
     * calls loadGame or the loader callbacks afterwards. The web view is destroyed last.
     */
    @Override
    protected void onDestroy() {
        if (soundEffectPlayer != null) {
            soundEffectPlayer.release();
        }
        releaseBgmPlayer();
        if (matchSuccessView != null) {
            matchSuccessView.release();
        }
        if (gameLoader != null) {
            gameLoader.clearCallback();
        }
        if (loadHandler != null) {
            loadHandler.removeCallbacksAndMessages(null);
        }
        if (matchManager != null) {
            matchManager.release();
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        if (localServer != null) {
            localServer.clearListener();
        }
        releaseWebView();
        Logger.error(TAG, "onDestroy");
    }

    /**
     * After confirmation, single-player games finish at once, while other games ask the page to
     * exit through exitCPGame.
     */
    @Override
    public void onBackPressed() {
        if (isMatching) {
            // 取消匹配
            cancelMatch();
            return;
        }
        // 退出
        new ConfirmDialogBuilder(this)
                .show(this, "确定退出游戏吗？", true, true, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (gameInfo.gameType == 1) {
                            finish();
                        } else {
                            exitCpGame();
                        }
                        DlogManager.logEvent("game_ongoing", "quit_game", "");
                    }
                });
    }

    /**
     * If the title view's music toggle is on, it is clicked off while the activity is paused, and
     * the prior state is saved.
     */
    @Override
    protected void onPause() {
        super.onPause();
        pauseBgm();
        micWasOnBeforePause = mGameTitleView.isMusicSelected();
        if (micWasOnBeforePause) {
            mGameTitleView.clickMusic();
        }
    }

    /**
     * Switches the music back on only if it was on before the pause and is now off, so the toggle
     * ends up in its earlier state.
     */
    @Override
    protected void onResume() {
        super.onResume();
        resumeBgm();
        if (!micWasOnBeforePause) {
            return;
        }
        if (!mGameTitleView.isMusicSelected()) {
            mGameTitleView.clickMusic();
        }
    }

    /**
     * Shows a settlement that was held back while the web view was hidden; it is posted so that it
     * runs after the view is laid out.
     */
    @Override
    protected void onPostResume() {
        super.onPostResume();
        if (pendingSettlement != null) {
            mGameWebView.post(new Runnable() {
                @Override
                public void run() {
                    showSettlementDialog(pendingSettlement);
                }
            });
        }
    }


    /**
     * Start type 0 reads only the game. The other types also read the opponent and pk ID, and a
     * game-card start with no GameInfo builds one from the card and copies the card's pk ID and
     * game token.
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }

        activityGame = (ActivityGame) intent.getSerializableExtra("game_activity_gamer_info");
        startType = intent.getIntExtra("game_start_type", 0);
        gameInfo = (GameInfo) intent.getSerializableExtra("game_gamer_info");
        if (startType == 0) {//普通模式
            return;
        }
        otherUser = (UserInfo) intent.getSerializableExtra("game_other_user_info");
        gamePkId = intent.getStringExtra("gamePkId");

        if (gameInfo == null) {
            gameCardInfo = (ChatGameCardInfo) intent.getSerializableExtra("game_card_info");
            if (gameCardInfo != null) {
                gameInfo = new GameInfo(gameCardInfo);
                gamePkId = gameCardInfo.gamePkId;
                otherUser.gameToken = gameCardInfo.gameToken;
            }
        }
        updateOtherUserInfo();
    }

    /**
     * Does nothing until the opponent has an id. In this code a friendStatus of 0 is treated as
     * already being friends, and isFriend then feeds the title view's add-friend state.
     */
    private void updateOtherUserInfo() {
        if (otherUser == null || TextUtils.isEmpty(otherUser.id)) {
            return;
        }
        if (emoTiconLayout != null) {
            emoTiconLayout.setUid(otherUser.id);
        }
        isFriend = otherUser.friendStatus == 0;
    }

    /**
     * Adds the H5ToApp bridge and a client that pushes game data after each page finishes loading;
     * the user agent comes from the shared request headers.
     */
    private void setupWebView() {
        mGameWebView.getSettings().setUserAgentString(RequestHeaders.getUserAgent());
        mGameWebView.addJavascriptInterface(new WebViewInterface(), "H5ToApp");
        mGameWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                super.onPageStarted(webView, s, bitmap);
            }

            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
                injectGameInfo();
            }
        });
    }

    /**
     * The server is a shared singleton. When it is already running, the fixed local address is
     * used directly instead of waiting for the start callback.
     */
    private void startLocalServer() {
        localServer = LocalGameServer.getInstance();
        if (!localServer.isRunning()) {
            localServer.startGameService(gameDirPath, new LocalGameServer.ServerListener() {
                @Override
                public void onAddress(String addr) {
                    onLocalServerStarted(addr);
                }
            });
        } else {
            onLocalServerStarted("127.0.0.1:5050");
        }
    }

    /**
     * Loads the game's h5Url with the env and newApi parameters added.
     */
    private void startH5Game() {
        Logger.debug(TAG, "startH5Game");
        mGameWebView.setVisibility(View.VISIBLE);
        mGameWebView.loadUrl(buildGameUrl(gameInfo.h5Url));
    }

    /**
     * Runs on every page finish. Single-player pages get only the game ID and the player's token;
     * multiplayer pages get the player's profile, then the opponent's data, then the game info
     * with task and settlement flags. Any exception, such as a missing user wrapper, is only
     * logged.
     */
    private void injectGameInfo() {
        if (gameInfo.gameType == 1) {
            //单机游戏信息
            try {
                UserInfo userInfo = UserManager.getInstance().getUserInfoWrapper().userInfo;
                JSONObject object = new JSONObject();
                object.put("gameId", gameInfo.gameId);
                object.put("myToken", userInfo.gameToken);
                sendGameInfo(object.toString());
            } catch (Exception e) {
                Logger.error(TAG, "onPageFinished", e);
            }
        } else {
            try {
                //游戏信息
                UserInfo userInfo = UserManager.getInstance().getUserInfoWrapper().userInfo;
                JSONObject object = new JSONObject();
                object.put("name", userInfo.nickname);
                object.put("avatar", userInfo.avatar);
                object.put("gender", userInfo.gender);
                object.put("userType", userInfo.userType);
                object.put("aiComplexity", gameInfo.getAiComplexity());
                sendUserInfo(object.toString());
                sendOtherGameToken();
                sendGameInfoWithTask(userInfo.gameToken);
            } catch (Exception e) {
                Logger.error(TAG, "onPageFinished", e);
            }
        }
    }

    /**
     * taskId is "0" unless the game came from a card, and showsettle is "0" for start types 2 and
     * 3 and "1" for the rest, so a card start sends "0". JSONObject.quote turns the JSON into a
     * JavaScript string literal for the page function.
     */
    private void sendGameInfoWithTask(String gameToken) {
        try {
            JSONObject object = new JSONObject();
            object.put("gameId", gameInfo.gameId);
            if (gameCardInfo != null) {
                object.put("taskId", gameCardInfo.taskId);
            } else {
                object.put("taskId", "0");
            }
            if (!TextUtils.isEmpty(gamePkId)) {
                object.put("pkId", gamePkId);
            }
            object.put("myToken", gameToken);
            if (startType != 2 && startType != 3) {//对局结束后显示结算
                object.put("showsettle", "1");
            } else {//对局结束后不显示结算
                object.put("showsettle", "0");
            }
            evaluateJs("gameInfo(" + JSONObject.quote(object.toString()) + ")");
        } catch (Exception e) {
            Logger.error(TAG, "appGameInfo", e);
        }
    }

    /**
     * Maps the app environment to the value the page expects: config 0 gives 1, 2 gives 2, 1 gives
     * 4 and any other value gives 3. Both parameters are appended in HashMap iteration order.
     */
    private String buildGameUrl(String gameUrl) {
        int env = 2;
        HashMap<String, String> params = new HashMap<>(2);
        if (AppConfig.getInstance().getEnv() == 0) {
            env = 1;
        } else if (AppConfig.getInstance().getEnv() != 2) {
            env = AppConfig.getInstance().getEnv() == 1 ? 4 : 3;
        }
        params.put("env", String.valueOf(env));
        params.put("newApi", "1");
        String url = buildUrlWithParams(gameUrl, params);
        Logger.debug(TAG, "getGameUrl:" + url);
        return url;
    }

    @RequiresApi(api = 19)
    private void sendGameInfo(String param) {
        evaluateJs("gameInfo(" + JSONObject.quote(param) + ")");
    }

    @RequiresApi(api = 19)
    private void sendUserInfo(String param) {
        evaluateJs("userInfo(" + JSONObject.quote(param) + ")");
    }

    /**
     * Posted to the main looper and needs a non-null opponent; the page can also ask for this
     * again through the bridge method otherGameToken.
     */
    @RequiresApi(api = 19)
    private void sendOtherGameToken() {
        new Handler(getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject object = new JSONObject();
                    object.put("name", otherUser.nickname);
                    object.put("avatar", otherUser.avatar);
                    object.put("gender", otherUser.gender);
                    object.put("userType", otherUser.userType);
                    object.put("gameToken", otherUser.gameToken);
                    evaluateJs("otherGameToken(" + JSONObject.quote(object.toString()) + ")");
                } catch (JSONException e) {
                    Logger.error(TAG, "appOtherGameToken", e);
                }
            }
        });
    }

    /**
     * Returns the URL unchanged when it is null or there are no parameters. Otherwise each entry
     * is appended through Uri.Builder, which encodes the values and keeps any query the URL
     * already has.
     */
    protected String buildUrlWithParams(String url, Map<String, String> paramMap) {
        if (url == null || paramMap == null || paramMap.isEmpty()) {
            return url;
        }
        Uri uri = Uri.parse(url);
        Uri.Builder builder = uri.buildUpon();
        Set<String> keys = paramMap.keySet();
        for (String k : keys) {
            builder.appendQueryParameter(k, paramMap.get(k));
        }
        return builder.build().toString();
    }

    /**
     * Can be called from bridge threads as well as the UI thread, so the call is always posted to
     * the UI thread, and it is dropped once the web view has been released. The script's return
     * value is ignored.
     */
    public void evaluateJs(final String js) {
        // 鉴权头不写入日志
        Logger.debug(TAG, "evaluateJavascript:"
                + (js != null && js.startsWith("reqOAuthHeader(") ? "reqOAuthHeader(...)" : js));
        if (mGameWebView == null) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mGameWebView.evaluateJavascript(js, new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String s) {

                    }
                });
            }
        });
    }

    /**
     * 加入与对手的语音房间
     *
     * @return 已有可用的语音频道时为 true
     */
    private boolean ensureVoiceChannel() {
        if (TextUtils.isEmpty(otherUser.id)) {
            return false;
        }
        voiceChannel = WePlayGameApplication.instance.getPushClient();
        if (voiceChannel == null) {
            String roomId = VoiceSettings.buildRoomKey((int) Long.parseLong(otherUser.id), gameInfo.gameId);
            Logger.debug(TAG, "roomId:" + roomId);
            voiceChannel = new AgoraVoiceEngine();
            voiceChannel.initialize();
            voiceChannel.joinRoom(roomId);
            voiceChannel.setEventListener(new VoiceEventListener() {
                @Override
                public void onJoinedChannel(int uid, final boolean speakerOpened) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mGameTitleView != null) {
                                mGameTitleView.setOtherMicState(!speakerOpened);
                            }
                        }
                    });
                }

                @Override
                public void onSpeakingUser(int uid) {
                }

                @Override
                public void onUserOffline(int uid, int reason) {
                    Logger.debug(TAG, "onUserOffline:" + uid + ",reason:" + reason);
                    if (mGameTitleView != null) {
                        mGameTitleView.setOtherMicState(false);
                    }
                    WePlayGameApplication.instance.releasePushClient();
                }

                @Override
                public void onRemoteMuteChanged(int uid, boolean muted) {

                }

                @Override
                public void onAudioVolume(IRtcEngineEventHandler.AudioVolumeInfo[] speakers) {

                }
            });
            return false;
        }
        return true;
    }

    /**
     * Multiplayer games first sync the mic and speaker state with the stored preferences. The
     * listener is then installed; for multiplayer this happens once the page reports the player's
     * side.
     */
    private void setupTitleBar(boolean speakerOpened) {
        if (gameInfo.gameType != 1) {
            refreshMicState(speakerOpened);
        }
        mGameTitleView.setListener(new GameTitleView.TitleEventListener() {
            @Override
            public void onBackClick() {
                onBackPressed();
            }

            @Override
            public void onAddClick() {
                //添加好友
                DlogManager.logEvent("game", "game_toolbar_friend", "");
                // Needs an opponent id; on success a hint is shown, and 500 ms later indicator 2
                // is turned off and a type 5, subType 1 bus event is posted.
                if (otherUser == null || TextUtils.isEmpty(otherUser.id)) {
                    return;
                }
                String friendId = otherUser.id;
                FriendRoomApi.addFriend(TAG, friendId, new SimpleJsonListener() {
                    @Override
                    public void onSuccess(String json) {
                        mGameTitleView.showHint(0, "已成功发送好友请求 请等待对方同意！");
                        mGameTitleView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mGameTitleView.setIndicatorState(2, false);
                                BusEvent event = new BusEvent(5);
                                event.subType = 1;
                                EventBus.getDefault().post(event);
                            }
                        }, 500);
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg) {
                        onReqError(errorMsg);
                    }
                });
            }

            @Override
            public void onMicChanged(boolean isOpen) {
                DlogManager.logEvent("game", "game_toolbar_microphone", isOpen ? "1" : "0");
                updateMicAndSpeaker(true, isOpen, true);
                if (!isOpen && !micTipShown) {
                    mGameTitleView.showHint(1, "开麦玩游戏 交流更畅快哦");
                    micTipShown = true;
                }
            }

            @Override
            public void onVoiceChanged(boolean isOpen) {
                DlogManager.logEvent("game", "game_toolbar_speaker", isOpen ? "1" : "0");
                updateMicAndSpeaker(false, isOpen, true);
            }

            @Override
            public void onMusicChanged(boolean isOpen) {
                DlogManager.logEvent("game", "game_toolbar_bgm", isOpen ? "1" : "0");
                setGameAudioEffect(isOpen);
            }
        });
    }

    /**
     * Applies the stored mic and speaker preferences to the title view and to the voice channel;
     * speakerOpened is passed straight to the other player's mic indicator.
     */
    private void refreshMicState(boolean speakerOpened) {
        micEnabled = VoiceSettings.isMicEnabled();
        boolean speakerEnabled = VoiceSettings.isSpeakerEnabled();
        mGameTitleView.setSelfPosition(selfOnLeft);
        mGameTitleView.updateStates(isFriend, micEnabled, speakerEnabled, true);
        updateMicAndSpeaker(true, micEnabled, true);
        updateMicAndSpeaker(false, speakerEnabled, true);
        mGameTitleView.setOtherMicState(speakerOpened);
        Logger.info(TAG, " mic: " + micEnabled + " voice: " + speakerEnabled);
    }

    /**
     * Does nothing without a voice channel. Indicator 0 tracks the mic and indicator 1 the
     * speaker. Turning the mic on also enables the speaker, but only when ensureRecordPermission
     * returns true right away, while indicator 0 follows isOn either way. Turning the speaker off
     * also closes the mic and clears indicator 0. With applyChanges false only the indicator
     * changes.
     */
    private void updateMicAndSpeaker(boolean updateMic, boolean isOn, boolean applyChanges) {
        if (voiceChannel == null) {
            return;
        }
        if (updateMic) {
            if (applyChanges) {
                if (isOn) {
                    if (ensureRecordPermission()) {
                        voiceChannel.openMic();
                        voiceChannel.enableSpeaker();
                        mGameTitleView.setIndicatorState(1, true);
                    }
                } else {
                    voiceChannel.closeMic();
                }
                mGameTitleView.setIndicatorState(0, isOn);
            } else {
                mGameTitleView.setIndicatorState(0, isOn);
            }
        } else {
            if (isOn) {
                voiceChannel.enableSpeaker();
            } else {
                voiceChannel.muteRemoteAudio();
                voiceChannel.closeMic();
                mGameTitleView.setIndicatorState(0, false);
            }
            mGameTitleView.setIndicatorState(1, isOn);
        }
    }

    private void onLocalServerStarted(String serverAddr) {
        gameUrl = "http://" + serverAddr + "/" + gameInfo.gameId + "/index.html";
        startNativeGame();
        long v = System.currentTimeMillis() - loadStartTime;
        loadStartTime = System.currentTimeMillis();
        Logger.debug(TAG, "serverStarted：" + v + "ms");
    }

    /**
     * The server callback can arrive off the UI thread, so the load is posted to it; the web view
     * may have been released in the meantime.
     */
    private void startNativeGame() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mGameWebView == null) {
                    return;
                }
                Logger.debug(TAG, "startNativeGame");
                String url = buildGameUrl(gameUrl);
                mGameWebView.setVisibility(View.VISIBLE);
                mGameWebView.loadUrl(url);
            }
        });

    }


    /**
     * Dispatches bus events. Type 4 covers settlement: subType 2 carries the result JSON, 3 tells
     * the page status 4, 1 marks settlement ready, 5 advances the replay handshake and 6 opens the
     * single-player settlement. Type 2/7 is a level change, type 18 an emoticon, and type 1/12 a
     * gift animation that plays only while a settlement dialog exists.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BusEvent event) {
        if (event.type == 4) {
            if (event.subType == 2) {
                showSettlementResult((String) event.data);
            } else if (event.subType == 3) {
                notifyH5Game2(4);
            } else if (event.subType == 1) {
                markSettlementReady();
            } else if (event.subType == 5) {
                try {
                    // advanceSettlementStep expects a settlement dialog, so any failure is caught
                    // here.
                    advanceSettlementStep();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (event.subType == 6) {
                //展示单机游戏结算页
                showSingleSettlement();
            }
        } else if (event.type == 2) {
            if (event.subType == 7) {
                showLevelChange((String) event.data);
            }
        } else if (event.type == 18) {
            showEmoticon(event.data);
        } else if (event.type == 1 && event.subType == 12) {
            if (settlementDialog == null) {
                return;
            }
            try {
                JSONObject giftJsonObject = new JSONObject((String) event.data);
                // The gift code arrives as a string field and is parsed to an int; a non-numeric
                // value throws NumberFormatException, which this catch does not handle.
                int giftCode = Integer.parseInt(giftJsonObject.optString("giftCode"));
                settlementDialog.playGiftAnimation(giftCode);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 解析结算分数js回调
     *
     * @param jsonObjectString
     * @return
     */
    private SettlementInfo parseSettlement(String jsonObjectString) {
        String taskId = null;
        String aGameToken = null;
        int myScore = 0;
        int otherScore = 0;
        int status = 0;
        try {
            JSONObject jsonObject = new JSONObject(jsonObjectString);
            JSONObject gameCardInfo = jsonObject.getJSONObject("gameCardInfo");
            taskId = gameCardInfo.optString("taskId");
            aGameToken = jsonObject.optString("aGameToken");
            myScore = jsonObject.optInt("aGameScore");
            otherScore = jsonObject.optInt("bGameScore");
            if (myScore == otherScore) {
                status = 2;
            } else if (myScore < otherScore) {
                status = 1;
            } else {
                status = 0;
            }
            if (aGameToken.equals(otherUser.gameToken)) {
                status = status == 0 ? 1 : status == 1 ? 0 : 2;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        SettlementInfo settlementInfo = new SettlementInfo();
        settlementInfo.startType = startType;
        settlementInfo.status = status;
        settlementInfo.taskId = taskId;
        settlementInfo.gameId = gameInfo.gameId;
        settlementInfo.aGameScore = String.valueOf(myScore);
        settlementInfo.bGameScore = String.valueOf(otherScore);
        settlementInfo.oterUserId = otherUser.id;
        settlementInfo.oterUserName = otherUser.nickname;
        try {
            settlementInfo.oterUserAvater = URLDecoder.decode(otherUser.avatar, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            Logger.error(TAG, "info.oterUserAvater", e);
        }
        if (startType == 4) {
            settlementInfo.expendCoin = activityGame.expendCoin;
        }
        return settlementInfo;
    }

    /**
     * 展示结算面板
     */
    private void showSingleSettlement() {
        Logger.error(TAG, "appShowSettlePage");
        if (isFinishing()) {
            return;
        }
        if (singleSettlementDialog != null && singleSettlementDialog.isVisible()) {
            return;
        }
        settlementDialog = null;
        GameApi.aloneOver(this, gameInfo.gameId, new SimpleJsonListener() {
            @Override
            public void onSuccess(String json) {
                AloneOver gameOver = new Gson().fromJson(json, AloneOver.class);
                SingleSettlementInfo info = new SingleSettlementInfo(gameOver, gameInfo.gameId, UserManager.getInstance().getUserInfoWrapper().userInfo.avatar);
                singleSettlementDialog = SingleSettlementFragmentDialog.showSettlement(GameActivity.this, info);
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                ToastUtil.show(errorMsg);
                finish();
            }
        });
    }

    /**
     * Holds the dialog back until at least 2000 ms after the request, for example a reply after
     * 700 ms is shown 1300 ms later. A failed fetch ends the session inside fetchSettlementScores,
     * so the empty onFailure here is never reached.
     */
    @RequiresApi(api = 19)
    private void showSettlementResult(String json) {
        Logger.error(TAG, "appShowSettlePage");
        if (isFinishing()) {
            return;
        }
        if (settlementDialog != null && settlementDialog.isVisible()) {
            return;
        }
        settlementRequestTime = System.currentTimeMillis();
        fetchSettlementScores(parseSettlement(json), new ResultCallback() {
            @Override
            public void onSuccess(final Object data) {
                long delta = System.currentTimeMillis() - settlementRequestTime;
                if (delta >= 2000L) {
                    showSettlementDialog(data);
                } else {
                    mGameWebView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showSettlementDialog(data);
                        }
                    }, 2000L - delta);
                }
            }

            @Override
            public void onFailure(String msg) {
            }
        });
    }

    /**
     * While the web view is not shown, such as when the activity is in the background, the data is
     * held for onPostResume. If the ready event came before the dialog, button state 2 is applied
     * after it opens.
     */
    private void showSettlementDialog(Object data) {
        if (isFinishing()) {
            return;
        }
        if (mGameWebView != null && !mGameWebView.isShown()) {
            pendingSettlement = data;
            return;
        }
        settlementDialog = SettlementFragmentDialog.openDialog(this, (SettlementInfo) data);
        if (settlementPending) {
            mGameWebView.post(new Runnable() {
                @Override
                public void run() {
                    settlementDialog.updateGameButton(2);
                }
            });
        }
        pendingSettlement = null;
    }

    /**
     * The user whose uid matches the signed-in user fills the local scores and ranking rise; every
     * other entry in the list is written as the other player's scores.
     */
    private void fetchSettlementScores(final SettlementInfo settlementInfo, final ResultCallback callback) {
        GameApi.completeTask(this, settlementInfo.gameId, settlementInfo.taskId, new SimpleJsonListener() {
            @Override
            public void onSuccess(String json) {
                GameOver gameOver = new Gson().fromJson(json, GameOver.class);
                List<GameOver.UserListBean> userLists = gameOver.getUserList();
                for (GameOver.UserListBean userListBean : userLists) {
                    if (userListBean.getUserInfo().getUid().equals(UserManager.getInstance().getUserId())) {
                        settlementInfo.setMyScore(userListBean.getThisWinsPoint(), userListBean.getUserWinsPoint(), userListBean.getThisWinsCoin());
                        settlementInfo.riseRanking = userListBean.getRiseRanking();
                    } else {
                        settlementInfo.setOtherScore(userListBean.getThisWinsPoint(), userListBean.getUserWinsPoint(), userListBean.getThisWinsCoin());
                    }
                }
                callback.onSuccess(settlementInfo);
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                ToastUtil.show(errorMsg);
                finishGameSession();
            }
        });
    }

    /**
     * 同步游戏状态
     *
     * @param status
     */
    @RequiresApi(api = 19)
    private void notifyH5Game2(final int status) {
        evaluateJs("notifyH5Game('" + status + "')");
    }

    /**
     * If the dialog is open its button changes at once; otherwise the flag is kept for
     * showSettlementDialog.
     */
    private void markSettlementReady() {
        if (settlementDialog != null) {
            settlementDialog.updateGameButton(2);
        } else {
            settlementPending = true;
        }
    }

    /**
     * On the subType 5 event: from INITIAL it moves to READY and shows button state 3, so a later
     * local tap restarts the game at once. From REQUEST_AGAIN, where the local tap came first, it
     * restarts now. In READY nothing happens.
     */
    private void advanceSettlementStep() {
        if (settlementStep == SETTLEMENT_STEP_INITIAL) {
            settlementStep = SETTLEMENT_STEP_READY;
            settlementDialog.updateGameButton(3);
        } else if (settlementStep == SETTLEMENT_STEP_REQUEST_AGAIN) {
            playGameAgain2();
            settlementDialog.dismiss();
        }
    }

    /**
     * A level change is shown only on top of a visible settlement dialog; otherwise it is just
     * logged.
     */
    private void showLevelChange(String json) {
        if (settlementDialog != null && settlementDialog.isVisible()) {
            try {
                WinLevel level = new Gson().fromJson(json, WinLevel.class);
                if (level != null && level.isChange()) {
                    DanDialogFragment.newInstance(level.isUp(), level.winsLevelLargeIcon, level.getWinsLevelName())
                            .show(getFragmentManager(), TAG);
                }
            } catch (Exception e) {
                Logger.error(TAG, "Exception", e);
            }
        } else {
            Logger.error(TAG, "段位升级了，但结算弹窗还没显示");
        }
    }

    /**
     * The emoticon ID is read from the event JSON and ignored once the panel has been removed.
     */
    private void showEmoticon(Object data) {
        try {
            int emoticonId = new JSONObject((String) data).optInt("emoticonId");
            if (emoTiconLayout == null) {
                return;
            }
            emoTiconLayout.showEmoticon(emoticonId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Resets the handshake before asking the page to replay, so the next settlement starts from
     * INITIAL.
     */
    private void playGameAgain2() {
        settlementStep = SETTLEMENT_STEP_INITIAL;
        evaluateJs("playGameAgain()");
    }

    /**
     * The page expects '1' or '0' as a quoted string.
     */
    @RequiresApi(api = 19)
    private void setGameAudioEffect(boolean enable) {
        evaluateJs("enableCPGameAudioEffect('" + (enable ? "1" : "0") + "')");
    }

    @RequiresApi(api = 19)
    private void exitCpGame() {
        evaluateJs("exitCPGame()");
    }

    /**
     * Keeps only a weak reference so that the delayed load message does not hold the activity; if
     * the activity is gone, the message is dropped.
     */
    private static class LoadGameHandler extends Handler {
        private WeakReference<GameActivity> activityRef;

        public LoadGameHandler(GameActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_START_LOAD:
                    GameActivity activity = activityRef.get();
                    if (activity != null) {
                        activity.loadGame();
                    }
                    break;
            }
        }
    }

    /**
     * Script on the page calls these methods through the H5ToApp name. Such calls can come in off
     * the UI thread, so any view work is posted with runOnUiThread.
     */
    public class WebViewInterface extends WebViewActivity.JsBridge {

        WebViewInterface() {
            super(GameActivity.this);
        }

        @JavascriptInterface
        @RequiresApi(api = 19)
        public void otherGameToken() {
            Logger.info("H5ToApp", "otherGameToken");
            sendOtherGameToken();
        }

        @JavascriptInterface
        public void exitH5Game() {
            requestExit();
        }

        @JavascriptInterface
        public void exitGame() {
            Logger.info("H5ToApp", "exitGame");
        }

        @Override
        @JavascriptInterface
        public void goBackFromH5() {
            Logger.info("H5ToApp", "goBackFromH5");
            DlogManager.logEvent("game_ongoing", "quit_game", "");
            requestExit();
        }

        @JavascriptInterface
        public void h5GameLoadCompleted() {
            Logger.info("H5ToApp", "h5GameLoadCompleted");
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                }
            });
        }

        @JavascriptInterface
        public void h5GameDidEnterScene() {
            Logger.info("H5ToApp", "h5GameDidEnterScene");
            isMatching = false;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (matchSuccessView != null) matchSuccessView.finishMatch();
                    if (gameInfo.gameType == 1) {
                        mSingleGameLoadingView.setVisibility(View.GONE);
                    }
                }
            });
            long v = System.currentTimeMillis() - loadStartTime;
            H5GameStamp.saveValue(gameInfo.gameId, v);
            Logger.debug(TAG, "stopMatch:" + v + "ms");
        }

        @JavascriptInterface
        public void matchGameCompleted(String s) {
            Logger.info("H5ToApp", "matchGameCompleted:" + s);
        }

        @JavascriptInterface
        public void h5GameMyselfPos(final int pos) {
            Logger.info("H5ToApp", "h5GameMyselfPos:" + pos);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    selfOnLeft = pos == 1;//0是右，1是左
                    if (emoTiconLayout != null) {
                        emoTiconLayout.setIsMeLeft(selfOnLeft);
                    }
                    boolean speakerOpened = ensureVoiceChannel();
                    setupTitleBar(speakerOpened);
                }
            });
        }

        @JavascriptInterface
        public void getReqOAuth() {
            JSONObject object = new JSONObject();
            try {
                object.put("Authorization", RequestHeaders.getAuthorization());
                GameActivity.this.evaluateJs("reqOAuthHeader(" + JSONObject.quote(object.toString()) + ")");

            } catch (Exception e) {
                e.printStackTrace();
                Logger.error(TAG, "调用H5-reqOAuthHeader过程中出现错误");
            }
        }
    }


    /**
     * Handles the server's match response. The opponent's avatar is URL-decoded, the opponent is
     * marked userType 1 for a bot, and when no game was known (start type 3) the game info is
     * fetched by the matched game ID before onMatchSuccess runs.
     */
    private class MatchResultCallback implements ResultCallback {

        @Override
        public void onSuccess(Object data) {
            Gson gson = new Gson();
            matchInfo = gson.fromJson(data.toString(), MatchInfo.class);
            if (matchInfo == null) {
                Logger.error(TAG, "匹配信息不对");
                onBackPressed();
                return;
            }

            UserInfo userInfo = matchInfo.getTo();
            if (userInfo != null) {
                String avatar = null;
                try {
                    avatar = URLDecoder.decode(userInfo.avatar, "utf-8");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                userInfo.avatar = avatar;
            }

            UserInfoWrapper userInfoWrapper = UserManager.getInstance().getUserInfoWrapper();
            if (userInfoWrapper != null) {
                matchInfo.setFrom(userInfoWrapper.userInfo);
            }
            // Assumes the response included an opponent; earlier only the avatar step checked for
            // one.
            matchInfo.getTo().userType = matchInfo.isBot() ? 1 : 0;

            if (gameInfo != null) {
                onMatchSuccess();
            } else {
                Logger.debug(TAG, "2 GameServer.gameInfo");
                GameApi.loadGameInfo(this, matchInfo.getGame().gameId, new SimpleJsonListener() {
                    @Override
                    public void onSuccess(String json) {
                        Gson gson = new Gson();
                        matchInfo.setGame(gson.fromJson(json, GameInfo.class));
                        gameInfo = matchInfo.getGame();
                        onMatchSuccess();
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg) {
                        Logger.error(TAG, "获取游戏信息失败");
                        ToastUtil.show(errorMsg);
                        onBackPressed();
                    }
                });

            }
        }

        /**
         * Non-normal start types log a failed street match as "0". isMatching is still set, so
         * onBackPressed cancels and finishes.
         */
        @Override
        public void onFailure(String msg) {
            ToastUtil.show(msg);
            if (startType != 0) {
                DlogManager.logEvent("street", "street_matching", "0");
            }
            onBackPressed();
        }
    }
    /**
     * Posts finishGameSession to the UI thread, because bridge callers run on other threads.
     */
    private void requestExit() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                finishGameSession();
            }
        });
    }

    /**
     * Returning true makes the caller leave the voice room. Start types other than 2 and 3 always
     * return true. For those two, false comes back only when both mic flags are on, and the
     * channel then stays open and passes to the application.
     */
    private boolean shouldKeepMic(boolean mic, boolean voice) {
        if (startType != 2 && startType != 3) {
            return true;
        }
        return !(mic && voice);
    }

    /**
     * Ends the session. It posts a type 5 bus event, reports leaving when an opponent is known,
     * saves the title view's mic and speaker toggles as preferences, then either leaves the voice
     * room or keeps the channel. The application receives the kept channel, or null. Start type 3
     * then opens the chat with the opponent.
     */
    private void finishGameSession() {
        EventBus.getDefault().post(new BusEvent(5, 0));
        String gameToken = UserManager.getInstance().getUserInfoWrapper().userInfo.gameToken;
        if (otherUser != null) {
            GameApi.gameOverLeave("", gameToken, otherUser.gameToken, null);
        }

        boolean[] states = mGameTitleView.getViewState();
        boolean mic = states[0];

        VoiceSettings.setMicEnabled(mic);
        VoiceSettings.setSpeakerEnabled(states[1]);

        if (voiceChannel != null) {
            voiceChannel.clearListener();
            if (shouldKeepMic(mGameTitleView.getOtherMicViewState(), mic)) {
                voiceChannel.quitRoom();
                voiceChannel = null;
            }
        }
        WePlayGameApplication.instance.setPushClient(voiceChannel);
        voiceChannel = null;

        if (startType == 3 && otherUser != null) {
            ChatActivity.start(this, otherUser.id);
        }
        finish();
    }

    /**
     * Blanks the page and clears history before detaching and destroying the view, then nulls the
     * field so that evaluateJs and startNativeGame stop.
     */
    private void releaseWebView() {
        if (mGameWebView != null) {
            mGameWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            mGameWebView.clearHistory();

            ((ViewGroup) mGameWebView.getParent()).removeView(mGameWebView);
            mGameWebView.destroy();
            mGameWebView = null;
            Logger.error(TAG, "mGameWebView destroy");
        }

    }

    /**
     * A paid rematch needs at least the stake in coins; otherwise the top-up dialog is shown. The
     * server issues a new order whose ID replaces the old one, so onMatchSuccess links the next pk
     * ID to it. The page is then blanked and matching restarts with fresh views.
     */
    private void rematchPaidGame() {
        if (UserManager.getUserInfo().cons < activityGame.expendCoin) {
            ShotOfCoinsDialog.show3(this);
            return;
        }
        showProcee();
        ActivityApi.startGame(this, activityGame.activityId, activityGame.gamebleId, new SimpleJsonListener() {
            @Override
            public void onSuccess(String json) {
                dismissProcess();
                ActivityGame updateGame = new Gson().fromJson(json, ActivityGame.class);
                if (updateGame == null) {
                    ToastUtil.show("系统繁忙，请稍后再试");
                    onBackPressed();
                    return;
                }
                activityGame.orderId = updateGame.orderId;
                settlementDialog.dismiss();
                mGameWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
                restartMatchViews();
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                dismissProcess();
                ToastUtil.show(errorMsg);
                onBackPressed();
            }
        });
    }

    /**
     * The new views go in at child indices 1 and 2 so they sit above the first child; the bars
     * stay hidden until the next success animation ends.
     */
    private void restartMatchViews() {
        Logger.debug("game_main_step_track", " on rematch game");
        setTopBarsVisibility(View.GONE);
        if (mGameRootView != null) {
            matchView = new MatchView(this);
            mGameRootView.addView(matchView, 1, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            matchSuccessView = new MatchSuccessView(this);
            mGameRootView.addView(matchSuccessView, 2, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            Logger.debug("game_main_step_track", " reAdd match view success");
        }
        setupMatchViews();
        startMatch();
    }

    @Override
    public void onFinish() {
        requestExit();
    }

    /**
     * Paid games leave the voice room and rematch through payment. Otherwise, from INITIAL the
     * request is recorded, the server is told and the button shows state 1. From READY the server
     * is told and the game restarts. In REQUEST_AGAIN repeated taps do nothing.
     */
    @Override
    public void onPlayAgain() {
        if (startType == 4) {
            //付费游戏 重新去支付页
            if (voiceChannel != null) {
                voiceChannel.clearListener();
                voiceChannel.quitRoom();
            }
            voiceChannel = null;
            rematchPaidGame();
            return;
        }
        if (settlementStep == SETTLEMENT_STEP_INITIAL) {
            settlementStep = SETTLEMENT_STEP_REQUEST_AGAIN;
            GameApi.gameOverAgain(this, UserManager.getInstance().getUserInfoWrapper().userInfo.gameToken, otherUser.gameToken, null);
            settlementDialog.updateGameButton(1);
        } else if (settlementStep == SETTLEMENT_STEP_READY) {
            GameApi.gameOverAgain(this, UserManager.getInstance().getUserInfoWrapper().userInfo.gameToken, otherUser.gameToken, null);
            playGameAgain2();
            settlementDialog.dismiss();
        }
    }

    /**
     * Returns true only when the first check on RECORD_AUDIO passes. Otherwise it starts an
     * asynchronous request and returns false, and the callbacks below later change the mic through
     * applyMicState or showPermissionDialog.
     */
    public boolean ensureRecordPermission() {
        if (com.yanzhenjie.permission.b_2.b(this, "android.permission.RECORD_AUDIO")) {
            return true;
        }
        com.yanzhenjie.permission.b_2.a(this).a()
                .a("android.permission.RECORD_AUDIO")
                .b(new com.yanzhenjie.permission.a_2<List<String>>() {
                    @Override
                    public void a(List<String> strings) {
                        if (com.yanzhenjie.permission.b_2.a(GameActivity.this, "android.permission.RECORD_AUDIO")) {
                            showPermissionDialog(GameActivity.this, Arrays.asList(new String[]{"android.permission.RECORD_AUDIO"}));
                        } else {
                            ToastUtil.show("连麦需要录音权限！");
                            applyMicState(false);
                        }
                    }
                })
                .a(new com.yanzhenjie.permission.a_2<List<String>>() {
                    @Override
                    public void a(List<String> permissions) {
                        applyMicState(true);
                    }
                })
                .a(new e_2<List<String>>() {
                    @Override
                    public void a(Context context, List<String> data, com.yanzhenjie.permission.f rationale) {
                        showPermissionDialog(GameActivity.this, Arrays.asList(new String[]{"android.permission.RECORD_AUDIO"}));
                    }
                })
                .g_();
        return false;
    }

    /**
     * With true the stored mic preference is re-applied rather than forcing the mic on, which runs
     * ensureRecordPermission again; with false the mic is closed.
     */
    private void applyMicState(boolean micOn) {
        if (micOn) {
            updateMicAndSpeaker(true, micEnabled, true);
        } else {
            updateMicAndSpeaker(true, false, true);
        }
    }

    /**
     * The dialog cannot be dismissed by tapping outside it. The positive button opens settings and
     * the negative button turns the mic off.
     */
    public void showPermissionDialog(Context context, List<String> data) {
        String message = context.getString(R.string.message_permission_always_failed,
                TextUtils.join("\n", com.yanzhenjie.permission.d_2.a(context, data)));
        new AlertDialog.Builder(context)
                .setCancelable(false)
                .setTitle("提示")
                .setMessage(message)
                .setPositiveButton(R.string.setting, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        openPermissionSettings();
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        applyMicState(false);
                    }
                })
                .show();
    }

    /**
     * When the settings screen returns, RECORD_AUDIO is checked again and the mic state follows
     * the result.
     */
    private void openPermissionSettings() {
        com.yanzhenjie.permission.b_2.a(this)
                .a()
                .a()
                .a(new g.a_2() {
                    @Override
                    public void a() {
                        boolean granted = com.yanzhenjie.permission.b_2.b(GameActivity.this, "android.permission.RECORD_AUDIO");
                        applyMicState(granted);
                    }
                })
                .b();
    }
}
