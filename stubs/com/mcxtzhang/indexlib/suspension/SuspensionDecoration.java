// Stand-in for SuspensionIndexBar (com.mcxtzhang.indexlib): SuspensionDecoration, draws each letter group's title above it and pins the current one on top.
package com.mcxtzhang.indexlib.suspension;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.mcxtzhang.indexlib.IndexBar.a.b_2;

import java.util.List;

public class SuspensionDecoration extends RecyclerView.ItemDecoration {

    private List<? extends b_2> datas;
    private final Paint bgPaint = new Paint();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int titleHeight;
    private final int textLeft;

    public SuspensionDecoration(Context context, List<? extends b_2> datas) {
        this.datas = datas;
        float density = context.getResources().getDisplayMetrics().density;
        titleHeight = (int) (30 * density);
        textLeft = (int) (15 * density);
        bgPaint.setColor(Color.parseColor("#FFDFDFDF"));
        textPaint.setColor(Color.parseColor("#FF999999"));
        textPaint.setTextSize(16 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    /** 混淆名：setmTitleHeight */
    public SuspensionDecoration a(int titleHeight) {
        this.titleHeight = titleHeight;
        return this;
    }

    /** 混淆名：setColorTitleBg */
    public SuspensionDecoration b(int color) {
        bgPaint.setColor(color);
        return this;
    }

    /** 混淆名：setColorTitleFont */
    public SuspensionDecoration c(int color) {
        textPaint.setColor(color);
        return this;
    }

    /** 混淆名：setTitleFontSize（像素） */
    public SuspensionDecoration d(int size) {
        textPaint.setTextSize(size);
        return this;
    }

    /** 混淆名：setmDatas */
    public SuspensionDecoration a(List<? extends b_2> datas) {
        this.datas = datas;
        return this;
    }

    private b_2 itemAt(int position) {
        return datas != null && position >= 0 && position < datas.size() ? datas.get(position) : null;
    }

    /** 该位置是否是一组的第一项（需要标题） */
    private boolean startsGroup(int position) {
        b_2 item = itemAt(position);
        if (item == null || !item.isShowSuspension() || item.getBaseIndexTag() == null) {
            return false;
        }
        b_2 previous = itemAt(position - 1);
        return previous == null || !item.getBaseIndexTag().equals(previous.getBaseIndexTag());
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (startsGroup(parent.getChildAdapterPosition(view))) {
            outRect.set(0, titleHeight, 0, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (startsGroup(position)) {
                RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
                int bottom = child.getTop() - lp.topMargin;
                drawTitle(c, parent, bottom - titleHeight, itemAt(position).getBaseIndexTag());
            }
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (parent.getChildCount() == 0) {
            return;
        }
        b_2 first = itemAt(parent.getChildAdapterPosition(parent.getChildAt(0)));
        if (first != null && first.isShowSuspension() && first.getBaseIndexTag() != null) {
            // The pinned title stays fixed at the top padding. In the library it is pushed up as
            // the next group's title reaches it.
            drawTitle(c, parent, parent.getPaddingTop(), first.getBaseIndexTag());
        }
    }

    private void drawTitle(Canvas c, RecyclerView parent, int top, String tag) {
        c.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + titleHeight, bgPaint);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        float baseline = top + titleHeight / 2f - (fm.ascent + fm.descent) / 2;
        c.drawText(tag, parent.getPaddingLeft() + textLeft, baseline, textPaint);
    }
}
