/*
 * Binds OtherCenterHeader's overview and achievement count fields by id inside the header view,
 * failing if either is missing or mistyped. unbind nulls both fields and the target, so a second
 * unbind throws IllegalStateException.
 */
package com.sydanex.weplay.store.ui.user_center.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sydanex.weplay.store.R;

public class OtherCenterHeader_ViewBinding implements Unbinder {
    private OtherCenterHeader target;

    @UiThread
    public OtherCenterHeader_ViewBinding(OtherCenterHeader target, View source) {
        this.target = target;

        // The description strings name the field in the exception message when a lookup fails.
        target.mOverView = Utils.findRequiredViewAsType(source, R.id.id_grade_over_view, "field 'mOverView'", GameGradeOverView.class);
        target.mAchieveCountView = Utils.findRequiredViewAsType(source, R.id.id_header_achieve_count, "field 'mAchieveCountView'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        OtherCenterHeader target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mOverView = null;
        target.mAchieveCountView = null;
    }
}
