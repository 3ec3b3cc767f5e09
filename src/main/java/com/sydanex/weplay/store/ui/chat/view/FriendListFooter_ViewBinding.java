/*
 * Looks up the footer's count TextView by id in the inflated footer view and stores it in the
 * holder's field. It throws when the view is absent or not a TextView, and it nulls the field on
 * unbind.
 */
package com.sydanex.weplay.store.ui.chat.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sydanex.weplay.store.R;

public class FriendListFooter_ViewBinding implements Unbinder {
  private FriendListFooter target;

  @UiThread
  public FriendListFooter_ViewBinding(FriendListFooter target, View source) {
    this.target = target;

    target.mTotal = Utils.findRequiredViewAsType(source, R.id.id_total, "field 'mTotal'", TextView.class);
  }

  /**
   * The target reference is cleared before the field, so a second unbind throws instead of doing
   * nothing.
   */
  @Override
  @CallSuper
  public void unbind() {
    FriendListFooter target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTotal = null;
  }
}
