/*
 * Groups a title, a UserInfo and a list of GameInfo with no behaviour; each field is null until
 * set.
 */
package com.sydanex.weplay.store.model.chat;

import com.sydanex.weplay.store.model.account.UserInfo;
import com.sydanex.weplay.store.model.game.GameInfo;

import java.util.List;

public class UserCard {

    public String title;
    public UserInfo userInfo;
    public List<GameInfo> gameList;

}
