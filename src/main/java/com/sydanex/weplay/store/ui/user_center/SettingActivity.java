/*
 * Settings screen that shows the masked phone number and the cache size, and routes taps to
 * feedback, about, profile editing, logout and cache clearing. handleChildLogic sets the title,
 * fills the phone row, creates a main-thread Handler and shows the current cache size. Clearing
 * the cache shows a progress indicator and clears the cache, then posts a message 1.5 seconds
 * later whose handling re-reads the size and hides the indicator. onDestroy drops any such pending
 * message. Each tap also records analytics events through DlogManager.
 */
package com.sydanex.weplay.store.ui.user_center;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.gsd.talvetro.weplay.base.BaseActivity;
import com.gsd.talvetro.weplay.util.ActivityNavigator;
import com.gsd.talvetro.weplay.util.CacheUtils;
import com.gsd.talvetro.weplay.widget.ConfirmDialogBuilder;
import com.gsd.talvetro.weplay.widget.NearTitleBar;
import com.sydanex.weplay.store.R;
import com.sydanex.weplay.store.dlog.DlogManager;
import com.sydanex.weplay.store.manager.GameRuntime;
import com.sydanex.weplay.store.manager.UserManager;

public class SettingActivity extends BaseActivity {

    @BindView(R.id.id_logout)
    TextView mTvLogout;
    @BindView(R.id.id_cache_size)
    TextView mCacheTv;
    @BindView(R.id.phone_num)
    TextView mPhoneNumTv;

    @BindView(R.id.person_setting_phone)
    ViewGroup mPhoneView;

    @BindView(R.id.id_phone_top_divider)
    View mPhoneDivider;

    /**
     * Created in handleChildLogic; clearCache uses it without a null check, so the cache item must
     * not be clickable before that runs.
     */
    private Handler handler;

    @Override
    protected void handleChildLogic(@Nullable Bundle savedInstanceState) {
        final NearTitleBar titleBar = getTitleBar();
        if (titleBar != null) {
            titleBar.setTitle(getString(R.string.setting));
            titleBar.setTitleListener(new NearTitleBar.TitleBarListener());
        }
        updatePhoneView();
        // Refreshes the shown cache size after a clear request has been handled
        handler = new Handler(getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                updateCacheSize();
                dismissProcess();
            }
        };
        updateCacheSize();
        ActivityNavigator.trackPage(this, 3);
    }

    private void updatePhoneView() {
        // A null or empty masked phone hides both the row and its divider, so no blank phone entry
        // is shown.
        String mobile = UserManager.getInstance().getMaskedPhone();
        if (TextUtils.isEmpty(mobile)) {
            mPhoneDivider.setVisibility(View.GONE);
            mPhoneView.setVisibility(View.GONE);
        } else {
            mPhoneDivider.setVisibility(View.VISIBLE);
            mPhoneView.setVisibility(View.VISIBLE);
            mPhoneNumTv.setText(mobile);
        }
    }

    private void updateCacheSize() {
        // An exception while reading the size is printed and leaves the previously shown text; an
        // empty result also keeps the old text.
        try {
            String cacheSize = CacheUtils.getCacheSize(this);
            if (!TextUtils.isEmpty(cacheSize))
                mCacheTv.setText(cacheSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing all callbacks and messages stops a pending cache-refresh message from updating
        // views after the activity is destroyed.
        if (handler != null)
            handler.removeCallbacksAndMessages(null);
    }


    @OnClick(R.id.person_setting_feedback)
    public void onClickFeedBack() {
        final Intent intent = new Intent(SettingActivity.this, FeedBackActivity.class);
        startActivity(intent);
        DlogManager.logEvent("profile", "my_profile_setting_advice", null);
    }

    @OnClick(R.id.obout_me)
    public void onClickAboutUs() {
        final Intent intent = new Intent(SettingActivity.this, AboutUs.class);
        startActivity(intent);
        DlogManager.logEvent("profile", "my_profile_setting_aboutus", null);
    }

    @OnClick(R.id.person_setting_mine)
    public void onClickProfile() {
        final Intent intent = new Intent(SettingActivity.this, EditProfileActivity.class);
        startActivity(intent);
        DlogManager.logEvent("profile", "my_profile_setting_Edit_Profile", null);
    }

    @OnClick(R.id.id_logout)
    public void onClick() {
        DlogManager.logEvent("me_setting_quit");
        // Logout runs only when the dialog's confirm button is pressed, but both analytics events
        // are sent as soon as the dialog is shown, whether or not the user confirms.
        new ConfirmDialogBuilder(SettingActivity.this).show(SettingActivity.this, getString(R.string.sure_to_logout), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                GameRuntime.logout();
            }
        });
        DlogManager.logEvent("profile", "my_profile_setting_logout", null);
    }

    @OnClick(R.id.id_cache_item)
    public void clearCache() {
        DlogManager.logEvent("me_setting_clear");
        // The indicator is hidden only by the handler when the delayed message arrives. Example:
        // tap at t=0, clearCache returns, then at about t=1.5 s updateCacheSize shows the new size
        // and dismissProcess runs.
        showProcee();
        CacheUtils.clearCache(this);
        handler.sendEmptyMessageDelayed(0, 1500);
        DlogManager.logEvent("profile", "my_profile_setting_clear", null);
    }

    @Override
    protected boolean addTitleBar() {
        // Returning true has the base class supply the title bar that handleChildLogic then
        // configures.
        return true;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_person_setting;
    }

}
