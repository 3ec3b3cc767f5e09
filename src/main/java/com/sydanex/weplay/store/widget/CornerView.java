/*
 * Fills its whole bounds with an anti-aliased rounded rectangle in colour c1, with the corner
 * radius from corner_view_radius; it draws nothing else.
 */
package com.sydanex.weplay.store.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.sydanex.weplay.store.R;

/**
 * @desc : 排行榜列表后面的白色圆角底板
 */
public class CornerView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final float radius;

    public CornerView(Context context) {
        this(context, null);
    }

    public CornerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(getResources().getColor(R.color.c1));
        radius = getResources().getDimension(R.dimen.corner_view_radius);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The rect is reset from the current size on each draw, so size changes are followed
        // without allocating in onDraw.
        rect.set(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(rect, radius, radius, paint);
    }
}
