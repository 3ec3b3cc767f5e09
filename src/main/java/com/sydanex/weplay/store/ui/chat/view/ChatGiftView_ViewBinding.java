/*
 * Connects a ChatGiftView to its pager, page indicator, send button and balance text, finding each
 * by id in source and assigning it to the matching field. unbind clears all four fields and the
 * target reference and throws if called a second time. A missing id or a wrong view type fails
 * during construction, naming the field it was filling.
 */
package com.sydanex.weplay.store.ui.chat.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sydanex.weplay.store.R;

public class ChatGiftView_ViewBinding implements Unbinder {
    private ChatGiftView target;

    @UiThread
    public ChatGiftView_ViewBinding(ChatGiftView target, View source) {
        this.target = target;

        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.chat_verpager_gift, "field 'mViewPager'", ViewPager.class);
        target.mIndicatorView = Utils.findRequiredViewAsType(source, R.id.chat_indicator_gift, "field 'mIndicatorView'", PageIndicatorView.class);
        target.mBtnSned = Utils.findRequiredViewAsType(source, R.id.chat_gift_btn_send, "field 'mBtnSned'", Button.class);
        target.mTvCons = Utils.findRequiredViewAsType(source, R.id.chat_gift_tv_cons, "field 'mTvCons'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        ChatGiftView target = this.target;
        // Only one unbind is allowed; a null target means the fields were already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After these fields are cleared, setCons and the send button's handler must not run,
        // since both use the released views.
        target.mViewPager = null;
        target.mIndicatorView = null;
        target.mBtnSned = null;
        target.mTvCons = null;
    }
}
