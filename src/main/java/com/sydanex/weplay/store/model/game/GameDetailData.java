/*
 * Bundles a game's GameInfo, a user entry and a list of TotalUserRankItem rows, and a GameTask
 * whose four int counters GameSettlement reuses.
 */
package com.sydanex.weplay.store.model.game;

import java.util.List;

public class GameDetailData {
    public GameInfo gameInfo;
    public TotalUserRank.TotalUserRankItem user;
    public List<TotalUserRank.TotalUserRankItem> list;
    public GameTask task;
    public static class GameTask{
        public int currentCompleted;
        public int totalCompleted;
        public int cons;
        public int statusGot;
    }
}
