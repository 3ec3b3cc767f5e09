/*
 * A singleton that bridges the TIM message listener to java.util.Observable, so any number of
 * observers receive each new message.
 */
package com.sydanex.weplay.store.im;

import com.tencent.TIMMessage;
import com.tencent.TIMMessageListener;

import java.util.List;
import java.util.Observable;

/**
 * IM 新消息的被观察者：作为 TIM 的消息监听，把每条新消息（TIMMessage）逐条通知给观察者
 */
public class MessageObservable extends Observable implements TIMMessageListener {

    private static final MessageObservable INSTANCE = new MessageObservable();

    private MessageObservable() {
    }

    public static MessageObservable getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean onNewMessages(List<TIMMessage> msgs) {
        for (TIMMessage msg : msgs) {
            // notifyObservers clears the changed flag, so it must be set again before every
            // message or only the first one would reach observers.
            setChanged();
            notifyObservers(msg);
        }
        // 不拦截，后面的监听仍能收到
        return false;
    }
}
