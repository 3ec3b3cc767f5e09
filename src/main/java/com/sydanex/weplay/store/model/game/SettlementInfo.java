/*
 * Serializable result of a two-player match: a WinsPoint for each side, both game scores, the
 * other user's name, avatar and id, plus status, start type, task id, game id and coin cost.
 */
package com.sydanex.weplay.store.model.game;

import java.io.Serializable;

public class SettlementInfo implements Serializable {

    public WinsPoint myScore;

    public WinsPoint otherScore;

    public String aGameScore;
    public String bGameScore;
    public String oterUserName;
    public String oterUserAvater;
    public String oterUserId;

    public int riseRanking;
    public int status;//输赢
    public int startType;//点击开始按钮类型
    public String taskId;
    public String gameId;
    /**
     * Starts at -1 rather than 0, so it stays -1 until a cost is assigned.
     */
    public long expendCoin = -1; // 开始消耗的金币数
    /**
     * Each setter replaces the score object with a fresh WinsPoint, so a caller holding the
     * previous one does not see the new values.
     */
    public void setMyScore(int thisWinsPoint ,int userWinsPoint,int thisWinsCoin){
        SettlementInfo.WinsPoint ww = new SettlementInfo.WinsPoint();
        ww.thisWinsPoint = thisWinsPoint;
        ww.userWinsPoint = userWinsPoint;
        ww.thisWinsCoin = thisWinsCoin;
        myScore = ww;
    }
    public void setOtherScore(int thisWinsPoint ,int userWinsPoint,int thisWinsCoin){
        SettlementInfo.WinsPoint ww = new SettlementInfo.WinsPoint();
        ww.thisWinsPoint = thisWinsPoint;
        ww.userWinsPoint = userWinsPoint;
        ww.thisWinsCoin = thisWinsCoin;
        otherScore = ww;
    }
    /**
     * Inner, non-static class: each instance is bound to the SettlementInfo that created it, which
     * the setters supply through this.
     */
    public class WinsPoint implements Serializable{
        public int thisWinsPoint;
        public int userWinsPoint;
        public int thisWinsCoin;
    }
}
