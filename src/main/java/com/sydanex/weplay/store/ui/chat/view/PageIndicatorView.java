/*
 * Draws a centered row of page dots, filling the dot at currentPage with the active color and the
 * others with grey. Callers set totalPage and then currentPage. setCurrentPage ignores pages
 * outside 0..totalPage-1 and invalidates only when the page changes. setTotalPage pulls an
 * out-of-range current page back to the last page.
 */
package com.sydanex.weplay.store.ui.chat.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.gsd.talvetro.weplay.util.DensityUtil;
import com.sydanex.weplay.store.R;

public class PageIndicatorView extends View{
    private Paint inactivePaint;
    private Paint activePaint;
    private Context context;

    private static final String TAG = "PageIndicatorView";

    /**
     * -1 means no page is selected, so every dot draws inactive until setCurrentPage receives a
     * valid page.
     */
    private int currentPage = -1;
    private int totalPage = 0;
    private int space;
    private int iconWidth;
    private Rect drawRect = null;

    /**
     * Values are in dp: iconWidth is the dot diameter and space is the gap between dots.
     */
    public void setIconWidth(int value) {
        iconWidth = DensityUtil.dp2px(value);
    }

    public void setSpace(int value) {
        space = DensityUtil.dp2px(value);
    }

    public PageIndicatorView(Context context) {
        this(context, null);
    }

    public PageIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints(context);
    }

    private void initPaints(Context context) {
        // Skipped in the layout editor, so density conversion and color lookup do not run there.
        if (isInEditMode()) return;
        iconWidth = DensityUtil.dp2px(6f);
        space = DensityUtil.dp2px(10f);
        this.context = context;
        inactivePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        inactivePaint.setStyle(Paint.Style.FILL);
        inactivePaint.setColor(0xFFBEBEBE);
        activePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        activePaint.setStyle(Paint.Style.FILL);
        activePaint.setColor(ContextCompat.getColor(context, R.color.c36));
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
        // Example: currentPage 4 with a new total of 3 becomes 2; a total of 0 gives -1, meaning
        // no selection.
        if (currentPage >= this.totalPage) {
            this.currentPage = this.totalPage - 1;
        }
    }

    public int getCurrentPage() {
        return this.currentPage;
    }

    public void setCurrentPage(int page) {
        if (page < 0 || page >= this.totalPage) return;
        if (this.currentPage != page) {
            this.currentPage = page;
            this.invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawRect = new Rect();
        this.getDrawingRect(drawRect);

        int radius = iconWidth;
        int dotRadius = radius / 2;
        // x starts at the first dot's center: one radius plus half the width left over after
        // totalPage diameters and totalPage-1 gaps. Example: width 100, diameter 6, gap 10 and 3
        // pages give a 38px row, so x = 3 + 31 = 34. y centers the dot vertically the same way.
        int x = dotRadius + (drawRect.width() - (radius * totalPage + space * (totalPage - 1))) / 2;
        int y = dotRadius + (drawRect.height() - radius) / 2;

        for (int i = 0; i < totalPage; i++) {
            if (i == currentPage) {
                canvas.drawCircle(x, y, radius / 2, activePaint);
            } else {
                canvas.drawCircle(x, y, radius / 2, inactivePaint);
            }
            // Each step moves one diameter plus one gap to the next dot's center.
            x += radius + space;
        }
    }
}
