/*
 * Connects a SetArearDialogFragment to its dialog's views. The constructor assigns the two wheels
 * and the confirm and cancel views found by id, failing if any is missing, and unbind clears them
 * again.
 */
package com.sydanex.weplay.store.ui.user_center;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gsd.talvetro.weplay.thirdpart.wheelView.WheelView;
import com.sydanex.weplay.store.R;

public class SetArearDialogFragment_ViewBinding implements Unbinder {
  private SetArearDialogFragment target;

  @UiThread
  public SetArearDialogFragment_ViewBinding(SetArearDialogFragment target, View source) {
    this.target = target;

    target.mViewProvince = Utils.findRequiredViewAsType(source, R.id.wv_province, "field 'mViewProvince'", WheelView.class);
    target.mViewCity = Utils.findRequiredViewAsType(source, R.id.wv_city, "field 'mViewCity'", WheelView.class);
    target.mBtnConfirm = Utils.findRequiredView(source, R.id.btn_ok, "field 'mBtnConfirm'");
    // No click listeners are attached here; the fragment sets its own on these buttons.
    target.mBtnCancle = Utils.findRequiredView(source, R.id.btn_cancel, "field 'mBtnCancle'");
  }

  @Override
  @CallSuper
  public void unbind() {
    SetArearDialogFragment target = this.target;
    // A second unbind throws, since the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewProvince = null;
    target.mViewCity = null;
    target.mBtnConfirm = null;
    target.mBtnCancle = null;
  }
}
