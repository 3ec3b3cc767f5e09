/*
 * Writes the two Lottie views from the inflated layout into UnlockGambleDialog's fields, throwing
 * if either id is missing or has another type. unbind nulls them and throws on a second call.
 */
package com.sydanex.weplay.store.ui.activity.page;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.sydanex.weplay.store.R;

public class UnlockGambleDialog_ViewBinding implements Unbinder {
  private UnlockGambleDialog target;

  @UiThread
  public UnlockGambleDialog_ViewBinding(UnlockGambleDialog target, View source) {
    this.target = target;

    target.lightBg = Utils.findRequiredViewAsType(source, R.id.light_bg, "field 'lightBg'", LottieAnimationView.class);
    target.lockAnimation = Utils.findRequiredViewAsType(source, R.id.lock_animation, "field 'lockAnimation'", LottieAnimationView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UnlockGambleDialog target = this.target;
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lightBg = null;
    target.lockAnimation = null;
  }
}
