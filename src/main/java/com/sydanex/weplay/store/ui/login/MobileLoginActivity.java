/*
 * Logs in with a phone number and an SMS code. Setup fills the phone field with the last number
 * that logged in, keeps the next button's selected state in step with both fields being non-empty,
 * and wires the code-send countdown and the keyboard watcher. Sending a code validates the number
 * first; a successful send starts the countdown and a failed one resets it. Submitting proceeds
 * only when the button is selected, and a successful GameRuntime login stores the number and
 * routes on through UserRouter. Keyboard show and hide slide the title, input block and button by
 * offsets measured once and then reused.
 */
package com.sydanex.weplay.store.ui.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.gsd.talvetro.weplay.base.BaseActivity;
import com.gsd.talvetro.weplay.callback.ResultCallback;
import com.gsd.talvetro.weplay.config.PreferenceHelper;
import com.gsd.talvetro.weplay.util.DensityUtil;
import com.gsd.talvetro.weplay.util.Logger;
import com.gsd.talvetro.weplay.util.PhoneUtil;
import com.gsd.talvetro.weplay.util.ToastUtil;
import com.gsd.talvetro.weplay.widget.edit.SimpleTextWatcher;
import com.sydanex.weplay.store.R;
import com.sydanex.weplay.store.api.LoginApi;
import com.sydanex.weplay.store.data.callback.SimpleJsonListener;
import com.sydanex.weplay.store.dlog.DlogManager;
import com.sydanex.weplay.store.helper.SoftKeyboardWatcher;
import com.sydanex.weplay.store.helper.UserRouter;
import com.sydanex.weplay.store.manager.GameRuntime;
import com.magicalxu.library.CountDownTextView;

public class MobileLoginActivity extends BaseActivity {

    private static final String logTag = MobileLoginActivity.class.getSimpleName();

    @BindView(R.id.id_next_step)
    View mNextButton;
    @BindView(R.id.id_login_mobile)
    EditText mPhoneEt;
    @BindView(R.id.id_login_code)
    EditText mCodeEt;
    @BindView(R.id.id_verify_code)
    CountDownTextView mVerifyCode;

    @BindView(R.id.id_root_view)
    ViewGroup mRootView;

    @BindView(R.id.id_anim_edit)
    ViewGroup mAnimEditView;
    @BindView(R.id.id_anim_title)
    View mAnimTitleView;
    @BindView(R.id.id_login_back)
    View mAnimBackView;

    public static void start2(Activity activity) {
        // Opened with startActivityForResult under request code 7001.
        activity.startActivityForResult(new Intent(activity, MobileLoginActivity.class), 7001);
    }

    @Override
    protected void handleChildLogic(@Nullable Bundle savedInstanceState) {
        restoreLastUsername();

        // Runs after the saved number is restored so the button reflects the prefilled text.
        updateNextButtonState();
        setupListeners();
    }

    @Override
    protected void onDestroy() {
        if (mVerifyCode != null) {
            // Cancels any running countdown before the base teardown; the null check skips it when
            // the field was never bound.
            mVerifyCode.cancel();
        }
        super.onDestroy();
        Logger.d(logTag, "onDestroy");
    }

    private void restoreLastUsername() {
        // Written by submitLogin on success, so the field shows the last number that logged in.
        String lastUsername = PreferenceHelper.getString("last_login_username", "");
        if (!TextUtils.isEmpty(lastUsername)) {
            mPhoneEt.setText(lastUsername);
        }
    }

    private void updateNextButtonState() {
        String mobile = mPhoneEt.getText().toString();
        String code = mCodeEt.getText().toString();
        boolean enable = mobile.length() > 0 && code.length() > 0;
        // Uses the selected state rather than enabled, so the button stays tappable and
        // submitLogin checks isSelected itself.
        mNextButton.setSelected(enable);
    }

    private void setupListeners() {
        mPhoneEt.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                updateNextButtonState();
            }
        });
        mCodeEt.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                updateNextButtonState();
            }
        });
        mVerifyCode.setSendListener(new CountDownTextView.OnSendListener() {
            @Override
            public void onSend(View v) {
                // Taps during a running countdown are ignored so no second SMS request is sent.
                if (mVerifyCode.isCountingDown()) {
                    return;
                }
                sendVerifyCode();
            }
        });

        // Must be set before the watcher can fire, since animateKeyboard measures against it.
        screenHeight = DensityUtil.getScreenHeight();
        SoftKeyboardWatcher.watch(this, new SoftKeyboardWatcher.OnKeyboardChangeListener() {
            @Override
            public void onKeyboardShown(int height) {
                animateKeyboard(height, true);
            }

            @Override
            public void onKeyboardHidden(int height) {
                animateKeyboard(height, false);
            }
        });
    }

    private int screenHeight = 0;
    /**
     * -1 marks an offset not yet measured; animateKeyboard computes each on a call where it is
     * still zero or below and keeps reusing it once positive.
     */
    private int editViewOffset = -1;
    private int nextButtonOffset = -1;
    private int titleOffset = -1;

    private void sendVerifyCode() {
        String mobile = mPhoneEt.getText().toString();
        if (TextUtils.isEmpty(mobile)) {
            ToastUtil.showToast("请先输入手机号！");
            return;
        }
        // Both the empty check and the format check stop before any request is made and show a
        // toast.
        if (!PhoneUtil.isMobileNumber(mobile)) {
            ToastUtil.showToast("请输入正确的手机号码！");
            return;
        }
        LoginApi.sendLoginSms(logTag, mobile, new SimpleJsonListener() {
            @Override
            public void onSuccess(String result) {
                mVerifyCode.startCountDown();
                ToastUtil.showToast("已成功发送验证码！");

                DlogManager.logEvent("login", "mobile_login_send", "1");
            }

            @Override
            public void onFailure(int error, String errMsg) {
                DlogManager.logEvent("login", "mobile_login_send", "0");
                ToastUtil.showToast(errMsg);
                // Resetting lets the user tap send again right after a failure.
                mVerifyCode.reset();
            }
        });
    }

    /**
     * 软键盘弹出或收起时平移标题、输入区域和下一步按钮
     */
    private void animateKeyboard(int keyboardHeight, boolean shown) {
        int hideOffset = 0;
        // getBottom ignores translation, so these offsets come from the resting layout. Example:
        // screen 1920 and button bottom 1700 give hideOffset 220; with an 800 keyboard the button
        // rises 580, putting its bottom at 1120.
        if (nextButtonOffset <= 0) {
            hideOffset = screenHeight - mNextButton.getBottom();
            nextButtonOffset = keyboardHeight - hideOffset;
        }
        // hideOffset is nonzero only when the button offset was measured in this same call.
        // Example continued: 800 + button height 120 + 220 = 1140, target 1920 − 1140 = 780, so an
        // edit block with bottom 1000 rises 220 to end at 780.
        if (editViewOffset <= 0) {
            int hideTarget = keyboardHeight + mNextButton.getHeight() + hideOffset;
            int targetOffset = screenHeight - hideTarget;
            editViewOffset = mAnimEditView.getBottom() - targetOffset;
        }
        if (titleOffset <= 0) {
            // Raising the title by this distance lines its top up with the back button's top.
            titleOffset = mAnimTitleView.getTop() - mAnimBackView.getTop();
        }

        // On hide, each view animates back to zero translation.
        ViewCompat.animate(mAnimTitleView).translationY(shown ? -titleOffset : 0.0f)
                .setDuration(500).start();
        ViewCompat.animate(mAnimEditView).translationY(shown ? -(editViewOffset) : 0.0f)
                .setDuration(500).start();
        ViewCompat.animate(mNextButton).translationY(shown ? -(nextButtonOffset) : 0.0f)
                .setDuration(500).start();
    }

    @Override
    protected boolean enableImmersionBar() {
        return true;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_mobile_login2;
    }

    @OnClick({R.id.id_next_step, R.id.id_login_back})
    public void onEvent(View view) {
        switch (view.getId()) {
            case R.id.id_login_back:
                // The back view behaves like the system back key.
                onBackPressed();
                break;
            case R.id.id_next_step:
                submitLogin();
                break;
        }
    }

    private void submitLogin() {
        // An unselected button means a field is empty, so the tap does nothing.
        if (mNextButton.isSelected()) {
            final String mobile = mPhoneEt.getText().toString().trim();
            final String code = mCodeEt.getText().toString().trim();
            showProcee();
            GameRuntime.loginMobile(this, MobileLoginActivity.logTag, mobile, code, new ResultCallback() {
                @Override
                public void onSuccess(Object obj) {
                    DlogManager.logEvent("login", "mobile_login", "1");
                    dismissProcess();
                    // Only successful logins update the saved number that restoreLastUsername
                    // reads.
                    PreferenceHelper.putString("last_login_username", mobile);
                    UserRouter.routeAfterLogin(MobileLoginActivity.this, false);
                }

                @Override
                public void onFailure(String errMsg) {
                    DlogManager.logEvent("login", "mobile_login", "0");
                    dismissProcess();
                    ToastUtil.showToast(errMsg);
                }
            });
        }
    }

}
