/*
 * Holds one match record: the game played, its result code and time, and the user info of both
 * players.
 */
package com.sydanex.weplay.store.model.user_center;

import com.sydanex.weplay.store.model.account.UserInfo;

/**
 * 对战数据
 */
public class GameVsData {

    public String id;
    public String fightGame;
    public int result;
    public long fightTime;
    public UserInfo myUserInfo;
    public UserInfo fightUserInfo;
}
