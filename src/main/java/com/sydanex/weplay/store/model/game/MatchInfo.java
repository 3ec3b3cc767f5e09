/*
 * One match found by matchmaking: opponent, self, game and match id. Two public fields set on the
 * client choose the start mode and carry the prize pool. MatchSuccessView reads from, to, mode and
 * totalCoin to build the VS screen.
 */
package com.sydanex.weplay.store.model.game;

import com.sydanex.weplay.store.model.account.UserInfo;

/**
 * 匹配结果：对手（to）、自己（from，本地填写）、游戏和对局 id
 */
public class MatchInfo {
    private UserInfo to;
    private UserInfo from;
    private GameInfo game;
    private String gamePkId;
    /**
     * Only the exact value 1 makes isBot() true; 0 or any other value makes it false.
     */
    private int isBot;//1 对手是机器人

    /**
     * Public and set on the client. MatchSuccessView shows the prize pool only when this is 4.
     */
    public int mode;//开始方式（GameActivity 的 startType）
    public long totalCoin;//活动对局的奖池金币

    public UserInfo getTo() {
        return to;
    }

    public void setTo(UserInfo to) {
        this.to = to;
    }

    public UserInfo getFrom() {
        return from;
    }

    public void setFrom(UserInfo from) {
        this.from = from;
    }

    public GameInfo getGame() {
        return game;
    }

    public void setGame(GameInfo game) {
        this.game = game;
    }

    public String getGamePkId() {
        return gamePkId;
    }

    public boolean isBot() {
        return isBot == 1;
    }
}
