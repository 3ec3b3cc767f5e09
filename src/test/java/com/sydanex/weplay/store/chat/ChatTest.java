/*
 * Robolectric tests that drive the main activity's chat tab and the friend screens against the
 * simulated server from AppTestSupport and the IM layer reached through TIMManager. Each test
 * first seeds accounts, friendships or requests with server().state(), then opens the tab through
 * chatTab, then injects IM messages or clicks views. The helpers row, rowWith and toast poll with
 * runUntil because lists bind and toasts appear only after asynchronous work. The test then checks
 * the started intents, the recorded request parameters, the toasts and the row texts. PhoneBook
 * serves a fixed two-contact phone book to the contacts screen.
 */
package com.sydanex.weplay.store.chat;

import static com.sydanex.weplay.store.AppTestSupport.next;
import static com.sydanex.weplay.store.AppTestSupport.runUntil;
import static com.sydanex.weplay.store.AppTestSupport.server;
import static com.sydanex.weplay.store.AppTestSupport.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TabHost;
import android.widget.TextView;

import com.flyco.tablayout.SlidingTabLayout;
import com.sydanex.weplay.store.AppTest;
import com.sydanex.weplay.store.AppTestSupport;
import com.sydanex.weplay.store.R;
import com.sydanex.weplay.store.model.account.UserInfo;
import com.sydanex.weplay.store.ui.chat.AddFriendActivity;
import com.sydanex.weplay.store.ui.chat.adapter.AddFriendAdapter;
import com.sydanex.weplay.store.ui.chat.adapter.RecommenPlayerAdapter;
import com.sydanex.weplay.store.ui.chat.adapter.RecommendUserAdapter;
import com.sydanex.weplay.store.ui.chat.adapter.SearchUserAdapter;
import com.sydanex.weplay.store.ui.chat.ChatActivity;
import com.sydanex.weplay.store.ui.chat.ContactsActivity;
import com.sydanex.weplay.store.ui.chat.FriendReqActivity;
import com.sydanex.weplay.store.ui.chat.SearchUserActivity;
import com.sydanex.weplay.store.ui.main.MainActivity;
import com.sydanex.weplay.store.ui.user_center.UserMainActivity;
import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMTextElem;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;


import com.sydanex.weplay.store.im.ImStatus;
import com.sydanex.weplay.store.manager.ChatListManager;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import android.app.AlertDialog;
import android.content.DialogInterface;

/** Issue 14: the chat tab, friends and requests, adding friends, contacts. */
public class ChatTest extends AppTest {

    /** Logs in and opens the chat tab. */
    static MainActivity chatTab(String phone) {
        // a new process: the IM login and the list manager's subscription start anew
        ImStatus.getInstance().setLoggedIn(false);
        // ImStatus and ChatListManager are singletons that outlive each test, and EventBus rejects
        // a second registration of the same subscriber, so registration happens only when it is
        // missing.
        if (!EventBus.getDefault().isRegistered(ChatListManager.getInstance())) {
            EventBus.getDefault().register(ChatListManager.getInstance());
        }
        // The nickname matches what the tests pass to user(), for example an eleven-digit phone
        // ending in 0101 gives substring(7) = "0101" and so "Me0101".
        MainActivity main = AppTestSupport.startLoggedIn(phone, "Me" + phone.substring(7));
        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(3);
        // Tab index 3 is the chat tab; its list view is null until the tab's content has been
        // inflated, so later lookups would fail without this wait.
        runUntil(() -> main.findViewById(R.id.message_recycler_view) != null);
        return main;
    }

    static String user(String phone, String nickname) {
        // The returned string is used as the user's id: tests compare it with the chat_id and uid
        // intent extras and the fuid request parameter.
        return server().state().readyUser(phone, nickname);
    }

    /**
     * Builds a message with a single text element and injects it as if received; for C2C the tests
     * pass the peer as both conversation and sender, for Group the conversation is the group id.
     */
    static void incoming(TIMConversationType type, String peer, String sender, String text) {
        TIMMessage m = new TIMMessage();
        TIMTextElem e = new TIMTextElem();
        e.setText(text);
        m.addElement(e);
        TIMManager.getInstance().injectIncoming(type, peer, sender, m);
    }

    /** The row view at that adapter position once the list shows it. */
    static View row(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition is null until layout has bound that position, so it is
        // polled first and then read again once it is known to exist.
        runUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The position of the conversation row with that name. */
    static int rowNamed(RecyclerView list, String name) {
        return rowWith(list, R.id.chat_msg_list_item_name, name);
    }

    /** The position of the conversation row whose view textId shows value. */
    static int rowWith(RecyclerView list, int textId, String value) {
        // A one-element array lets the lambda store the match, since captured locals must be
        // effectively final.
        int[] found = {-1};
        runUntil(() -> {
            // The scan starts at 1, so position 0 is never matched and found[0] > 0 means a match;
            // with duplicate values the last position wins.
            for (int i = 1; i < list.getAdapter().getItemCount(); i++) {
                // row() runs its own wait inside this one, so each position is bound before its
                // text is read.
                if (value.equals(text(row(list, i), textId))) found[0] = i;
            }
            return found[0] > 0;
        });
        return found[0];
    }

    static String text(View parent, int id) {
        TextView view = parent.findViewById(id);
        // Returns null when the row has no view with that id, so equals on the expected value
        // simply fails instead of throwing.
        return view == null ? null : view.getText().toString();
    }

    static void toast(String text) {
        // Only the latest toast is compared, so a toast that is shown and then replaced before the
        // poll runs is not seen.
        runUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void chatTabShowsUnreadAndRequestBadgesAndPlusOpensAddFriends() {
        String me = user("13714000101", "Me0101");
        String peer = user("13714009101", "Peer101");
        // The pending request from the peer is what makes the second tab's badge visible; the
        // injected message below makes the first one visible.
        server().state().friendRequest(peer, me);
        MainActivity main = chatTab("13714000101");
        incoming(TIMConversationType.C2C, peer, peer, "hi");
        SlidingTabLayout tabs = main.findViewById(R.id.id_tab);
        runUntil(() -> tabs.getMsgView(0).getVisibility() == View.VISIBLE && tabs.getMsgView(1).getVisibility() == View.VISIBLE);
        assertEquals("好友", tabs.getTitleView(1).getText().toString());
        // The red point index matches the chat tab index 3 chosen in chatTab.
        assertEquals(View.VISIBLE, main.redPointViews[3].getVisibility());

        main.findViewById(R.id.id_add).performClick();
        started(AddFriendActivity.class);
    }

    @Test
    public void conversationRowsOpenTheChatAndLongPressDeletesAGroupAsAGroup() {
        String me = user("13714000201", "Me0201");
        String peer = user("13714009201", "Peer201");
        server().state().friends(me, peer);
        MainActivity main = chatTab("13714000201");
        // A group conversation is added next to the C2C one, so rows 1 and 2 of the list are the
        // two conversations below the row at position 0.
        incoming(TIMConversationType.Group, "1", peer, "in the group");
        incoming(TIMConversationType.C2C, peer, peer, "hello there");
        RecyclerView list = main.findViewById(R.id.message_recycler_view);
        View first = row(list, rowNamed(list, "Peer201"));
        // The intimacy text arrives after the row is first shown, so it is polled rather than
        // asserted.
        runUntil(() -> "亲密度10".equals(text(first, R.id.chat_msg_list_item_intimacy)));
        assertEquals("hello there", text(first, R.id.chat_msg_list_item_context));
        // One injected message gives an unread count of "1".
        assertEquals("1", text(first, R.id.tv_red_point));
        assertEquals(View.GONE, main.findViewById(R.id.iv_no_msg).getVisibility());

        first.performClick();
        assertEquals(peer, started(ChatActivity.class).getStringExtra("chat_id"));

        // The two conversations sit at positions 1 and 2, so 3 minus the peer row's position picks
        // the group row: peer at 1 gives 2, peer at 2 gives 1.
        row(list, 3 - rowNamed(list, "Peer201")).performLongClick();
        // The latest popup is the long-press menu; clicking its content view triggers the delete.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().performClick();
        // Two items remain: the row at position 0 and the C2C conversation.
        runUntil(() -> list.getAdapter().getItemCount() == 2);
        // Checks the IM layer too: no group conversation survives, so the delete went through as a
        // group delete.
        for (TIMConversation c : TIMManager.getInstance().getConversationList()) {
            assertFalse(c.getType() == TIMConversationType.Group);
        }
    }

    @Test
    public void recommendedPlayerOpensTheProfile() {
        MainActivity main = chatTab("13714000301");
        RecyclerView strip = main.findViewById(R.id.recommon_player_recycler_view);
        row(strip, 0).performClick();
        Intent profile = started(UserMainActivity.class);
        // The adapter's first item is read so the shown name and the profile's uid extra can both
        // be checked against the same user.
        UserInfo shown = ((RecommenPlayerAdapter) strip.getAdapter()).getItem(0).userInfo;
        assertEquals(shown.nickname, text(row(strip, 0), R.id.chat_recommon_tv_name));
        assertEquals(shown.id, profile.getStringExtra("uid"));
        assertTrue(profile.getBooleanExtra("from_recommend", false));
    }

    @Test
    public void friendListOpensChatsProfilesAndRequests() {
        String me = user("13714000401", "Me0401");
        String bob = user("13714009401", "Bob");
        server().state().friends(me, bob);
        server().state().friends(me, user("13714009402", "Alice"));
        MainActivity main = chatTab("13714000401");
        ((ViewPager) main.findViewById(R.id.id_friend_viewpager)).setCurrentItem(1);
        runUntil(() -> main.findViewById(R.id.id_total) != null);
        RecyclerView list = main.findViewById(R.id.rv);
        // Friends are listed by name from position 1, under the requests entry at position 0,
        // which is why the later-added friend appears first.
        assertEquals("Alice", text(row(list, 1), R.id.id_item_nick));
        assertEquals("Bob", text(row(list, 2), R.id.id_item_nick));
        // findViewById on a view returns that view when the id matches, so text() reads the total
        // view itself.
        assertTrue(text(main.findViewById(R.id.id_total), R.id.id_total).contains("2"));
        assertEquals(View.VISIBLE, main.findViewById(R.id.indexBar).getVisibility());

        row(list, 2).performClick();
        assertEquals(bob, started(ChatActivity.class).getStringExtra("chat_id"));
        // The avatar opens the profile while the rest of the row opens the chat.
        row(list, 2).findViewById(R.id.id_item_avatar).performClick();
        assertEquals(bob, started(UserMainActivity.class).getStringExtra("uid"));
        row(list, 0).performClick();
        started(FriendReqActivity.class);
    }

    /** The friends page of the chat tab. */
    static RecyclerView friendsPage(MainActivity main) {
        ((ViewPager) main.findViewById(R.id.id_friend_viewpager)).setCurrentItem(1);
        // Waits for the friends page list to exist before returning it.
        runUntil(() -> main.findViewById(R.id.rv) != null);
        return main.findViewById(R.id.rv);
    }

    @Test
    public void friendRequestIsAcceptedThenDeletedAfterConfirmLeavingTheEmptyView() {
        String me = user("13714000501", "Me0501");
        // One pending request gives the request list a single row to accept and later delete.
        server().state().friendRequest(user("13714009501", "Fan501"), me);
        MainActivity main = chatTab("13714000501");
        RecyclerView friends = friendsPage(main);
        // Position 0 of the friends list is the friend-requests entry.
        row(friends, 0).performClick();
        FriendReqActivity req = next(FriendReqActivity.class);
        RecyclerView list = req.findViewById(R.id.id_recycler);
        assertEquals("Fan501", text(row(list, 0), R.id.id_item_nick));

        row(list, 0).findViewById(R.id.id_item_button).performClick();
        toast("已成功添加！");
        assertEquals(req.getString(R.string.common_button_added), text(row(list, 0), R.id.id_item_button));
        // Accepting also refreshes the friends page, where the new friend becomes the first friend
        // row at position 1.
        runUntil(() -> friends.getAdapter().getItemCount() > 1 && "Fan501".equals(text(row(friends, 1), R.id.id_item_nick)));

        row(list, 0).performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AddFriendAdapter adapter = (AddFriendAdapter) list.getAdapter();
        // An empty data list with an item count of 1 means the adapter shows only its empty view
        // row.
        runUntil(() -> adapter.getData().isEmpty() && adapter.getItemCount() == 1);
        // The delete call must send the request's pid to the server.
        assertTrue(server().state().lastParams("/friends/delRequest.json").containsKey("pid"));
    }

    @Test
    public void addFriendsAddsARecommendedUserAndInvitesThroughThreePlatforms() {
        String me = user("13714000601", "Me0601");
        chatTab("13714000601").findViewById(R.id.id_add).performClick();
        AddFriendActivity add = next(AddFriendActivity.class);
        RecyclerView list = add.findViewById(R.id.id_recycler);
        View firstRow = row(list, 0);
        UserInfo first = ((RecommendUserAdapter) list.getAdapter()).getItem(0).userInfo;
        // The row button sends a friend request for that recommended user.
        firstRow.findViewById(R.id.id_item_button).performClick();
        toast("已成功发送加好友请求，请等待对方同意！");
        assertEquals(first.id, server().state().lastParams("/friends/request.json").get("fuid"));
        assertEquals(add.getString(R.string.common_button_requested), text(row(list, 0), R.id.id_item_button));

        // The buttons and platform names are parallel arrays: index i of one matches index i of
        // the other.
        int[] buttons = {R.id.id_item_qq, R.id.id_item_wx, R.id.id_item_wx_circle};
        String[] platforms = {QQ.NAME, Wechat.NAME, WechatMoments.NAME};
        for (int i = 0; i < 3; i++) {
            add.findViewById(buttons[i]).performClick();
            // Butterknife takes the next click once its re-enable post has run
            shadowOf(Looper.getMainLooper()).idle();
            Platform platform = ShareSDK.getPlatform(platforms[i]);
            // The share title starts with the sharer's nickname.
            assertTrue(platform.getLastShareParams().getTitle().startsWith("Me0601"));
            // The uid sits between ampersands, so it is a middle query parameter of the invite
            // link.
            assertTrue(platform.getLastShareParams().getUrl().contains("&uid=" + me + "&"));
        }
        // Only the last share's toast is still the latest one after the loop.
        toast("分享成功");
    }

    @Test
    public void searchFindsAUserToAddAndShowsTheEmptyViewForNobody() {
        String target = user("13714009701", "Target701");
        chatTab("13714000701").findViewById(R.id.id_add).performClick();
        next(AddFriendActivity.class).findViewById(R.id.id_search).performClick();
        SearchUserActivity search = next(SearchUserActivity.class);
        EditText edit = search.findViewById(R.id.id_edit);
        // Setting the text alone is enough for the matching user to appear as the first row.
        edit.setText("Target701");
        RecyclerView list = search.findViewById(R.id.id_recycler);
        assertEquals("Target701", text(row(list, 0), R.id.id_item_nick));
        row(list, 0).findViewById(R.id.id_item_button).performClick();
        toast("已成功发送加好友请求，请等待对方同意！");
        assertEquals(target, server().state().lastParams("/friends/request.json").get("fuid"));

        edit.setText("nobody-at-all");
        // The search action runs the query for a name that matches nobody, leaving only the empty
        // view row.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        SearchUserAdapter adapter = (SearchUserAdapter) list.getAdapter();
        runUntil(() -> adapter.getData().isEmpty() && adapter.getItemCount() == 1);
    }

    /** The phone book: Anna with a number, Ben without one. */
    public static class PhoneBook extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The contacts list query returns two contacts with ids 1 and 2.
            if (uri.equals(ContactsContract.Contacts.CONTENT_URI)) {
                MatrixCursor c = new MatrixCursor(new String[]{ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME});
                c.addRow(new Object[]{"1", "Anna"});
                c.addRow(new Object[]{"2", "Ben"});
                return c;
            }
            // Any other query is treated as a phone lookup; only a selection ending in "=1",
            // meaning contact 1, gets a number, and contact 2 gets an empty cursor.
            MatrixCursor c = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER});
            if (selection.endsWith("=1")) c.addRow(new Object[]{"13900001111"});
            return c;
        }

        @Override
        public boolean onCreate() {
            // Returning true reports a successful start so the provider can serve queries.
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void contactsAreInvitedBySmsOrClipboardAndFilteredByName() {
        // The contacts screen reads the phone book only with this permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        // Registers PhoneBook under the contacts authority, so the screen's contact queries reach
        // it.
        Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);
        chatTab("13714000801").findViewById(R.id.id_add).performClick();
        next(AddFriendActivity.class).findViewById(R.id.id_item_contacts).performClick();
        ContactsActivity contacts = next(ContactsActivity.class);
        RecyclerView list = contacts.findViewById(R.id.rv);
        assertEquals("Anna", text(row(list, 0), R.id.id_item_nick));

        // The first contact has a number, so inviting opens an SMS intent to it.
        row(list, 0).findViewById(R.id.id_invite).performClick();
        Intent sms = started(i -> Intent.ACTION_SENDTO.equals(i.getAction()));
        // The recipient list ends with a comma after the single number.
        assertEquals("smsto:13900001111,", sms.getDataString());
        assertTrue(sms.getStringExtra("sms_body").contains("Me0801"));
        // The second contact has no number, so the invite link is copied to the clipboard instead.
        row(list, 1).findViewById(R.id.id_invite).performClick();
        toast("邀请链接已复制到粘贴板！");
        ClipboardManager clipboard = (ClipboardManager) contacts.getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().contains("http://download.example/"));

        // The search button shows a dialog fragment tagged "search", which is added
        // asynchronously.
        contacts.findViewById(R.id.id_search).performClick();
        runUntil(() -> contacts.getSupportFragmentManager().findFragmentByTag("search") != null);
        View filter = ((DialogFragment) contacts.getSupportFragmentManager().findFragmentByTag("search")).getView();
        EditText input = filter.findViewById(R.id.id_input_view);
        // "Be" matches only the second contact's name, so the filtered list has one row.
        input.setText("Be");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView found = filter.findViewById(R.id.id_search_rv);
        runUntil(() -> found.getAdapter().getItemCount() == 1);
        assertEquals("Ben", text(row(found, 0), R.id.id_item_nick));
    }
}
