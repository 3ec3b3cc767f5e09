/*
 * Looks up the player RecyclerView by id in the inflated layout and assigns it to the view's
 * field. It throws with a message naming the field if the view is missing or of another type, and
 * unbind clears both the field and the stored target.
 */
package com.sydanex.weplay.store.ui.chat.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sydanex.weplay.store.R;

public class RecommenPlayerView_ViewBinding implements Unbinder {
  private RecommenPlayerView target;

  @UiThread
  public RecommenPlayerView_ViewBinding(RecommenPlayerView target, View source) {
    this.target = target;

    target.recommonPlayer = Utils.findRequiredViewAsType(source, R.id.recommon_player_recycler_view, "field 'recommonPlayer'", RecyclerView.class);
  }

  /**
   * A second unbind finds the target already null and throws IllegalStateException.
   */
  @Override
  @CallSuper
  public void unbind() {
    RecommenPlayerView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recommonPlayer = null;
  }
}
