/*
 * RecyclerView that rounds its two top corners. It draws its content into an offscreen layer, then
 * erases the area outside each corner arc before the layer is composited. The radii default to 10
 * dp converted to pixels; a corner with a radius of 0 or less stays square.
 */
package com.sydanex.weplay.store.ui.game.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.gsd.talvetro.weplay.util.DensityUtil;

/**
 * 顶部圆角的RecyclerView
 */

public class TopRoundRecyclerView extends RecyclerView {
    //默认圆角半径
    private static final float DEFAULT_RADIUS = DensityUtil.dp2px(10.0F);
    private float topLeftRadius = DEFAULT_RADIUS;
    private float topRightRadius = DEFAULT_RADIUS;
    private float bottomRightRadius = DEFAULT_RADIUS;
    private float bottomLeftRadius = DEFAULT_RADIUS;

    /**
     * DST_OUT keeps the destination only where the source is transparent, so filling a path with
     * this opaque paint erases the list pixels already drawn inside it.
     */
    private Paint clearPaint = new Paint();
    private Paint layerPaint;

    public TopRoundRecyclerView(Context context) {
        this(context, null);
    }

    public TopRoundRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TopRoundRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        clearPaint.setColor(0xffffffff);
        clearPaint.setAntiAlias(true);
        clearPaint.setStyle(Paint.Style.FILL);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

        layerPaint = new Paint();

        layerPaint.setXfermode(null);
    }

    @Override
    public void draw(Canvas canvas) {
        // The separate layer limits the DST_OUT erase to this view's own pixels. Drawn straight
        // onto the parent canvas, it would also clear whatever lies beneath the view. The layer
        // covers the whole canvas, and restore composites it back.
        canvas.saveLayer(new RectF(0, 0, canvas.getWidth(), canvas.getHeight()), layerPaint, Canvas.MATRIX_SAVE_FLAG |
                Canvas.CLIP_SAVE_FLAG |
                Canvas.HAS_ALPHA_LAYER_SAVE_FLAG |
                Canvas.FULL_COLOR_LAYER_SAVE_FLAG |
                Canvas.CLIP_TO_LAYER_SAVE_FLAG);
        super.draw(canvas);

        // The corners are erased after super.draw, so they cut through items, decorations and
        // scrolled content alike.
        drawTopLeftCorner(canvas);
        drawTopRightCorner(canvas);
        canvas.restore();
    }

    private void drawTopLeftCorner(Canvas canvas) {
        if (topLeftRadius > 0) {
            Path path = new Path();
            // The closed path runs from the left edge at y = r up to the corner, across to x = r,
            // then along the quarter arc of the circle centred at (r, r) back to the start. With r
            // = 30 px, the erased area is the 30×30 corner square minus that quarter disc.
            path.moveTo(0, topLeftRadius);
            path.lineTo(0, 0);
            path.lineTo(topLeftRadius, 0);
            path.arcTo(new RectF(0, 0, topLeftRadius * 2, topLeftRadius * 2), -90, -90);
            path.close();
            canvas.drawPath(path, clearPaint);
        }
    }

    private void drawTopRightCorner(Canvas canvas) {
        if (topRightRadius > 0) {
            int width = getWidth();

            Path rightPath = new Path();
            // Mirrors the left corner using the view width w. The arc in the box from (w − 2r, 0)
            // to (w, 2r) sweeps from its rightmost point (w, r) back to its top point (w − r, 0).
            rightPath.moveTo(width - topRightRadius, 0);
            rightPath.lineTo(width, 0);
            rightPath.lineTo(width, topRightRadius);
            rightPath.arcTo(new RectF(width - topRightRadius * 2, 0, width, topRightRadius * 2),
                    0,
                    -90);
            rightPath.close();
            canvas.drawPath(rightPath, clearPaint);
        }
    }
}
