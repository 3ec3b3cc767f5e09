/*
 * Serializable record of a game card in chat, with game, room, sender and receiver ids, an int
 * state and timestamps, plus extra fields for H5 game data.
 */
package com.sydanex.weplay.store.model.chat;

import java.io.Serializable;

/**
 * Implementing Serializable means every field added here must itself be serializable.
 */
public class ChatGameCardInfo implements Serializable {

    public String gameId;
    public String gamePkId;
    public String gameName;
    public String gameCover;
    public String receiveUid;
    public String roomID;
    public String sendUid;
    public int gameState;
    /**
     * created is a long, but updated is a String, so the two are not read the same way.
     */
    public long created;
    public String updated;

    //扩展h5游戏数据
    public String h5Version;
    public String gameToken;
    public String gameH5Url;
    public String h5Md5;
    public String h5Down;
    public String taskId;
    public String winUid;
}
