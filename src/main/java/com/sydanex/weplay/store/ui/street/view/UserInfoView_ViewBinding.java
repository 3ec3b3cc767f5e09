/*
 * Connects UserInfoView to its inflated children. The constructor finds the avatar, name, level
 * and coin views by id and assigns each to the view's field, and throws if any is missing or has
 * the wrong type. unbind() can succeed only once: it clears the stored target and then nulls the
 * four fields, and a second call throws.
 */
package com.sydanex.weplay.store.ui.street.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gsd.talvetro.weplay.widget.image.HeadImageView;
import com.sydanex.weplay.store.R;

public class UserInfoView_ViewBinding implements Unbinder {
  private UserInfoView target;

  @UiThread
  public UserInfoView_ViewBinding(UserInfoView target, View source) {
    this.target = target;

    // The avatar must be a HeadImageView in the layout, or this lookup throws with the field name
    // in the message.
    target.mHeadImageView = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'mHeadImageView'", HeadImageView.class);
    target.mNameTV = Utils.findRequiredViewAsType(source, R.id.name, "field 'mNameTV'", TextView.class);
    target.mLevelTV = Utils.findRequiredViewAsType(source, R.id.level, "field 'mLevelTV'", TextView.class);
    target.mCoinTV = Utils.findRequiredViewAsType(source, R.id.coin_nums, "field 'mCoinTV'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserInfoView target = this.target;
    // Guards against calling unbind twice. The target is cleared before its fields are nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHeadImageView = null;
    target.mNameTV = null;
    target.mLevelTV = null;
    target.mCoinTV = null;
  }
}
