/*
 * Fills each item_street_moment row from a StreetMoment, showing the object's toString output as
 * the row's only text.
 */
package com.sydanex.weplay.store.ui.street.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gsd.talvetro.weplay.base.XViewHolder;
import com.sydanex.weplay.store.R;
import com.sydanex.weplay.store.model.street.StreetMoment;

public class StreetMomentAdapter extends BaseQuickAdapter<StreetMoment, XViewHolder> {
    public StreetMomentAdapter() {
        super(R.layout.item_street_moment);
    }

    @Override
    protected void convert(XViewHolder helper, StreetMoment item) {
        // Whatever StreetMoment.toString returns is shown unchanged.
        helper.setText(R.id.tv_moment, item.toString());
    }
}
