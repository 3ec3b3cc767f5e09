// Stand-in for the Tencent IM SDK 3.x TIMMessage: a message and its elements, kept in the process.
package com.tencent;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

public class TIMMessage {
    private static final AtomicLong nextId = new AtomicLong(1);
    private final List<TIMElem> elems = new ArrayList<>();
    private final String msgId = String.valueOf(nextId.getAndIncrement());
    String sender = "";
    boolean self = true;
    boolean read = true;
    long time = System.currentTimeMillis() / 1000;
    TIMMessageStatus status = TIMMessageStatus.Sending;
    TIMConversation conversation;

    public int addElement(TIMElem elem) {
        if (elem == null) return 1;
        elems.add(elem);
        return 0;
    }

    public TIMElem getElement(int i) {
        return i >= 0 && i < elems.size() ? elems.get(i) : null;
    }

    public int getElementCount() {
        return elems.size();
    }

    public boolean isSelf() {
        return self;
    }

    public String getSender() {
        return sender;
    }

    public TIMMessageStatus status() {
        return status;
    }

    public TIMConversation getConversation() {
        return conversation;
    }

    /** Seconds. */
    public long timestamp() {
        return time;
    }

    public String getMsgId() {
        return msgId;
    }
}
