/*
 * Keeps the state of one open chat, either a group (chatType 2) or a single user, and turns IM
 * traffic into an ordered list of Message objects for the screen. A caller first runs loadInfo. It
 * opens the conversation through ConversationManager, loads the first page of history and, except
 * for the assistant, fetches the room or user info from FriendRoomApi. History pages are inserted
 * at the front of the shared messages list and live messages are appended at its end, each
 * reported through the MessageListener. Sender sends through the same conversation, and release
 * leaves the room and closes it.
 */
package com.sydanex.weplay.store.ui.chat.conversation;

import android.support.annotation.Nullable;

import com.google.gson.Gson;
import com.gsd.talvetro.weplay.callback.ResultCallback;
import com.gsd.talvetro.weplay.util.Logger;
import com.sydanex.weplay.store.api.FriendRoomApi;
import com.sydanex.weplay.store.data.callback.SimpleJsonListener;
import com.sydanex.weplay.store.manager.ChatListManager;
import com.sydanex.weplay.store.manager.UserManager;
import com.sydanex.weplay.store.model.account.UserInfo;
import com.sydanex.weplay.store.model.chat.RoomInfo;
import com.sydanex.weplay.store.model.chat.msg.CustomMessage;
import com.sydanex.weplay.store.model.chat.msg.Message;
import com.sydanex.weplay.store.model.chat.msg.MessageFactory;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageStatus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatModel {
    private Object target;
    /**
     * 2 means group for the room API. ConversationManager separately treats 1 as one-to-one and
     * any other value as group.
     */
    private int chatType;
    private String conversationId;
    /**
     * History pages are added at index 0 and live messages at the end. getMessages hands out this
     * list itself.
     */
    private List<Message> messages;
    /**
     * Set from the enterRoom reply for user chats. It stays 0 until then, which isStranger reads
     * as stranger.
     */
    public int friendStatus;
    private MessageListener listener;
    private ConversationManager conversationManager;
    private Sender sender;

    public ChatModel(Object target, int chatType, String conversationId, MessageListener listener) {
        this.target = target;
        this.chatType = chatType;
        this.conversationId = conversationId;
        this.listener = listener;

        // The current user's nickname and id are read once here, so UserManager must already hold
        // user info.
        this.conversationManager = new ConversationManager(UserManager.getUserInfo().nickname, UserManager.getUserInfo().id);
        this.messages = new ArrayList<>();
    }

    public ChatModel(Object target, int chatType, String conversationId, final ChatListener chatListener) {
        // Adapts ChatListener: each live message goes to onMessageAdded, and each page count
        // becomes a removeMessageAt call.
        this(target, chatType, conversationId, new MessageListener() {
            @Override
            public void onNewMessage(Message message) {
                chatListener.onMessageAdded(message);
            }

            @Override
            public void onNewMessageNum(int num) {
                // 新加载的 num 条插在最前面, 原来在 0 的"加载更多"占位现在在 num
                chatListener.removeMessageAt(num);
            }
        });
    }

    public Sender getSender() {
        // Created on first use and reused. addMessages also goes through here, so noMore is
        // recorded even before anything is sent.
        if (sender == null) sender = new Sender();
        return sender;
    }

    public void release() {
        leaveConversation();
    }

    public ConversationManager getConversationManager() {
        return conversationManager;
    }

    public void loadInfo(final ResultCallback callback) {
        // Opening and the first history load happen before the assistant check. The assistant chat
        // still gets messages, while its callback receives null without any room request.
        startConversation();
        if (ChatListManager.assistantId.equals(conversationId)) {
            callback.onSuccess(null);
            return;
        }
        FriendRoomApi.enterRoom(target, chatType == 2, conversationId,
                new SimpleJsonListener() {
                    @Override
                    public void onSuccess(String data) {
                        if (chatType == 2) {//群
                            try {
                                JSONObject object = new JSONObject(data);
                                // Group reply: roomInfo is parsed to RoomInfo and handed to the
                                // callback. A JSON error reports failure with an empty message.
                                RoomInfo roomInfo = new Gson().fromJson(object.getString("roomInfo"), RoomInfo.class);
                                callback.onSuccess(roomInfo);
                            } catch (JSONException e) {
                                callback.onFailure("");
                                e.printStackTrace();
                            }
                        } else {//用户
                            try {
                                JSONObject object = new JSONObject(data);
                                UserInfo userInfo = new Gson().fromJson(object.getString("userInfo"), UserInfo.class);
                                // User reply: friendStatus is updated before the callback runs, so
                                // isStranger is current inside it.
                                friendStatus = object.getInt("friendStatus");
                                callback.onSuccess(userInfo);
                            } catch (JSONException e) {
                                callback.onFailure("");
                                e.printStackTrace();
                            }
                        }

                    }

                    @Override
                    public void onFailure(int status, String error) {
                        callback.onFailure(error);
                    }
                });
    }

    public boolean isStranger() {
        return 0 == friendStatus;
    }

    public void startConversation() {
        // Live messages are appended and forwarded. Custom messages from the receiver are dropped
        // by the empty handler.
        conversationManager.open(chatType, conversationId, new ConversationManager.ConversationListener() {
            @Override
            public void onMessage(Message message) {
                messages.add(message);
                if (listener != null) {
                    listener.onNewMessage(message);
                }
            }

            @Override
            public void onNewMessageNum(int num) {
                if (listener != null) {
                    listener.onNewMessageNum(num);
                }
            }

            @Override
            public void onCustomMessage(CustomMessage customMessage) {

            }
        });
        // Loads the first page with no anchor message.
        loadMoreMessages(null);
    }

    /**
     * message is the anchor for the next older page, and null for the first. The unread count is
     * cleared and the conversation refreshed on every call, and a failed load is ignored.
     * startConversation must run first, since refresh and loadMore use the conversation it opens.
     */
    public void loadMoreMessages(@Nullable TIMMessage message) {
        ChatListManager.getInstance().clearUnread(conversationId);
        conversationManager.refresh();
        conversationManager.loadMore(message, new ResultCallback() {
            @Override
            public void onSuccess(Object data) {
                addMessages((List<TIMMessage>) data);
            }

            @Override
            public void onFailure(String error) {

            }
        });
    }

    public void addMessages(List<TIMMessage> tMessages) {
        // A page of fewer than 20 marks the end: 12 messages set noMore, while 20 leave it false.
        getSender().noMore = tMessages.size() < 20;
        if (tMessages != null) Logger.log("chat", "拉去了多少条消息" + tMessages.size());
        int newMsgNum = 0;
        for (int i = 0; i < tMessages.size(); i++) {
            Message mMessage = MessageFactory.getMessage(tMessages.get(i));
            // Skipped here are messages the factory cannot map, deleted ones, and custom messages
            // that are not meant to be shown. newMsgNum counts only what is inserted.
            if (mMessage != null && tMessages.get(i).status() != TIMMessageStatus.HasDeleted) {
                if (mMessage instanceof CustomMessage) {
                    if (((CustomMessage) mMessage).isNeedShowMsg()) {
                        Logger.log("chat", "是自定义消息");
                    } else {
                        continue;
                    }
                }
                // Each kept message is given the next raw message of the batch, and the last one
                // gets null. Because each goes to index 0, the batch ends up reversed: input A, B,
                // C makes the list start C, B, A.
                newMsgNum++;
                // loaded messages are older ones, so they go to the front of the list
                if (i != tMessages.size() - 1) {
                    mMessage.setHasTime(tMessages.get(i+1));
                    messages.add(0, mMessage);
                } else {
                    mMessage.setHasTime(null);
                    messages.add(0, mMessage);
                }
            } else {
                Logger.log("chat", "mMessage == null" + (mMessage == null) + "messages.get(i).status() == TIMMessageStatus.HasDeleted" + (tMessages.get(i).status() == TIMMessageStatus.HasDeleted));
            }
        }
        Logger.log("chat", "newMsgNum:" + newMsgNum);
        if (listener != null) {
            // The count tells the screen how many rows were inserted. With the ChatListener
            // constructor it becomes removeMessageAt(newMsgNum).
            listener.onNewMessageNum(newMsgNum);
        }
    }

    /**
     * The listener is cleared first, so nothing reaches the screen after leaving. The conversation
     * is closed whether leaveRoom succeeds or fails.
     */
    public void leaveConversation() {
        listener = null;
        // leaveRoom is sent with the same group flag as enterRoom.
        FriendRoomApi.leaveRoom(target, chatType == 2, conversationId,
                new SimpleJsonListener() {
                    @Override
                    public void onSuccess(String data) {
                        conversationManager.close();
                    }

                    @Override
                    public void onFailure(int status, String error) {
                        conversationManager.close();
                    }
                });
    }

    /**
     * Screen-side callbacks used by the second constructor.
     */
    public interface ChatListener {
        void onMessageAdded(Message message);

        void removeMessageAt(int position);
    }

    /**
     * 发送文字、图片、语音: 会话把发出的消息先交给 onMessage, 发送结束再报一次 onNewMessageNum(0) 刷新状态
     */
    public class Sender {
        /**
         * Written by addMessages on each loaded page; it is false until the first page arrives.
         */
        private boolean noMore;

        /** 上一次加载的历史不满一页 (20 条), 没有更早的消息了 */
        public boolean hasNoMore() {
            return noMore;
        }

        public void sendText(String text) {
            // ConversationManager ignores sends when no conversation is open, for example after
            // leaving.
            conversationManager.sendText(text);
        }

        public void sendImage(boolean original, String path) {
            conversationManager.sendImage(original, path);
        }

        public void sendVoice(long duration, String path) {
            conversationManager.sendVoice(duration, path);
        }
    }

    public interface MessageListener {
        /**
         * Both callbacks stop once leaveConversation clears the listener.
         */
        void onNewMessage(Message message);

        void onNewMessageNum(int num);
    }

    /**
     * The live list itself, not a copy; it changes as pages and messages arrive.
     */
    public List<Message> getMessages() {
        return messages;
    }
}
