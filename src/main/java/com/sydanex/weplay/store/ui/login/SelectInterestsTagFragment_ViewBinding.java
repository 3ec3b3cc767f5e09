/*
 * Wires SelectInterestsTagFragment's fields to views in its inflated layout and routes clicks on
 * the OK button to its btnOK method. The constructor does all the lookups and the listener setup;
 * unbind reverses them and throws if called a second time.
 */
package com.sydanex.weplay.store.ui.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sydanex.weplay.store.R;

public class SelectInterestsTagFragment_ViewBinding implements Unbinder {
    /**
     * A null target marks the bindings as already cleared.
     */
    private SelectInterestsTagFragment target;

    /**
     * Kept separately so unbind can still remove the listener after the fragment's own field has
     * been nulled.
     */
    private View btnOkView;

    @UiThread
    public SelectInterestsTagFragment_ViewBinding(final SelectInterestsTagFragment target, View source) {
        this.target = target;

        View view;
        target.tagRecyclerView = Utils.findRequiredViewAsType(source, R.id.tag_recyclerView, "field 'tagRecyclerView'", RecyclerView.class);
        // A required lookup, so binding fails at once if the layout has no btn_ok.
        view = Utils.findRequiredView(source, R.id.btn_ok, "field 'btnOK' and method 'btnOK'");
        target.btnOK = view;
        btnOkView = view;
        // The debouncing listener drops rapid repeat clicks, so a quick double tap does not submit
        // the tags twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.btnOK();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SelectInterestsTagFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.tagRecyclerView = null;
        target.btnOK = null;

        // Removing the listener drops the view's reference to the fragment, which the anonymous
        // listener captured.
        btnOkView.setOnClickListener(null);
        btnOkView = null;
    }
}
