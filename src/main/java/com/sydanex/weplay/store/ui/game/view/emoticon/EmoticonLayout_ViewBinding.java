/*
 * Binds the two animation anchor views and the emoticon toggle of an EmoticonLayout, and nulls
 * them on unbind.
 */
package com.sydanex.weplay.store.ui.game.view.emoticon;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sydanex.weplay.store.R;

public class EmoticonLayout_ViewBinding implements Unbinder {
    private EmoticonLayout target;

    /**
     * The toggle is looked up as a ToggleButton and fails if the view has another class; the two
     * anchors only have to exist.
     */
    @UiThread
    public EmoticonLayout_ViewBinding(EmoticonLayout target, View source) {
        this.target = target;

        target.leftView = Utils.findRequiredView(source, R.id.left_view, "field 'leftView'");
        target.rightView = Utils.findRequiredView(source, R.id.right_view, "field 'rightView'");
        target.switchShowEmoticon = Utils.findRequiredViewAsType(source, R.id.switch_show_emoticon, "field 'switchShowEmoticon'", ToggleButton.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        EmoticonLayout target = this.target;
        // Throws on a second call, since target is cleared before the fields are.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.leftView = null;
        target.rightView = null;
        target.switchShowEmoticon = null;
    }
}
