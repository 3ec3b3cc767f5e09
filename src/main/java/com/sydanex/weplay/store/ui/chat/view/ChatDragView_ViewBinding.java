/*
 * Wires ChatDragView's chronometer and close icon to its fields by resource id and clears them on
 * unbind. A missing view, or one of another type, makes the constructor fail. unbind may run only
 * once.
 */
package com.sydanex.weplay.store.ui.chat.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sydanex.weplay.store.R;

public class ChatDragView_ViewBinding implements Unbinder {
    private ChatDragView target;

    @UiThread
    public ChatDragView_ViewBinding(ChatDragView target, View source) {
        this.target = target;

        target.mIvClose = Utils.findRequiredViewAsType(source, R.id.chat_voice_close_icon, "field 'mIvClose'", ImageView.class);
        target.mChronometer = Utils.findRequiredViewAsType(source, R.id.chat_voice_chronometer, "field 'mChronometer'", Chronometer.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ChatDragView target = this.target;
        // The second call finds target null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Once these are null, ChatDragView's onDetachedFromWindow skips stopping the chronometer.
        target.mIvClose = null;
        target.mChronometer = null;
    }
}
