/*
 * Bundles a card id with its int state and the winner uid, all set through the constructor.
 */
package com.sydanex.weplay.store.model.chat;

public class GameCardState {
    public String cardId;
    public int state;
    public String winUid;

    public GameCardState(String cardId, int state, String winUid) {
        this.cardId = cardId;
        this.state = state;
        this.winUid = winUid;
    }
}
