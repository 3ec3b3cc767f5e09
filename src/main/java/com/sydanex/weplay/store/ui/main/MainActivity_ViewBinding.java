/*
 * Binds MainActivity's three view fields from a source view by resource id and clears them again
 * on unbind. The constructor fails if an id is missing or has the wrong type, and unbind is valid
 * only once.
 */
package com.sydanex.weplay.store.ui.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sydanex.weplay.store.R;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    // findRequiredView throws when the id is absent; the quoted field name appears in that error.
    target.layoutTab = Utils.findRequiredView(source, R.id.layout_tab, "field 'layoutTab'");
    target.mTabHost = Utils.findRequiredViewAsType(source, android.R.id.tabhost, "field 'mTabHost'", LazyFragmentTabHost.class);
    target.mMainRoot = Utils.findRequiredViewAsType(source, R.id.id_main_root, "field 'mMainRoot'", ViewGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // target is cleared first, so a second unbind throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutTab = null;
    target.mTabHost = null;
    target.mMainRoot = null;
  }
}
