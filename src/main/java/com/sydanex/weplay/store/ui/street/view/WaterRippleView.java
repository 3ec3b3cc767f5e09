/*
 * Animates translucent concentric rings that grow from the view's centre and fade as they widen.
 * start posts a Choreographer frame callback that invalidates the view and posts itself again, so
 * onDraw runs once per frame until stop removes the callback. onMeasure seeds the ring list once
 * through initRadii, and onSizeChanged then derives the centre and per-frame growth from the size
 * that initRadii stored. Each onDraw draws every ring, grows it, adds a new ring at radius 0 once
 * the newest passes a third of the maximum, and keeps at most three rings.
 */
package com.sydanex.weplay.store.ui.street.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Choreographer;
import android.view.View;

import com.gsd.talvetro.weplay.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class WaterRippleView extends View {

    Paint fillPaint;
    Paint strokePaint;
    private int size;
    /**
     * Ring radii ordered oldest (largest) first; new rings are appended at the end with radius 0.
     */
    private List<Integer> radii = new ArrayList<>();
    private int radiusStep;

    long startTime;

    float centerX;
    float centerY;

    Choreographer.FrameCallback frameCallback;

    private boolean initialized;

    public WaterRippleView(Context context) {
        this(context, null);
    }

    public WaterRippleView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WaterRippleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    private void initPaints() {
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(Color.parseColor("#885B49FF"));

        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(DensityUtil.dpToPx(1.0F));
        strokePaint.setColor(Color.parseColor("#5D4CFF"));

        // Re-posting from inside doFrame keeps exactly one callback queued per frame, so the
        // animation runs at display rate until stop.
        frameCallback = new Choreographer.FrameCallback() {
            @Override
            public void doFrame(long frameTimeNanos) {
                scheduleFrame();
            }
        };
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The integer division happens before the value becomes a float, so a width of 301 gives a
        // centre of 150, not 150.5.
        centerX = getWidth() / 2;
        centerY = getHeight() / 2;

        // Pixels added per frame so a ring crosses maxRadius in about 5000 ms at 16 ms per frame.
        // The division truncates: maxRadius 400 gives 6400 / 5000 = 1, and the step is at least 1.
        // This depends on size, which initRadii sets during onMeasure, before this runs.
        radiusStep = Math.max(1, (int) (getMaxRadius() * 16 / 5000L));
    }

    public void start(){
        startTime = System.currentTimeMillis();
        scheduleFrame();
    }

    public void stop(){
        Choreographer.getInstance().removeFrameCallback(frameCallback);
    }

    private void scheduleFrame() {
        invalidate();
        Choreographer.getInstance().postFrameCallback(frameCallback);
    }

    private int getMaxRadius() {
        return size / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        setBackgroundColor(Color.TRANSPARENT);
        for (int i = 0; i < radii.size(); i++){
            int radius = radii.get(i);
            // Opacity falls linearly from 150 at the centre to 0 at maxRadius and is then halved.
            // For example, maxRadius 400 and radius 200 give alphaF 75 and a paint alpha of 37.
            float alphaF = 150.0F - radius * 150.0F / getMaxRadius();
            int alpha = (int) (alphaF * 0.5f); // 透明度0-255
            fillPaint.setAlpha(alpha);
            strokePaint.setAlpha(alpha);
            canvas.drawCircle(centerX, centerY, radius, fillPaint);
            canvas.drawCircle(centerX, centerY, radius, strokePaint);

            // A ring stops growing once it reaches maxRadius or fully fades, but it is still drawn
            // until the three-ring cap removes it.
            if (alphaF > 0 && radius < getMaxRadius()){
                radii.set(i, radius + radiusStep);
            }
        }

        int maxRadius = getMaxRadius();
        int centerRadius = maxRadius / 3;
        // A new ring starts when the newest ring passes a third of the maximum; maxRadius 400
        // gives a threshold of 133.
        if (radii.get(radii.size() - 1) > centerRadius) {
            radii.add(0);
        }

        // Index 0 holds the oldest ring, so the cap always drops the widest one.
        if (radii.size() > 3) {
            radii.remove(0);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Seeding happens only on the first pass that yields a usable height, so later measure
        // passes do not reset an animation already in progress.
        if (initialized) return;

        int measuredHeight = getMeasuredHeight();
        int measuredWidth = getMeasuredWidth();

        initRadii(measuredHeight, measuredWidth);
    }

    /**
     * Seeds two rings one sixth of the height apart, starting at half of 95 dp. For example,
     * height 600 and a base of 95 px give the list [195, 95], largest first, because each value is
     * inserted at index 0. A height under 6 gives spacing 0, so the method returns without setting
     * initialized, and the next measure pass tries again. size takes the larger of height and
     * width, so the maximum radius is half the longer side.
     */
    private void initRadii(int height, int width) {
        int spacing = height / 6;

        int baseRadius = DensityUtil.dpToPx(95.0F) / 2;

        if (spacing == 0) return;
        final int count = 2;
        size = Math.max(height, width);
        radii.clear();
        for (int i = 0; i < count; i++) {
            radii.add(0, spacing * i + baseRadius);
        }

        initialized = true;
    }
}
