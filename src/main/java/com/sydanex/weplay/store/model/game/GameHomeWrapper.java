/*
 * Serializable variant holding a single GameInfo under games and a ranking list of BaseRankInfo.
 */
package com.sydanex.weplay.store.model.game;

import java.io.Serializable;
import java.util.List;

public class GameHomeWrapper implements Serializable {
    public GameInfo games;
    public List<BaseRankInfo> ranking;
}
