/*
 * Binds GameTotalRankActivity's ranking list and footer view by id, with checked casts to their
 * custom types, and clears both in unbind, which throws if the binding was already released. No
 * click listeners are set here.
 */
package com.sydanex.weplay.store.ui.game;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sydanex.weplay.store.R;
import com.sydanex.weplay.store.ui.game.view.TopRoundRecyclerView;
import com.sydanex.weplay.store.ui.game.view.TotalRankFooterView;

public class GameTotalRankActivity_ViewBinding implements Unbinder {
  private GameTotalRankActivity target;

  @UiThread
  public GameTotalRankActivity_ViewBinding(GameTotalRankActivity target, View source) {
    this.target = target;

    // If the view has a different class, the cast fails here, and the description names the field.
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", TopRoundRecyclerView.class);
    target.layoutMineTotal = Utils.findRequiredViewAsType(source, R.id.layout_mine_total, "field 'layoutMineTotal'", TotalRankFooterView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GameTotalRankActivity target = this.target;
    // The null target marks a binding that has already been released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerview = null;
    target.layoutMineTotal = null;
  }
}
