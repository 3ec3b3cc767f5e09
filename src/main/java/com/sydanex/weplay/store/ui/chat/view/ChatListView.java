/*
 * A ListView that reports touch-down, quick taps, and reaching the top or bottom of its content to
 * an optional TouchEventListener. onTouchEvent records where and when a press started, so that on
 * release it can decide whether the press was a tap. lockTouch and unlockTouch switch a flag that
 * makes move events be swallowed, which stops dragging while down and up events still arrive. The
 * scroll edge checks run in a scroll listener that setCustomTouchEventListener installs; the
 * constructor installs it with a null listener.
 */
package com.sydanex.weplay.store.ui.chat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

public class ChatListView extends ListView {

    /**
     * Position and time of the last ACTION_DOWN; ACTION_UP compares against these to detect a tap.
     */
    private float downX = 0;
    private float downY = 0;
    private long downTime = 0;

    /**
     * When false, ACTION_MOVE events are consumed without scrolling the list.
     */
    private boolean touchUnlocked = true;
    /**
     * Set on reaching the bottom and cleared once the list scrolls away from both ends; nothing
     * else in this view reads it.
     */
    private boolean reachedBottom = false;

    private TouchEventListener touchListener;

    public interface TouchEventListener {
        void onTouchDown();

        void onTap();

        void onScrollToTop();

        void onScrollToBottom();
    }

    public ChatListView(Context context) {
        this(context, null);
    }

    public ChatListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChatListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Installs the scroll listener right away, so the edge checks run even before a real
        // listener is set.
        setCustomTouchEventListener(null);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Returning true without calling super means a locked list does not scroll, yet down and
        // up still pass through for tap detection.
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            if (!touchUnlocked) return true;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (touchListener != null) touchListener.onTouchDown();
                downX = event.getX();
                downY = event.getY();
                downTime = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_UP:
                float dx = Math.abs(event.getX() - downX);
                float dy = Math.abs(event.getY() - downY);
                // A tap must move less than 50 px on each axis and last under 250 ms. Moving 30 px
                // right and 40 px down in 200 ms counts as a tap; 60 px on either axis, or 300 ms,
                // does not.
                if (dx < 50 && dy < 50 && System.currentTimeMillis() - downTime < 250) {
                    if (touchListener != null) touchListener.onTap();
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    public void setCustomTouchEventListener(TouchEventListener listener) {
        this.touchListener = listener;
        // Each call replaces the scroll listener, so only the latest listener gets edge callbacks.
        setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The top counts as reached only when the first item is showing and its view sits
                // exactly at y = 0, not merely partly visible.
                if (firstVisibleItem == 0) {
                    View firstVisibleItemView = getChildAt(0);
                    if (firstVisibleItemView != null && firstVisibleItemView.getTop() == 0) {
                        if (touchListener != null) touchListener.onScrollToTop();
                    }
                } else if (firstVisibleItem + visibleItemCount == totalItemCount) {
                    View lastVisibleItemView = getChildAt(getChildCount() - 1);
                    if (lastVisibleItemView != null && lastVisibleItemView.getBottom() == getHeight()) {
                        reachedBottom = true;
                        if (touchListener != null) touchListener.onScrollToBottom();
                    }
                } else {
                    if (reachedBottom) {
                        reachedBottom = false;
                    }
                }
            }
        });
    }

    public void lockTouch() {
        touchUnlocked = false;
    }

    public void unlockTouch() {
        touchUnlocked = true;
    }
}
