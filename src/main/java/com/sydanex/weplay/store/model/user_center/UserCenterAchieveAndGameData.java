/*
 * Bundles a user's achievement list and game list with the friend status between the viewer and
 * that user.
 */
package com.sydanex.weplay.store.model.user_center;

import com.sydanex.weplay.store.model.game.GameInfo;

import java.util.List;

public class UserCenterAchieveAndGameData {

    public List<Achievement> achv;
    public List<GameInfo> game;
    /**
     * 是否是好友
     * 0无关系
     * 1是好友
     * 2待确认
     */
    public int friendStatus;

    /**
     * Named values for friendStatus, matching the codes documented on that field.
     */
    public static final int FRIEND_STATUS_NONE = 0;
    public static final int FRIEND_STATUS_YES = 1;
    public static final int FRIEND_STATUS_WAIT = 2;


}
