/*
 * Connects AddFriendActivity to its layout: the constructor fills the activity's two view fields
 * and gives five views debounced click listeners, with search calling onViewClicked and the four
 * share views calling onClickEvent. The views are kept so unbind can detach those listeners later.
 */
package com.sydanex.weplay.store.ui.chat;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sydanex.weplay.store.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class AddFriendActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is also how a second call is detected.
   */
  private AddFriendActivity target;

  private View searchView;

  private View qqView;

  private View wxView;

  private View wxCircleView;

  private View contactsView;

  @UiThread
  public AddFriendActivity_ViewBinding(final AddFriendActivity target, View source) {
    this.target = target;

    View view;
    // The findRequired* helpers throw when the id is absent, so activity_add_friend must contain
    // all seven ids looked up here.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.id_recycler, "field 'mRecyclerView'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.id_refresh_layout, "field 'mRefreshLayout'", RefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.id_search, "method 'onViewClicked'");
    searchView = view;
    // DebouncingOnClickListener ignores further clicks until the current one has been handled, so
    // a double tap does not open a screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.id_item_qq, "method 'onClickEvent'");
    qqView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The clicked view is passed on because onClickEvent tells the four share targets apart by
        // its id.
        target.onClickEvent(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.id_item_wx, "method 'onClickEvent'");
    wxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickEvent(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.id_item_wx_circle, "method 'onClickEvent'");
    wxCircleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickEvent(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.id_item_contacts, "method 'onClickEvent'");
    contactsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickEvent(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddFriendActivity target = this.target;
    // A second unbind throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mRefreshLayout = null;

    // Each anonymous listener captures target, so the listeners are removed to stop the views
    // keeping the activity reachable.
    searchView.setOnClickListener(null);
    searchView = null;
    qqView.setOnClickListener(null);
    qqView = null;
    wxView.setOnClickListener(null);
    wxView = null;
    wxCircleView.setOnClickListener(null);
    wxCircleView = null;
    contactsView.setOnClickListener(null);
    contactsView = null;
  }
}
