/*
 * Shows each Neighbor as a row with an avatar and a nickname, both read from the neighbor's
 * userInfo.
 */
package com.sydanex.weplay.store.ui.street.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gsd.talvetro.weplay.base.XViewHolder;
import com.sydanex.weplay.store.R;
import com.sydanex.weplay.store.model.street.Neighbor;

public class StreetNeighborAdapter extends BaseQuickAdapter<Neighbor, XViewHolder> {
    public StreetNeighborAdapter() {
        super(R.layout.item_street_neighbor);
    }

    @Override
    protected void convert(XViewHolder helper, Neighbor item) {
        // item.userInfo must be non-null, since both lines dereference it.
        helper.setHeadImageUrl(R.id.view_head, item.userInfo.avatar);
        helper.setText(R.id.tv_name, item.userInfo.nickname);
    }
}
