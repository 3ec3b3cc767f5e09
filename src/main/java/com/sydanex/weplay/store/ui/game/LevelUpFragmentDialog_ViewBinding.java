/*
 * Binds LevelUpFragmentDialog's level name text and sends taps on the close button to
 * dismissDialog through a debounced listener. unbind nulls the text field, removes that listener,
 * and throws if it runs twice.
 */
package com.sydanex.weplay.store.ui.game;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sydanex.weplay.store.R;

public class LevelUpFragmentDialog_ViewBinding implements Unbinder {
  private LevelUpFragmentDialog target;

  private View viewBtnClose;

  @UiThread
  public LevelUpFragmentDialog_ViewBinding(final LevelUpFragmentDialog target, View source) {
    this.target = target;

    View view;
    target.levelName = Utils.findRequiredViewAsType(source, R.id.level_name, "field 'levelName'", TextView.class);
    // The close button has no field on the dialog, so this view is held only here, for unbind to
    // detach its listener.
    view = Utils.findRequiredView(source, R.id.btn_close, "method 'dismissDialog'");
    viewBtnClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.dismissDialog();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LevelUpFragmentDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only levelName is a field on the dialog; the button reference is cleared separately below.
    target.levelName = null;

    viewBtnClose.setOnClickListener(null);
    viewBtnClose = null;
  }
}
