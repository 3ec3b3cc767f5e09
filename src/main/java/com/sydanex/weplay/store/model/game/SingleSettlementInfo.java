/*
 * Serializable wrapper pairing a solo AloneOver result with its gameId and an avatar, all set
 * through the constructor.
 */
package com.sydanex.weplay.store.model.game;

import java.io.Serializable;

public class SingleSettlementInfo implements Serializable {
    public AloneOver aloneOver;
    public String gameId;
    public String avatar;

    public SingleSettlementInfo(AloneOver aloneOver, String gameId, String avatar) {
        this.aloneOver = aloneOver;
        this.gameId = gameId;
        this.avatar = avatar;
    }
}
