/*
 * A LinearLayoutManager that snaps one item at a time with a PagerSnapHelper and reports page
 * changes to a PageChangeListener. Each scroll call records its delta in scrollDelta, whose sign
 * the child-detach listener uses to report a released page as next or previous. When scrolling
 * comes to rest, the snapped view's position is reported as selected. The snap helper and detach
 * listener are hooked to the RecyclerView only in onAttachedToWindow, and with no listener set, no
 * page callback is made.
 */
package com.sydanex.weplay.store.ui.gamelist.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 实现了滑动翻页效果的layoutManager
 */
public class ViewPagerLayoutManager extends LinearLayoutManager {

    private RecyclerView.OnChildAttachStateChangeListener attachListener = new RecyclerView.OnChildAttachStateChangeListener() {
        @Override
        public void onChildViewAttachedToWindow(View view) {

        }

        @Override
        public void onChildViewDetachedFromWindow(View view) {
            // A last delta of zero or more counts as forward: dy = 30 reports true, dy = -30
            // reports false, and 0 reports true.
            if (scrollDelta >= 0) {
                if (pageListener != null) {
                    pageListener.onPageRelease(true, getPosition(view));
                }
            } else {
                if (pageListener != null) {
                    pageListener.onPageRelease(false, getPosition(view));
                }
            }
        }
    };


    private PageChangeListener pageListener;
    private PagerSnapHelper snapHelper;
    private RecyclerView recyclerView;
    /**
     * Last dy or dx passed to a scroll method; only its sign is read.
     */
    private int scrollDelta;


    public ViewPagerLayoutManager(Context context, int orientation) {
        super(context, orientation, false);
        initSnapHelper();
    }

    public ViewPagerLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
        initSnapHelper();
    }

    private void initSnapHelper() {
        snapHelper = new PagerSnapHelper();
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        snapHelper.attachToRecyclerView(view);
        this.recyclerView = view;
        // Removing before adding keeps a repeated attach from registering the listener twice.
        this.recyclerView.removeOnChildAttachStateChangeListener(attachListener);
        this.recyclerView.addOnChildAttachStateChangeListener(attachListener);
    }

    @Override
    public void onScrollStateChanged(int state) {
        switch (state) {
            case RecyclerView.SCROLL_STATE_IDLE: {
                View view = snapHelper.findSnapView(this);
                int index = getPosition(view);

                // Selection is reported only when exactly one child is laid out, so coming to rest
                // with two children attached reports nothing. bottom is true only for the last
                // position, e.g. index 8 of 9 items.
                if (pageListener != null && getChildCount() == 1) {
                    boolean bottom = index == getItemCount() - 1;
                    pageListener.onPageSelected(index, bottom);
                }


                break;
            }
            case RecyclerView.SCROLL_STATE_SETTLING: {

                View view = snapHelper.findSnapView(this);
                int index = getPosition(view);

                break;
            }
            case RecyclerView.SCROLL_STATE_DRAGGING: {
                View view = snapHelper.findSnapView(this);
                int index = getPosition(view);
                break;
            }
        }
    }

    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        super.onLayoutCompleted(state);
        // Fires after every layout pass, not only the first.
        if (pageListener != null) {
            pageListener.onInitComplete();
        }
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Recorded before delegating so that detach callbacks raised while this scroll recycles
        // views see the new direction.
        scrollDelta = dy;
        return super.scrollVerticallyBy(dy, recycler, state);
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        scrollDelta = dx;
        return super.scrollHorizontallyBy(dx, recycler, state);
    }

    /**
     * Passing null stops all page callbacks.
     */
    public void setPageListener(PageChangeListener pageListener) {
        this.pageListener = pageListener;
    }
}
