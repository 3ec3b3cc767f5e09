/*
 * Wraps one IM conversation, identified by type and peer, for a chat screen. It registers itself
 * with MessageObservable and filters incoming messages down to this conversation before giving
 * them to MessageReceiver. The send methods build an element, wrap it in a TIMMessage, show it to
 * the receiver at once, and send it; when the send finishes the receiver gets null as a hint to
 * redraw status. close stops sending, drops the receiver and unregisters, so the observable no
 * longer keeps this object alive. Custom messages carry a JSON payload naming the user set through
 * setUser as the sender.
 */
package com.sydanex.weplay.store.message;

import android.support.annotation.Nullable;

import com.gsd.talvetro.weplay.callback.ResultCallback;
import com.gsd.talvetro.weplay.util.Logger;
import com.sydanex.weplay.store.im.MessageObservable;
import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMCustomElem;
import com.tencent.TIMElem;
import com.tencent.TIMImageElem;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMSoundElem;
import com.tencent.TIMTextElem;
import com.tencent.TIMValueCallBack;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.Charset;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * 一个单聊或群聊会话：收消息、发消息、拉历史。
 * 收到的和自己发出的消息都交给 MessageReceiver；发送结束（成功或失败）再回调一次 null，用来刷新发送状态
 */
public class TIMConversationWrapper implements Observer {

    private static final String TAG = "TIMConversationWrapper";
    /**
     * Number of messages fetched per history page.
     */
    private static final int PAGE_SIZE = 20;
    private static final Charset UTF8 = Charset.forName("UTF-8");

    private final TIMConversation conversation;
    private String nickname;
    private String userId;
    private MessageReceiver receiver;
    /**
     * Goes false only in close; after that, sends are ignored and incoming messages are not passed
     * on.
     */
    private boolean active = true;

    public TIMConversationWrapper(TIMConversationType type, String peer) {
        conversation = TIMManager.getInstance().getConversation(type, peer);
        // The observable keeps a reference to this object from here until close removes it.
        MessageObservable.getInstance().addObserver(this);
    }

    /**
     * 当前登录用户，自定义消息里作为发送者
     */
    public void setUser(String nickname, String userId) {
        this.nickname = nickname;
        this.userId = userId;
    }

    public void setMessageReceiver(MessageReceiver receiver) {
        this.receiver = receiver;
    }

    /**
     * 把会话里的消息都标记为已读
     */
    public void refresh() {
        conversation.setReadMessage(null);
    }

    /**
     * 拉 last 之前的一页历史（last 为 null 时从最新一条开始），回调 List&lt;TIMMessage&gt;，新的在前
     */
    public void loadMessages(@Nullable TIMMessage last, final ResultCallback callback) {
        // Paging goes backward from last: passing the oldest message of the previous page fetches
        // the 20 messages before it.
        conversation.getMessage(PAGE_SIZE, last, new TIMValueCallBack<List<TIMMessage>>() {
            @Override
            public void onError(int code, String desc) {
                Logger.e(TAG, "load messages error " + code + " " + desc);
                callback.onFailure(desc);
            }

            @Override
            public void onSuccess(List<TIMMessage> messages) {
                callback.onSuccess(messages);
            }
        });
    }

    public void sendText(String text) {
        TIMTextElem elem = new TIMTextElem();
        elem.setText(text);
        send(elem);
    }

    public void sendImage(boolean original, String path) {
        TIMImageElem elem = new TIMImageElem();
        elem.setPath(path);
        // 0 原图，1 压缩图
        elem.setLevel(original ? 0 : 1);
        send(elem);
    }

    public void sendVoice(long duration, String path) {
        TIMSoundElem elem = new TIMSoundElem();
        elem.setPath(path);
        elem.setDuration(duration);
        send(elem);
    }

    /**
     * 系统提示（自定义消息，type 1，内容在 content.msg）；重发时不带推送文案，对方不会再收到一次通知
     */
    public void sendSystemMessage(boolean isResend, String msg) {
        TIMCustomElem elem = customElem(1, msg);
        if (!isResend) {
            // Without a desc, the IM push carries no text, which is why resends skip it.
            elem.setDesc(msg);
        }
        send(elem);
    }

    public void sendCustomMessage(long type, String msg) {
        // The type value is written as-is into the JSON "type" field; nothing here checks it.
        send(customElem(type, msg));
    }

    public boolean isActive() {
        return active;
    }

    public void close() {
        active = false;
        receiver = null;
        // Must be called when the screen goes away; otherwise update keeps being called on a
        // wrapper nobody uses.
        MessageObservable.getInstance().deleteObserver(this);
    }

    @Override
    public void update(Observable o, Object arg) {
        TIMMessage message = (TIMMessage) arg;
        // 自己在这里发的消息在发送时已经交给 receiver（发给自己的会再从监听来一次）；
        // 服务端代发、同步来的自己的消息照收
        if (!active || receiver == null || message == null || message.isSelf() && message.getSender().equals(conversation.getPeer())) {
            return;
        }
        TIMConversation from = message.getConversation();
        // Both type and peer must match, since a single chat and a group may share the same peer
        // string.
        if (from != null && from.getType() == conversation.getType() && from.getPeer().equals(conversation.getPeer())) {
            receiver.onReceive(message);
        }
    }

    private TIMCustomElem customElem(long type, String msg) {
        JSONObject json = new JSONObject();
        try {
            json.put("type", type);
            json.put("content", new JSONObject().put("msg", msg));
            // If setUser was never called, id and nickname are null, and org.json's put with a
            // null value leaves those keys out.
            json.put("actionData", new JSONObject().put("sendUserInfo",
                    new JSONObject().put("id", userId).put("nickname", nickname)));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        TIMCustomElem elem = new TIMCustomElem();
        // Encoded explicitly as UTF-8 so the bytes do not depend on the device's default charset.
        elem.setData(json.toString().getBytes(UTF8));
        return elem;
    }

    private void send(TIMElem elem) {
        if (!active) {
            // Sends after close are dropped without calling the receiver.
            return;
        }
        final TIMMessage message = new TIMMessage();
        message.addElement(elem);
        conversation.sendMessage(message, new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(int code, String desc) {
                Logger.e(TAG, "send message error " + code + " " + desc);
                // On both outcomes the receiver gets null, meaning "redraw status" rather than a
                // new message.
                notifyReceiver(null);
            }

            @Override
            public void onSuccess(TIMMessage timMessage) {
                notifyReceiver(null);
            }
        });
        // The message goes to the receiver as soon as sendMessage has been issued, before the send
        // completes, so it appears in the list right away.
        notifyReceiver(message);
    }

    private void notifyReceiver(TIMMessage message) {
        if (receiver != null) {
            receiver.onReceive(message);
        }
    }

    /**
     * message may be null, which signals that a send finished and the status should be redrawn.
     */
    public interface MessageReceiver {
        void onReceive(TIMMessage message);
    }
}
