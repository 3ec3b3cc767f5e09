/*
 * Connects GameFeedFragment2's two bound fields to views found by id in the given source view.
 * Utils.findRequiredViewAsType fails if either view is missing or has the wrong type.
 */
package com.sydanex.weplay.store.ui.gamelist;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sydanex.weplay.store.R;

public class GameFeedFragment2_ViewBinding implements Unbinder {
  private GameFeedFragment2 target;

  @UiThread
  public GameFeedFragment2_ViewBinding(GameFeedFragment2 target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.id_recycler, "field 'mRecyclerView'", RecyclerView.class);
    target.mBgmControlView = Utils.findRequiredViewAsType(source, R.id.id_music_control, "field 'mBgmControlView'", ImageButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GameFeedFragment2 target = this.target;
    // The target is cleared on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the fragment's references to the views.
    target.mRecyclerView = null;
    target.mBgmControlView = null;
  }
}
