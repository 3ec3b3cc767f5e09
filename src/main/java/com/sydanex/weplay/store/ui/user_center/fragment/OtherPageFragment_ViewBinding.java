/*
 * Links OtherPageFragment's recyclerView field to the view with id_recycler under the given root,
 * and clears the field on unbind.
 */
package com.sydanex.weplay.store.ui.user_center.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sydanex.weplay.store.R;

public class OtherPageFragment_ViewBinding implements Unbinder {
  private OtherPageFragment target;

  @UiThread
  public OtherPageFragment_ViewBinding(OtherPageFragment target, View source) {
    this.target = target;

    // Throws if id_recycler is missing or is not a RecyclerView.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.id_recycler, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OtherPageFragment target = this.target;
    // A second unbind throws, because target was cleared to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
