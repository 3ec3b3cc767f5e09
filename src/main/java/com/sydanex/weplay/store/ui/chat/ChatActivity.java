/*
 * Runs a one-to-one or group chat screen for the chat id passed in the intent. It waits until the
 * game runtime is running, or until the login event arrives, before building a ChatModel. The list
 * adapter shares the model's message list, and input from the control view (text, image, voice,
 * game card, gift) goes either to the model's sender or to FriendRoomApi. Events on the default
 * EventBus mark game cards read, open games from cards, hide the add-friend bar or end voice.
 * Game-card read state is kept in preferences as a Gson list per sender key, and loadingMore links
 * scroll-to-top paging with removeMessageAt.
 */
package com.sydanex.weplay.store.ui.chat;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gsd.talvetro.weplay.base.BaseActivity;
import com.gsd.talvetro.weplay.callback.ResultCallback;
import com.gsd.talvetro.weplay.config.ServerConfig;
import com.gsd.talvetro.weplay.event.BusEvent;
import com.gsd.talvetro.weplay.config.PreferenceHelper;
import com.gsd.talvetro.weplay.util.AppContext;
import com.gsd.talvetro.weplay.util.ToastUtil;
import com.gsd.talvetro.weplay.util.permission.PermissionManager;
import com.gsd.talvetro.weplay.widget.ConfirmDialogBuilder;
import com.gsd.talvetro.weplay.widget.NearTitleBar;
import com.sydanex.weplay.store.R;
import com.sydanex.weplay.store.WePlayGameApplication;
import com.sydanex.weplay.store.dlog.DlogManager;
import com.sydanex.weplay.store.manager.GameRuntime;
import com.sydanex.weplay.store.manager.ChatListManager;
import com.sydanex.weplay.store.manager.UserManager;
import com.sydanex.weplay.store.model.account.UserInfo;
import com.sydanex.weplay.store.model.chat.ChatGameCardInfo;
import com.sydanex.weplay.store.model.chat.GameCardState;
import com.sydanex.weplay.store.model.chat.GiftInfo;
import com.sydanex.weplay.store.model.chat.RoomInfo;
import com.sydanex.weplay.store.model.chat.msg.LoadMoreMessage;
import com.sydanex.weplay.store.model.chat.msg.Message;
import com.sydanex.weplay.store.model.chat.msg.TextMessage;
import com.sydanex.weplay.store.api.FriendRoomApi;
import com.sydanex.weplay.store.data.callback.SimpleJsonListener;
import com.sydanex.weplay.store.ui.chat.adapter.MessageAdapter;
import com.sydanex.weplay.store.ui.chat.conversation.ChatModel;
import com.sydanex.weplay.store.ui.chat.view.ChatAddFriendTopView;
import com.sydanex.weplay.store.ui.chat.view.ChatDragView;
import com.sydanex.weplay.store.ui.chat.view.ChatInputControlView;
import com.sydanex.weplay.store.ui.chat.view.ChatListView;
import com.sydanex.weplay.store.ui.chat.view.GiftGuidePopup;
import com.sydanex.weplay.store.ui.chat.view.LottieGiftAnimView;
import com.sydanex.weplay.store.ui.game.GameActivity;
import com.sydanex.weplay.store.ui.user_center.UserMainActivity;
import com.tencent.TIMMessage;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Acts as the model's listener (messages added or removed) and as the input bar's listener, so
 * both callbacks land on this activity.
 */
public class ChatActivity extends BaseActivity implements ChatModel.ChatListener, ChatInputControlView.ControlListener {
    @BindView(R.id.message_list_view)
    ChatListView mChatListView;
    @BindView(R.id.cht_input_control_view)
    ChatInputControlView mControlView;
    @BindView(R.id.lottie_anim)
    LottieGiftAnimView mGiftShow;
    @BindView(R.id.chat_add_friend)
    ChatAddFriendTopView mAddFriend;
    @BindView(R.id.rootView)
    LinearLayout mRootView;
    @BindView(R.id.chat_voice_drag_view)
    ChatDragView voiceDragView;

    MessageAdapter messageAdapter;
    ChatModel chatModel;

    /**
     * True from the moment a LoadMoreMessage placeholder is put at index 0 until removeMessageAt
     * removes it, which blocks a second page request in between.
     */
    private boolean loadingMore = false;
    /**
     * Read from the "first_chat" preference with a default of true, and only cleared when a gift
     * is sent from the guide popup.
     */
    private boolean firstChat = false;
    /**
     * Stays null until showGiftGuide runs, so onWindowFocusChanged keeps scheduling the guide
     * sequence on each focus gain until it is shown once.
     */
    private GiftGuidePopup guidePopup;
    private boolean gameCardSent = false;

    /**
     * Opens a one-to-one chat with the given id.
     */
    public static void start(Context context, String chatId) {
        start(context, false, chatId);
    }

    /**
     * Opens a one-to-one chat with the fixed id "weplay_assistant".
     */
    public static void start(Context context) {
        start(context, false, "weplay_assistant");
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets callers start this screen from a non-Activity context; initChat
     * later reads both extras.
     */
    public static void start(Context context, boolean isGroup, String chatId) {
        Intent intent = new Intent(context, ChatActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("chat_id", chatId);
        intent.putExtra("is_group", isGroup);
        context.startActivity(intent);
    }

    @Override
    protected void beforeInit() {
        super.beforeInit();
        // Read before layout setup so onWindowFocusChanged can already rely on it.
        firstChat = PreferenceHelper.getBoolean("first_chat", true);
    }

    @Override
    protected void handleChildLogic(@Nullable Bundle state) {
        // The chat is only set up while the game runtime is running. Otherwise the progress view
        // shows until BusEvent(1, 10086) reports the IM login.
        if (GameRuntime.isRunning()) {
            initChat();
        } else {
            showProcee();
            // Registering here is what lets onEvent receive subType 10086 while chatModel is still
            // null and call initChat.
            EventBus.getDefault().register(this);
        }
    }

    UserInfo chatUser;
    RoomInfo roomInfo;
    private boolean isGroup;
    private String chatId;

    /**
     * Locks list touch, starts loadInfo and only binds paging and input listeners in its success
     * callback, so no page request or send can reach the model before the chat info has arrived.
     */
    private void initChat() {
        dismissProcess();
        final NearTitleBar titleBar = getTitleBar();
        titleBar.setTitleListener(new NearTitleBar.TitleBarListener() {
            @Override
            public void onRightClick(View v) {
                // roomInfo is assigned only in loadInfo's success callback, which is also where
                // the right button image is set.
                if (isGroup) {
                    GroupChatSettingActivity.start(ChatActivity.this, chatId, !"1".equals(roomInfo.msgPush), null);
                } else {
                    DlogManager.logEvent("chat", "chat_profile");
                    UserMainActivity.openForUser(ChatActivity.this, chatId);
                }
            }

            @Override
            public void onLeftClick(View v) {
                super.onLeftClick(v);
                mControlView.hidePanel();
            }
        });

        isGroup = getIntent().getBooleanExtra("is_group", false);
        chatId = getIntent().getStringExtra("chat_id");
        // Posts type 1 subType 10 with the chat id when the chat opens; onDestroy posts subType 11
        // as its counterpart.
        BusEvent updateEvent = new BusEvent(1);
        updateEvent.subType = 10;
        updateEvent.data = chatId;
        EventBus.getDefault().post(updateEvent);
        // The assistant chat gets no input bar, so none of the send callbacks can fire for it.
        if (ChatListManager.assistantId.equals(chatId)) {
            DlogManager.logEvent("chat", "chat_system", "");
            mControlView.setVisibility(View.GONE);
        }
        // Conversation type 2 is used for groups and 1 for one-to-one chats.
        chatModel = new ChatModel(TAG, isGroup ? 2 : 1, chatId, this);
        // The adapter is built on the model's own list, so any insert or removal shows only after
        // notifyDataSetChanged.
        messageAdapter = new MessageAdapter(this, R.layout.chat_msg_list_item, chatModel.getMessages());
        mChatListView.setAdapter(messageAdapter);
        mChatListView.lockTouch();
        chatModel.loadInfo(new ResultCallback() {
            @Override
            public void onSuccess(Object data) {
                // onDestroy sets chatModel to null, so a reply that arrives after the screen
                // closed returns here without touching views.
                if (chatModel == null) {
                    return;
                }
                if (ChatListManager.assistantId.equals(chatId)) {
                    titleBar.setTitle(ServerConfig.assistantNickname);
                } else {
                    if (isGroup) {
                        roomInfo = (RoomInfo) data;
                        titleBar.setTitle(roomInfo.roomName);
                        titleBar.setRightImage(R.drawable.img_chat_personal);
                    } else {
                        chatUser = (UserInfo) data;
                        titleBar.setTitle(chatUser.nickname);
                        titleBar.setRightImage(R.drawable.img_chat_personal);
                    }
                    // The add-friend bar is bound only for a one-to-one chat whose partner the
                    // model reports as a stranger.
                    if (!isGroup && chatModel.isStranger()) {
                        mAddFriend.bindUser(chatUser);
                    }
                }
                mChatListView.unlockTouch();
                bindListeners();
            }

            @Override
            public void onFailure(String errorMsg) {
                // A failed info load shows the error and closes the screen, because the listeners
                // were never bound.
                ToastUtil.showToast(errorMsg);
                finish();
            }
        });
        setupStatusBar();
        // The guard is needed because handleChildLogic may already have registered while it waited
        // for login, and registering twice throws.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
    }

    /**
     * Only on API 21 and up: clears translucency, lets the window draw the bar background, colors
     * it with the divider color and resets system UI flags to 0.
     */
    private void setupStatusBar() {
        Window window = getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.divider_line_color));
            window.getDecorView().setSystemUiVisibility(0);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The voice view is visible exactly while the application holds a push client, and it is
        // checked again on each resume.
        if (WePlayGameApplication.instance.getPushClient() != null) {
            voiceDragView.show();
        } else {
            voiceDragView.hide();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // After 500 ms the keyboard is opened, and after another 500 ms it is closed and the gift
        // guide appears if the balance is at least 100. With a lower balance guidePopup stays
        // null, so each later focus gain repeats this sequence while firstChat is true.
        if (hasFocus && firstChat && guidePopup == null && !ChatListManager.assistantId.equals(chatId)) {
            mControlView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mControlView.showKeyboard();
                    mControlView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mControlView.hideKeyboardAndPanels();
                            if (UserManager.getInstance().getUserInfoWrapper().userInfo.cons >= 100) {
                                showGiftGuide();
                            }
                        }
                    }, 500);
                }
            }, 500);
        }
    }

    /**
     * Shows the guide over the content view as a non-focusable popup that outside touches don't
     * close. Dismissing its panel opens the gift tab and sizes the popup to the control view's
     * keyboard height, and sending a gift clears "first_chat" so later chats skip the guide.
     */
    private void showGiftGuide() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.chat_gift_guide_view, null);
        contentView.setFocusable(true);
        contentView.setFocusableInTouchMode(true);
        guidePopup = new GiftGuidePopup(contentView, new GiftGuidePopup.GuideListener() {
            @Override
            public void onPanelDismissed() {
                mControlView.clickGiftButton();
                guidePopup.setPanelHeight(mControlView.getKeyboardheight());
            }

            @Override
            public void onSendGift() {
                PreferenceHelper.putBoolean("first_chat", false);
            }
        });
        guidePopup.setFocusable(false);
        guidePopup.setOutsideTouchable(false);
        guidePopup.showAtLocation((View) findViewById(android.R.id.content), Gravity.NO_GRAVITY, 0, 0);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is swallowed while the guide is showing, so the guide can only be left through its
        // own flow.
        if (keyCode == KeyEvent.KEYCODE_BACK && guidePopup != null && guidePopup.isShowing()) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Only called from loadInfo's success callback.
     */
    private void bindListeners() {
        mControlView.initPanel(this);
        mControlView.setControlListener(this);

        mChatListView.setCustomTouchEventListener(new ChatListView.TouchEventListener() {
            @Override
            public void onScrollToTop() {
                //if no more data or loading more data,return
                if (chatModel.getSender().hasNoMore() || chatModel.getMessages().size() < 20 || loadingMore) {
                    return;
                }
                loadingMore = true;
                mChatListView.lockTouch();
                // After this insert the oldest real message sits at index 1, and its message
                // becomes the anchor for the next page, or null if there is no such row; touch
                // stays locked until removeMessageAt runs.
                chatModel.getMessages().add(0, new LoadMoreMessage());
                messageAdapter.notifyDataSetChanged();
                //让 listView 自动到顶部
                mChatListView.smoothScrollToPosition(0);
                TIMMessage message = null;
                if (messageAdapter.getItem(1) != null) {
                    message = chatModel.getMessages().get(1).getMessage();
                }
                chatModel.loadMoreMessages(message);
            }

            @Override
            public void onTouchDown() {
                mControlView.hideKeyboardAndPanels();
            }

            @Override
            public void onScrollToBottom() {
            }

            @Override
            public void onTap() {
            }
        });
    }

    /**
     * Derives the key from senderUid, and appends chatId when the uid ends with the logged-in
     * user's id, so that user's own cards are stored per chat. For example, user "42" in chat "7"
     * uses the key "gameCardState427". Nothing happens when no JSON is stored under the key.
     */
    private void markCardsRead(String senderUid, String valTaskId) {
        // marks the game cards of senderUid as read
        if (senderUid.endsWith(UserManager.getInstance().getUserId())) {
            //login user
            senderUid += chatId;
        }
        String json = PreferenceHelper.getString("gameCardState" + senderUid, "");
        if (!TextUtils.isEmpty(json)) {
            Type type = new TypeToken<List<GameCardState>>() {
            }.getType();
            List<GameCardState> gameCards = new Gson().fromJson(json, type);
            // Every card in state 0 becomes 1 when valTaskId is empty; otherwise only cards whose
            // cardId equals valTaskId are changed, and cards in any other state are left as they
            // are.
            for (GameCardState state : gameCards) {
                if (state.state == 0) {
                    if (!TextUtils.isEmpty(valTaskId)) {
                        if (state.cardId.equals(valTaskId)) {
                            state.state = 1;
                        } else {
                            continue;
                        }
                    } else {
                        state.state = 1;
                    }
                }
            }
            // The whole list is written back, and the adapter is refreshed so card views pick up
            // the new states.
            PreferenceHelper.putString("gameCardState" + senderUid, new Gson().toJson(gameCards));
            messageAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Inserts or updates the stored state of one card under the same key rule as markCardsRead.
     */
    public void saveGameCardState(String senderId, String taskId, int sendState, String trackId) {
        String uid = senderId;
        if (uid.endsWith(UserManager.getInstance().getUserId())) {
            //login user
            uid += chatId;
        }
        List<GameCardState> gameCards;
        String json = PreferenceHelper.getString("gameCardState" + uid, "");
        if (!TextUtils.isEmpty(json)) {
            Type type = new TypeToken<List<GameCardState>>() {
            }.getType();
            gameCards = new Gson().fromJson(json, type);
            //find this card
            boolean found = false;
            // Every entry with a matching cardId is updated, duplicates included; trackId is
            // stored only when a new entry is appended.
            for (GameCardState state : gameCards) {
                if (state.cardId.equals(taskId)) {
                    found = true;
                    state.state = sendState;
                }
            }
            if (!found) {
                gameCards.add(new GameCardState(taskId, sendState, trackId));
            }
        } else {
            gameCards = new ArrayList<>();
            gameCards.add(new GameCardState(taskId, sendState, trackId));
        }
        PreferenceHelper.putString("gameCardState" + uid, new Gson().toJson(gameCards));
    }

    /**
     * Runs on the main thread and dispatches on event type and subType.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BusEvent event) {
        if (event.type == 1) {
            if (event.subType == 0) {
                try {
                    // Data is a JSON string with a "uid"; all unread cards stored for that uid are
                    // marked read, and parse or cast errors are only printed.
                    markCardsRead(new JSONObject((String) event.data).getString("uid"), null);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            } else if (event.subType == 9) {
                //标记这条具体的消息已读
                try {
                    // Expects a nested "gameCardInfo" object whose sendUid and taskId select the
                    // single card to mark read.
                    JSONObject cardInfo = new JSONObject((String) event.data).getJSONObject("gameCardInfo");
                    markCardsRead(cardInfo.getString("sendUid"), cardInfo.getString("taskId"));
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            } else if (event.subType == 10086 && chatModel == null) {
                initChat();
            }
        } else if (event.type == 4) {
            if (event.subType == 0) {
                // Opens the game from the card with the partner's current friend status, stores
                // state -1 for the card's task under the sender's key, then marks cards read under
                // both the logged-in user's key and the chat partner's key.
                ChatGameCardInfo cardInfo = new Gson().fromJson((String) event.data, ChatGameCardInfo.class);
                if (chatUser != null) chatUser.friendStatus = chatModel.friendStatus;
                GameActivity.startFromGameCard(AppContext.getContext(), cardInfo, chatUser);
                gameCardSent = true;
                saveGameCardState(cardInfo.sendUid, cardInfo.taskId, -1, "");
                markCardsRead(UserManager.getInstance().getUserId(), null);
                markCardsRead(chatId, null);
            } else if (event.subType == 2) {
                messageAdapter.notifyDataSetChanged();
            }
        } else if (event.type == 5) {
            // Hides the add-friend bar for events of type 5 with subType 1.
            if (event.subType == 1) {
                mAddFriend.setVisibility(View.GONE);
            }
        } else if (event.type == 6 && event.subType == 0) {
            voiceDragView.hide();
            WePlayGameApplication.instance.releasePushClient();
        }
    }

    @Override
    public void onTextSent(String text) {
        DlogManager.logEvent("chat", "send_text", "");
        // Text, image and voice sends all go through the model's sender after logging the event.
        chatModel.getSender().sendText(text);
    }

    @Override
    public void onImageSelected(boolean original, String path) {
        DlogManager.logEvent("chat", "send_pic", "");
        chatModel.getSender().sendImage(original, path);
    }

    @Override
    public void onGameSelected(final String gameId) {
        // Game cards are sent through FriendRoomApi instead of the model's sender; the log entry
        // is written only on success.
        FriendRoomApi.sendGameCard(TAG, isGroup, chatId, gameId, new SimpleJsonListener() {
            @Override
            public void onSuccess(String data) {
                DlogManager.logEvent("chat", "send_game", gameId);
            }

            @Override
            public void onFailure(int status, String errorMsg) {
                ToastUtil.showToast(errorMsg);
            }
        });
    }

    @Override
    public void onVoice(long duration, String voicePath) {
        DlogManager.logEvent("chat", "send_voice", "");
        chatModel.getSender().sendVoice(duration, voicePath);
    }

    int consBalance;

    /**
     * Requests the gift reward with the quantity argument "1". On success it plays the animation
     * if lottieJson is set, subtracts gift.value from the shared cached balance and gives the new
     * value to the gift tab. For example, a balance of 300 and a gift worth 50 leaves 250 without
     * refetching it.
     */
    @Override
    public void onGiftSelected(final GiftInfo gift) {
        consBalance = UserManager.getInstance().getUserInfoWrapper().userInfo.cons;
        FriendRoomApi.rewardGiftWithoutTask(TAG, chatId, gift.code, "1", new SimpleJsonListener() {
            @Override
            public void onSuccess(String data) {
                if (!TextUtils.isEmpty(gift.lottieJson)) {
                    mGiftShow.show(gift);
                }
                consBalance = UserManager.getInstance().getUserInfoWrapper().userInfo.cons -= gift.value;
                mControlView.selectGiftTab(consBalance);
                DlogManager.logEvent("chat", "send_gift", gift.code + "");
            }

            @Override
            public void onFailure(int status, String errorMsg) {
                ToastUtil.showToast(errorMsg);
            }
        });
    }

    @Override
    public void onMessageAdded(Message msgInfo) {
        messageAdapter.notifyDataSetChanged();
        // A received text message that carries gift info with animation data plays the same
        // animation as a sent gift.
        if (msgInfo instanceof TextMessage) {
            GiftInfo giftInfo = ((TextMessage) msgInfo).getGiftInfo();
            if (giftInfo != null) {
                if (!TextUtils.isEmpty(giftInfo.lottieJson)) {
                    mGiftShow.show(giftInfo);
                }
            }
        }
    }

    /**
     * Rounds to the nearest pixel: 50 dp at density 2.75 gives 137.5 + 0.5, truncated to 138.
     */
    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * While paging, waits one second, removes the placeholder at position, and keeps the row at
     * that position 50 dp below the top; only then are loadingMore cleared and touch unlocked.
     * Otherwise position is ignored and the list jumps to the last message.
     */
    @Override
    public void removeMessageAt(final int position) {
        if (chatModel == null) {
            return;
        }
        if (loadingMore) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Checked again because the activity may have been destroyed during the
                    // one-second delay.
                    if (chatModel == null) {
                        return;
                    }
                    chatModel.getMessages().remove(position);
                    messageAdapter.notifyDataSetChanged();
                    mChatListView.setSelectionFromTop(position, dpToPx(ChatActivity.this, 50));
                    loadingMore = false;
                    mChatListView.unlockTouch();
                }
            }, 1000);
        } else {
            messageAdapter.notifyDataSetChanged();
            mChatListView.setSelection(chatModel.getMessages().size() - 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results are forwarded so PermissionManager can resolve its pending request.
        PermissionManager.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 200 needs RESULT_OK and non-null data, code 400 needs only RESULT_OK, and any other
        // code is ignored.
        if (requestCode == 200) {
            if (resultCode == Activity.RESULT_OK && data != null) {//请求图片的返回
                mControlView.handleActivityResult(requestCode, resultCode, data);
            }
        } else if (requestCode == 400) {
            if (resultCode == Activity.RESULT_OK) {
                mControlView.handleActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // An open input panel takes the first back press.
        if (mControlView.hidePanelIfShown()) {
            return;
        }
        // With voice active, back asks for confirmation; confirming releases the push client
        // before finishing, and cancelling only dismisses the dialog.
        if (WePlayGameApplication.instance.getPushClient() != null) {
            final ConfirmDialogBuilder dialog = new ConfirmDialogBuilder(this);
            dialog.show(this, "温馨提示", "返回将会退出当前连麦语音？", true, true, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    WePlayGameApplication.instance.releasePushClient();
                    finish();
                }
            }, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    dialog.dismiss();
                }
            });
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Setting chatModel to null is what makes pending loadInfo and removeMessageAt callbacks
        // return early.
        if (chatModel != null) chatModel.release();
        chatModel = null;
        BusEvent updateEvent = new BusEvent(1);
        updateEvent.subType = 11;
        EventBus.getDefault().post(updateEvent);
        // Marks the logged-in user's cards for this chat read before unregistering from the bus.
        markCardsRead(UserManager.getInstance().getUserId(), null);
        EventBus.getDefault().unregister(this);
    }

    /**
     * 是否需要自定义标题栏
     *
     * @return
     */
    @Override
    protected boolean addTitleBar() {
        return true;
    }

    //使用自定义的sbar
    @Override
    protected boolean enableImmersionBar() {
        // Returning false leaves the status bar to setupStatusBar.
        return false;
    }

    @Override
    public int getContentLayoutId() {
        // This layout must contain the six views that the generated binding looks up.
        return R.layout.chat_activity;
    }
}
