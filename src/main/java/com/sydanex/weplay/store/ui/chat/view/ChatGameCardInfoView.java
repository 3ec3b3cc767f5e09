/*
 * Renders a chat card for a two-player game invitation and moves it through state 0 (awaiting
 * acceptance), 1 (expired), 2 (started) and 3 (ended). bind first looks for the card's state in a
 * JSON list kept in preferences per conversation. If no entry exists, or the entry holds -1, it
 * asks the server instead; showState then sets the label, the action button and a grayscale cover
 * for that state. In state 0 the server time drives a 30-second countdown that ends in state 1,
 * and the receiver's accept button reports to the server and rewrites the stored state. The
 * callbacks and public methods read the fields that bind sets, so bind must run first.
 */
package com.sydanex.weplay.store.ui.chat.view;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gsd.talvetro.weplay.callback.ResultCallback;
import com.gsd.talvetro.weplay.config.PreferenceHelper;
import com.gsd.talvetro.weplay.util.ImageLoader;
import com.gsd.talvetro.weplay.util.ToastUtil;
import com.gsd.talvetro.weplay.widget.image.HeadImageView;
import com.sydanex.weplay.store.R;
import com.sydanex.weplay.store.api.FriendRoomApi;
import com.sydanex.weplay.store.api.GlobalApi;
import com.sydanex.weplay.store.data.callback.SimpleJsonListener;
import com.sydanex.weplay.store.dlog.DlogManager;
import com.sydanex.weplay.store.manager.UserInfoCache;
import com.sydanex.weplay.store.manager.UserManager;
import com.sydanex.weplay.store.model.chat.ChatGameCardInfo;
import com.sydanex.weplay.store.model.chat.GameCardState;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatGameCardInfoView extends FrameLayout {
    @BindView(R.id.chat_iv_game_card_cover)
    ImageView gameCover;
    @BindView(R.id.chat_tv_game_card_name)
    TextView gameName;
    @BindView(R.id.chat_tv_game_card_state)
    TextView mCardState;
    @BindView(R.id.chat_btn_game_card_state)
    TextView cardBtnState;
    @BindView(R.id.chat_tv_game_card_time)
    TextView cardStateTime;
    @BindView(R.id.chat_tv_game_card_avatar)
    HeadImageView cardStateAvatar;
    @BindView(R.id.chat_game_card_win)
    RelativeLayout mGameCardWin;
    @BindView(R.id.chat_game_card_draw)
    ImageView mGameCardDraw;
    /**
     * Card being shown; read later by the countdown, the accept flow and inviteOpponent.
     */
    ChatGameCardInfo cardInfo;
    /**
     * Decides the cover's rounded corner and the wording and actions of the state 0 and state 1
     * buttons.
     */
    boolean isSender;
    /**
     * Appended to the preferences key when the card's sender is the current user; see
     * findGameCardState.
     */
    String ownerUid;
    /**
     * Kept so that a successful accept and onDetachedFromWindow can cancel the running countdown.
     */
    CountDownTimer countDownTimer;

    public ChatGameCardInfoView(@NonNull Context context) {
        this(context, null);
    }

    public ChatGameCardInfoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The other two constructors end here, so every instance inflates the card layout into itself
     * and binds its child views before bind can be called.
     */
    public ChatGameCardInfoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.chat_game_card_view, this);
        ButterKnife.bind(this);
    }

    public void bind(final ChatGameCardInfo cardInfo, boolean isSender, String ownerUid) {
        this.cardInfo = cardInfo;
        this.isSender = isSender;
        this.ownerUid = ownerUid;

        // Both branches use a radius of 10 and differ only in the rounded corner: top-left for the
        // sender, top-right for the receiver.
        if (isSender) {
            ImageLoader.getInstance().loadRoundedImage(cardInfo.gameCover, gameCover, 10, RoundedCornersTransformation.CornerType.TOP_LEFT);
        } else {
            ImageLoader.getInstance().loadRoundedImage(cardInfo.gameCover, gameCover, 10, RoundedCornersTransformation.CornerType.TOP_RIGHT);
        }

        gameName.setText(cardInfo.gameName);

        // bind assigns ownerUid above before this lookup, because the lookup uses it to build the
        // preferences key.
        GameCardState gameCardState = findGameCardState(cardInfo.sendUid, cardInfo.taskId);
        // -1 is the value findGameCardState returns when nothing is stored, and also the value the
        // accept flow saves, so both cases fall through to the server.
        if (gameCardState.state == -1) {
            FriendRoomApi.getGameCard(this, cardInfo.taskId, new SimpleJsonListener() {
                @Override
                public void onSuccess(String response) {
                    Type type = new TypeToken<List<ChatGameCardInfo>>() {
                    }.getType();
                    List<ChatGameCardInfo> list = new Gson().fromJson(response, type);
                    // An empty list returns without calling showState, so the card keeps whatever
                    // its views already show.
                    if (list.size() > 0) {
                        ChatGameCardInfo gameCardInfo = list.get(0);
                        // Saving a final state before showing means the next bind for this card is
                        // served from preferences.
                        if (gameCardInfo.gameState == 1 || gameCardInfo.gameState == 3) {
                            saveGameCardState(gameCardInfo.sendUid, gameCardInfo.taskId, gameCardInfo.gameState, gameCardInfo.winUid);
                        }
                        // States 0 and 2 are shown but not saved, so they are fetched again on
                        // every bind until the server reports 1 or 3.
                        showState(new GameCardState(gameCardInfo.taskId, gameCardInfo.gameState, gameCardInfo.winUid));
                    }
                }

                @Override
                public void onFailure(int code, String message) {
                    // Any request failure is shown as expired but not saved, so the next bind asks
                    // the server again.
                    showState(new GameCardState("", 1, ""));
                }
            });

        } else {
            showState(gameCardState);
        }
    }

    private void showState(GameCardState gameCardState) {
        // Saturation 0 turns the cover grayscale. Branches 1 to 3 apply this filter; the accept
        // callbacks build their own.
        ColorMatrix cm = new ColorMatrix();
        cm.setSaturation(0);
        ColorMatrixColorFilter filter = new ColorMatrixColorFilter(cm);

        // A state outside 0 to 3 matches no branch and leaves every view as it was.
        if (gameCardState.state == 0) {
            //待接受
            mCardState.setVisibility(View.GONE);
            // The countdown starts only once the server time arrives.
            getServerTime();
            if (isSender) {
                cardBtnState.setText("等待对方接受...");
                cardBtnState.setTextColor(ContextCompat.getColor(getContext(), R.color.c4));
            } else {
                cardBtnState.setText("接受");
                cardBtnState.setTextColor(ContextCompat.getColor(getContext(), R.color.c4));
                cardBtnState.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The outcome is handled asynchronously. On success the countdown stops
                        // and the card changes five seconds later; on failure a toast shows the
                        // server message.
                        FriendRoomApi.updateGameCard(this, cardInfo.taskId, UserManager.getInstance().getUserId(), new SimpleJsonListener() {
                            @Override
                            public void onSuccess(String response) {
                                //接受后延迟5秒置灰并显示再来一局
                                DlogManager.logEvent("chat", "send_game_accept",
                                        cardInfo.gameId);
                                // Stops the countdown so that its onFinish cannot switch the
                                // accepted card to expired.
                                if (countDownTimer != null) {
                                    countDownTimer.cancel();
                                }
                                // Posted on the main looper because it touches views. The callback
                                // is not cancelled on detach.
                                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        ColorMatrix cm = new ColorMatrix();
                                        cm.setSaturation(0);
                                        ColorMatrixColorFilter filter = new ColorMatrixColorFilter(cm);
                                        gameCover.setColorFilter(filter);
                                        cardBtnState.setText("再来一局");
                                        cardBtnState.setTextColor(ContextCompat.getColor(getContext(), R.color.c36));
                                        cardBtnState.setOnClickListener(new OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                inviteOpponent();
                                            }
                                        });
                                        // Saving -1 makes findGameCardState return that entry, and
                                        // bind treats -1 as unknown, so the next bind of this card
                                        // asks the server for its real state.
                                        saveGameCardState(cardInfo.sendUid, cardInfo.taskId, -1, "");
                                    }
                                }, 5000);

                            }

                            @Override
                            public void onFailure(int code, String message) {
                                // Only code 5005 changes the card. It is greyed, loses its click
                                // handler and is saved as state 1, so later binds take the state 1
                                // branch without a request.
                                if (code == 5005) {
                                    cardBtnState.setOnClickListener(null);
                                    ColorMatrix cm = new ColorMatrix();
                                    cm.setSaturation(0);
                                    ColorMatrixColorFilter filter = new ColorMatrixColorFilter(cm);
                                    gameCover.setColorFilter(filter);
                                    cardBtnState.setText("已结束");
                                    cardBtnState.setTextColor(ContextCompat.getColor(getContext(), R.color.c4));
                                    saveGameCardState(cardInfo.sendUid, cardInfo.taskId, 1, "");
                                }
                                // Shown for every failure code, including 5005.
                                ToastUtil.showToast(message);
                            }
                        });
                    }
                });
            }
        } else if (gameCardState.state == 1) {
            //已失效
            gameCover.setColorFilter(filter);
            mCardState.setText("已失效");
            mCardState.setVisibility(View.VISIBLE);
            // Hides the countdown text, which may still be showing if the card was in state 0
            // before.
            cardStateTime.setVisibility(View.GONE);
            if (isSender) {
                cardBtnState.setText("对方未接受");
            } else {
                cardBtnState.setText("邀请已失效");
            }

            cardBtnState.setTextColor(ContextCompat.getColor(getContext(), R.color.c4));
            // Removes the accept handler that state 0 may have attached, so the expired button
            // does nothing.
            cardBtnState.setOnClickListener(null);
        } else if (gameCardState.state == 2) {
            //已开始
            mGameCardWin.setVisibility(GONE);
            mGameCardDraw.setVisibility(GONE);
            mCardState.setText("已开始");
            mCardState.setVisibility(View.VISIBLE);
            gameCover.setColorFilter(filter);
            cardBtnState.setText("再来一局");
            cardBtnState.setTextColor(ContextCompat.getColor(getContext(), R.color.c36));
            cardBtnState.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    inviteOpponent();
                }
            });
        } else if (gameCardState.state == 3) {
            //已结束
            if (TextUtils.isEmpty(gameCardState.winUid)) {
                mGameCardWin.setVisibility(GONE);
                mGameCardDraw.setVisibility(VISIBLE);
            } else {
                mGameCardWin.setVisibility(VISIBLE);
                mGameCardDraw.setVisibility(GONE);
                // Loads the avatar asynchronously. On failure the avatar view is left as it was.
                UserInfoCache.getInstance().getAvatar(gameCardState.winUid, new ResultCallback() {
                    @Override
                    public void onSuccess(Object data) {
                        ImageLoader.getInstance().loadImage((String) data, cardStateAvatar);
                    }

                    @Override
                    public void onFailure(String msg) {

                    }
                });
            }
            mCardState.setText("已结束");
            mCardState.setVisibility(View.VISIBLE);
            gameCover.setColorFilter(filter);
            cardBtnState.setText("再来一局");
            cardBtnState.setTextColor(ContextCompat.getColor(getContext(), R.color.c36));
            cardBtnState.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    inviteOpponent();
                }
            });
        }
    }

    /**
     * 获取服务时间
     */
    private void getServerTime() {
        // Failures are ignored, so without a server time no countdown starts and the card stays on
        // the state 0 display.
        GlobalApi.loadServerTime(this, new SimpleJsonListener() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    long time = object.getLong("time");
                    // Remaining time = 30 - (server time - created), in seconds, since
                    // startCountdown multiplies it by 1000. For example, created 1000 and server
                    // time 1012 give 30 - 12 = 18 seconds.
                    startCountdown(30 - (time - cardInfo.created));
                } catch (JSONException e) {
                    // A response without a numeric "time" is only logged, with the same outcome as
                    // a request failure.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int code, String message) {

            }
        });
    }

    /**
     * 开始倒计时
     *
     * @param second 秒数
     */
    private void startCountdown(long second) {
        // A zero or negative remaining time means the 30 seconds have already run out, so the card
        // goes straight to expired and no timer is created.
        if (second <= 0) {
            showState(new GameCardState("", 1, ""));
            return;
        }

        cardStateTime.setVisibility(View.VISIBLE);
        mCardState.setVisibility(GONE);
        // Total length second * 1000 ms, ticking every 1000 ms. The field is overwritten here, so
        // only the latest timer can be cancelled.
        countDownTimer = new CountDownTimer(second * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division drops the fraction; 12500 ms remaining shows as "12S".
                cardStateTime.setText(millisUntilFinished / 1000 + "S");
            }

            @Override
            public void onFinish() {
                // Shows expired without saving it, so a later bind recomputes the state from the
                // server.
                showState(new GameCardState("", 1, ""));
            }
        };
        countDownTimer.start();
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancelling stops onTick and onFinish from updating views after detach. The five-second
        // accept callback is not cancelled here.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Returns the stored entry for cardId, or a sentinel with state -1 when nothing is stored or
     * no entry matches. uid must not be null.
     */
    private GameCardState findGameCardState(String uid, String cardId) {
        GameCardState gameCardState = null;
        // Builds the same key as saveGameCardState. For example, uid "42", current user id "42"
        // and ownerUid "7" give the key "gameCardState427".
        if (uid.endsWith(UserManager.getInstance().getUserId())) uid += ownerUid;
        String json = PreferenceHelper.getString("gameCardState" + uid, "");
        if (!TextUtils.isEmpty(json)) {
            Type type = new TypeToken<List<GameCardState>>() {
            }.getType();
            List<GameCardState> list = new Gson().fromJson(json, type);
            Iterator<GameCardState> iterator = list.iterator();
            while (iterator.hasNext()) {
                GameCardState item = iterator.next();
                // The scan stops at the first entry whose cardId matches.
                if (item.cardId.equals(cardId)) {
                    return item;
                }
            }
        }

        if (gameCardState == null) {
            // The sentinel has an empty cardId and state -1, which bind reads as "ask the server".
            gameCardState = new GameCardState("", -1, "");
        }

        return gameCardState;
    }

    /**
     * Rewrites the whole JSON list stored under "gameCardState" plus the key uid. Every entry with
     * this cardId is updated, and a new entry is appended when none matches. When uid ends with
     * the current user's id, ownerUid is appended to the key, as in findGameCardState. uid must
     * not be null.
     */
    public void saveGameCardState(String uid, String cardId, int state, String winUid) {
        List<GameCardState> list;
        if (uid.endsWith(UserManager.getInstance().getUserId())) uid += ownerUid;
        String json = PreferenceHelper.getString("gameCardState" + uid, "");
        if (!TextUtils.isEmpty(json)) {
            Type type = new TypeToken<List<GameCardState>>() {
            }.getType();
            list = new Gson().fromJson(json, type);
            Iterator<GameCardState> iterator = list.iterator();
            boolean hasCard = false;
            while (iterator.hasNext()) {
                GameCardState gameCardState = iterator.next();
                if (gameCardState.cardId.equals(cardId)) {
                    hasCard = true;
                    gameCardState.state = state;
                    gameCardState.winUid = winUid;
                }
            }

            // Updates the matching entries in place. Only when none matches is a new entry
            // appended, so a cardId appears once unless the stored list already held it more than
            // once.
            if (!hasCard) list.add(new GameCardState(cardId, state, winUid));
        } else {
            list = new ArrayList<>();
            list.add(new GameCardState(cardId, state, winUid));
        }

        // Writes the whole list back as JSON in the same list format that findGameCardState
        // parses.
        PreferenceHelper.putString("gameCardState" + uid, new Gson().toJson(list));
    }

    /**
     * Sends a new invitation for the same gameId to the other participant of this card. Success is
     * only logged and failure is ignored; this card's views do not change.
     */
    public void inviteOpponent() {
        String to;
        //发送方是自己时邀请接收方，否则邀请发送方
        if (cardInfo.sendUid.equals(UserManager.getInstance().getUserId())) {
            to = cardInfo.receiveUid;
        } else {
            to = cardInfo.sendUid;
        }

        FriendRoomApi.sendGameCard(this, false, to, cardInfo.gameId, new SimpleJsonListener() {
            @Override
            public void onSuccess(String response) {
                DlogManager.logEvent("chat", "send_game", "");
            }

            @Override
            public void onFailure(int code, String message) {

            }
        });
    }
}
