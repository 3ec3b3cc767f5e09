/*
 * Event object carrying a type, a message string, a what code and an optional extraObj payload.
 */
package com.sydanex.weplay.store.model.msg;

public class MessageEvent {
    public static final int WHAT_FLOAT_DISMISS = 1;
    public static final int WHAT_FLOAT_SHOW = 0;
    public static final int WHAT_FLOAT_ONLINE_NUM = 2;
    public static final int HOME_FLOAT_VIEW = 1;
    public static final int USER_INFO_UPDATE = 0; // 默认更新资料
    public int type = USER_INFO_UPDATE;
    private String message;
    /**
     * The constructor does not set what, so it stays 0, the same value as WHAT_FLOAT_SHOW, until
     * assigned.
     */
    public int what;
    public Object extraObj;

    public MessageEvent(int type, String message) {
        this.type = type;
        this.message = message;
    }
}
