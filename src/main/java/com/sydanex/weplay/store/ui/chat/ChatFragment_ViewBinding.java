/*
 * Wires a ChatFragment to its inflated layout. The constructor looks up the top root container,
 * the tab layout and the view pager by id, stores them in the fragment's fields, and routes clicks
 * on the add view to onAddFriend. unbind reverses this exactly once, clearing the fields and the
 * click listener so the view tree no longer refers to the fragment.
 */
package com.sydanex.weplay.store.ui.chat;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.sydanex.weplay.store.R;

public class ChatFragment_ViewBinding implements Unbinder {
  private ChatFragment target;

  /**
   * Kept only so unbind can detach the click listener installed on it.
   */
  private View addFriendView;

  @UiThread
  public ChatFragment_ViewBinding(final ChatFragment target, View source) {
    this.target = target;

    target.mTopRootView = Utils.findRequiredViewAsType(source, R.id.id_top_root, "field 'mTopRootView'", ViewGroup.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.id_tab, "field 'mTabLayout'", SlidingTabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.id_friend_viewpager, "field 'mViewPager'", ViewPager.class);
    View view;
    view = Utils.findRequiredView(source, R.id.id_add, "method 'onAddFriend'");
    addFriendView = view;
    // DebouncingOnClickListener drops repeat taps that arrive before the main thread runs again,
    // so a quick double tap calls onAddFriend once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddFriend(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatFragment target = this.target;
    // A second unbind call fails here instead of touching fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopRootView = null;
    target.mTabLayout = null;
    target.mViewPager = null;

    addFriendView.setOnClickListener(null);
    addFriendView = null;
  }
}
