/*
 * Connects SearchUserActivity's recycler view, refresh layout and input box to their views. It
 * also routes clicks on the cancel view to onCancel through a debouncing listener. unbind clears
 * those three fields and detaches the click listener.
 */
package com.sydanex.weplay.store.ui.chat;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sydanex.weplay.store.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class SearchUserActivity_ViewBinding implements Unbinder {
  private SearchUserActivity target;

  /**
   * The cancel view has no field on the activity, so it is kept here for unbind to remove its
   * listener.
   */
  private View cancelView;

  @UiThread
  public SearchUserActivity_ViewBinding(final SearchUserActivity target, View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.id_recycler, "field 'mRecyclerView'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.id_refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mInputView = Utils.findRequiredViewAsType(source, R.id.id_edit, "field 'mInputView'", EditText.class);
    view = Utils.findRequiredView(source, R.id.id_cancel, "method 'onCancel'");
    cancelView = view;
    // DebouncingOnClickListener lets only one click through per debounce window, so rapid double
    // taps do not call onCancel twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCancel(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchUserActivity target = this.target;
    // A second unbind throws because the target was already cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mRefreshLayout = null;
    target.mInputView = null;

    // The listener is removed because it refers to the activity; otherwise the view would keep the
    // activity alive after unbinding.
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
