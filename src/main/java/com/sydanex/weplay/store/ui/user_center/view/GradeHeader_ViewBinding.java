/*
 * Finds the GameGradeOverView by id in the header view and stores it in GradeHeader.mOverView.
 * unbind nulls that field and throws IllegalStateException if called after clearing.
 */
package com.sydanex.weplay.store.ui.user_center.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sydanex.weplay.store.R;

public class GradeHeader_ViewBinding implements Unbinder {
    private GradeHeader target;

    @UiThread
    public GradeHeader_ViewBinding(GradeHeader target, View source) {
        this.target = target;

        // Throws if the layout has no view with this id or the view is of another type.
        target.mOverView = Utils.findRequiredViewAsType(source, R.id.id_over_view, "field 'mOverView'", GameGradeOverView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        GradeHeader target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mOverView = null;
    }
}
