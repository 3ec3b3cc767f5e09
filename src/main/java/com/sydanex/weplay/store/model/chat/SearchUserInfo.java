/*
 * Search result that pairs user_info with a status; canClick is true only for status 3.
 */
package com.sydanex.weplay.store.model.chat;

import com.sydanex.weplay.store.model.account.UserInfo;

public class SearchUserInfo {

    //status 3可以点击

    public UserInfo user_info;
    public int status;

    public boolean canClick() {
        return status == 3;
    }
}
