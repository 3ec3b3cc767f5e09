/*
 * Entry with a user, creation time, pid and status; canClick holds only when status is 0.
 */
package com.sydanex.weplay.store.model.chat;

import com.sydanex.weplay.store.model.account.UserInfo;

public class ReqUserInfo {

    public UserInfo userInfo;
    public long create_time;
    public String pid;
    public int status;

    public boolean canClick() {
        return status == 0;
    }
}
