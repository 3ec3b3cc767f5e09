/*
 * Draws expanding, fading filled circles centred in the view. While running, a self-reposting
 * Runnable adds a start time every speed ms. onDraw works out each circle's radius and alpha from
 * its age, drops circles older than duration, and keeps redrawing about every 16 ms while any
 * remain. stop, which also runs on detach, cancels the creator and clears every circle at once.
 */
package com.sydanex.weplay.store.ui.chat.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 录音时的水波纹: 每隔 speed 毫秒从中心放出一个圆, 在 duration 内由 initialRadius 扩到 maxRadius 并淡出
 */
public class WaveView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** 每个圆的开始时间 */
    private final List<Long> circles = new ArrayList<>();
    private float initialRadius;
    private float maxRadius;
    private long duration = 2000;
    private int speed = 500;
    private boolean running;

    private final Runnable creator = new Runnable() {
        @Override
        public void run() {
            // Ends the chain if stop has already cleared the flag.
            if (!running) return;
            circles.add(SystemClock.uptimeMillis());
            invalidate();
            postDelayed(this, speed);
        }
    };

    public WaveView(Context context) {
        this(context, null);
    }

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.FILL);
    }

    public void setColor(int color) {
        paint.setColor(color);
    }

    public void setInitialRadius(float radius) {
        initialRadius = radius;
    }

    public void setMaxRadius(float radius) {
        maxRadius = radius;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public void start() {
        if (running) return;
        running = true;
        // Adds the first circle immediately rather than after speed ms. The running check makes
        // repeated start calls no-ops.
        creator.run();
    }

    public void stop() {
        running = false;
        // Removing the queued creator and clearing the list makes the view blank at once instead
        // of letting circles fade out.
        removeCallbacks(creator);
        circles.clear();
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        stop();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        long now = SystemClock.uptimeMillis();
        int baseAlpha = paint.getAlpha();
        Iterator<Long> it = circles.iterator();
        while (it.hasNext()) {
            // Share of the circle's lifetime used, from 0 at birth to 1 at duration. With the
            // default 2000 ms, a circle 500 ms old gives 0.25.
            float fraction = (now - it.next()) / (float) duration;
            if (fraction >= 1f) {
                it.remove();
                continue;
            }
            // Alpha falls linearly from the base alpha, and the radius grows linearly from
            // initialRadius to maxRadius. At 0.25 with base 255, alpha is (int)(255 × 0.75) = 191.
            paint.setAlpha((int) (baseAlpha * (1f - fraction)));
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f,
                    initialRadius + (maxRadius - initialRadius) * fraction, paint);
        }
        // Restores the base alpha. Otherwise the next frame would read the last circle's faded
        // alpha as its base, and every frame would get dimmer.
        paint.setAlpha(baseAlpha);
        if (!circles.isEmpty()) {
            // Schedules another frame only while circles remain, so drawing stops once the last
            // one expires.
            postInvalidateDelayed(16);
        }
    }
}
