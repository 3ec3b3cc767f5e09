/*
 * Wraps an IM SDK message in the app's display class. The subclass is chosen only from the type of
 * the first element, and a null or empty message gives null.
 */
package com.sydanex.weplay.store.model.chat.msg;

import com.tencent.TIMElem;
import com.tencent.TIMMessage;

/**
 * 按第一个元素的类型把 TIMMessage 包成显示用的 Message; 不支持的类型返回 null
 */
public class MessageFactory {

    public static Message getMessage(TIMMessage message) {
        if (message == null || message.getElementCount() == 0) return null;
        TIMElem elem = message.getElement(0);
        // Text and Face share TextMessage. Every other element type returns null, so callers have
        // to skip null results.
        switch (elem.getType()) {
            case Text:
            case Face:
                return new TextMessage(message);
            case Image:
                return new ImageMessage(message);
            case Sound:
                return new VoiceMessage(message);
            case Custom:
                return new CustomMessage(message);
            default:
                return null;
        }
    }
}
