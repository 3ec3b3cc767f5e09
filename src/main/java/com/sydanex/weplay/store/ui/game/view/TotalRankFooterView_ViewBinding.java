/*
 * Generated ButterKnife binding for TotalRankFooterView. The constructor looks up the five child
 * views by id under the given root and assigns them to the view's package-visible fields; unbind
 * nulls them all once.
 */
package com.sydanex.weplay.store.ui.game.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sydanex.weplay.store.R;

public class TotalRankFooterView_ViewBinding implements Unbinder {

    private TotalRankFooterView target;

    @UiThread
    public TotalRankFooterView_ViewBinding(TotalRankFooterView target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view's class differs, naming the field in
        // the message. The layout and these fields therefore have to stay in step.
        target.totalRank = Utils.findRequiredViewAsType(source, R.id.total_rank, "field 'totalRank'", android.widget.TextView.class);
        target.totalAvatar = Utils.findRequiredViewAsType(source, R.id.total_avatar, "field 'totalAvatar'", com.gsd.talvetro.weplay.widget.image.HeadImageView.class);
        target.totalValue = Utils.findRequiredViewAsType(source, R.id.total_value, "field 'totalValue'", android.widget.TextView.class);
        target.tDi = Utils.findRequiredViewAsType(source, R.id.t_di, "field 'tDi'", android.widget.TextView.class);
        target.tvMing = Utils.findRequiredViewAsType(source, R.id.tv_ming, "field 'tvMing'", android.widget.TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TotalRankFooterView target = this.target;
        // Clearing target first makes any later unbind throw instead of running twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.totalRank = null;
        target.totalAvatar = null;
        target.totalValue = null;
        target.tDi = null;
        target.tvMing = null;
    }
}
