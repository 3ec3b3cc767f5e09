/*
 * Wraps a UserInfo for an indexed friend list by overriding methods of its superclass b_2. The
 * entry built by newInfo is marked top: it carries the arrow tag, skips pinyin conversion and
 * shows no suspension header, while other entries are indexed by nickname.
 */
package com.sydanex.weplay.store.model.chat;

import com.sydanex.weplay.store.R;
import com.sydanex.weplay.store.model.account.UserInfo;
import com.mcxtzhang.indexlib.IndexBar.a.b_2;

public class FriendInfo extends b_2 {

    private boolean isTop;
    private final static String INDEX_STRING_TOP = "↑";

    public UserInfo userInfo;
    public int red_count;

    public static FriendInfo newInfo() {
        FriendInfo info = new FriendInfo();
        UserInfo userInfo = new UserInfo();
        userInfo.nickname = "好友申请";
        // The avatar field holds a drawable resource id turned into a String, not a URL.
        userInfo.avatar = String.valueOf(R.drawable.ic_chat_new_friends);
        info.userInfo = userInfo;
        info.setTop(true).setBaseIndexTag(INDEX_STRING_TOP);

        return info;

    }

    public boolean isTop() {
        return isTop;
    }

    public FriendInfo setTop(boolean top) {
        isTop = top;
        return this;
    }


    @Override
    public boolean isNeedToPinyin() {
        return !isTop;
    }

    @Override
    public String getTarget() {
        // Dereferences userInfo, so userInfo must be set before this is called.
        return this.userInfo.nickname;
    }

    @Override
    public boolean isShowSuspension() {
        return !isTop;
    }


}
