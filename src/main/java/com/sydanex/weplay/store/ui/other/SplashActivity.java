/*
 * Runs the startup chain. It loads the version config, may show an update dialog, loads the
 * config, authorizes, and then routes either to the post-login flow or to the login screen before
 * finishing. Each step starts from the previous step's success callback: requestVersionInfo,
 * showUpdateDialog, checkLogin, requestAuth, scheduleEntry. A failure while loading the version or
 * the config only shows a toast, and the chain stops there. startTime and readyTime bracket the
 * chain, so remainingDelay keeps the splash up for at least 2500 ms in total. onDestroy drops
 * pending handler posts and clears the weak activity reference held by the auth callback.
 */
package com.sydanex.weplay.store.ui.other;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;

import com.google.gson.Gson;
import com.gsd.talvetro.weplay.base.BaseActivity;
import com.gsd.talvetro.weplay.callback.ResultCallback;
import com.gsd.talvetro.weplay.util.ToastUtil;
import com.gsd.talvetro.weplay.widget.ConfirmDialogBuilder;
import com.sydanex.weplay.store.R;
import com.sydanex.weplay.store.data.callback.SimpleJsonListener;
import com.sydanex.weplay.store.api.GlobalApi;
import com.sydanex.weplay.store.dlog.DlogManager;
import com.sydanex.weplay.store.helper.UserRouter;
import com.sydanex.weplay.store.manager.GameRuntime;
import com.sydanex.weplay.store.manager.UserManager;
import com.sydanex.weplay.store.model.account.UserInfoWrapper;
import com.sydanex.weplay.store.model.app.VersionInfo;

import java.lang.ref.WeakReference;

public class SplashActivity extends BaseActivity {
    /**
     * startTime is set in handleChildLogic, and readyTime when the auth result arrives;
     * remainingDelay reads both.
     */
    private long startTime;
    private long readyTime;

    /**
     * Carries only the delayed entry runnable and is emptied in onDestroy.
     */
    private Handler handler = new Handler();
    /**
     * Kept as a field so onDestroy can clear the activity reference it holds.
     */
    private ActivityWeakCallback authCallback;

    @Override
    public int getContentLayoutId() {
        return R.layout.splash_activity;
    }

    @Override
    protected int getRootBgDrawableId() {
        return R.drawable.ic_login_main_bg;
    }

    @Override
    protected boolean enableImmersionBar() {
        return true;
    }

    @Override
    protected void handleChildLogic(@Nullable Bundle savedInstanceState) {
        startTime = System.currentTimeMillis();
        requestVersionInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // A null token removes every pending callback and message, so a queued entry runnable
            // cannot start activities or call finish after destroy.
            handler.removeCallbacksAndMessages(null);
        }

        if (authCallback != null) {
            // After this, a late auth result gets null from the reference and does nothing.
            authCallback.activityRef.clear();
            authCallback = null;
        }
    }

    private void requestVersionInfo() {
        GlobalApi.loadGlobalConfig(TAG, new SimpleJsonListener() {
            @Override
            public void onSuccess(String data) {
                VersionInfo info = new Gson().fromJson(data, VersionInfo.class);
                showUpdateDialog(info);
            }

            @Override
            public void onFailure(int code, String errorMsg) {
                ToastUtil.show(errorMsg);
            }
        });
    }

    private void showUpdateDialog(VersionInfo info) {
        // When mState is false, the dialog is skipped and the chain goes straight to checkLogin.
        if (!info.mState) {
            checkLogin();
        } else {
            ConfirmDialogBuilder builder = new ConfirmDialogBuilder(this);
            // The confirm button opens mRedirectUrl with a VIEW intent and does not call
            // checkLogin, so the splash stays where it is.
            DialogInterface.OnClickListener confirmListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    Uri content_url = Uri.parse(info.mRedirectUrl);
                    intent.setData(content_url);
                    startActivity(intent);
                }
            };

            // When mIsEnforce is 1, the dialog gets both boolean flags false and no listener for
            // the second button. Nothing in this branch calls checkLogin.
            if (info.mIsEnforce == 1) {
                builder.show(SplashActivity.this, getString(R.string.update_tips),
                        info.mDescript, false, false, R.string.update_now, R.string.no_need_update,
                        confirmListener, null);
            } else {
                // For any other value, both the second button and a cancel call checkLogin, so the
                // chain continues.
                builder.show(SplashActivity.this, getString(R.string.update_tips),
                        info.mDescript, true, true, R.string.update_now, R.string.no_need_update,
                        confirmListener, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                checkLogin();
                            }
                        })
                        .setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                checkLogin();
                            }
                        });
            }
        }
    }

    public void checkLogin() {
        // On success it goes on to authorization. On failure it only shows a toast, which stops
        // the chain.
        GlobalApi.loadConfig(this, new ResultCallback() {
            @Override
            public void onSuccess(Object data) {
                requestAuth();
            }

            @Override
            public void onFailure(String errorMsg) {
                ToastUtil.show(errorMsg);
            }
        });
    }

    private void requestAuth() {
        // A static nested class with only a weak reference, so the pending authorize call does not
        // keep the activity alive. Each result checks the reference before scheduling entry.
        authCallback = new ActivityWeakCallback(this) {
            @Override
            public void onSuccess(Object data) {
                SplashActivity act = activityRef.get();
                if (act != null) {
                    act.scheduleEntry(true);
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                SplashActivity act = activityRef.get();
                if (act != null) {
                    act.scheduleEntry(false);
                }
            }
        };

        GameRuntime.authorize(this, TAG, authCallback);
    }

    private void scheduleEntry(boolean success) {
        // Set before remainingDelay is called, because that method reads it.
        readyTime = System.currentTimeMillis();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // On success, the user's platform value 1, 2 or 3 is logged as "0", "1" or "2".
                // Any other value, or missing user info, logs an empty mode.
                if (success) {
                    String mode = "";
                    UserInfoWrapper wrapper = UserManager.getInstance().getUserInfoWrapper();
                    if (wrapper != null) {
                        int platformMode = wrapper.userInfo.platform;
                        if (platformMode == 1) {
                            mode = "0";
                        } else if (platformMode == 2) {
                            mode = "1";
                        } else if (platformMode == 3) {
                            mode = "2";
                        }
                    }
                    DlogManager.logEvent("login", "auto_login", "1", mode);
                    UserRouter.routeAfterLogin(SplashActivity.this, true);
                } else {
                    DlogManager.logEvent("login", "auto_login", "0");
                    UserRouter.openLogin(SplashActivity.this);
                }

                // The splash finishes after either route.
                finish();
            }
        }, remainingDelay());
    }

    /**
     * Returns what is left of 2500 ms after the time already spent. For example, 1800 ms elapsed
     * gives 700 ms, and 3000 ms elapsed gives 0.
     */
    private long remainingDelay() {
        long remainingDelay = 2500;
        long elapsed = readyTime - startTime;
        if (elapsed > remainingDelay) {
            remainingDelay = 0;
        } else {
            remainingDelay -= elapsed;
        }

        return remainingDelay;
    }

    /**
     * Holds the activity only through activityRef; the subclasses in requestAuth read it on each
     * result.
     */
    private static abstract class ActivityWeakCallback implements ResultCallback {
        protected WeakReference<SplashActivity> activityRef;

        public ActivityWeakCallback(SplashActivity act) {
            this.activityRef = new WeakReference<>(act);
        }
    }
}
