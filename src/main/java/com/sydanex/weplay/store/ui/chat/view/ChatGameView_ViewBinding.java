/*
 * Connects a ChatGameView to its pager and page indicator by finding each by id in source. unbind
 * clears both fields and the target and throws if called a second time.
 */
package com.sydanex.weplay.store.ui.chat.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sydanex.weplay.store.R;

public class ChatGameView_ViewBinding implements Unbinder {
    private ChatGameView target;

    @UiThread
    public ChatGameView_ViewBinding(ChatGameView target, View source) {
        this.target = target;

        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.chat_verpager_game, "field 'mViewPager'", ViewPager.class);
        // Fails, naming the field, if the id is missing or the view is not a PageIndicatorView.
        target.mIndicatorView = Utils.findRequiredViewAsType(source, R.id.chat_indicator_game, "field 'mIndicatorView'", PageIndicatorView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        ChatGameView target = this.target;
        // Guards against a second unbind call, which would otherwise null fields on an already
        // released view.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mViewPager = null;
        target.mIndicatorView = null;
    }
}
