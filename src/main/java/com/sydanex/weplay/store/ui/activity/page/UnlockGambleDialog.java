/*
 * Plays a full-screen unlock effect, two looping Lottie animations with the light layer at half
 * opacity plus a one-shot sound, then closes itself 3 seconds after onActivityCreated.
 * onCreateView inflates and binds the views and sets up the window. onActivityCreated sizes the
 * window, starts the sound and schedules the close. onDestroy cancels a pending close and releases
 * the player.
 */
package com.sydanex.weplay.store.ui.activity.page;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.gsd.talvetro.weplay.base.BaseActivity;
import com.sydanex.weplay.store.R;

public class UnlockGambleDialog extends DialogFragment {

    @BindView(R.id.light_bg)
    LottieAnimationView lightBg;
    @BindView(R.id.lock_animation)
    LottieAnimationView lockAnimation;
    private View rootView;
    private MediaPlayer player;
    private Handler dismissHandler;

    public static void show2(BaseActivity mActivity) {
        new UnlockGambleDialog().show(mActivity.getSupportFragmentManager(), "UnlockGambleDialog");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.dialog_unlock, container, false);
        // A window feature must be requested before the dialog's content is set, which happens
        // after onCreateView returns, so this call cannot move to onActivityCreated.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        ButterKnife.bind(this, rootView);

        lightBg.loop(true);
        // Lets Lottie render merge-path shapes on API 19 and higher.
        lightBg.enableMergePathsForKitKatAndAbove(true);
        lockAnimation.loop(true);
        lockAnimation.enableMergePathsForKitKatAndAbove(true);

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        lightBg.setAlpha(0.5f);

        Window w = getDialog().getWindow();

        // A match_parent window together with the layout-fullscreen flags lets the content extend
        // behind the status bar.
        getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        if (w != null) {
            View decorView = w.getDecorView();
            if (decorView != null) {
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            }
        }

        player = MediaPlayer.create(getActivity(), R.raw.collect);
        player.start();

        // 3秒后自动关闭
        dismissHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // dismissAllowingStateLoss lets the timed close run even after the activity has
                // saved its state, where a plain dismiss would throw.
                dismissAllowingStateLoss();
            }
        };
        // Message 0 fires after 3000 ms. onDestroy removes it so a dialog that was closed earlier
        // is not dismissed again.
        dismissHandler.sendEmptyMessageDelayed(0, 3000);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        dismissHandler.removeMessages(0);

        if (player != null) {
            player.pause();
            player.release();
            // Nulling after release keeps a later onDestroy from releasing the player twice.
            player = null;
        }
    }

}
