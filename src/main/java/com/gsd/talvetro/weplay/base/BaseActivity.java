/*
 * Base for screens. onCreate runs beforeInit, then sets the layout from getContentLayoutId, which
 * is placed inside a vertical LinearLayout below a NearTitleBar when addTitleBar returns true. It
 * then applies the optional root background, binds ButterKnife, sets up ImmersionBar, and only
 * then calls handleChildLogic. A transparent progress Dialog is created lazily by showProcee and
 * closed by dismissProcess, which onReqError and onDestroy also use. onDestroy cancels the HTTP
 * requests tagged with this Activity before the framework teardown.
 */
package com.gsd.talvetro.weplay.base;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.gsd.talvetro.weplay.net.BaseHttpClient;
import com.gsd.talvetro.weplay.util.ToastUtil;
import com.gsd.talvetro.weplay.widget.NearTitleBar;
import com.gyf.barlibrary.ImmersionBar;

import butterknife.ButterKnife;

/**
 * Template Activity: beforeInit, content layout (under a NearTitleBar when addTitleBar),
 * ButterKnife, immersion status bar, then handleChildLogic. Requests tagged with this Activity are
 * cancelled when it is destroyed.
 */
public abstract class BaseActivity extends AppCompatActivity {
    protected final String TAG = getClass().getSimpleName();
    protected Activity mAcitivty;
    protected NearTitleBar mTitleBar;
    protected ImmersionBar mImmersionBar;
    private Dialog progressDialog;

    public abstract int getContentLayoutId();

    protected abstract void handleChildLogic(@Nullable Bundle savedInstanceState);

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before beforeInit, so the subclass hooks can already use it.
        mAcitivty = this;
        beforeInit();
        if (addTitleBar()) {
            LinearLayout root = new LinearLayout(this);
            root.setOrientation(LinearLayout.VERTICAL);
            mTitleBar = new NearTitleBar(this);
            root.addView(mTitleBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            // With attachToRoot set to true, the content layout is added to the root below the
            // title bar.
            LayoutInflater.from(this).inflate(getContentLayoutId(), root, true);
            setContentView(root);
        } else {
            setContentView(getContentLayoutId());
        }
        // A value of 0 means no background. android.R.id.content is the framework frame that holds
        // the content view.
        if (getRootBgDrawableId() != 0) {
            findViewById(android.R.id.content).setBackgroundResource(getRootBgDrawableId());
        }
        // Binding must follow setContentView, or ButterKnife finds no views.
        ButterKnife.bind(this);
        if (enableImmersionBar()) {
            initImmersionBar();
        }
        handleChildLogic(savedInstanceState);
    }

    /** Runs before the content view is set. */
    protected void beforeInit() {
    }

    protected boolean addTitleBar() {
        return false;
    }

    protected boolean enableImmersionBar() {
        return true;
    }

    protected void initImmersionBar() {
        mImmersionBar = ImmersionBar.with(this).statusBarDarkFont(true, 0.2f);
        // mTitleBar is only non-null when addTitleBar returned true. The margin moves the title
        // bar below the status bar.
        if (mTitleBar != null) {
            mImmersionBar.titleBarMarginTop(mTitleBar);
        }
        mImmersionBar.init();
    }

    /** Background drawable of the content root, 0 for none. */
    protected int getRootBgDrawableId() {
        return 0;
    }

    @Nullable
    public NearTitleBar getTitleBar() {
        return mTitleBar;
    }

    public void showProcee() {
        // No dialog is shown for an Activity that is already finishing.
        if (isFinishing()) return;
        // The dialog is built once and reused on later calls.
        if (progressDialog == null) {
            progressDialog = new Dialog(this);
            progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressDialog.setContentView(new ProgressBar(this));
            progressDialog.setCanceledOnTouchOutside(false);
            if (progressDialog.getWindow() != null) {
                progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        }
        // This guard stops repeated calls from showing the dialog again.
        if (!progressDialog.isShowing()) progressDialog.show();
    }

    public void dismissProcess() {
        if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
    }

    protected void onReqError(String msg) {
        dismissProcess();
        ToastUtil.show(msg);
    }

    @Override
    protected void onDestroy() {
        dismissProcess();
        // Cancels the requests tagged with this Activity before super.onDestroy, so their
        // callbacks do not reach a destroyed screen.
        BaseHttpClient.cancelRequests(this);
        super.onDestroy();
    }
}
