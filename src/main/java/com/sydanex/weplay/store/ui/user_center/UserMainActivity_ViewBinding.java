/*
 * Wires UserMainActivity's annotated fields to views in the given layout and attaches its two
 * click handlers, then clears all of it on unbind. The constructor looks up each view by id with
 * Butter Knife's required-view helpers, which throw when a view is missing or not of the expected
 * type, so the layout must contain every one of these ids. The back and setting buttons get
 * DebouncingOnClickListener instances, which ignore clicks arriving in quick succession and then
 * call back and onSettingBtn. The three bottom-bar views are not bound here because they live
 * inside the ViewStub and are looked up by inflateBottomLayout.
 */
package com.sydanex.weplay.store.ui.user_center;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.gsd.talvetro.weplay.widget.image.HeadImageView;
import com.sydanex.weplay.store.R;
import com.sydanex.weplay.store.ui.user_center.view.StarSkyView;

public class UserMainActivity_ViewBinding implements Unbinder {
  /**
   * Held so unbind can clear the activity's fields; set to null on the first unbind.
   */
  private UserMainActivity target;

  /**
   * The setting and back button views are kept separately so unbind can remove their click
   * listeners after the target's fields are nulled.
   */
  private View viewBtnSetting;

  private View viewBtnBack;

  @UiThread
  public UserMainActivity_ViewBinding(final UserMainActivity target, View source) {
    this.target = target;

    View view;
    // A plain View lookup with no type check, since the field is typed View.
    target.ageSexLayout = Utils.findRequiredView(source, R.id.layout_age_sex, "field 'ageSexLayout'");
    // The back view is fetched once, then cast, stored, and given a listener that forwards to
    // back().
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'back'");
    target.btnBack = Utils.castView(view, R.id.btn_back, "field 'btnBack'", ImageView.class);
    viewBtnBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
    target.userAppbarLayout = Utils.findRequiredViewAsType(source, R.id.user_appbar_layout, "field 'userAppbarLayout'", AppBarLayout.class);
    target.titlebarUserAvatar = Utils.findRequiredViewAsType(source, R.id.titlebar_user_avatar, "field 'titlebarUserAvatar'", HeadImageView.class);
    target.titlebarUserName = Utils.findRequiredViewAsType(source, R.id.titlebar_user_name, "field 'titlebarUserName'", TextView.class);
    // Same pattern as the back button: forwards the clicked view to onSettingBtn, which only acts
    // on the own profile.
    view = Utils.findRequiredView(source, R.id.btn_setting, "field 'btnSetting' and method 'onSettingBtn'");
    target.btnSetting = Utils.castView(view, R.id.btn_setting, "field 'btnSetting'", ImageView.class);
    viewBtnSetting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSettingBtn(v);
      }
    });
    target.titlebarLayout = Utils.findRequiredViewAsType(source, R.id.titlebar_layout, "field 'titlebarLayout'", LinearLayout.class);
    target.titlebarUserInfoLayout = Utils.findRequiredView(source, R.id.titlebar_userinfo_layout, "field 'titlebarUserInfoLayout'");
    target.collapsingLayout = Utils.findRequiredViewAsType(source, R.id.collaps_layout, "field 'collapsingLayout'", CollapsingToolbarLayout.class);
    target.userBigAvatar = Utils.findRequiredViewAsType(source, R.id.user_big_avatar, "field 'userBigAvatar'", HeadImageView.class);
    target.userSex = Utils.findRequiredViewAsType(source, R.id.user_sex, "field 'userSex'", ImageView.class);
    target.userAge = Utils.findRequiredViewAsType(source, R.id.user_age, "field 'userAge'", TextView.class);
    target.progressName = Utils.findRequiredViewAsType(source, R.id.progress_name, "field 'progressName'", TextView.class);
    target.progressValue = Utils.findRequiredViewAsType(source, R.id.progress_value, "field 'progressValue'", TextView.class);
    target.bigName = Utils.findRequiredViewAsType(source, R.id.big_name, "field 'bigName'", TextView.class);
    target.address = Utils.findRequiredViewAsType(source, R.id.address, "field 'address'", TextView.class);
    target.expProgress = Utils.findRequiredViewAsType(source, R.id.exp_progress, "field 'expProgress'", ProgressBar.class);
    target.expHintLayout = Utils.findRequiredView(source, R.id.layout_exp_hint, "field 'expHintLayout'");
    target.imgLevel = Utils.findRequiredViewAsType(source, R.id.img_level, "field 'imgLevel'", ImageView.class);
    // Only the ViewStub itself is bound; the views it inflates are found later by the activity.
    target.stubBottomLayout = Utils.findRequiredViewAsType(source, R.id.stub_bottom, "field 'stubBottomLayout'", ViewStub.class);
    target.skyView = Utils.findRequiredViewAsType(source, R.id.sky_anim, "field 'skyView'", StarSkyView.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.sliding_tabs, "field 'tabLayout'", SlidingTabLayout.class);
    target.mTabDivider = Utils.findRequiredView(source, R.id.id_tab_divider, "field 'mTabDivider'");
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    target.mCoordinatorLayout = Utils.findRequiredViewAsType(source, R.id.id_coordinator, "field 'mCoordinatorLayout'", CoordinatorLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserMainActivity target = this.target;
    // Unbinding twice throws, because target is cleared right after this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every bound field is set back to null so the activity no longer references views from this
    // layout after unbinding.
    target.ageSexLayout = null;
    target.btnBack = null;
    target.userAppbarLayout = null;
    target.titlebarUserAvatar = null;
    target.titlebarUserName = null;
    target.btnSetting = null;
    target.titlebarLayout = null;
    target.titlebarUserInfoLayout = null;
    target.collapsingLayout = null;
    target.userBigAvatar = null;
    target.userSex = null;
    target.userAge = null;
    target.progressName = null;
    target.progressValue = null;
    target.bigName = null;
    target.address = null;
    target.expProgress = null;
    target.expHintLayout = null;
    target.imgLevel = null;
    target.stubBottomLayout = null;
    target.skyView = null;
    target.tabLayout = null;
    target.mTabDivider = null;
    target.viewPager = null;
    target.mCoordinatorLayout = null;

    // Listeners are removed before dropping the references so the buttons no longer call into the
    // activity.
    viewBtnBack.setOnClickListener(null);
    viewBtnBack = null;
    viewBtnSetting.setOnClickListener(null);
    viewBtnSetting = null;
  }
}
