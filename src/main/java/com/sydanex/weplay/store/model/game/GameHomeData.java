/*
 * Home payload: a list of GameInfo entries plus a ranking list of TotalUserRankItem rows.
 */
package com.sydanex.weplay.store.model.game;

import java.util.List;

public class GameHomeData {
    public List<GameInfo> games;
    public List<TotalUserRank.TotalUserRankItem> ranking;
}
