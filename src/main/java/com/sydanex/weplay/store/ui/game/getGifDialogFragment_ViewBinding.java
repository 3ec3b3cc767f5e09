/*
 * Binds getGifDialogFragment's animView and tvValuse to the views anim_view and tv_valuse in the
 * inflated layout, and nulls both on unbind. Each lookup throws if its view is missing or has
 * another type. So once binding returns, both fields are set when onCreateView uses them.
 */
package com.sydanex.weplay.store.ui.game;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sydanex.weplay.store.R;
import com.sydanex.weplay.store.ui.game.view.ReceiveAwardAnimView;

public class getGifDialogFragment_ViewBinding implements Unbinder {
  private getGifDialogFragment target;

  @UiThread
  public getGifDialogFragment_ViewBinding(getGifDialogFragment target, View source) {
    this.target = target;

    target.animView = Utils.findRequiredViewAsType(source, R.id.anim_view, "field 'animView'", ReceiveAwardAnimView.class);
    target.tvValuse = Utils.findRequiredViewAsType(source, R.id.tv_valuse, "field 'tvValuse'", TextView.class);
  }

  @CallSuper @Override
  public void unbind() {
    getGifDialogFragment target = this.target;
    // Unbinding twice throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.animView = null;
    target.tvValuse = null;
  }
}
