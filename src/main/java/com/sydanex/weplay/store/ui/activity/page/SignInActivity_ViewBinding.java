/*
 * Writes the item container and the sign button from the inflated layout into SignInActivity's
 * fields, throwing if either id is missing or has another type. unbind nulls them and throws if
 * called a second time.
 */
package com.sydanex.weplay.store.ui.activity.page;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sydanex.weplay.store.R;

public class SignInActivity_ViewBinding implements Unbinder {
  private SignInActivity target;

  @UiThread
  public SignInActivity_ViewBinding(SignInActivity target, View source) {
    this.target = target;

    target.mItemRootContainer = Utils.findRequiredViewAsType(source, R.id.item_root_container, "field 'mItemRootContainer'", LinearLayout.class);
    target.mBtnSign = Utils.findRequiredViewAsType(source, R.id.btn_sign, "field 'mBtnSign'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Clearing target first makes a repeated unbind fail at once instead of nulling the fields
    // again.
    SignInActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mItemRootContainer = null;
    target.mBtnSign = null;
  }
}
