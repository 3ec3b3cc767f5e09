/*
 * Turns raw AppBarLayout offset changes into three states: EXPANDED at offset 0, COLLAPSED once
 * the offset reaches the total scroll range, and IDLE in between. onStateChanged is called only
 * when the state differs from the last one stored.
 */
package com.sydanex.weplay.store.ui.user_center.listener;

import android.support.design.widget.AppBarLayout;

/**
 * AppBar滑动状态监听的抽象类
 */
public abstract class AppBarStateChangeListener implements AppBarLayout.OnOffsetChangedListener {

    /**
     * Starts at IDLE, so a first offset of 0 reports EXPANDED, while a first in-between offset
     * reports nothing.
     */
    private State state = State.IDLE;

    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        if (verticalOffset == 0) {
            if (state != State.EXPANDED) {
                onStateChanged(appBarLayout, State.EXPANDED);
            }
            state = State.EXPANDED;
        } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
            if (state != State.COLLAPSED) {
                onStateChanged(appBarLayout, State.COLLAPSED);
            }
            state = State.COLLAPSED;
        } else {
            if (state != State.IDLE) {
                onStateChanged(appBarLayout, State.IDLE);
            }
            state = State.IDLE;
        }
    }

    /**
     * 状态改变时回调的抽象方法
     *
     * @param appBarLayout
     * @param state        AppBar当前状态，参考{@link State}
     */
    public abstract void onStateChanged(AppBarLayout appBarLayout, State state);

    public enum State {
        EXPANDED, // 展开
        COLLAPSED,// 收缩
        IDLE      // 中间状态
    }
}
