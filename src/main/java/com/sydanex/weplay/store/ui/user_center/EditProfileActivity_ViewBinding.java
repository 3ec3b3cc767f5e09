/*
 * Wires EditProfileActivity's annotated fields and click methods to the views of its layout, and
 * clears them again. The constructor looks up each view by id and assigns it to the activity
 * field. For clickable rows it also attaches a listener that calls the matching activity method.
 * The clicked views are kept here because unbind must detach their listeners. unbind may run only
 * once, and afterwards the activity's view fields are null.
 */
package com.sydanex.weplay.store.ui.user_center;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gsd.talvetro.weplay.widget.image.HeadImageView;
import com.sydanex.weplay.store.R;

public class EditProfileActivity_ViewBinding implements Unbinder {
  private EditProfileActivity target;

  private View btnAvatarView;

  private View btnNickNameView;

  private View btnGenderView;

  private View btnLocationView;

  private View btnSignView;

  private View btnAgeView;

  @UiThread
  public EditProfileActivity_ViewBinding(final EditProfileActivity target, View source) {
    this.target = target;

    // Reused for each clickable view: the view is found, cast into the activity field where one
    // exists, then given its listener.
    View view;
    target.imgAvatar = Utils.findRequiredViewAsType(source, R.id.img_avatar, "field 'imgAvatar'", HeadImageView.class);
    // findRequiredView throws if the id is missing from the layout. Its message names the field
    // and the method, so the failure points at this binding.
    view = Utils.findRequiredView(source, R.id.btn_avatar, "field 'btnAvatar' and method 'clickAvatar'");
    target.btnAvatar = Utils.castView(view, R.id.btn_avatar, "field 'btnAvatar'", LinearLayout.class);
    btnAvatarView = view;
    // DebouncingOnClickListener suppresses a rapid second click, so a double tap opens one picker
    // or screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickAvatar();
      }
    });
    target.tvNickName = Utils.findRequiredViewAsType(source, R.id.tv_nick_name, "field 'tvNickName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_nick_name, "field 'btnNickName' and method 'clickNickName'");
    target.btnNickName = Utils.castView(view, R.id.btn_nick_name, "field 'btnNickName'", LinearLayout.class);
    btnNickNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickNickName();
      }
    });
    target.tvGender = Utils.findRequiredViewAsType(source, R.id.tv_gender, "field 'tvGender'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_gender, "field 'btnGender' and method 'clickGender'");
    target.btnGender = Utils.castView(view, R.id.btn_gender, "field 'btnGender'", LinearLayout.class);
    btnGenderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickGender();
      }
    });
    target.tvLocation = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'tvLocation'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_location, "field 'btnLocation' and method 'clickLocation'");
    target.btnLocation = Utils.castView(view, R.id.btn_location, "field 'btnLocation'", LinearLayout.class);
    btnLocationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickLocation();
      }
    });
    target.editSignature = Utils.findRequiredViewAsType(source, R.id.edit_signature, "field 'editSignature'", EditText.class);
    target.tvRemainNum = Utils.findRequiredViewAsType(source, R.id.tv_remain_num, "field 'tvRemainNum'", TextView.class);
    target.tvSign = Utils.findRequiredViewAsType(source, R.id.tv_sign, "field 'tvSign'", TextView.class);
    target.tvAge = Utils.findRequiredViewAsType(source, R.id.tv_age, "field 'tvAge'", TextView.class);
    // btn_sign and btn_age have no field in the activity. Only the view kept here and its listener
    // tie them to clickSign and clickAge.
    view = Utils.findRequiredView(source, R.id.btn_sign, "method 'clickSign'");
    btnSignView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSign();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_age, "method 'clickAge'");
    btnAgeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickAge();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EditProfileActivity target = this.target;
    // A second unbind fails fast instead of touching views that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgAvatar = null;
    target.btnAvatar = null;
    target.tvNickName = null;
    target.btnNickName = null;
    target.tvGender = null;
    target.btnGender = null;
    target.tvLocation = null;
    target.btnLocation = null;
    target.editSignature = null;
    target.tvRemainNum = null;
    target.tvSign = null;
    target.tvAge = null;

    // Listeners are removed from the kept views so those views no longer reference the activity
    // after unbinding.
    btnAvatarView.setOnClickListener(null);
    btnAvatarView = null;
    btnNickNameView.setOnClickListener(null);
    btnNickNameView = null;
    btnGenderView.setOnClickListener(null);
    btnGenderView = null;
    btnLocationView.setOnClickListener(null);
    btnLocationView = null;
    btnSignView.setOnClickListener(null);
    btnSignView = null;
    btnAgeView.setOnClickListener(null);
    btnAgeView = null;
  }
}
