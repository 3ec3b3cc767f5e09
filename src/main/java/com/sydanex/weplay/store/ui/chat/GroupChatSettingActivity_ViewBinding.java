/*
 * Binds a GroupChatSettingActivity's recycler view and switch and later releases them. The
 * constructor finds both views under the given source view and stores them in the target's fields.
 * unbind nulls those fields and drops its own target reference.
 */
package com.sydanex.weplay.store.ui.chat;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sydanex.weplay.store.R;

public class GroupChatSettingActivity_ViewBinding implements Unbinder {
  private GroupChatSettingActivity target;

  @UiThread
  public GroupChatSettingActivity_ViewBinding(GroupChatSettingActivity target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.id_recycler, "field 'mRecyclerView'", RecyclerView.class);
    target.mSwitchButton = Utils.findRequiredViewAsType(source, R.id.id_switch, "field 'mSwitchButton'", SwitchCompat.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupChatSettingActivity target = this.target;
    // A second unbind finds the target already cleared and throws, so each binding can be released
    // only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mSwitchButton = null;
  }
}
