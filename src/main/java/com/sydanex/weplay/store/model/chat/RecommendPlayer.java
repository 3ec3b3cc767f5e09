/*
 * Recommended user entry; canClick is true only while friendStatus is 0.
 */
package com.sydanex.weplay.store.model.chat;

import com.sydanex.weplay.store.model.account.UserInfo;

public class RecommendPlayer {
    public int friendStatus;
    public UserInfo userInfo;
    public String text;

    public boolean canClick() {
        return friendStatus == 0;
    }
}
