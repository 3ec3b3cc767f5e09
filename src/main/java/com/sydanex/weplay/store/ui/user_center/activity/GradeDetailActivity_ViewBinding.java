/*
 * Links GradeDetailActivity's four annotated view fields to views found by id under the given
 * root, and sets them back to null when unbind is called.
 */
package com.sydanex.weplay.store.ui.user_center.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sydanex.weplay.store.R;

public class GradeDetailActivity_ViewBinding implements Unbinder {
  private GradeDetailActivity target;

  @UiThread
  public GradeDetailActivity_ViewBinding(GradeDetailActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view is not of the requested type,
    // so the layout must contain all four ids.
    target.mTotalPercent = Utils.findRequiredViewAsType(source, R.id.id_grade_percent, "field 'mTotalPercent'", TextView.class);
    target.mTotalCount = Utils.findRequiredViewAsType(source, R.id.id_total_count, "field 'mTotalCount'", TextView.class);
    target.mNavView = Utils.findRequiredViewAsType(source, R.id.id_nav_name, "field 'mNavView'", ViewGroup.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.id_recycler, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GradeDetailActivity target = this.target;
    // Calling unbind a second time throws here, because target was cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTotalPercent = null;
    target.mTotalCount = null;
    target.mNavView = null;
    target.recyclerView = null;
  }
}
