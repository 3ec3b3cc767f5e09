/*
 * Connects MobileLoginActivity's fields and onEvent handler to its layout. Each view is found by
 * id in the source view and cast where the field needs a subclass. The next button and the back
 * view get debouncing listeners that forward taps to onEvent. Those two views are kept here so
 * unbind can detach their listeners after clearing every activity field, and a second unbind
 * throws.
 */
package com.sydanex.weplay.store.ui.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sydanex.weplay.store.R;
import com.magicalxu.library.CountDownTextView;

public class MobileLoginActivity_ViewBinding implements Unbinder {
    private MobileLoginActivity target;

    private View viewNextStep;
    private View viewLoginBack;

    @UiThread
    public MobileLoginActivity_ViewBinding(final MobileLoginActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.id_next_step, "field 'mNextButton' and method 'onEvent'");
        // Assigned without a cast because the field is a plain View.
        target.mNextButton = view;
        viewNextStep = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onEvent(v);
            }
        });
        target.mPhoneEt = Utils.findRequiredViewAsType(source, R.id.id_login_mobile, "field 'mPhoneEt'", EditText.class);
        target.mCodeEt = Utils.findRequiredViewAsType(source, R.id.id_login_code, "field 'mCodeEt'", EditText.class);
        // The typed lookup throws if the view at this id is not a CountDownTextView.
        target.mVerifyCode = Utils.findRequiredViewAsType(source, R.id.id_verify_code, "field 'mVerifyCode'", CountDownTextView.class);
        target.mRootView = Utils.findRequiredViewAsType(source, R.id.id_root_view, "field 'mRootView'", ViewGroup.class);
        target.mAnimEditView = Utils.findRequiredViewAsType(source, R.id.id_anim_edit, "field 'mAnimEditView'", ViewGroup.class);
        target.mAnimTitleView = Utils.findRequiredView(source, R.id.id_anim_title, "field 'mAnimTitleView'");
        // The back view is both a click target and mAnimBackView, whose top animateKeyboard uses
        // to line up the title.
        view = Utils.findRequiredView(source, R.id.id_login_back, "field 'mAnimBackView' and method 'onEvent'");
        target.mAnimBackView = view;
        viewLoginBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onEvent(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MobileLoginActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mNextButton = null;
        target.mPhoneEt = null;
        target.mCodeEt = null;
        target.mVerifyCode = null;
        target.mRootView = null;
        target.mAnimEditView = null;
        target.mAnimTitleView = null;
        target.mAnimBackView = null;

        // Only these two views received listeners, so only they are detached here.
        viewNextStep.setOnClickListener(null);
        viewNextStep = null;
        viewLoginBack.setOnClickListener(null);
        viewLoginBack = null;
    }
}
