/*
 * Binds each InterestsBean to an item_interests_tag cell: its name as text, its icon loaded from a
 * URL, and the cell's selected state from isSelected.
 */
package com.sydanex.weplay.store.ui.login.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gsd.talvetro.weplay.base.XViewHolder;
import com.sydanex.weplay.store.R;
import com.sydanex.weplay.store.model.other.InterestsBean;

import java.util.List;

/**
 * 兴趣标签格子：图标和名称；选中状态由 SelectInterestsTagFragment 切换后 notify 刷新。
 */
public class InterestsAdapter extends BaseQuickAdapter<InterestsBean, XViewHolder> {

    public InterestsAdapter(List<InterestsBean> data) {
        super(R.layout.item_interests_tag, data);
    }

    @Override
    protected void convert(XViewHolder helper, InterestsBean item) {
        helper.setText(R.id.id_tag_name, item.name);
        helper.setImageUrl(R.id.id_tag_icon, item.icon);
        // The selection is kept in the bean, not the view, so a recycled cell shows the right
        // state after a notify.
        helper.itemView.setSelected(item.isSelected);
    }
}
