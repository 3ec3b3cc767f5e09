/*
 * Holds one star: a fixed base position, a separate drawPosition that callers move each frame, and
 * a radius; draw paints a circle at drawPosition.
 */
package com.sydanex.weplay.store.ui.user_center.view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;

public class StarDot {
    public Point position;
    public Point drawPosition;
    public int radius;
    private Paint paint;

    public StarDot(int radius, Point position, Paint paint) {
        this.radius = radius;
        this.position = position;
        // Copied, so moving drawPosition leaves the base position unchanged.
        this.drawPosition = new Point(position);
        if (paint == null) {
            this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            this.paint.setColor(Color.WHITE);
            this.paint.setStyle(Paint.Style.FILL);
        } else {
            this.paint = paint;
        }
    }

    public void draw(Canvas canvas) {
        // Sets a white glow on the paint on every draw; when the paint is shared, that shadow also
        // applies to anything else drawn with it.
        paint.setShadowLayer(2,0,0,0xffffffff);
        canvas.drawCircle(drawPosition.x, drawPosition.y, radius, paint);
    }
}
