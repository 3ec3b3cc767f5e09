/*
 * Holds one chat game entry; every field, including number, status and sort, is a String with no
 * parsing.
 */
package com.sydanex.weplay.store.model.chat;

public class ChatGameInfo {
    public String name;
    public String cover;
    public String gameId;
    public String icon;
    public String number;
    public String type;
    public String status;
    public String sort;
    public String h5Url;
}
