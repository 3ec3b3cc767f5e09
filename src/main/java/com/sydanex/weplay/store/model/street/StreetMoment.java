/*
 * One street feed entry, shown in lists as the user's nickname, a space, then the notice.
 */
package com.sydanex.weplay.store.model.street;

import com.sydanex.weplay.store.model.account.UserInfo;

/**
 * 街区动态的一条：谁 + 做了什么，列表直接显示 toString()
 */
public class StreetMoment {
    public UserInfo userInfo;
    public String notice;

    @Override
    public String toString() {
        // A missing user, nickname or notice becomes an empty string. For example, a null user
        // with notice "joined" gives " joined".
        String name = userInfo == null || userInfo.nickname == null ? "" : userInfo.nickname;
        return name + " " + (notice == null ? "" : notice);
    }
}
