/*
 * Binds group member rows with each member's avatar and nickname, taken from the item's userInfo.
 */
package com.sydanex.weplay.store.ui.chat.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gsd.talvetro.weplay.base.XViewHolder;
import com.gsd.talvetro.weplay.util.StringUtils;
import com.sydanex.weplay.store.R;
import com.sydanex.weplay.store.model.account.BaseUser;
import com.sydanex.weplay.store.model.chat.GroupUserInfo;

public class GroupChatAdapter extends BaseQuickAdapter<GroupUserInfo, XViewHolder> {
    public GroupChatAdapter() {
        super(R.layout.item_group_chat_setting);

    }

    @Override
    protected void convert(XViewHolder viewHolder, GroupUserInfo item) {
        // Items without userInfo show an empty row, so a recycled row does not keep its old content.
        BaseUser memberInfo = item == null ? null : item.userInfo;
        try {
            // Both values go through StringUtils.safeString below rather than reaching the holder
            // as null.
            String userImage = memberInfo == null ? null : memberInfo.avatar;
            String userName = memberInfo == null ? null : memberInfo.nickname;
            viewHolder.setHeadImageUrl(R.id.id_item_avatar, StringUtils.safeString(userImage));
            viewHolder.setText(R.id.id_item_nick, StringUtils.safeString(userName));
        } catch (Exception e) {
            // The error is logged, and any views set before the failure stay set.
            e.printStackTrace();
        }
    }
}
