package com.sydanex.weplay.store.manager;

import android.text.TextUtils;

import com.gsd.talvetro.weplay.callback.ResultCallback;
import com.gsd.talvetro.weplay.event.BusEvent;
import com.gsd.talvetro.weplay.util.JsonUtil;
import com.sydanex.weplay.store.api.FriendRoomApi;
import com.sydanex.weplay.store.api.UserApi;
import com.sydanex.weplay.store.data.callback.SimpleJsonListener;
import com.sydanex.weplay.store.model.account.UserInfo;
import com.sydanex.weplay.store.model.chat.ChatMessageListItem;
import com.sydanex.weplay.store.model.chat.MutualInfo;
import com.sydanex.weplay.store.model.chat.ReqUserInfo;
import com.sydanex.weplay.store.model.chat.RoomInfo;
import com.sydanex.weplay.store.model.chat.RoomListInfo;
import com.sydanex.weplay.store.model.chat.msg.Message;
import com.sydanex.weplay.store.model.chat.msg.MessageFactory;
import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 消息列表：IM 会话 → ChatMessageListItem（资料、群信息、亲密度来自服务端），未读数 = 会话未读 + 好友请求数。
 * 列表变化发 BusEvent(1,14)，未读总数变化发 BusEvent(1,5)（data 为 Long），好友请求数发粘性 BusEvent(1,6)（extra 为 Long）
 */
public class ChatListManager {

    private static final String TAG = "ChatListManager";
    // 系统管理员，只下发游戏事件，不进消息列表
    private static final String ADMIN_ID = "weplay_admin";
    public static String assistantId = "weplay_assistant";

    private static final ChatListManager INSTANCE = new ChatListManager();

    // 同一个列表对象，ChatMessageView 只取一次
    private final List<ChatMessageListItem> items = new ArrayList<>();
    private int extraUnread;
    private List<ReqUserInfo> requests;

    private ChatListManager() {
        EventBus.getDefault().register(this);
    }

    public static ChatListManager getInstance() {
        return INSTANCE;
    }

    public List<ChatMessageListItem> getItems() {
        return items;
    }

    public boolean isAssistant(String id) {
        return assistantId.equals(id);
    }

    public int getUnreadTotal() {
        long total = extraUnread;
        for (ChatMessageListItem item : items) {
            total += item.unreadMessageNum;
        }
        return (int) total;
    }

    public void setExtraUnread(int count) {
        extraUnread = count;
        BusEvent event = new BusEvent(1, 6);
        event.extra = (long) count;
        EventBus.getDefault().postSticky(event);
        postUnread();
    }

    public void resetExtraUnread() {
        extraUnread = 0;
        postUnread();
    }

    public void clearUnread(String conversationId) {
        for (ChatMessageListItem item : items) {
            if (item.id.equals(conversationId)) {
                item.unreadMessageNum = 0;
                TIMManager.getInstance().getConversation(item.isGroup ? TIMConversationType.Group : TIMConversationType.C2C,
                        conversationId).setReadMessage(null);
            }
        }
        postChanged();
    }

    public void removeConversation(String id) {
        for (int i = items.size() - 1; i >= 0; i--) {
            if (items.get(i).id.equals(id)) {
                items.remove(i);
            }
        }
        postChanged();
    }

    public void onNewMessage(Object timMessage) {
        if (timMessage instanceof TIMMessage) {
            loadConversations();
        }
    }

    /**
     * 退出聊天页后刷新最后一条消息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BusEvent event) {
        if (event.type == 1 && event.subType == 11) {
            loadConversations();
        }
    }

    /**
     * 从 IM 会话重建列表：助手置顶，其余按最后消息时间倒序；缺资料的再向服务端要
     */
    public void loadConversations() {
        List<ChatMessageListItem> list = new ArrayList<>();
        StringBuilder uids = new StringBuilder();
        boolean hasGroup = false;
        for (TIMConversation conversation : TIMManager.getInstance().getConversationList()) {
            TIMMessage last = conversation.getLastMsg();
            String peer = conversation.getPeer();
            boolean group = conversation.getType() == TIMConversationType.Group;
            if (last == null || ADMIN_ID.equals(peer)
                    || (!group && conversation.getType() != TIMConversationType.C2C)) {
                continue;
            }
            ChatMessageListItem item = find(peer);
            if (item == null) {
                item = new ChatMessageListItem();
                item.id = peer;
                item.isGroup = group;
                item.imGroupID = group ? peer : null;
            }
            Message message = MessageFactory.getMessage(last);
            String summary = message == null ? null : message.getSummary();
            item.lastMsg = summary == null ? "" : summary;
            item.lastMsgTime = last.timestamp();
            item.unreadMessageNum = conversation.getUnreadMessageNum();
            list.add(item);
            if (group) {
                hasGroup |= TextUtils.isEmpty(item.name);
            } else if (!isAssistant(peer)) {
                uids.append(uids.length() == 0 ? "" : ",").append(peer);
            }
        }
        Collections.sort(list, new Comparator<ChatMessageListItem>() {
            @Override
            public int compare(ChatMessageListItem a, ChatMessageListItem b) {
                if (isAssistant(a.id) != isAssistant(b.id)) {
                    return isAssistant(a.id) ? -1 : 1;
                }
                return Long.compare(b.lastMsgTime, a.lastMsgTime);
            }
        });
        items.clear();
        items.addAll(list);
        postChanged();
        if (uids.length() > 0) {
            loadProfiles(uids.toString());
        }
        if (hasGroup) {
            loadRooms();
        }
    }

    /**
     * 好友请求列表，回调 List&lt;ReqUserInfo&gt;；force 为 false 时用上次的结果
     */
    public void requestUserInfos(boolean force, Object tag, final ResultCallback callback) {
        if (!force && requests != null) {
            callback.onSuccess(requests);
            return;
        }
        FriendRoomApi.getFriendRequestList(tag, new SimpleJsonListener() {
            @Override
            public void onSuccess(String data) {
                requests = JsonUtil.parseList(ReqUserInfo.class, data);
                callback.onSuccess(requests);
            }

            @Override
            public void onFailure(int code, String reason) {
                callback.onFailure(reason);
            }
        });
    }

    private void loadProfiles(final String uids) {
        UserApi.loadMultProfiles(TAG, uids, new SimpleJsonListener() {
            @Override
            public void onSuccess(String data) {
                for (UserInfo user : JsonUtil.parseList(UserInfo.class, data)) {
                    ChatMessageListItem item = find(user.id);
                    if (item != null) {
                        item.name = user.nickname;
                        item.icon = user.avatar;
                        item.winsLevelIcon = user.winsLevelIcon;
                    }
                }
                postChanged();
            }

            @Override
            public void onFailure(int code, String reason) {
            }
        });
        FriendRoomApi.getMutualInfo(TAG, uids, new SimpleJsonListener() {
            @Override
            public void onSuccess(String data) {
                for (MutualInfo info : JsonUtil.parseList(MutualInfo.class, data)) {
                    ChatMessageListItem item = find(info.relationUid);
                    if (item != null) {
                        item.intimacy = info.intimacy;
                    }
                }
                postChanged();
            }

            @Override
            public void onFailure(int code, String reason) {
            }
        });
    }

    private void loadRooms() {
        FriendRoomApi.getRoomInfoList(TAG, new SimpleJsonListener() {
            @Override
            public void onSuccess(String data) {
                for (RoomListInfo room : JsonUtil.parseList(RoomListInfo.class, data)) {
                    RoomInfo info = room.roomInfo;
                    ChatMessageListItem item = info == null ? null : find(info.imGroupID);
                    if (item != null && item.isGroup) {
                        item.name = info.roomName;
                        item.icon = info.roomIcon;
                        item.msgPush = "1".equals(info.msgPush);
                    }
                }
                postChanged();
            }

            @Override
            public void onFailure(int code, String reason) {
            }
        });
    }

    private ChatMessageListItem find(String id) {
        for (ChatMessageListItem item : items) {
            if (item.id.equals(id)) {
                return item;
            }
        }
        return null;
    }

    private void postChanged() {
        EventBus.getDefault().post(new BusEvent(1, 14));
        postUnread();
    }

    private void postUnread() {
        BusEvent event = new BusEvent(1, 5);
        event.data = (long) getUnreadTotal();
        EventBus.getDefault().post(event);
    }
}
