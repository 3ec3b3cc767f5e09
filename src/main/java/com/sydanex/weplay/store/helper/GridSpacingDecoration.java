/*
 * An item decoration that gives grid cells equal gaps by deriving left and right offsets from each
 * item's column.
 */
package com.sydanex.weplay.store.helper;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * @desc : 网格等间距；includeEdge 为 true 时四周也留 spacing
 */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {

    private int spanCount;
    private int spacing;
    private boolean includeEdge;

    public GridSpacingDecoration(int spanCount, int spacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position < 0) return;
        // The column is position modulo spanCount, which holds when every item takes one span.
        int column = position % spanCount;
        // 每列分到的左右间距之和相同，列宽因此一致
        if (includeEdge) {
            // With 3 columns and spacing 30, left/right are 30/10, 20/20 and 10/30. Each pair sums
            // to 40, and each inner gap is 10 + 20 = 30.
            outRect.left = spacing - column * spacing / spanCount;
            outRect.right = (column + 1) * spacing / spanCount;
            if (position < spanCount) outRect.top = spacing;
            outRect.bottom = spacing;
        } else {
            // Without edges, 3 columns and spacing 30 give 0/20, 10/10 and 20/0. Each pair sums to
            // 20 and each inner gap is 30. Top spacing is added only from the second row on.
            outRect.left = column * spacing / spanCount;
            outRect.right = spacing - (column + 1) * spacing / spanCount;
            if (position >= spanCount) outRect.top = spacing;
        }
    }
}
