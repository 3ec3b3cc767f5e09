/*
 * Shows a points value by counting from 0 to it over DURATION ms on a decelerating curve. Each
 * animateTo cancels the previous roll first, and detaching ends the roll so the final value stays
 * in the text.
 */
package com.sydanex.weplay.store.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.animation.DecelerateInterpolator;

/**
 * @desc : 排行榜积分，从 0 滚动到目标值
 */
public class RankItemPointTextView extends AppCompatTextView {

    private static final long DURATION = 800;

    private ValueAnimator animator;

    public RankItemPointTextView(Context context) {
        this(context, null);
    }

    public RankItemPointTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void animateTo(int points) {
        // 列表复用时先停掉上一行的动画
        if (animator != null) {
            animator.cancel();
        }
        setText(String.valueOf(0));
        // Negative points count down from 0 in the same way.
        animator = ValueAnimator.ofInt(0, points);
        animator.setDuration(DURATION);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setText(String.valueOf(animation.getAnimatedValue()));
            }
        });
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (animator != null) {
            // Ending, unlike cancelling, jumps to the final points, so a row leaving the screen
            // mid-roll keeps the full value.
            animator.end();
        }
    }
}
