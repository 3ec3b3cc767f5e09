/*
 * One charm ranking row; charm is kept as a String and ranking as an int.
 */
package com.sydanex.weplay.store.model.game;

public class CharmInfo {
    public int ranking;
    public String avatar;
    public String nickname;
    public String charm;
    public String uid;
}
