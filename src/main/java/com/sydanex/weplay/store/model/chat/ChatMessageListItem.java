/*
 * One row of the chat message list, used for either a single chat or a group as isGroup says.
 */
package com.sydanex.weplay.store.model.chat;

public class ChatMessageListItem {

    public String id;
    public String name;
    public String icon;
    /**
     * lastMsg starts as "" rather than null, so reading it before it is assigned gives an empty
     * string.
     */
    public String lastMsg = "";
    public long lastMsgTime;
    public long unreadMessageNum;
    public boolean isGroup;
    public String imGroupID;
    public boolean msgPush;
    public int intimacy;
    public String winsLevelIcon;
}
