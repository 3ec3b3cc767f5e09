/*
 * Connects a SettingActivity to its layout. It looks up five views and stores them in the
 * activity's fields. It also attaches click handlers for logout, feedback, about, profile and
 * cache clearing, each forwarding to the activity's matching method. The clickable views are kept
 * in fields so unbind can detach their listeners. unbind nulls the activity's view fields along
 * with the listener views' references, and may succeed only once per binding.
 */
package com.sydanex.weplay.store.ui.user_center;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sydanex.weplay.store.R;

public class SettingActivity_ViewBinding implements Unbinder {
  private SettingActivity target;

  /**
   * Kept only so unbind can remove the listener; the same view also backs mTvLogout.
   */
  private View viewLogout;

  private View viewFeedBack;

  private View viewAboutUs;

  private View viewProfile;

  private View viewCacheItem;

  @UiThread
  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the field and the click method, so the description names both uses
    // for the failure message if the id is missing.
    view = Utils.findRequiredView(source, R.id.id_logout, "field 'mTvLogout' and method 'onClick'");
    target.mTvLogout = Utils.castView(view, R.id.id_logout, "field 'mTvLogout'", TextView.class);
    viewLogout = view;
    // The debouncing listener ignores further clicks for a short moment after one fires, so a
    // quick double tap calls the activity once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
    target.mCacheTv = Utils.findRequiredViewAsType(source, R.id.id_cache_size, "field 'mCacheTv'", TextView.class);
    target.mPhoneNumTv = Utils.findRequiredViewAsType(source, R.id.phone_num, "field 'mPhoneNumTv'", TextView.class);
    target.mPhoneView = Utils.findRequiredViewAsType(source, R.id.person_setting_phone, "field 'mPhoneView'", ViewGroup.class);
    // Bound as a plain View, so no type check applies to the divider.
    target.mPhoneDivider = Utils.findRequiredView(source, R.id.id_phone_top_divider, "field 'mPhoneDivider'");
    view = Utils.findRequiredView(source, R.id.person_setting_feedback, "method 'onClickFeedBack'");
    viewFeedBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickFeedBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.obout_me, "method 'onClickAboutUs'");
    viewAboutUs = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickAboutUs();
      }
    });
    view = Utils.findRequiredView(source, R.id.person_setting_mine, "method 'onClickProfile'");
    viewProfile = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickProfile();
      }
    });
    view = Utils.findRequiredView(source, R.id.id_cache_item, "method 'clearCache'");
    viewCacheItem = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clearCache();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingActivity target = this.target;
    // Calling unbind a second time throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvLogout = null;
    target.mCacheTv = null;
    target.mPhoneNumTv = null;
    target.mPhoneView = null;
    target.mPhoneDivider = null;

    // Listeners are removed before the references are dropped so these views stop calling into the
    // activity once bindings are cleared.
    viewLogout.setOnClickListener(null);
    viewLogout = null;
    viewFeedBack.setOnClickListener(null);
    viewFeedBack = null;
    viewAboutUs.setOnClickListener(null);
    viewAboutUs = null;
    viewProfile.setOnClickListener(null);
    viewProfile = null;
    viewCacheItem.setOnClickListener(null);
    viewCacheItem = null;
  }
}
