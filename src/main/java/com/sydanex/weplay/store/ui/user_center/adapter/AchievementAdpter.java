/*
 * Shows achievements as rows from the achievement_item layout. Each row loads the icon URL into
 * the cover image and sets the name. The status then chooses the name colour and whether the
 * tag_new view shows.
 */
package com.sydanex.weplay.store.ui.user_center.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gsd.talvetro.weplay.util.ImageLoader;
import com.sydanex.weplay.store.R;
import com.sydanex.weplay.store.model.user_center.Achievement;

import java.util.List;

public class AchievementAdpter extends BaseQuickAdapter<Achievement, BaseViewHolder> {

    public AchievementAdpter(List<Achievement> data) {
        super(R.layout.achievement_item, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Achievement achievement) {
        View view = baseViewHolder.getView(R.id.tag_new);
        ImageView effect = baseViewHolder.getView(R.id.achieve_covor);
        ImageLoader.getInstance().loadImage(achievement.iconUrl, effect);
        baseViewHolder.setText(R.id.achieve_name, achievement.name);
        // Status 1 shows the tag, and statuses 1 and 2 use the enabled colour. Any other value
        // matches no case, so a recycled row keeps the tag visibility and colour from its last
        // bind.
        switch (achievement.status) {
            case 0:
                view.setVisibility(View.GONE);
                baseViewHolder.setTextColor(R.id.achieve_name, mContext.getResources().getColor(R.color.medal_name_enable_false));
                break;
            case 1:
                view.setVisibility(View.VISIBLE);
                baseViewHolder.setTextColor(R.id.achieve_name, mContext.getResources().getColor(R.color.medal_name_enable_true));
                break;
            case 2:
                view.setVisibility(View.GONE);
                baseViewHolder.setTextColor(R.id.achieve_name, mContext.getResources().getColor(R.color.medal_name_enable_true));
                break;
        }
    }
}
