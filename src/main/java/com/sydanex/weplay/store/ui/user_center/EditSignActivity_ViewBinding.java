/*
 * Binds EditSignActivity's signature field and counter view from its layout and clears them on
 * unbind. No click listeners are attached, so there are none to detach.
 */
package com.sydanex.weplay.store.ui.user_center;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sydanex.weplay.store.R;

public class EditSignActivity_ViewBinding implements Unbinder {
  private EditSignActivity target;

  @UiThread
  public EditSignActivity_ViewBinding(EditSignActivity target, View source) {
    this.target = target;

    target.editSign = Utils.findRequiredViewAsType(source, R.id.edit_signature, "field 'editSign'", EditText.class);
    target.mCountTv = Utils.findRequiredViewAsType(source, R.id.tv_remain_num, "field 'mCountTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EditSignActivity target = this.target;
    // Calling unbind twice throws, because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editSign = null;
    target.mCountTv = null;
  }
}
