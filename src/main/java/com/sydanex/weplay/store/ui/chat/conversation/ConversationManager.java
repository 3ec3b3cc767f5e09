/*
 * Wraps one TIMConversationWrapper for ChatModel. open builds it for a one-to-one or group
 * conversation, sets the current user on it, and installs a receiver that sorts incoming messages
 * into ordinary and custom ones. The send methods do nothing while no conversation is open,
 * whereas refresh and loadMore expect open to have run. close ends the conversation and forgets
 * it, so isAlive turns false.
 */
package com.sydanex.weplay.store.ui.chat.conversation;

import android.support.annotation.Nullable;

import com.gsd.talvetro.weplay.callback.ResultCallback;
import com.sydanex.weplay.store.message.TIMConversationWrapper;
import com.sydanex.weplay.store.model.chat.msg.CustomMessage;
import com.sydanex.weplay.store.model.chat.msg.Message;
import com.sydanex.weplay.store.model.chat.msg.MessageFactory;
import com.tencent.TIMConversationType;
import com.tencent.TIMMessage;

public class ConversationManager {

    private static final String TAG = "b";

    private TIMConversationWrapper conversation;

    private String nickname;
    private String userId;

    /**
     * The nickname and id are stored and applied to each conversation that open creates.
     */
    public ConversationManager(String username, String userId) {
        this.nickname = username;
        this.userId = userId;
    }

    public void open(int conversationType, String conversationId, final ConversationListener listener) {
        // Type 1 gives C2C; any other value, such as ChatModel's 2, gives Group.
        conversation = new TIMConversationWrapper(conversationType == 1 ? TIMConversationType.C2C : TIMConversationType.Group, conversationId);
        conversation.setUser(
                nickname,
                userId
        );
        conversation.setMessageReceiver(new TIMConversationWrapper.MessageReceiver() {
            @Override
            public void onReceive(TIMMessage tim) {
                if (tim != null) {
                    // Each received message is marked read in its own conversation before it is
                    // dispatched.
                    tim.getConversation().setReadMessage(tim);
                    Message message = MessageFactory.getMessage(tim);
                    // Messages the factory cannot map are dropped.
                    if (message != null) {
                        if (message instanceof CustomMessage) {
                            CustomMessage customMessage = (CustomMessage) message;
                            listener.onCustomMessage(customMessage);
                        } else {
                            listener.onMessage(message);
                        }
                    }
                } else {
                    // A null delivery is passed on as onNewMessageNum(0), which ChatModel forwards
                    // to its MessageListener.
                    listener.onNewMessageNum(0);
                }
            }
        });
    }

    /**
     * Requires an open conversation, as loadMore does.
     */
    public void refresh() {
        conversation.refresh();
    }

    public void loadMore(@Nullable TIMMessage lastMsg, final ResultCallback callback) {
        conversation.loadMessages(lastMsg, callback);
    }

    public void sendText(String text) {
        if (conversation != null) conversation.sendText(text);

    }

    public void sendImage(boolean original, String path) {
        if (conversation != null) conversation.sendImage(original, path);
    }

    public void sendVoice(long duration, String path) {
        if (conversation != null) conversation.sendVoice(duration, path);
    }

    public void sendSystemMsg(boolean isResend, String msg) {
        if (conversation != null) conversation.sendSystemMessage(isResend, msg);
    }

    public void sendCustomMsg(long customType, String msg) {
        if (conversation != null) conversation.sendCustomMessage(customType, msg);
    }

    public boolean isAlive() {
        // False before open and after close; otherwise the wrapper's own isActive value.
        if (conversation == null) {
            return false;
        } else {
            return conversation.isActive();
        }
    }

    public void close() {
        if (conversation != null) conversation.close();
        // Nulling the field makes later sends no-ops and isAlive false until open runs again.
        conversation = null;
    }

    public interface ConversationListener {
        void onMessage(Message message);

        void onNewMessageNum(int num);

        void onCustomMessage(CustomMessage customMessage);
    }

}
