/*
 * Shows a count and, once animateNumber starts it, picks every INTERVAL ms a random value within
 * range of the base from setTextOnly and rolls the text to it over DURATION ms. changeTask reposts
 * itself on the view's handler; pauseAnimation and onDetachedFromWindow remove it, and
 * resumeAnimation reposts it only if animateNumber has run. current holds the shown value, so each
 * roll starts where the last one stopped.
 */
package com.sydanex.weplay.store.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import java.util.Random;

/**
 * @desc : 在线人数。animateNumber 之后每隔几秒在 setTextOnly 给的人数上下 range 以内换一个数，滚动过去
 */
public class OnlineNumberTextView extends AppCompatTextView {

    private static final long INTERVAL = 3000;
    private static final long DURATION = 1000;

    private final Random random = new Random();
    private ValueAnimator animator;
    private int base;
    private int current;
    private int range;
    private boolean running;

    private final Runnable changeTask = new Runnable() {
        @Override
        public void run() {
            // Example: base 100, range 5: nextInt(11) gives 0-10, minus 5 gives -5 to 5, so the
            // target is 95-105; results below 0 become 0. A range above half of Integer.MAX_VALUE
            // overflows range * 2 + 1 and nextInt throws.
            int target = Math.max(0, base + (range > 0 ? random.nextInt(range * 2 + 1) - range : 0));
            rollTo(target);
            postDelayed(this, INTERVAL);
        }
    };

    public OnlineNumberTextView(Context context) {
        this(context, null);
    }

    public OnlineNumberTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /** 人数上下浮动的最大值 */
    public void setRange(int max) {
        range = Math.max(0, max);
    }

    /** 直接显示人数（不滚动），并作为浮动的基准 */
    public void setTextOnly(String number) {
        try {
            // trim lets padded text parse; text that is not a number sets the base to 0 but is
            // still shown as given.
            base = Integer.parseInt(number.trim());
        } catch (NumberFormatException e) {
            base = 0;
        }
        current = base;
        setText(number);
    }

    public void animateNumber() {
        running = true;
        // Removing first keeps repeated calls from queuing more than one task.
        removeCallbacks(changeTask);
        postDelayed(changeTask, INTERVAL);
    }

    public void pauseAnimation() {
        removeCallbacks(changeTask);
        if (animator != null) {
            // end jumps the roll to its target, so current holds that value when rolling resumes.
            animator.end();
        }
    }

    public void resumeAnimation() {
        if (running) {
            removeCallbacks(changeTask);
            postDelayed(changeTask, INTERVAL);
        }
    }

    private void rollTo(int target) {
        if (animator != null) {
            // Cancelling leaves current at the last shown value, where the new roll starts.
            animator.cancel();
        }
        animator = ValueAnimator.ofInt(current, target);
        animator.setDuration(DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                current = (int) animation.getAnimatedValue();
                setText(String.valueOf(current));
            }
        });
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(changeTask);
        if (animator != null) {
            animator.cancel();
        }
    }
}
