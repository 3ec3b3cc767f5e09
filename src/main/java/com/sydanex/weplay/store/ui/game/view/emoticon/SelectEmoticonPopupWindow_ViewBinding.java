/*
 * Connects SelectEmoticonPopupWindow to its inflated layout. Each of the five emoticon views gets
 * a click listener that forwards to clickEvent, and the same five are collected into emotViews.
 * The view references are kept so that unbind can detach those listeners later.
 */
package com.sydanex.weplay.store.ui.game.view.emoticon;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sydanex.weplay.store.R;

public class SelectEmoticonPopupWindow_ViewBinding implements Unbinder {
    private SelectEmoticonPopupWindow target;

    /**
     * Held only so unbind can remove the listeners set in the constructor.
     */
    private View cryView;
    private View prideView;
    private View laughView;
    private View angryView;
    private View likeView;

    @UiThread
    public SelectEmoticonPopupWindow_ViewBinding(final SelectEmoticonPopupWindow target, View source) {
        this.target = target;

        //cry
        cryView = Utils.findRequiredView(source, R.id.cry, "method 'clickEvent'");
        // DebouncingOnClickListener drops further clicks on debounced views until it re-enables
        // itself on the main thread's next turn, so a quick double tap yields one selection;
        // clickEvent then switches on the view's id.
        cryView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickEvent(v);
            }
        });
        //pride
        prideView = Utils.findRequiredView(source, R.id.pride, "method 'clickEvent'");
        prideView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickEvent(v);
            }
        });
        //laugh
        laughView = Utils.findRequiredView(source, R.id.laugh, "method 'clickEvent'");
        laughView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickEvent(v);
            }
        });
        //angry
        angryView = Utils.findRequiredView(source, R.id.angry, "method 'clickEvent'");
        angryView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickEvent(v);
            }
        });
        //like
        likeView = Utils.findRequiredView(source, R.id.like, "method 'clickEvent'");
        likeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickEvent(v);
            }
        });
        // The list order cry, pride, laugh, angry, like follows the @BindViews order; each view
        // must exist and be an ImageView, or binding fails.
        target.emotViews = Utils.listOf(
                Utils.findRequiredViewAsType(source, R.id.cry, "field 'emotViews'", ImageView.class),
                Utils.findRequiredViewAsType(source, R.id.pride, "field 'emotViews'", ImageView.class),
                Utils.findRequiredViewAsType(source, R.id.laugh, "field 'emotViews'", ImageView.class),
                Utils.findRequiredViewAsType(source, R.id.angry, "field 'emotViews'", ImageView.class),
                Utils.findRequiredViewAsType(source, R.id.like, "field 'emotViews'", ImageView.class));
    }

    @CallSuper
    @Override
    public void unbind() {
        SelectEmoticonPopupWindow target = this.target;
        // A second unbind throws because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.emotViews = null;

        // Removing each listener drops that anonymous listener's reference to target, so the popup
        // is no longer reachable through its views.
        cryView.setOnClickListener(null);
        cryView = null;

        prideView.setOnClickListener(null);
        prideView = null;

        laughView.setOnClickListener(null);
        laughView = null;

        angryView.setOnClickListener(null);
        angryView = null;

        likeView.setOnClickListener(null);
        likeView = null;
    }
}
