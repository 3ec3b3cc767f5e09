/*
 * Tests of the chat screen, built on the ChatTest helpers. chatTab logs in as one account and
 * opens the chat tab, user gives the id of a named account, and incoming injects IM messages or
 * JSON custom messages with MsgSubType and MsgContent. openChat turns a conversation row into a
 * ChatActivity once its history and title have loaded. Results are read from the message adapter,
 * from the last IM message of the conversation, from the server's recorded params and from started
 * intents. The ListView reuses row views, so shown and rowAt scroll the wanted message into view
 * before it is read or tapped, and tappable climbs to the view that handles the tap.
 */
package com.sydanex.weplay.store.chat;

import static com.sydanex.weplay.store.AppTestSupport.next;
import static com.sydanex.weplay.store.AppTestSupport.runUntil;
import static com.sydanex.weplay.store.AppTestSupport.server;
import static com.sydanex.weplay.store.AppTestSupport.started;
import static com.sydanex.weplay.store.chat.ChatTest.chatTab;
import static com.sydanex.weplay.store.chat.ChatTest.incoming;
import static com.sydanex.weplay.store.chat.ChatTest.row;
import static com.sydanex.weplay.store.chat.ChatTest.rowWith;
import static com.sydanex.weplay.store.chat.ChatTest.text;
import static com.sydanex.weplay.store.chat.ChatTest.toast;
import static com.sydanex.weplay.store.chat.ChatTest.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Chronometer;
import android.widget.ListView;
import android.widget.TextView;

import com.gsd.talvetro.weplay.config.PreferenceHelper;
import com.gsd.talvetro.weplay.config.ServerConfig;
import com.gsd.talvetro.weplay.util.AudioPlayer;
import com.google.gson.Gson;
import com.sydanex.weplay.store.AppTest;
import com.sydanex.weplay.store.R;
import com.sydanex.weplay.store.WePlayGameApplication;
import com.sydanex.weplay.store.model.chat.ChatGameCardInfo;
import com.sydanex.weplay.store.model.chat.msg.Message;
import com.sydanex.weplay.store.ui.chat.ChatActivity;
import com.sydanex.weplay.store.ui.chat.ImageViewActivity;
import com.sydanex.weplay.store.ui.chat.GroupChatSettingActivity;
import com.sydanex.weplay.store.ui.chat.view.LottieGiftAnimView;
import com.sydanex.weplay.store.ui.game.GameActivity;
import com.sydanex.weplay.store.ui.main.MainActivity;
import com.sydanex.weplay.store.ui.other.ImagePreviewActivity;
import com.sydanex.weplay.store.ui.user_center.UserMainActivity;
import com.sydanex.weplay.store.voice.agora.AgoraVoiceEngine;
import com.tencent.TIMConversationType;
import com.tencent.TIMCustomElem;
import com.tencent.TIMElem;
import com.tencent.TIMFaceElem;
import com.tencent.TIMImageElem;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMSoundElem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/** Issue 14: the chat screen, what it sends and shows, cards, gifts, group settings. */
public class ChatScreenTest extends AppTest {

    /** From the conversation row whose last message is lastMsg: the chat screen, its history loaded. */
    static ChatActivity openChat(MainActivity main, String lastMsg) {
        RecyclerView list = main.findViewById(R.id.message_recycler_view);
        // The conversation row is the one whose last-message text equals lastMsg, so each
        // conversation needs a distinct last message.
        row(list, rowWith(list, R.id.chat_msg_list_item_context, lastMsg)).performClick();
        ChatActivity chat = next(ChatActivity.class);
        // the input panel and paging are bound once the chat's info has loaded: its title shows
        runUntil(() -> messages(chat).getAdapter().getCount() > 0 && !title(chat).isEmpty());
        return chat;
    }

    static ListView messages(ChatActivity chat) {
        return chat.findViewById(R.id.message_list_view);
    }

    static Message message(ChatActivity chat, int i) {
        // Positions follow the adapter, oldest first; the last incoming or sent message is at
        // count minus one.
        return (Message) messages(chat).getAdapter().getItem(i);
    }

    static String title(Activity activity) {
        return text(activity.getWindow().getDecorView(), R.id.widget_title_text);
    }

    static TIMMessage lastSent(String peer) {
        // The C2C conversation with peer includes messages this side sent, so its last message
        // shows what the screen sent.
        return TIMManager.getInstance().getConversation(TIMConversationType.C2C, peer).getLastMsg();
    }

    @Test
    public void chatScreensOneToOneGroupAndAssistantLoadHistoryPagesAndTitleActions() {
        String peer = user("13714009901", "Peer901");
        MainActivity main = chatTab("13714000901");
        // Twenty-five messages, m0 to m24, are more than one page.
        for (int i = 0; i < 25; i++) incoming(TIMConversationType.C2C, peer, peer, "m" + i);
        incoming(TIMConversationType.Group, "1", peer, "to the group");
        incoming(TIMConversationType.C2C, "weplay_assistant", "weplay_assistant", "from the assistant");

        ChatActivity chat = openChat(main, "m24");
        assertEquals("Peer901", title(chat));
        // The first load holds only the newest 20 of the 25. Scrolling to the top loads the rest,
        // and m0 must then be first.
        assertEquals(20, messages(chat).getAdapter().getCount());
        messages(chat).setSelection(0);
        runUntil(() -> messages(chat).getAdapter().getCount() == 25 && "m0".equals(message(chat, 0).getSummary()));
        // The add-friend bar shows for this non-friend peer; its button sends a friend request
        // with fuid set to the peer.
        assertEquals(View.VISIBLE, chat.findViewById(R.id.chat_add_friend).getVisibility());
        chat.findViewById(R.id.chat_top_btn_add).performClick();
        toast("好友请求已发送");
        assertEquals(peer, server().state().lastParams("/friends/request.json").get("fuid"));
        chat.findViewById(R.id.widget_title_right_image).performClick();
        assertEquals(peer, started(UserMainActivity.class).getStringExtra("uid"));

        ChatActivity group = openChat(main, "to the group");
        // The group's title comes from the server's group info, so it is waited for rather than
        // read at once.
        runUntil(() -> "街区茶话会".equals(title(group)));
        assertEquals(View.GONE, group.findViewById(R.id.chat_add_friend).getVisibility());
        group.findViewById(R.id.widget_title_right_image).performClick();
        assertEquals("1", started(GroupChatSettingActivity.class).getStringExtra("ROOM_ID"));

        ChatActivity assistant = openChat(main, "from the assistant");
        // The assistant conversation has the assistant's nickname as its title and no input panel.
        runUntil(() -> ServerConfig.assistantNickname.equals(title(assistant)));
        assertEquals(View.GONE, assistant.findViewById(R.id.cht_input_control_view).getVisibility());
    }

    @Test
    public void sendsTextEmojiAPictureAndAVoiceRefusingTooBigAndTooShort() throws Exception {
        String peer = user("13714009911", "Peer911");
        MainActivity main = chatTab("13714000911");
        incoming(TIMConversationType.C2C, peer, peer, "say something");
        ChatActivity chat = openChat(main, "say something");

        EditText edit = chat.findViewById(R.id.chat_input_edit);
        edit.setText("hello");
        chat.findViewById(R.id.cht_input_control_view).findViewById(R.id.btn_send).performClick();
        // The count of 2 is the incoming message plus the sent "hello".
        runUntil(() -> messages(chat).getAdapter().getCount() == 2 && "hello".equals(message(chat, 1).getSummary()));
        chat.findViewById(R.id.chat_input_btn_emoji).performClick();
        runUntil(() -> chat.findViewById(R.id.emoji_gridview) != null);
        GridView emoji = chat.findViewById(R.id.emoji_gridview);
        // Picking the first emoji inserts its text into the edit field, and that exact text must
        // come back as the summary of the message sent.
        emoji.performItemClick(emoji.getChildAt(0), 0, 0);
        String face = edit.getText().toString();
        assertTrue(face.length() > 0);
        chat.findViewById(R.id.cht_input_control_view).findViewById(R.id.btn_send).performClick();
        runUntil(() -> face.equals(message(chat, messages(chat).getAdapter().getCount() - 1).getSummary()));

        // Storage and microphone permissions are granted so that the picture and voice paths are
        // not blocked by permission prompts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO);
        File png = new File(chat.getCacheDir(), "pick.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        chat.findViewById(R.id.chat_input_btn_picture).performClick();
        // The picker is an ACTION_GET_CONTENT start, and its result is a file URI for the small
        // PNG. The chat then opens the preview with that picture.
        Intent pick = started(i -> Intent.ACTION_GET_CONTENT.equals(i.getAction()));
        shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        Intent previewIntent = started(ImagePreviewActivity.class);
        ImagePreviewActivity preview = Robolectric.buildActivity(ImagePreviewActivity.class, previewIntent).setup().get();
        // The original-size toggle is set before confirming, and the image element sent must have
        // level 0.
        preview.findViewById(R.id.isOri).performClick();
        preview.findViewById(R.id.widget_title_right_text).performClick();
        shadowOf(chat).receiveResult(previewIntent, Activity.RESULT_OK, shadowOf(preview).getResultIntent());
        runUntil(() -> lastSent(peer).getElement(0) instanceof TIMImageElem);
        assertEquals(0, ((TIMImageElem) lastSent(peer).getElement(0)).getLevel());

        File big = new File(chat.getCacheDir(), "big.png");
        try (RandomAccessFile f = new RandomAccessFile(big, "rw")) {
            // Only the length is set, giving an 11 MiB file (11 × 1024 × 1024 = 11,534,336 bytes)
            // without writing its content.
            f.setLength(11 * 1024 * 1024);
        }
        TIMMessage before = lastSent(peer);
        ShadowToast.reset();
        // This result skips the preview and passes the path directly. The file is refused with one
        // toast, and the last sent message stays the same object.
        shadowOf(chat).receiveResult(previewIntent, Activity.RESULT_OK, new Intent().putExtra("path", big.getPath()));
        runUntil(() -> ShadowToast.shownToastCount() == 1);
        assertEquals(before, lastSent(peer));

        chat.findViewById(R.id.chat_input_btn_mic).performClick();
        View mic = chat.findViewById(R.id.chat_iv_speaking);
        mic.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        mic.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        // A press released at once is rejected with the too-short toast and sends nothing.
        toast("太短");
        mic.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // Real time is slept rather than the looper idled, so the recording spans 1100 ms of wall
        // time; it is sent as a voice of duration 1.
        Thread.sleep(1100);
        mic.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        runUntil(() -> lastSent(peer).getElement(0) instanceof TIMSoundElem);
        assertEquals(1, ((TIMSoundElem) lastSent(peer).getElement(0)).getDuration());
    }

    /** A card (its gameCardInfo) as the IM text the backend pushes. */
    static String cardMessage(String info) {
        // The card info is inserted as raw JSON, with subtype 1 and version 1.
        return "{\"MsgSubType\":1,\"version\":1,\"MsgContent\":{\"gameCardInfo\":" + info + "}}";
    }

    @Test
    public void gamePanelListsTheGamesAndSendsTheCard() {
        String peer = user("13714009921", "Peer921");
        MainActivity main = chatTab("13714000921");
        incoming(TIMConversationType.C2C, peer, peer, "play?");
        ChatActivity chat = openChat(main, "play?");
        chat.findViewById(R.id.chat_input_btn_game).performClick();
        View panel = chat.findViewById(R.id.chat_input_game);
        runUntil(() -> panel.findViewById(R.id.chat_gridview) != null);
        GridView games = panel.findViewById(R.id.chat_gridview);
        runUntil(() -> games.getChildCount() > 0);
        games.performItemClick(games.getChildAt(0), 0, 0);
        // Only the last sendGameCard call is recorded, so the wait also checks that its receiver
        // is this peer.
        runUntil(() -> server().state().lastParams("/rooms/sendGameCard.json") != null
                && peer.equals(server().state().lastParams("/rooms/sendGameCard.json").get("receiveUid")));
        assertTrue(server().state().lastParams("/rooms/sendGameCard.json").get("gameId").length() > 0);
        // the server's message holding the card: the sender's own card, waiting for the other
        runUntil(() -> messages(chat).getAdapter().getCount() == 2);
        // The second message is the card sent by this side, which waits for the peer to accept.
        assertTrue(message(chat, 1).isSelf());
        shown(chat, "等待对方接受...");
    }

    @Test
    public void gameCardIsAcceptedCountsDownExpiresStartsTheGameFinishesAndInvitesAgain() {
        String me = user("13714000931", "Me0931");
        String peer = user("13714009931", "Peer931");
        MainActivity main = chatTab("13714000931");
        // The server creates a card sent by the peer to this account; the same JSON is later
        // parsed for its taskId.
        String info = server().state().gameCard(peer, me);
        incoming(TIMConversationType.C2C, peer, peer, cardMessage(info));
        // The conversation list shows a card by this summary text instead of its JSON.
        ChatActivity chat = openChat(main, "[发起了一局游戏邀请]");
        View card = messages(chat).findViewById(R.id.chat_btn_game_card_state);
        // The countdown text is a number of seconds followed by "S", for example "30S".
        runUntil(() -> text(messages(chat), R.id.chat_tv_game_card_time).matches("\\d+S"));
        assertEquals("接受", text(messages(chat), R.id.chat_btn_game_card_state));

        card.performClick();
        // Accepting sends updateGameCard with this account as receiver. The server's start message
        // then opens GameActivity with start type 2 and the peer as sender.
        runUntil(() -> "再来一局".equals(text(messages(chat), R.id.chat_btn_game_card_state)));
        Map<String, String> accepted = server().state().lastParams("/rooms/updateGameCard.json");
        assertEquals(me, accepted.get("receiveUid"));
        // the server's start message (style 1) opens the game
        Intent game = started(GameActivity.class);
        assertEquals(2, game.getIntExtra("game_start_type", -1));
        assertEquals(peer, ((ChatGameCardInfo) game.getSerializableExtra("game_card_info")).sendUid);

        incoming(TIMConversationType.C2C, peer, peer, "again?");
        // After another incoming message, the accepted card is expected to show its started state.
        runUntil(() -> "已开始".equals(text(messages(chat), R.id.chat_tv_game_card_state)));
        int again = messages(chat).getAdapter().getCount();
        // Tapping the started card's button sends a new card to the same peer, which adds a row.
        messages(chat).findViewById(R.id.chat_btn_game_card_state).performClick();
        runUntil(() -> server().state().lastParams("/rooms/sendGameCard.json") != null
                && peer.equals(server().state().lastParams("/rooms/sendGameCard.json").get("receiveUid")));
        runUntil(() -> messages(chat).getAdapter().getCount() > again);
        // the game ends: the card asks the server again and shows the result
        server().state().finishCard(new Gson().fromJson(info, ChatGameCardInfo.class).taskId, 3, 1);
        incoming(TIMConversationType.C2C, peer, peer, "gg");
        runUntil(() -> "已结束".equals(text(messages(chat), R.id.chat_tv_game_card_state)));

        int last = messages(chat).getAdapter().getCount();
        incoming(TIMConversationType.C2C, peer, peer, cardMessage(server().state().gameCard(peer, me)));
        runUntil(() -> messages(chat).getAdapter().getCount() > last);
        // The new card lands at position last, the count before it arrived. rowAt scrolls it into
        // view, since the ListView may have reused the earlier row views.
        runUntil(() -> "邀请已失效".equals(text(rowAt(chat, last), R.id.chat_btn_game_card_state)));

        int played = messages(chat).getAdapter().getCount();
        incoming(TIMConversationType.C2C, peer, peer, cardMessage(server().state().finishedCard(peer, me, 3, 1)));
        runUntil(() -> messages(chat).getAdapter().getCount() > played);
        runUntil(() -> "已结束".equals(text(rowAt(chat, played), R.id.chat_tv_game_card_state)));
        // A card pushed already finished shows the ended state and its win marker.
        assertEquals(View.VISIBLE, rowAt(chat, played).findViewById(R.id.chat_game_card_win).getVisibility());
    }

    @Test
    public void giftsNeedASelectionShowTheBalanceAfterEachAndPlayLottieForTheBigOnes() {
        String me = user("13714000941", "Me0941");
        String peer = user("13714009941", "Peer941");
        // The check-in gives this account 100 coins, the balance the gift panel shows.
        server().state().checkin(me);
        MainActivity main = chatTab("13714000941");
        incoming(TIMConversationType.C2C, peer, peer, "a gift?");
        ChatActivity chat = openChat(main, "a gift?");
        chat.findViewById(R.id.chat_input_btn_gift).performClick();
        View panel = chat.findViewById(R.id.chat_input_gift);
        assertEquals("100", text(panel, R.id.chat_gift_tv_cons));
        runUntil(() -> panel.findViewById(R.id.chat_gridview) != null);
        panel.findViewById(R.id.chat_gift_btn_send).performClick();
        // Sending with no gift selected only shows a toast.
        toast("请选择需要送出的礼物");

        GridView gifts = panel.findViewById(R.id.chat_gridview);
        assertEquals(8, gifts.getAdapter().getCount());
        gifts.getChildAt(0).findViewById(R.id.chat_gift_item_bg).performClick();
        panel.findViewById(R.id.chat_gift_btn_send).performClick();
        // The first gift costs the whole 100, so the balance drops to 0. A second send is refused
        // with the short-of-coins toast, and the balance stays 0.
        runUntil(() -> "0".equals(text(panel, R.id.chat_gift_tv_cons)));
        assertEquals(peer, server().state().lastParams("/rooms/giftReward.json").get("receiveUid"));
        panel.findViewById(R.id.chat_gift_btn_send).performClick();
        toast("金币不足");
        assertEquals("0", text(panel, R.id.chat_gift_tv_cons));

        // A gift message with this code is expected to play a Lottie animation, seen as a loaded
        // composition.
        incoming(TIMConversationType.C2C, peer, peer, "{\"MsgSubType\":3,\"version\":1,\"MsgContent\":{\"giftCode\":10007,\"text\":\"for you\"}}");
        LottieGiftAnimView lottie = chat.findViewById(R.id.lottie_anim);
        runUntil(() -> lottie.getComposition() != null);
    }

    @Test
    public void giftGuideShowsOnceInThreeSteps() {
        String me = user("13714000951", "Me0951");
        String peer = user("13714009951", "Peer951");
        server().state().checkin(me);
        MainActivity main = chatTab("13714000951");
        incoming(TIMConversationType.C2C, peer, peer, "guide me");
        ChatActivity chat = openChat(main, "guide me");
        // Robolectric does not deliver window focus, so it is given by hand; the first chat shows
        // the guide popup when focus arrives.
        chat.onWindowFocusChanged(true);
        runUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        View guide = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        guide.findViewById(R.id.rl_guide_show_gift_pannel).performClick();
        assertEquals(View.VISIBLE, chat.findViewById(R.id.chat_input_gift).getVisibility());
        runUntil(() -> guide.findViewById(R.id.rl_guide_select_gift).getVisibility() == View.VISIBLE);
        // The three steps are: open the panel, select a gift, send. After the last step the popup
        // is dismissed and the first_chat flag is false, so the guide is not shown again.
        guide.findViewById(R.id.rl_guide_select_gift).performClick();
        guide.findViewById(R.id.rl_guide_send_gift).performClick();
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        assertFalse(PreferenceHelper.getBoolean("first_chat", true));
    }

    @Test
    public void groupSettingsListMembersAndTurnNotificationsOff() {
        String peer = user("13714009961", "Peer961");
        MainActivity main = chatTab("13714000961");
        incoming(TIMConversationType.Group, "1", peer, "group talk");
        ChatActivity chat = openChat(main, "group talk");
        runUntil(() -> "街区茶话会".equals(title(chat)));
        chat.findViewById(R.id.widget_title_right_image).performClick();
        GroupChatSettingActivity settings = next(GroupChatSettingActivity.class);
        RecyclerView members = settings.findViewById(R.id.id_recycler);
        runUntil(() -> members.getAdapter().getItemCount() > 1);
        // The title holds the member count. For example, with 3 members it reads "群聊(3)".
        assertEquals("群聊(" + members.getAdapter().getItemCount() + ")", title(settings));
        settings.findViewById(R.id.id_switch).performClick();
        runUntil(() -> server().state().lastParams("/rooms/msgNoPush.json") != null);
        // Turning the switch off sends msgPush as "0".
        assertEquals("0", server().state().lastParams("/rooms/msgNoPush.json").get("msgPush"));
        row(members, 0).performClick();
        assertTrue(started(UserMainActivity.class).getStringExtra("uid").length() > 0);
    }

    @Test
    public void voiceRoomStripRunsFromTheJoinTimeAndCloseReleasesIt() {
        String peer = user("13714009971", "Peer971");
        MainActivity main = chatTab("13714000971");
        AgoraVoiceEngine voice = new AgoraVoiceEngine();
        // The engine has joined a room and is registered as the push client before the chat opens,
        // so the chat shows the voice strip.
        voice.initialize();
        voice.joinRoom("room971");
        WePlayGameApplication.instance.setPushClient(voice);
        incoming(TIMConversationType.C2C, peer, peer, "voice on");
        ChatActivity chat = openChat(main, "voice on");
        View strip = chat.findViewById(R.id.chat_voice_drag_view);
        runUntil(() -> strip.getVisibility() == View.VISIBLE);
        // The chronometer's base is the room's join time, so it counts from the join rather than
        // from when the chat opened.
        assertEquals(voice.getJoinTimeMillis(), ((Chronometer) chat.findViewById(R.id.chat_voice_chronometer)).getBase());
        chat.findViewById(R.id.chat_voice_close_icon).performClick();
        assertEquals(View.GONE, strip.getVisibility());
        // Closing the strip hides it and clears the push client.
        assertNull(WePlayGameApplication.instance.getPushClient());
    }

    /** The view in the message list showing that text. */
    static View shown(ChatActivity chat, String text) {
        View[] found = new View[1];
        int[] next = {0};
        runUntil(() -> {
            ArrayList<View> views = new ArrayList<>();
            // FIND_VIEWS_WITH_TEXT matches any view whose text contains the text, ignoring case,
            // but only among rows currently attached to the list.
            messages(chat).findViewsWithText(views, text, View.FIND_VIEWS_WITH_TEXT);
            // scrolls through the list a row a step
            messages(chat).setSelection(next[0]++ % messages(chat).getAdapter().getCount());
            found[0] = views.isEmpty() ? null : views.get(0);
            return found[0] != null;
        });
        return found[0];
    }

    /** The row of the message at position, scrolled into view. */
    static View rowAt(ChatActivity chat, int position) {
        ListView list = messages(chat);
        list.setSelection(position);
        runUntil(() -> list.getFirstVisiblePosition() <= position && position <= list.getLastVisiblePosition());
        // The child index is the position minus the first visible one. For example, position 12
        // with 9 first visible is child 3.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /** The nearest view from this one up that takes taps. */
    static View tappable(View view) {
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        return view;
    }

    static void incomingElem(String peer, TIMElem elem) {
        TIMMessage m = new TIMMessage();
        m.addElement(elem);
        // The message is injected into the IM manager as coming from the peer in a one-to-one
        // conversation.
        TIMManager.getInstance().injectIncoming(TIMConversationType.C2C, peer, peer, m);
    }

    @Test
    public void messagesShowTextFaceCardsGiftImageVoiceAndCustom() throws Exception {
        String peer = user("13714009981", "Peer981");
        MainActivity main = chatTab("13714000981");
        TIMCustomElem joined = new TIMCustomElem();
        // A custom element of type 1 is shown as its msg text.
        joined.setData("{\"type\":1,\"content\":{\"msg\":\"Peer981 joined\"}}".getBytes("UTF-8"));
        incomingElem(peer, joined);
        incoming(TIMConversationType.C2C, peer, peer, "copy me");
        ChatActivity chat = openChat(main, "copy me");
        shown(chat, "Peer981 joined");
        ShadowToast.reset();
        // A long press on the text copies it to the clipboard and shows a toast, which reset()
        // lets toast() find as the latest.
        shown(chat, "copy me").performLongClick();
        toast("文本已复制");
        ClipboardManager clipboard = (ClipboardManager) chat.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("copy me", clipboard.getText().toString());

        TIMFaceElem face = new TIMFaceElem();
        face.setIndex(3);
        incomingElem(peer, face);
        // A face of index 3 is shown as the text " 3", with an ImageSpan over its first two
        // characters.
        TextView faceText = (TextView) shown(chat, " 3");
        assertEquals(1, ((Spanned) faceText.getText()).getSpans(0, 2, ImageSpan.class).length);

        incoming(TIMConversationType.C2C, peer, peer, "{\"MsgSubType\":2,\"version\":1,\"MsgContent\":{\"title\":\"Gomoku master\","
                + "\"userInfo\":{\"nickname\":\"Peer981\"},\"gameList\":[{\"gameId\":\"1001\"}]}}");
        View card = tappable(shown(chat, "Gomoku master"));
        // Tapping the user card opens the profile of the peer. Its first game button sends a game
        // card for game 1001, which adds a row.
        card.performClick();
        assertEquals(peer, started(UserMainActivity.class).getStringExtra("uid"));
        int sent = messages(chat).getAdapter().getCount();
        card.findViewById(R.id.chat_user_card_game1).performClick();
        runUntil(() -> server().state().lastParams("/rooms/sendGameCard.json") != null
                && "1001".equals(server().state().lastParams("/rooms/sendGameCard.json").get("gameId")));
        runUntil(() -> messages(chat).getAdapter().getCount() > sent);
        // a card lists at most three of the player's games
        incoming(TIMConversationType.C2C, peer, peer, "{\"MsgSubType\":2,\"version\":1,\"MsgContent\":{\"title\":\"Four games\","
                + "\"userInfo\":{\"nickname\":\"Peer981\"},\"gameList\":[{},{},{},{}]}}");
        shown(chat, "Four games");

        // A gift message is shown with its text.
        incoming(TIMConversationType.C2C, peer, peer, "{\"MsgSubType\":3,\"version\":1,\"MsgContent\":{\"giftCode\":10001,\"text\":\"a lollipop\"}}");
        shown(chat, "a lollipop");
        incoming(TIMConversationType.C2C, peer, peer, "{\"MsgSubType\":9,\"version\":5,\"MsgContent\":{}}");
        // An unknown subtype at version 5 falls back to the upgrade notice.
        shown(chat, "该版本不支持的消息格式，请升级应用版本~");

        File png = new File(chat.getCacheDir(), "peer.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        TIMImageElem image = new TIMImageElem();
        image.setPath(png.getPath());
        incomingElem(peer, image);
        // The image row takes position imageAt, the count before the image arrived. Tapping it
        // opens ImageViewActivity with the file URI.
        int imageAt = messages(chat).getAdapter().getCount();
        runUntil(() -> messages(chat).getAdapter().getCount() > imageAt);
        rowAt(chat, imageAt).findViewById(R.id.leftMessage).performClick();
        assertEquals(Uri.fromFile(png).toString(), started(ImageViewActivity.class).getStringExtra("url"));

        File sound = new File(chat.getCacheDir(), "peer.amr");
        try (FileOutputStream out = new FileOutputStream(sound)) {
            // The sound file holds 64 zero bytes. Only the path and the stated duration of 3
            // matter for the row's 3" label.
            out.write(new byte[64]);
        }
        TIMSoundElem voice = new TIMSoundElem();
        voice.setPath(sound.getPath());
        voice.setDuration(3);
        incomingElem(peer, voice);
        // The player is told the file lasts 3000 ms, so it can prepare and report that it is
        // playing.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        tappable(shown(chat, "3\"")).performClick();
        runUntil(() -> playing() != null && playing().isPlaying());
    }

    /** The player of the voice message being played. */
    static MediaPlayer playing() throws ReflectiveOperationException {
        Field player = AudioPlayer.class.getDeclaredField("player");
        player.setAccessible(true);
        // The player is read from a private field of the AudioPlayer singleton and may be null
        // before any voice is played.
        return (MediaPlayer) player.get(AudioPlayer.getInstance());
    }

    @Test
    public void assistantPushShowsItsCardAndOpensItsLink() {
        MainActivity main = chatTab("13714000991");
        incoming(TIMConversationType.C2C, "weplay_assistant", "weplay_assistant", "{\"MsgSubType\":4,\"version\":1,\"MsgContent\":{\"systemPushInfo\":"
                + "{\"title\":\"New season\",\"describes\":\"Come and play\",\"icon\":\"\",\"jumpUrl\":\"http://127.0.0.1/season\"}}}");
        RecyclerView list = main.findViewById(R.id.message_recycler_view);
        // The assistant's conversation row is found by its nickname, because its last message is a
        // push card rather than plain text.
        int row = ChatTest.rowNamed(list, ServerConfig.assistantNickname);
        row(list, row).performClick();
        ChatActivity chat = next(ChatActivity.class);
        shown(chat, "Come and play");
        tappable(shown(chat, "New season")).performClick();
        // Tapping the card's title starts an ACTION_VIEW intent whose data is the push's jumpUrl.
        assertEquals("http://127.0.0.1/season", started(i -> Intent.ACTION_VIEW.equals(i.getAction())).getDataString());
    }
}
