/*
 * Binds recommended players to recycler items, showing each player's avatar, nickname and a gender
 * icon. The adapter starts with an empty list, which is filled through the base adapter.
 */
package com.sydanex.weplay.store.ui.chat.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gsd.talvetro.weplay.widget.image.HeadImageView;
import com.sydanex.weplay.store.R;
import com.sydanex.weplay.store.model.account.UserInfo;
import com.sydanex.weplay.store.model.chat.RecommendPlayer;

import java.util.ArrayList;

public class RecommenPlayerAdapter extends BaseQuickAdapter<RecommendPlayer, BaseViewHolder> {

    public RecommenPlayerAdapter() {
        super(R.layout.chat_recommon_player_recycler_item, new ArrayList<RecommendPlayer>());
    }

    @Override
    protected void convert(BaseViewHolder helper, RecommendPlayer item) {
        // userInfo is used without a null check, so every item needs a non-null userInfo.
        UserInfo userInfo = item.userInfo;
        HeadImageView headImageView = helper.getView(R.id.chat_recommon_iv_head);
        headImageView.setHeadImageUrl(userInfo.avatar);
        TextView nameTv = helper.getView(R.id.chat_recommon_tv_name);
        nameTv.setText(userInfo.nickname);
        ImageView genderIv = helper.getView(R.id.chat_recommon_iv_gender);
        // Gender 0 selects the boy drawable; every other value selects the female one.
        genderIv.setBackgroundResource(userInfo.gender == 0 ? R.drawable.chat_recommen_boy : R.drawable.chat_recommen_female);
    }
}
