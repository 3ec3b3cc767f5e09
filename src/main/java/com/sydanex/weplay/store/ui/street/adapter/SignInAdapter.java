/*
 * Binds a row of sign-in days into cells of the item_sign_in layout. Each cell's width,
 * background, mask and week badge are picked from two things: the item's status and whether the
 * cell is at adapter position 6. Position 6 is the seventh cell, counting from zero, and it gets
 * the wider size and the seventh-day drawables. The status branches run before the final
 * image-level call, so the level applies to whichever week drawable was chosen.
 */
package com.sydanex.weplay.store.ui.street.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gsd.talvetro.weplay.base.XViewHolder;
import com.gsd.talvetro.weplay.util.DensityUtil;
import com.sydanex.weplay.store.R;
import com.sydanex.weplay.store.model.street.SignIn;

public class SignInAdapter extends BaseQuickAdapter<SignIn, XViewHolder> {
    public SignInAdapter() {
        super(R.layout.item_sign_in);
    }

    @Override
    protected void convert(XViewHolder helper, SignIn item) {
        final ImageView imgWeek = helper.getView(R.id.img_week);
        helper.setText(R.id.tv_gift_name, item.getGiftName());

        View itemLayout = helper.getView(R.id.layout_item);
        ViewGroup.LayoutParams params = itemLayout.getLayoutParams();
        // The cast assumes the item's parent is a FrameLayout. The width is changed on this params
        // object in place, and no new params are assigned.
        FrameLayout.LayoutParams params1 = (FrameLayout.LayoutParams) params;

        // The seventh day's cell is wider than the others
        if (helper.getAdapterPosition() != 6) {
            // Every position other than 6 gets 77.5 dp, and position 6 gets 162 dp. So a list
            // longer than seven items gives narrow cells to everything past the seventh.
            params1.width = DensityUtil.dp2px(77.5f);
        } else {
            params1.width = DensityUtil.dp2px(162f);
        }
        // Status 1 is the only branch that passes true to setGone for layout_signed and the only
        // one that sets img_mask. Status 2 and every other value pass false and leave the mask as
        // it was.
        if (item.getStatus() == 1) {
            helper.setImageResource(R.id.img_week, R.drawable.week_got_level_list);
            helper.setGone(R.id.layout_signed, true);
            helper.setImageResource(R.id.iv_gift, item.getGifDrawableId());
            if (helper.getAdapterPosition() != 6) {
                helper.setBackgroundRes(R.id.layout_item, R.drawable.bg_block_seven_days_sign_in_have_receive_after_receiving);
                helper.setImageResource(R.id.img_mask, R.drawable.bg_block_seven_days_sign_in_have_receive_mask);
            } else {
                helper.setBackgroundRes(R.id.layout_item, R.drawable.bg_block_seven_days_sign_in_have_receive_after_receiving_sevenday);
                helper.setImageResource(R.id.img_mask, R.drawable.bg_block_seven_days_sign_in_have_receive_7day_mask);
            }
        } else if (item.getStatus() == 2) {
            helper.setGone(R.id.layout_signed, false);
            helper.setImageResource(R.id.img_week, R.drawable.week_got_level_list);
            helper.setImageResource(R.id.iv_gift, item.getGifDrawableId());
            if (helper.getAdapterPosition() != 6) {
                helper.setBackgroundRes(R.id.layout_item, R.drawable.bg_block_seven_days_sign_in_have_receive_after_receiving);
            } else {
                helper.setBackgroundRes(R.id.layout_item, R.drawable.bg_block_seven_days_sign_in_have_receive_after_receiving_sevenday);
            }
        } else {
            // Any status other than 1 or 2 lands here, including 0 and unexpected values. It uses
            // the plain week list and the normal box backgrounds.
            helper.setImageResource(R.id.img_week, R.drawable.week_level_list);
            helper.setGone(R.id.layout_signed, false);
            helper.setImageResource(R.id.iv_gift, item.getGifDrawableId());
            if (helper.getAdapterPosition() != 6) {
                helper.setBackgroundRes(R.id.layout_item, R.drawable.bg_block_seven_days_sign_in_box_background_normal);
            } else {
                helper.setBackgroundRes(R.id.layout_item, R.drawable.bg_block_seven_days_sign_in_box_background_seventh_day_normal);
            }
        }
        // The adapter position becomes the level of the week level-list drawable, so position 3
        // shows the level-3 entry.
        imgWeek.setImageLevel(helper.getAdapterPosition());

    }


}
