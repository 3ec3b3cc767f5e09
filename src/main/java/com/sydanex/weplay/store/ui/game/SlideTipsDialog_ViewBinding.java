/*
 * Binds SlideTipsDialog's viewHand field to the LinearLayout with id view_hand, throwing at once
 * if that view is missing or of another type. unbind nulls the field and throws if it is called a
 * second time.
 */
package com.sydanex.weplay.store.ui.game;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sydanex.weplay.store.R;

public class SlideTipsDialog_ViewBinding implements Unbinder {
    private SlideTipsDialog target;

    @UiThread
    public SlideTipsDialog_ViewBinding(SlideTipsDialog target, View source) {
        this.target = target;

        target.viewHand = Utils.findRequiredViewAsType(source, R.id.view_hand, "field 'viewHand'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SlideTipsDialog target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared first so that any later unbind call hits the check above.
        this.target = null;

        target.viewHand = null;
    }
}
