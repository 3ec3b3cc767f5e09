/*
 * Connects LoginMainActivity's annotated fields and click handler to its layout. The constructor
 * looks up each view by id in the source view and stores it in the activity's field with a type
 * cast. For the three login icons and the license text it installs a debouncing listener that
 * forwards the tapped view to onSelectLogin. Those clickable views are also kept here so unbind
 * can detach their listeners after clearing the activity fields; unbind may run only once.
 */
package com.sydanex.weplay.store.ui.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sydanex.weplay.store.R;

public class LoginMainActivity_ViewBinding implements Unbinder {
    private LoginMainActivity target;

    private View viewLoginMobile;
    private View viewLoginWx;
    private View viewLoginQq;
    private View viewLicense;

    @UiThread
    public LoginMainActivity_ViewBinding(final LoginMainActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is missing from the layout, and the description string
        // names the field and method in that error.
        view = Utils.findRequiredView(source, R.id.id_login_mobile, "field 'mLoginMobile' and method 'onSelectLogin'");
        target.mLoginMobile = Utils.castView(view, R.id.id_login_mobile, "field 'mLoginMobile'", ImageView.class);
        viewLoginMobile = view;
        // The debouncing listener ignores taps that arrive in quick succession, so a double tap
        // does not reach onSelectLogin twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSelectLogin(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.id_login_wx, "field 'mLoginWX' and method 'onSelectLogin'");
        target.mLoginWX = Utils.castView(view, R.id.id_login_wx, "field 'mLoginWX'", ImageView.class);
        viewLoginWx = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSelectLogin(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.id_login_qq, "field 'mLoginQQ' and method 'onSelectLogin'");
        target.mLoginQQ = Utils.castView(view, R.id.id_login_qq, "field 'mLoginQQ'", ImageView.class);
        viewLoginQq = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSelectLogin(v);
            }
        });
        // The checkbox gets no listener; doLogin reads its checked state at the moment of the tap.
        target.mLoginBox = Utils.findRequiredViewAsType(source, R.id.id_license_box, "field 'mLoginBox'", CheckBox.class);
        view = Utils.findRequiredView(source, R.id.id_license, "field 'mLoginLicense' and method 'onSelectLogin'");
        target.mLoginLicense = Utils.castView(view, R.id.id_license, "field 'mLoginLicense'", TextView.class);
        viewLicense = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSelectLogin(v);
            }
        });
        target.mAnimTarget = Utils.findRequiredViewAsType(source, R.id.id_anim_target, "field 'mAnimTarget'", LinearLayout.class);
        target.mAppIcon = Utils.findRequiredView(source, R.id.id_app_icon, "field 'mAppIcon'");
        target.mAppPlay = Utils.findRequiredView(source, R.id.id_app_play, "field 'mAppPlay'");
    }

    @Override
    @CallSuper
    public void unbind() {
        LoginMainActivity target = this.target;
        // Copying to a local and nulling the field first makes a second unbind fail with this
        // exception instead of clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mLoginMobile = null;
        target.mLoginWX = null;
        target.mLoginQQ = null;
        target.mLoginBox = null;
        target.mLoginLicense = null;
        target.mAnimTarget = null;
        target.mAppIcon = null;
        target.mAppPlay = null;

        // Removing the listeners drops the views' references to the anonymous classes that hold
        // the activity.
        viewLoginMobile.setOnClickListener(null);
        viewLoginMobile = null;
        viewLoginWx.setOnClickListener(null);
        viewLoginWx = null;
        viewLoginQq.setOnClickListener(null);
        viewLoginQq = null;
        viewLicense.setOnClickListener(null);
        viewLicense = null;
    }
}
