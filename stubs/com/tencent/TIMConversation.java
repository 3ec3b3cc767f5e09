// Stand-in for the Tencent IM SDK 3.x TIMConversation: one peer's or group's messages, kept in the process.
package com.tencent;

import java.util.ArrayList;
import java.util.List;

public class TIMConversation {
    private final TIMConversationType type;
    private final String peer;
    final String owner;
    /** Oldest first. */
    private final List<TIMMessage> msgs = new ArrayList<>();

    TIMConversation(TIMConversationType type, String peer, String owner) {
        this.type = type;
        this.peer = peer;
        this.owner = owner;
    }

    public TIMConversationType getType() {
        return type;
    }

    public String getPeer() {
        return peer;
    }

    /** Sends at once; a message to the logged-in user's own id also reaches the message listeners. */
    public void sendMessage(final TIMMessage msg, final TIMValueCallBack<TIMMessage> cb) {
        final TIMManager manager = TIMManager.getInstance();
        final String me = manager.getLoginUser();
        msg.conversation = this;
        msg.self = true;
        msg.read = true;
        msg.sender = me;
        msg.time = System.currentTimeMillis() / 1000;
        msg.status = TIMMessageStatus.Sending;
        add(msg);
        manager.post(new Runnable() {
            @Override
            public void run() {
                if (me.isEmpty()) {
                    msg.status = TIMMessageStatus.SendFail;
                    if (cb != null) cb.onError(6014, "not logged in");
                    return;
                }
                for (int i = 0; i < msg.getElementCount(); i++) {
                    if (msg.getElement(i) instanceof TIMImageElem) {
                        ((TIMImageElem) msg.getElement(i)).fill(msg.getMsgId());
                    }
                }
                msg.status = TIMMessageStatus.SendSucc;
                if (cb != null) cb.onSuccess(msg);
                if (type == TIMConversationType.C2C && me.equals(peer)) {
                    manager.deliver(msg);
                }
            }
        });
    }

    /** Up to count messages older than lastMsg (null: the newest), newest first. */
    public void getMessage(int count, TIMMessage lastMsg, final TIMValueCallBack<List<TIMMessage>> cb) {
        final List<TIMMessage> page = new ArrayList<>();
        synchronized (msgs) {
            int end = lastMsg == null ? -1 : msgs.indexOf(lastMsg);
            if (end < 0) end = lastMsg == null ? msgs.size() : 0;
            for (int i = end - 1; i >= 0 && page.size() < count; i--) {
                page.add(msgs.get(i));
            }
        }
        TIMManager.getInstance().post(new Runnable() {
            @Override
            public void run() {
                cb.onSuccess(page);
            }
        });
    }

    public void getLocalMessage(int count, TIMMessage lastMsg, TIMValueCallBack<List<TIMMessage>> cb) {
        // Here local and server history are one list; the IM SDK's getMessage can also fetch
        // roamed messages from its server.
        getMessage(count, lastMsg, cb);
    }

    public TIMMessage getLastMsg() {
        synchronized (msgs) {
            return msgs.isEmpty() ? null : msgs.get(msgs.size() - 1);
        }
    }

    public long getUnreadMessageNum() {
        long n = 0;
        synchronized (msgs) {
            for (TIMMessage m : msgs) {
                if (!m.read) n++;
            }
        }
        return n;
    }

    /** Marks lastRead and everything before it read; null marks all. */
    public void setReadMessage(TIMMessage lastRead) {
        synchronized (msgs) {
            int end = lastRead == null ? msgs.size() - 1 : msgs.indexOf(lastRead);
            for (int i = 0; i <= end; i++) {
                msgs.get(i).read = true;
            }
        }
    }

    void add(TIMMessage msg) {
        synchronized (msgs) {
            if (!msgs.contains(msg)) msgs.add(msg);
        }
    }
}
