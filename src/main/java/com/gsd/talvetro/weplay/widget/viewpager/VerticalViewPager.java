/*
 * A ViewPager that pages vertically. Touch coordinates are mapped from the vertical axis onto the
 * horizontal one before the base class sees them. A page transformer moves each page so that
 * horizontal paging offsets appear as vertical ones. A flag lets callers make the pager swallow
 * every touch.
 */
package com.gsd.talvetro.weplay.widget.viewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 上下滑动翻页的 ViewPager (交换触摸的 x/y, 页面纵向排列)。
 * setIntercept(true) 时拦截并忽略所有触摸 (例如引导动画期间)。
 */
public class VerticalViewPager extends ViewPager {

    private boolean intercept;

    public VerticalViewPager(Context context) {
        this(context, null);
    }

    public VerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOverScrollMode(OVER_SCROLL_NEVER);
        setPageTransformer(true, new PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                // Cancels the horizontal slide and replaces it with an equal vertical one, so a
                // page at position 1 sits one full height below.
                page.setTranslationX(-position * page.getWidth());
                page.setTranslationY(position * page.getHeight());
            }
        });
    }

    public void setIntercept(boolean intercept) {
        this.intercept = intercept;
    }

    /** 下一页的位置, 最后一页之后回到第一页 */
    public int getNextItem() {
        int count = getAdapter() != null ? getAdapter().getCount() : 0;
        // With 5 pages and page 4 showing, this returns 0. With no adapter or no pages, it also
        // returns 0.
        return count == 0 ? 0 : (getCurrentItem() + 1) % count;
    }

    private MotionEvent swapXY(MotionEvent ev) {
        float width = getWidth();
        float height = getHeight();
        if (width > 0 && height > 0) {
            // Scales each axis to the other's length: in a 1080×1920 view, y = 960 becomes x =
            // 540. The swap is skipped when the view has no size, which avoids dividing by zero.
            ev.setLocation(ev.getY() / height * width, ev.getX() / width * height);
        }
        return ev;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (intercept) return true;
        boolean intercepted = super.onInterceptTouchEvent(swapXY(ev));
        // Swapping twice restores the original coordinates, so the children see the event
        // unchanged when the pager does not intercept.
        swapXY(ev);
        return intercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (intercept) return true;
        return super.onTouchEvent(swapXY(ev));
    }
}
