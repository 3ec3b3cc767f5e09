/*
 * Binds FriendFragment's views from an inflated layout. The recycler, the index bar and the hint
 * text are looked up by id and assigned to the fragment's fields, and three buttons get debounced
 * click listeners that call onRedPoint, onEmptyView and onFakeRefresh. The button views are kept
 * so that unbind can detach their listeners and null the fields. unbind may run only once; a
 * second call throws IllegalStateException.
 */
package com.sydanex.weplay.store.ui.chat;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sydanex.weplay.store.R;
import com.mcxtzhang.indexlib.IndexBar.widget.IndexBar;

public class FriendFragment_ViewBinding implements Unbinder {
  private FriendFragment target;

  private View redPointView;

  private View emptyView;

  private View fakeRefreshView;

  @UiThread
  public FriendFragment_ViewBinding(final FriendFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws an exception that names the field if the id is missing or the
    // view has another type, so the layout must contain all three views.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRecyclerView'", RecyclerView.class);
    target.mIndexBar = Utils.findRequiredViewAsType(source, R.id.indexBar, "field 'mIndexBar'", IndexBar.class);
    target.mTvSideBarHint = Utils.findRequiredViewAsType(source, R.id.tvSideBarHint, "field 'mTvSideBarHint'", TextView.class);
    view = Utils.findRequiredView(source, R.id.id_button1, "method 'onRedPoint'");
    redPointView = view;
    // DebouncingOnClickListener ignores further clicks on any bound view until the main thread has
    // handled the current one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRedPoint();
      }
    });
    view = Utils.findRequiredView(source, R.id.id_button2, "method 'onEmptyView'");
    emptyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onEmptyView();
      }
    });
    view = Utils.findRequiredView(source, R.id.id_button3, "method 'onFakeRefresh'");
    fakeRefreshView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFakeRefresh();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FriendFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mIndexBar = null;
    target.mTvSideBarHint = null;

    redPointView.setOnClickListener(null);
    redPointView = null;
    emptyView.setOnClickListener(null);
    emptyView = null;
    fakeRefreshView.setOnClickListener(null);
    fakeRefreshView = null;
  }
}
