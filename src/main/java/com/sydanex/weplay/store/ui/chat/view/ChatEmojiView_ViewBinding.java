/*
 * Attaches the pager, page indicator and send button of ChatEmojiView to its fields by id, failing
 * if one is missing or of another type, and nulls them on unbind. ChatEmojiView's constructor
 * calls setupViews right after binding, and setupViews needs all three to be set.
 */
package com.sydanex.weplay.store.ui.chat.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sydanex.weplay.store.R;

public class ChatEmojiView_ViewBinding implements Unbinder {
    private ChatEmojiView target;

    @UiThread
    public ChatEmojiView_ViewBinding(ChatEmojiView target, View source) {
        this.target = target;

        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.chat_verpager_emoji, "field 'mViewPager'", ViewPager.class);
        target.mIndicatorView = Utils.findRequiredViewAsType(source, R.id.chat_indicator_emoji, "field 'mIndicatorView'", PageIndicatorView.class);
        target.mBtnSend = Utils.findRequiredViewAsType(source, R.id.btn_send, "field 'mBtnSend'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ChatEmojiView target = this.target;
        // Guards against a second unbind, since the first one clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mViewPager = null;
        target.mIndicatorView = null;
        target.mBtnSend = null;
    }
}
