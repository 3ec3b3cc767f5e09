/*
 * Binds GradeRankView's four text views by id within the source view, throwing if any is missing
 * or of another type. unbind clears all four fields and drops the target reference, so a second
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

public class GradeRankView_ViewBinding implements Unbinder {
    private GradeRankView target;

    @UiThread
    public GradeRankView_ViewBinding(GradeRankView target, View source) {
        this.target = target;

        // Lookups run in this order, and the first missing id stops binding with an exception,
        // leaving the later fields unset.
        target.mFirstView = Utils.findRequiredViewAsType(source, R.id.id_item_first, "field 'mFirstView'", TextView.class);
        target.mSecondView = Utils.findRequiredViewAsType(source, R.id.id_item_second, "field 'mSecondView'", TextView.class);
        target.mNumberView = Utils.findRequiredViewAsType(source, R.id.id_item_number, "field 'mNumberView'", TextView.class);
        target.mNoRankView = Utils.findRequiredViewAsType(source, R.id.id_no_rank, "field 'mNoRankView'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        GradeRankView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mFirstView = null;
        target.mSecondView = null;
        target.mNumberView = null;
        target.mNoRankView = null;
    }
}
