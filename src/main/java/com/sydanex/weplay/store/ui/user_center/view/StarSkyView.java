/*
 * Draws a sky of star dots drifting left with wraparound, big ones twice as fast, plus a shooting
 * star that falls diagonally at intervals. onSizeChanged records the size, scatters the stars,
 * builds the tail path and posts startAnimations one second later. Two infinite ValueAnimators
 * write horizontalOffset and verticalOffset and invalidate. onDraw then repositions each star from
 * horizontalOffset and shifts the shooting star by verticalOffset. Detaching removes pending posts
 * and drops both animators.
 */
package com.sydanex.weplay.store.ui.user_center.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class StarSkyView extends FrameLayout {
    private List<StarDot> bigStars;
    private List<StarDot> smallStars;
    private Paint starPaint;

    private Path starPath;
    /**
     * Head radius in pixels and the trail's span on each axis; the head centre is at (trailLength
     * - starRadius) on both axes, here (98, 98).
     */
    private int starRadius=2;
    private int trailLength=100;

    private int width;
    private int height;
    private float diagonal;

    private float horizontalOffset;
    /**
     * Pixels fallen so far. It is used for both the x and the y shift, so the shooting star moves
     * at 45 degrees.
     */
    private int verticalOffset;
    /**
     * Random x start in [0, width), picked on each repeat of verticalAnimator; it is zero for the
     * first pass.
     */
    private float randomOffset;
    private ValueAnimator horizontalAnimator;
    private ValueAnimator verticalAnimator;

    private Handler handler;

    static int bigStarCount=10;
    static int smallStarCount=10;

    public StarSkyView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initFields();
    }

    public StarSkyView(@NonNull Context context) {
        this(context, null);
    }

    public StarSkyView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }


    private void initFields() {
        bigStars = new ArrayList<>();
        smallStars = new ArrayList<>();
        starPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        starPaint.setColor(Color.WHITE);
        starPaint.setStyle(Paint.Style.FILL);

        handler = new Handler();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        height = h;
        width = w;
        diagonal = height * 1.414f;

        // Random.nextInt needs a positive bound, so stars are scattered only when both sides are
        // non-zero; a later size change replaces them.
        if (height != 0 && width != 0) {
            createStars();
        }

        starPath = new Path();
        // Tail of the shooting star, running back to the origin
        starPath.lineTo(trailLength - starRadius, trailLength - starRadius * 2);
        // With trailLength 100 and starRadius 2, the points (98, 96) and (96, 98) lie on either
        // side of the head centre. The closed triangle therefore tapers from the head's width to a
        // point at the origin.
        starPath.lineTo(trailLength - starRadius * 2, trailLength - starRadius);
        starPath.close();

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startAnimations();
            }
        }, 1000);
    }

    private void drawShootingStar(Canvas canvas) {
        canvas.save();
        // Example: verticalOffset 0 with randomOffset 50 puts the head at (148, -2), just above
        // the top edge. At verticalOffset height + 100, the head sits 98 pixels below the bottom
        // edge.
        canvas.translate(verticalOffset + randomOffset, verticalOffset - trailLength);
        canvas.drawCircle(trailLength - starRadius, trailLength - starRadius, starRadius, starPaint);
        canvas.drawPath(starPath, starPaint);
        canvas.restore();
    }

    private void startAnimations() {
        if (horizontalAnimator == null) {
            horizontalAnimator = ValueAnimator.ofFloat(0, 1);
            horizontalAnimator.setRepeatCount(ValueAnimator.INFINITE);
            horizontalAnimator.setRepeatMode(ValueAnimator.RESTART);
            horizontalAnimator.setInterpolator(new LinearInterpolator());
            horizontalAnimator.setDuration(40000);
            horizontalAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    horizontalOffset = (float) animation.getAnimatedValue() * width;
                    invalidate();
                }
            });
        }

        if (verticalAnimator == null) {
            // With a linear interpolator, the five equally spaced values make the star fall from 0
            // to height + trailLength in the first 1000 of 4000 ms. It then holds off screen for
            // the remaining 3000 ms. The values use the height at creation; later calls keep this
            // animator.
            verticalAnimator = ValueAnimator.ofInt(0, height + trailLength, height + trailLength, height + trailLength, height + trailLength);
            verticalAnimator.setRepeatCount(ValueAnimator.INFINITE);
            verticalAnimator.setRepeatMode(ValueAnimator.RESTART);
            verticalAnimator.setInterpolator(new LinearInterpolator());
            verticalAnimator.setDuration(4000);
            verticalAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    verticalOffset = (int) animation.getAnimatedValue();
                    invalidate();
                }
            });
            verticalAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {

                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                    Random random=new Random();
                    randomOffset=random.nextInt(width);
                }
            });
        }
        // Cancel then start restarts both animators from the beginning, keeping them in step when
        // this runs again after another size change.
        verticalAnimator.cancel();
        horizontalAnimator.cancel();
        horizontalAnimator.start();
        verticalAnimator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawStars(canvas);
        drawShootingStar(canvas);
    }

    private void drawStars(Canvas canvas) {
        for (int i = 0; i < bigStars.size(); i++) {
            updateStarPosition(bigStars.get(i),2).draw(canvas);
        }
        for (int i = 0; i < smallStars.size(); i++) {
            updateStarPosition(smallStars.get(i),1).draw(canvas);
        }
    }

    /**
     * Moves drawPosition.x left by horizontalOffset * factor and wraps it into [0, width); y never
     * changes. Example, width 1000, base x 300: a small star at offset 100 draws at 200. A big
     * star at offset 1800 gets 1000 - 1500 = -500, then 500. At the end of the cycle, the offset
     * is width or 2 * width, which maps back to the base x, so the restart does not jump.
     */
    @NonNull
    private StarDot updateStarPosition(StarDot star,float factor) {
        int x;
        float offset=horizontalOffset*factor;
        if (offset > star.position.x) {
            x = (int) (width - (offset - star.position.x));
        } else {
            x = (int) (star.position.x - offset);
        }
        star.drawPosition.x = x;
        if (star.drawPosition.x < 0) {
            star.drawPosition.x = width + star.drawPosition.x;
        }
        return star;
    }

    private void createStars() {
        bigStars.clear();
        smallStars.clear();
        Random random = new Random();
        int startX;
        int startY;

        for (int i = 0; i < smallStarCount; i++) {
            startX = random.nextInt(width);
            startY = random.nextInt(height);
            StarDot star = new StarDot(2, new Point(startX, startY), starPaint);
            smallStars.add(star);
        }

        for (int i = 0; i < bigStarCount; i++) {
            startX = random.nextInt(width);
            startY = random.nextInt(height);
            StarDot star = new StarDot(4, new Point(startX, startY), starPaint);
            bigStars.add(star);
        }
    }

    public void pauseAnimations() {
        if (verticalAnimator == null) {
            return;
        }
        horizontalAnimator.pause();
        verticalAnimator.pause();
    }

    public void resumeAnimations() {
        if (verticalAnimator == null) {
            return;
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                horizontalAnimator.resume();
                verticalAnimator.resume();
            }
        }, 300);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removes the delayed start and any delayed resume, so neither runs after the view is
        // detached.
        handler.removeCallbacksAndMessages(null);
        if (horizontalAnimator != null) {
            horizontalAnimator.cancel();
            verticalAnimator.cancel();
            horizontalAnimator.removeAllUpdateListeners();
            verticalAnimator.removeAllUpdateListeners();
            horizontalAnimator = null;
            verticalAnimator = null;
        }
    }
}
