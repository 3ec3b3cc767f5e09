/*
 * Lists gift events, each row showing the giver's avatar and name, the receiver's name and the
 * gift image. At most MAX_SHOW_NUM rows are shown.
 */
package com.sydanex.weplay.store.ui.chat.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gsd.talvetro.weplay.widget.image.HeadImageView;
import com.sydanex.weplay.store.R;
import com.sydanex.weplay.store.model.chat.GiftShowInfo;

import java.util.List;

public class GiftShowAdapter extends BaseQuickAdapter<GiftShowInfo, BaseViewHolder> {
    public static final int MAX_SHOW_NUM = 2;

    public GiftShowAdapter( @Nullable List<GiftShowInfo> data) {
        super(R.layout.chat_gift_show_item, data);
    }

    @Override
    public int getItemCount() {
        int count = super.getItemCount();
        return count > MAX_SHOW_NUM ? MAX_SHOW_NUM : count;
    }

    @Override
    protected void convert(BaseViewHolder holder, GiftShowInfo item) {
        HeadImageView imageView = (HeadImageView) holder.getView(R.id.headImageView);
        imageView.setHeadImageUrl(item.rewardAvatar);
        holder.setText(R.id.tv_name, item.whoReward);
        holder.setText(R.id.tv_to_who, item.whoGet);
        // giftSrc is used directly as a drawable resource id.
        holder.setImageResource(R.id.iv_gift, item.giftSrc);
    }
}
