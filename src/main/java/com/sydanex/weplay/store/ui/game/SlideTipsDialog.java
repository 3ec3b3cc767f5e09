/*
 * Shows a full-screen, cancelable hint in which a hand view slides up and fades in a two-second
 * loop, and tells an optional dismiss listener when the user leaves it. showTips reuses an
 * instance already registered under the same tag and shows it only if it is not already added, so
 * repeated calls do not stack copies. Tapping the root view and cancelling both reach the listener
 * with a null dialog argument. The animator starts in onCreateView and is cancelled in onDestroy.
 */
package com.sydanex.weplay.store.ui.game;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.gsd.talvetro.weplay.util.DensityUtil;
import com.sydanex.weplay.store.R;

public class SlideTipsDialog extends DialogFragment {

    /**
     * Optional callback. It is always called with null instead of a DialogInterface, so
     * implementations should not rely on the argument.
     */
    private DialogInterface.OnDismissListener dismissListener;

    @BindView(R.id.view_hand)
    LinearLayout viewHand;

    private ObjectAnimator handAnimator;

    private static int shownCount = 0;

    public static void showTips(AppCompatActivity activity, @Nullable DialogInterface.OnDismissListener dismissListener) {
        SlideTipsDialog newDialog = null;
        // Looks up a dialog already registered under the tag so that a second call reuses it.
        newDialog = (SlideTipsDialog) (activity.getSupportFragmentManager().findFragmentByTag("SlideTipsDialog"));
        if (newDialog == null) {
            newDialog = new SlideTipsDialog();
        }
        // Skips show() when the fragment is already added, so the same instance is not shown
        // twice.
        if (!newDialog.isAdded()) {
            newDialog.show(activity.getSupportFragmentManager(), "SlideTipsDialog");
        }
        // A null listener leaves any listener set earlier in place.
        if (dismissListener != null) {
            newDialog.dismissListener = dismissListener;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.slide_tips_layout, null);
        ButterKnife.bind(this, view);
        Window window = getDialog().getWindow();
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.setWindowAnimations(R.style.dialog_game_guide);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Cancelable, so a back press or an outside touch goes through onCancel, which also
        // notifies the listener.
        setCancelable(true);

        // A tap on the root notifies the listener and then dismisses. This path does not go
        // through onCancel, so the listener is called once.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dismissListener != null) {
                    dismissListener.onDismiss(null);
                }
                dismiss();
            }
        });
        startHandAnimation();
        return view;
    }

    protected void startHandAnimation() {
        ViewCompat.animate(viewHand);
        // The four alpha values are spread evenly over the duration. The hand stays fully opaque
        // for the first two thirds and fades to 0 over the last third, from about 1333 ms to 2000
        // ms.
        PropertyValuesHolder p1 = PropertyValuesHolder.ofFloat("alpha", 1f, 1f, 1f, 0f);
        // In the same cycle the hand rises by dp2px(130) pixels.
        PropertyValuesHolder p2 = PropertyValuesHolder.ofFloat("translationY", 0f, -DensityUtil.dp2px(130.0F));
        handAnimator = ObjectAnimator.ofPropertyValuesHolder(viewHand, p1, p2);
        // Each cycle restarts from the bottom at full opacity, and the loop repeats until it is
        // cancelled in onDestroy.
        handAnimator.setRepeatMode(ObjectAnimator.RESTART);
        handAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        handAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {

            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        handAnimator.setDuration(2000).start();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Widened to full screen on each resume, when the window already exists.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (dismissListener != null) {
            dismissListener.onDismiss(null);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the listener added in startHandAnimation and stops the animation.
        if (handAnimator != null) {
            handAnimator.removeAllListeners();
            handAnimator.cancel();
        }
    }
}
