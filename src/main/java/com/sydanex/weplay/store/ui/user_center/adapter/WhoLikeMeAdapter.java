/*
 * Binds each LikeUser to an item_who_like_me row, filling in the avatar URL, nickname, the icon
 * from getGenderIcon and the time text.
 */
package com.sydanex.weplay.store.ui.user_center.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gsd.talvetro.weplay.base.XViewHolder;
import com.sydanex.weplay.store.R;
import com.sydanex.weplay.store.model.user_center.LikeUser;

public class WhoLikeMeAdapter extends BaseQuickAdapter<LikeUser, XViewHolder> {

    /**
     * No data is passed in, so the list starts empty until data is set on the adapter.
     */
    public WhoLikeMeAdapter() {
        super(R.layout.item_who_like_me);
    }

    @Override
    protected void convert(XViewHolder helper, LikeUser item) {
        helper.setHeadImageUrl(R.id.avatar, item.avatar);
        helper.setText(R.id.tv_name, item.nickname);
        helper.setImageResource(R.id.iv_sex, item.getGenderIcon());
        helper.setText(R.id.tv_time, item.time);
    }
}
