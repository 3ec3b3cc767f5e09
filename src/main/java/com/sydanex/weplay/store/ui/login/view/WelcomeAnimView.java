/*
 * Plays a welcome animation: a plane crosses the screen from right to left while, halfway through,
 * two clouds slide off to either side and fade, and an optional target view fades in. init
 * inflates the layout into this view and binds the three images, onSizeChanged caches the cloud
 * widths, and startAnim builds and starts every animator from those cached values. The target and
 * AnimListener must be set before startAnim to take part. The listener hears when the plane's
 * animation starts and ends, and the clouds and target finish at that same end time.
 */
package com.sydanex.weplay.store.ui.login.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.gsd.talvetro.weplay.util.Logger;
import com.gsd.talvetro.weplay.util.DensityUtil;
import com.sydanex.weplay.store.R;

public class WelcomeAnimView extends RelativeLayout {

    private static final String TAG = "WelcomeAnimView";
    /**
     * The plane crosses in 5000 ms; the clouds wait cloudDuration and then move for cloudDuration,
     * so both end at 5000 ms together.
     */
    private int planeDuration = 5000;
    private int cloudDuration = 2500;

    @BindView (R.id.id_right_cloud)
    ImageView idRightCloud;
    @BindView (R.id.id_left_cloud)
    ImageView idLeftCloud;
    @BindView (R.id.id_plane)
    ImageView idPlane;
    private AnimListener animListener;
    /**
     * Zero until onSizeChanged has run; startAnim falls back to screenWidth in that case.
     */
    private int leftCloudWidth;
    private int rightCloudWidth;
    private int screenWidth;

    public WelcomeAnimView(@NonNull Context context) {
        this(context, null);
    }

    public WelcomeAnimView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WelcomeAnimView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // With attachToRoot true, inflate returns this view, so ButterKnife.bind binds this view's
        // own fields.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_welcome_anim, this, true);
        ButterKnife.bind(view);
        screenWidth = DensityUtil.getScreenWidth();
        // Puts the plane at x = screenWidth, the right edge of the screen, so it enters from the
        // right.
        idPlane.setX(screenWidth);
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes every touch that reaches this view's own handler, so it
                // is not passed on to views beneath.
                return true;
            }
        });
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        Logger.i(TAG, "onSizeChanged width : " + w + " height : " + h);
        // Measured widths are known only after measuring, so they are cached here for startAnim.
        leftCloudWidth = idLeftCloud.getMeasuredWidth();
        rightCloudWidth = idRightCloud.getMeasuredWidth();
        Logger.i(TAG, "onSizeChanged left width : " + leftCloudWidth + " right width : " + rightCloudWidth);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        Logger.i(TAG, "onMeasure left width : " + leftCloudWidth + " right width : " + rightCloudWidth);
    }

    public void startAnim() {
        Logger.i(TAG, "startAnim left width : " + leftCloudWidth + " right width : " + rightCloudWidth);

        // If startAnim runs before onSizeChanged, a zero width falls back to screenWidth, which
        // still moves the cloud a full screen width.
        if (leftCloudWidth == 0) {
            leftCloudWidth = screenWidth;
        }

        if (rightCloudWidth == 0) {
            rightCloudWidth = screenWidth;
        }

        // Animates translationX from the value set by setX to -screenWidth. With a left edge of 0,
        // the plane goes from x = screenWidth to x = -screenWidth, which is 2 × screenWidth in
        // 5000 ms at constant speed.
        ViewPropertyAnimator planeAnim = idPlane.animate()
                .translationX(-screenWidth)
                .setDuration(planeDuration)
                .setInterpolator(new LinearInterpolator())
                .withStartAction(new Runnable() {
                    @Override
                    public void run() {

                        if (animListener != null) {
                            animListener.onAnimStart();
                        }
                    }
                }).withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        if (animListener != null) {
                            animListener.onAnimEnd();
                        }
                    }
                });

        // The left cloud moves left by its own width and the right cloud moves right by its own
        // width. Both fade to 0.4 alpha between 2500 ms and 5000 ms.
        final ViewPropertyAnimator leftAnim = idLeftCloud.animate()
                .translationX(-leftCloudWidth)
                .alpha(0.4f)
                .setDuration(cloudDuration)
                .setInterpolator(new LinearInterpolator())
                .setStartDelay(cloudDuration);

        ViewPropertyAnimator rightAnim = idRightCloud.animate()
                .translationX(rightCloudWidth)
                .alpha(0.4f)
                .setDuration(cloudDuration)
                .setStartDelay(cloudDuration)
                .setInterpolator(new LinearInterpolator());

        // Fades the target from the 0.1 set in setAnimTarget to fully opaque, over the same window
        // as the clouds.
        if (animTarget != null) {
            animTarget.animate()
                    .alpha(1f)
                    .setStartDelay(cloudDuration)
                    .setDuration(cloudDuration)
                    .setInterpolator(new LinearInterpolator())
                    .start();
        }
        leftAnim.start();
        rightAnim.start();
        planeAnim.start();


    }

    private View animTarget;

    public void setAnimTarget(View animTarget) {
        this.animTarget = animTarget;
        // Dimmed at once, so the target already looks faint before startAnim fades it in.
        this.animTarget.setAlpha(0.1f);
    }

    public void setAnimListener(AnimListener animListener) {
        this.animListener = animListener;
    }

    /**
     * Both callbacks run on the plane animation's start and end actions.
     */
    public interface AnimListener {
        void onAnimStart();
        void onAnimEnd();
    }
}
