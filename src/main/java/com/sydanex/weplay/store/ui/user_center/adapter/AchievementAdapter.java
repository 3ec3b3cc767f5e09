/*
 * Binds each Achievement to an achievement_item cell, loading its icon by URL and setting its
 * name. The status value decides whether the "new" tag shows and which of two name colors is used.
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

public class AchievementAdapter extends BaseQuickAdapter<Achievement, BaseViewHolder> {


    public AchievementAdapter(List<Achievement> data) {
        super(R.layout.achievement_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Achievement item) {
        View tagNew = helper.getView(R.id.tag_new);
        ImageView achieveCovor = helper.getView(R.id.achieve_covor);

        ImageLoader.getInstance().displayImage(item.iconUrl, achieveCovor);
        helper.setText(R.id.achieve_name, item.name);

        // Status 1 shows the tag with the enabled color. Status 0 hides it with the disabled
        // color. Status 2 hides it with the enabled color. Any other value changes neither, so the
        // cell keeps what was last applied to that view.
        switch (item.status) {
            case 1:
                tagNew.setVisibility(View.VISIBLE);
                helper.setTextColor(R.id.achieve_name, mContext.getResources().getColor(R.color.medal_name_enable_true));
                break;
            case 0:
                tagNew.setVisibility(View.GONE);
                helper.setTextColor(R.id.achieve_name, mContext.getResources().getColor(R.color.medal_name_enable_false));
                break;
            case 2:
                tagNew.setVisibility(View.GONE);
                helper.setTextColor(R.id.achieve_name, mContext.getResources().getColor(R.color.medal_name_enable_true));
                break;
        }

    }
}
