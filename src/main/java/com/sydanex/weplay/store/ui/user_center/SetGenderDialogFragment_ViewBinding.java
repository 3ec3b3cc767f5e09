/*
 * Attaches the three gender buttons of a SetGenderDialogFragment to views looked up under a given
 * root, and unbind later clears them so the fragment keeps no view references. Each lookup fails
 * if the id is missing or the view is not a TextView. The quoted field name is used in that
 * failure's message.
 */
package com.sydanex.weplay.store.ui.user_center;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sydanex.weplay.store.R;

public class SetGenderDialogFragment_ViewBinding implements Unbinder {
  private SetGenderDialogFragment target;

  @UiThread
  public SetGenderDialogFragment_ViewBinding(SetGenderDialogFragment target, View source) {
    this.target = target;

    target.btnMale = Utils.findRequiredViewAsType(source, R.id.btn_male, "field 'btnMale'", TextView.class);
    target.btnFemale = Utils.findRequiredViewAsType(source, R.id.btn_female, "field 'btnFemale'", TextView.class);
    target.btnCancel = Utils.findRequiredViewAsType(source, R.id.btn_cancel, "field 'btnCancel'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SetGenderDialogFragment target = this.target;
    // Nulling target right after this check makes a second unbind call throw instead of clearing
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnMale = null;
    target.btnFemale = null;
    target.btnCancel = null;
  }
}
