/*
 * Connects SignGetGiftDialog to its inflated view. The constructor looks up the root layout, gift
 * image and gift label by id and assigns each to the fragment's field, and throws if any is
 * missing or has the wrong type. unbind() can run only once: it clears the stored target and then
 * nulls those three fields, and a second call throws.
 */
package com.sydanex.weplay.store.ui.street.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sydanex.weplay.store.R;

public class SignGetGiftDialog_ViewBinding implements Unbinder {
  private SignGetGiftDialog target;

  @UiThread
  public SignGetGiftDialog_ViewBinding(SignGetGiftDialog target, View source) {
    this.target = target;

    // Each lookup fails with an exception that names the field if the id is absent or the view
    // type does not match.
    target.mRootView = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'mRootView'", RelativeLayout.class);
    target.mIvGift = Utils.findRequiredViewAsType(source, R.id.iv_gift, "field 'mIvGift'", ImageView.class);
    target.mTvGift = Utils.findRequiredViewAsType(source, R.id.tv_gift, "field 'mTvGift'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SignGetGiftDialog target = this.target;
    // The target is nulled before the fields, so a second unbind call is caught here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRootView = null;
    target.mIvGift = null;
    target.mTvGift = null;
  }
}
