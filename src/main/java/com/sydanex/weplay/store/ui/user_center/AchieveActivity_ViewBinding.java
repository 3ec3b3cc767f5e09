/*
 * Binds AchieveActivity's grid and counter views, failing if either is missing or has the wrong
 * type. It attaches a debouncing click listener to iv_back that calls back(), so rapid repeat taps
 * are dropped. unbind clears the fields, detaches the listener and nulls the target, so calling
 * unbind twice throws IllegalStateException.
 */
package com.sydanex.weplay.store.ui.user_center;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sydanex.weplay.store.R;
import com.sydanex.weplay.store.widget.Font.FontTextView;

public class AchieveActivity_ViewBinding implements Unbinder {
  private AchieveActivity target;

  /**
   * Kept so that unbind can remove the click listener it installed.
   */
  private View backView;

  @UiThread
  public AchieveActivity_ViewBinding(final AchieveActivity target, View source) {
    this.target = target;

    View view;
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.achieveNum = Utils.findRequiredViewAsType(source, R.id.achieve_num, "field 'achieveNum'", FontTextView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'back'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AchieveActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerview = null;
    target.achieveNum = null;

    // Detaching the listener stops the anonymous class from keeping the activity reachable through
    // the back view.
    backView.setOnClickListener(null);
    backView = null;
  }
}
