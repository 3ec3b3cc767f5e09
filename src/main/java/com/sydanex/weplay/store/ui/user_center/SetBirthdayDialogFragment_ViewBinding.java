/*
 * Connects a SetBirthdayDialogFragment to its dialog's views. The constructor assigns the year,
 * month and day wheels and the cancel and confirm text views found by id, failing if any is
 * missing or of the wrong type. unbind clears them again. Click handling is left to the fragment,
 * which registers itself as the listener.
 */
package com.sydanex.weplay.store.ui.user_center;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gsd.talvetro.weplay.thirdpart.wheelView.WheelView;
import com.sydanex.weplay.store.R;

public class SetBirthdayDialogFragment_ViewBinding implements Unbinder {
  private SetBirthdayDialogFragment target;

  @UiThread
  public SetBirthdayDialogFragment_ViewBinding(SetBirthdayDialogFragment target, View source) {
    this.target = target;

    target.mViewYear = Utils.findRequiredViewAsType(source, R.id.id_year, "field 'mViewYear'", WheelView.class);
    target.mViewMonth = Utils.findRequiredViewAsType(source, R.id.id_month, "field 'mViewMonth'", WheelView.class);
    target.mViewDay = Utils.findRequiredViewAsType(source, R.id.id_day, "field 'mViewDay'", WheelView.class);
    target.mBtnCancel = Utils.findRequiredViewAsType(source, R.id.btn_cancel, "field 'mBtnCancel'", TextView.class);
    target.mBtnConfirm = Utils.findRequiredViewAsType(source, R.id.btn_ok, "field 'mBtnConfirm'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SetBirthdayDialogFragment target = this.target;
    // Clearing target before the fields makes a repeated unbind fail rather than clear a released
    // fragment twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewYear = null;
    target.mViewMonth = null;
    target.mViewDay = null;
    target.mBtnCancel = null;
    target.mBtnConfirm = null;
  }
}
