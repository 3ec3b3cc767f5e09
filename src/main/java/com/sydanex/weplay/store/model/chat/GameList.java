/*
 * Wraps a list of ChatGameInfo; gameList is null until set, and the setter stores the given list
 * without copying it.
 */
package com.sydanex.weplay.store.model.chat;

import java.util.List;

public class GameList {
    List<ChatGameInfo> gameList;

    public List<ChatGameInfo> getGameList() {
        return gameList;
    }

    public void setGameList(List<ChatGameInfo> gameList) {
        this.gameList = gameList;
    }
}
