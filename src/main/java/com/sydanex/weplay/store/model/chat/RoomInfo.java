/*
 * Room record in which every field, msgPush included, is a String.
 */
package com.sydanex.weplay.store.model.chat;

public class RoomInfo {
    public String roomID;
    public String roomIcon;
    public String roomName;
    public String imGroupID;
    public String msgPush;
}
