/*
 * Binds the single required next view of GameStartFragment into mNextView and clears that field on
 * unbind; a second unbind throws because target is already null. No click listener is attached
 * here.
 */
package com.sydanex.weplay.store.ui.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sydanex.weplay.store.R;

public class GameStartFragment_ViewBinding implements Unbinder {
  private GameStartFragment target;

  @UiThread
  public GameStartFragment_ViewBinding(GameStartFragment target, View source) {
    this.target = target;

    target.mNextView = Utils.findRequiredView(source, R.id.id_start_next, "field 'mNextView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    GameStartFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNextView = null;
  }
}
