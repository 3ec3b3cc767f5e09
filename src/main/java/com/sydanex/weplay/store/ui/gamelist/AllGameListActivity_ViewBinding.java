/*
 * Wires AllGameListActivity's container and back button to their layout ids and routes back-button
 * clicks to back(); unbind reverses this and may run only once.
 */
package com.sydanex.weplay.store.ui.gamelist;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sydanex.weplay.store.R;

public class AllGameListActivity_ViewBinding implements Unbinder {

    private AllGameListActivity target;

    @UiThread
    public AllGameListActivity_ViewBinding(final AllGameListActivity target, View source) {
        this.target = target;
        target.container = Utils.findRequiredView(source, R.id.all_game_show, "field 'container'");
        // One lookup serves both the mBackBtn field and the click handler; a missing view makes
        // findRequiredView throw instead of leaving the field null.
        View view =Utils.findRequiredView(source, R.id.btn_back, "field 'mBackBtn' and method 'back'");
        target.mBackBtn = Utils.castView(view, R.id.btn_back, "field 'mBackBtn'",
                ImageView.class);
        this.backView=view;
        // The debouncing listener drops further clicks until the first has been handled, so rapid
        // taps call back() once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.back();
            }
        });

    }

    private View backView;

    @Override
    @CallSuper public void unbind() {
        AllGameListActivity target = this.target;
        // Nulling target on the first call makes a second unbind throw.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.container = null;
        target.mBackBtn = null;

        backView.setOnClickListener(null);
        backView = null;
    }
}
