/*
 * Binds TotalFragment's views from its inflated layout. The constructor finds each view by id with
 * its expected class and assigns it to the matching fragment field: the recycler, the refresh
 * layout, the footer, and for each podium rank the avatar, name, value, medal image and medal
 * container. unbind first drops the fragment reference, then nulls every field it set, so a second
 * call throws IllegalStateException. Every id looked up here must exist in the fragment's layout
 * with the matching class, or findRequiredViewAsType fails while the fragment is being bound.
 */
package com.sydanex.weplay.store.ui.game;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gsd.talvetro.weplay.widget.image.HeadImageView;
import com.sydanex.weplay.store.R;
import com.sydanex.weplay.store.ui.game.view.TopRoundRecyclerView;
import com.sydanex.weplay.store.ui.game.view.TotalRankFooterView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class TotalFragment_ViewBinding implements Unbinder {
  private TotalFragment target;

  @UiThread
  public TotalFragment_ViewBinding(TotalFragment target, View source) {
    this.target = target;

    // The recycler is bound as TopRoundRecyclerView and the footer as TotalRankFooterView, the
    // concrete types the fragment fields declare.
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", TopRoundRecyclerView.class);
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smartRefreshLayout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    target.mineInfoView = Utils.findRequiredViewAsType(source, R.id.layout_mine_total, "field 'mineInfoView'", TotalRankFooterView.class);
    target.rank2Avatar = Utils.findRequiredViewAsType(source, R.id.rank_2_avatar, "field 'rank2Avatar'", HeadImageView.class);
    target.rank2Name = Utils.findRequiredViewAsType(source, R.id.rank_2_name, "field 'rank2Name'", TextView.class);
    target.rank2Value = Utils.findRequiredViewAsType(source, R.id.rank_2_value, "field 'rank2Value'", TextView.class);
    target.rank3Avatar = Utils.findRequiredViewAsType(source, R.id.rank_3_avatar, "field 'rank3Avatar'", HeadImageView.class);
    // Rank 3's name view is looked up under the id tank_3_name and stored in tank3Name, matching
    // the fragment's own naming.
    target.tank3Name = Utils.findRequiredViewAsType(source, R.id.tank_3_name, "field 'tank3Name'", TextView.class);
    target.rank3Value = Utils.findRequiredViewAsType(source, R.id.rank_3_value, "field 'rank3Value'", TextView.class);
    target.rank1Avatar = Utils.findRequiredViewAsType(source, R.id.rank_1_avatar, "field 'rank1Avatar'", HeadImageView.class);
    target.rank1Name = Utils.findRequiredViewAsType(source, R.id.rank_1_name, "field 'rank1Name'", TextView.class);
    target.rank1Value = Utils.findRequiredViewAsType(source, R.id.rank_1_value, "field 'rank1Value'", TextView.class);
    // Medal images and their FrameLayout containers are bound separately because fillTopThree
    // loads icons into the images and makes the containers visible.
    target.medal2 = Utils.findRequiredViewAsType(source, R.id.medal_2, "field 'medal2'", ImageView.class);
    target.medal1 = Utils.findRequiredViewAsType(source, R.id.medal_1, "field 'medal1'", ImageView.class);
    target.medal3 = Utils.findRequiredViewAsType(source, R.id.medal_3, "field 'medal3'", ImageView.class);
    target.layoutMedal2 = Utils.findRequiredViewAsType(source, R.id.layout_medal2, "field 'layoutMedal2'", FrameLayout.class);
    target.layoutMedal1 = Utils.findRequiredViewAsType(source, R.id.layout_medal1, "field 'layoutMedal1'", FrameLayout.class);
    target.layoutMedal3 = Utils.findRequiredViewAsType(source, R.id.layout_medal3, "field 'layoutMedal3'", FrameLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    TotalFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any later unbind call fail at the check above.
    this.target = null;

    // From here on each bound field is null, so the fragment must not touch these views until it
    // is bound again.
    target.recyclerview = null;
    target.smartRefreshLayout = null;
    target.mineInfoView = null;
    target.rank2Avatar = null;
    target.rank2Name = null;
    target.rank2Value = null;
    target.rank3Avatar = null;
    target.tank3Name = null;
    target.rank3Value = null;
    target.rank1Avatar = null;
    target.rank1Name = null;
    target.rank1Value = null;
    target.medal2 = null;
    target.medal1 = null;
    target.medal3 = null;
    target.layoutMedal2 = null;
    target.layoutMedal1 = null;
    target.layoutMedal3 = null;
  }
}
