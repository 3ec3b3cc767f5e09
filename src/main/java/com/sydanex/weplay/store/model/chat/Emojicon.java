/*
 * Holds a single emoji string, with the delete key stored as one of these too.
 */
package com.sydanex.weplay.store.model.chat;

/**
 * 一个表情 (emoji 字符); 删除键也是一个 Emojicon
 */
public class Emojicon {
    private final String value;

    public Emojicon(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
