/*
 * Adds spacing around cells of a grid RecyclerView. Every cell gets a 10dp top offset. The first
 * and last columns get a 16dp outer margin and 5dp on the inner side, and middle columns get 5dp
 * on both sides. When includeEdge is true, position 0 is treated as a header and gets no offsets.
 */
package com.sydanex.weplay.store.ui.user_center.decoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.gsd.talvetro.weplay.util.DensityUtil;

public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
    private int spanCount;
    private int spacing;
    private int topSpacing;
    private int edgeSpacing;
    private boolean includeEdge;
    public GridSpacingItemDecoration(int spanCount, boolean includeEdge) {
        this.spanCount = spanCount;
        this.includeEdge = includeEdge;

        spacing = DensityUtil.dp2px(5.0F);
        topSpacing  = DensityUtil.dp2px(10.0F);
        edgeSpacing = DensityUtil.dp2px(16.0F);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);

        // Returns before outRect is touched, so the header keeps zero offsets.
        if(includeEdge && position == 0) { // 是头部
            return;
        }
        // With includeEdge and spanCount 3, position 4 gives (4-1)%3 = 0, which is the left
        // column, and position 3 gives 2, which is the right column. Without includeEdge the
        // position is used directly.
        int column = (includeEdge ? (position - 1) : position) % spanCount;
        outRect.top = topSpacing;
        if(column == 0) {
            outRect.left = edgeSpacing;
        } else {
            outRect.left = spacing;
        }

        if(column == spanCount - 1) {// 是最右边的item
            outRect.right = edgeSpacing;
        } else {
            outRect.right = spacing;
        }
    }
}
