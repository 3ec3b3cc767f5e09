/*
 * Settlement reply carrying the GameDetailData task counters and an int userWinsPoint.
 */
package com.sydanex.weplay.store.model.game;

public class GameSettlement {
    public GameDetailData.GameTask task;
    public int userWinsPoint;
}
