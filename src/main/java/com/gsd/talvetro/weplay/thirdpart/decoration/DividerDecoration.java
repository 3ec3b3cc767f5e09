/*
 * Reserves space for a horizontal divider around RecyclerView items and paints it. getItemOffsets
 * adds the divider height below each item, and above position 0 when drawFirstDivider is set.
 * onDraw fills exactly those gaps with the paint colour. Both use hasBottom for the bottom-divider
 * rule, so the reserved space and the drawing stay in step.
 */
package com.gsd.talvetro.weplay.thirdpart.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws a divider of the given colour and height (dp) under each item, from a left margin (dp) to
 * the right edge; optionally one above the first item, and none under the last one if so set.
 */
public class DividerDecoration extends RecyclerView.ItemDecoration {
    private final float density;
    private final Paint paint = new Paint();
    private boolean drawFirstDivider;
    private boolean showLastDivider = true;
    private int height;
    private int margin;

    public DividerDecoration(Context context, boolean drawFirstDivider) {
        density = context.getResources().getDisplayMetrics().density;
        this.drawFirstDivider = drawFirstDivider;
        paint.setColor(0xFFEEEEEE);
        // The default is half a dp, rounded, but never under one pixel: density 2 gives round(1.0)
        // = 1 px, and density 3 gives round(1.5) = 2 px.
        height = Math.max(1, Math.round(0.5f * density));
    }

    public DividerDecoration setDrawFirstDivider(boolean drawFirstDivider) {
        this.drawFirstDivider = drawFirstDivider;
        return this;
    }

    public DividerDecoration setShowLastDivider(boolean showLastDivider) {
        this.showLastDivider = showLastDivider;
        return this;
    }

    public DividerDecoration setDividerHeight(float dp) {
        // Unlike the default, this is not clamped: a value that rounds to 0 removes the gaps, and
        // onDraw then draws nothing.
        height = Math.round(dp * density);
        return this;
    }

    public DividerDecoration setHeight(float dp) {
        return setDividerHeight(dp);
    }

    public DividerDecoration setDividerColor(int color) {
        paint.setColor(color);
        return this;
    }

    public DividerDecoration setColor(int color) {
        return setDividerColor(color);
    }

    public DividerDecoration setMargin(float dp) {
        // Indents only the left end of each divider; the right end stays at the item's right edge.
        margin = Math.round(dp * density);
        return this;
    }

    private boolean hasBottom(int position, RecyclerView parent) {
        // Every item gets a bottom divider unless showLastDivider is false; in that case the last
        // adapter position (count - 1) gets none. The adapter must be non-null.
        return showLastDivider || position < parent.getAdapter().getItemCount() - 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Views being removed or not yet bound report NO_POSITION and get no offsets.
        if (position == RecyclerView.NO_POSITION || parent.getAdapter() == null) return;
        outRect.set(0, position == 0 && drawFirstDivider ? height : 0, 0, hasBottom(position, parent) ? height : 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // A height of 0 or less means no gap was reserved, so there is nothing to paint.
        if (parent.getAdapter() == null || height <= 0) return;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION) continue;
            int left = child.getLeft() + margin, right = child.getRight();
            if (position == 0 && drawFirstDivider) {
                // Fills the top gap reserved by getItemOffsets, from top - height to top.
                c.drawRect(left, child.getTop() - height, right, child.getTop(), paint);
            }
            if (hasBottom(position, parent)) {
                c.drawRect(left, child.getBottom(), right, child.getBottom() + height, paint);
            }
        }
    }
}
