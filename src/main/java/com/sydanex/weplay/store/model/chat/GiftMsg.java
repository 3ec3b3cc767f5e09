/*
 * Holds the gift code and text of a gift message, with read-only getters.
 */
package com.sydanex.weplay.store.model.chat;

/**
 * 礼物消息的 MsgContent (MsgSubType 3)
 */
public class GiftMsg {
    private int giftCode;
    private String text;

    public int getGiftCode() {
        return giftCode;
    }

    public String getText() {
        return text;
    }
}
