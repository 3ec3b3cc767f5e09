/*
 * Serializable user entry with uid, avatar and nickname, used as the ranking item type in
 * GameHomeWrapper.
 */
package com.sydanex.weplay.store.model.game;

import java.io.Serializable;

public class BaseRankInfo implements Serializable {
    public String uid;
    public String avatar;
    public String nickname;
}
