/*
 * Connects the four child views of ChatAddFriendTopView to its fields by resource id, as
 * ButterKnife.bind does, and clears them again. The constructor looks each view up in source and
 * fails when one is missing or has another type. unbind nulls the fields and may be called only
 * once.
 */
package com.sydanex.weplay.store.ui.chat.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gsd.talvetro.weplay.widget.image.HeadImageView;
import com.sydanex.weplay.store.R;

public class ChatAddFriendTopView_ViewBinding implements Unbinder {
    private ChatAddFriendTopView target;

    @UiThread
    public ChatAddFriendTopView_ViewBinding(ChatAddFriendTopView target, View source) {
        this.target = target;

        target.mAvatar = Utils.findRequiredViewAsType(source, R.id.chat_top_iv_avatar, "field 'mAvatar'", HeadImageView.class);
        target.mName = Utils.findRequiredViewAsType(source, R.id.chat_top_tv_name, "field 'mName'", TextView.class);
        target.mSex = Utils.findRequiredViewAsType(source, R.id.chat_top_iv_sex, "field 'mSex'", ImageView.class);
        target.mAddFriend = Utils.findRequiredViewAsType(source, R.id.chat_top_btn_add, "field 'mAddFriend'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ChatAddFriendTopView target = this.target;
        // A second unbind call throws here, because the first call cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this the view's fields are null, so code in the view that touches them must not
        // run.
        target.mAvatar = null;
        target.mName = null;
        target.mSex = null;
        target.mAddFriend = null;
    }
}
