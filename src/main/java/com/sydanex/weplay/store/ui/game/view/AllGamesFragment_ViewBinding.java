/*
 * Connects AllGamesFragment's annotated recycler view field to the view found in the inflated
 * layout, and unbind clears that reference again.
 */
package com.sydanex.weplay.store.ui.game.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sydanex.weplay.store.R;

public class AllGamesFragment_ViewBinding implements Unbinder {
  private AllGamesFragment target;

  @UiThread
  public AllGamesFragment_ViewBinding(AllGamesFragment target, View source) {
    this.target = target;

    // Throws if the layout has no all_game_recycler_view or if that view is not a RecyclerView.
    target.allGameRecyclerView = Utils.findRequiredViewAsType(source, R.id.all_game_recycler_view, "field 'allGameRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AllGamesFragment target = this.target;
    // A second unbind throws, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.allGameRecyclerView = null;
  }
}
