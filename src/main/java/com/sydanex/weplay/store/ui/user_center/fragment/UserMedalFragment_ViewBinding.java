/*
 * Binds UserMedalFragment's recyclerView to the view with id id_recycler inside the inflated
 * layout, using ButterKnife's required-view lookup. unbind clears both that field and the stored
 * target.
 */
package com.sydanex.weplay.store.ui.user_center.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sydanex.weplay.store.R;

public class UserMedalFragment_ViewBinding implements Unbinder {
  private UserMedalFragment target;

  @UiThread
  public UserMedalFragment_ViewBinding(UserMedalFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.id_recycler, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserMedalFragment target = this.target;
    // A second unbind finds target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
