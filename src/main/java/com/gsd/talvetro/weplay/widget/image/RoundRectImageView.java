/*
 * An image view that clips its content on each draw to a rounded rectangle covering the whole
 * view. The corner radius is converted from 5dp to pixels once, when the view is created.
 */
package com.gsd.talvetro.weplay.widget.image;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.gsd.talvetro.weplay.util.DensityUtil;

/**
 * 圆角 (5dp) 图片
 */
public class RoundRectImageView extends ImageView {

    private final Path clip = new Path();
    private final RectF rect = new RectF();
    private final float radius = DensityUtil.dp2px(5f);

    public RoundRectImageView(Context context) {
        super(context);
    }

    public RoundRectImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundRectImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The rect and path are reused fields rebuilt from the current size, so size changes are
        // picked up without allocating in onDraw.
        rect.set(0, 0, getWidth(), getHeight());
        clip.reset();
        clip.addRoundRect(rect, radius, radius, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restore();
    }
}
