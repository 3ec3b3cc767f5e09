/*
 * Binds FriendReqActivity's recycler view from the layout by id and clears it on unbind.
 * findRequiredViewAsType throws if the id is missing or of another type, and a second unbind
 * throws IllegalStateException.
 */
package com.sydanex.weplay.store.ui.chat;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sydanex.weplay.store.R;

public class FriendReqActivity_ViewBinding implements Unbinder {
  private FriendReqActivity target;

  @UiThread
  public FriendReqActivity_ViewBinding(FriendReqActivity target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.id_recycler, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FriendReqActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}
