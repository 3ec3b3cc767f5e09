/*
 * Binds AllActiviesActivity's RecyclerView field from a source view and clears it again. The
 * constructor requires the view with id all_activities_rw, of type RecyclerView. unbind nulls both
 * the field and the target, so a second unbind throws IllegalStateException.
 */
package com.sydanex.weplay.store.ui.street;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sydanex.weplay.store.R;

public class AllActiviesActivity_ViewBinding implements Unbinder {
  private AllActiviesActivity target;

  @UiThread
  public AllActiviesActivity_ViewBinding(AllActiviesActivity target, View source) {
    this.target = target;

    target.allActivitiesRw = Utils.findRequiredViewAsType(source, R.id.all_activities_rw, "field 'allActivitiesRw'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AllActiviesActivity target = this.target;
    // Guards against a second unbind, because target is nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.allActivitiesRw = null;
  }
}
