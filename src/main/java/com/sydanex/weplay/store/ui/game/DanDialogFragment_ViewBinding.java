/*
 * ButterKnife binding for DanDialogFragment. It fills the three view fields, routes close-button
 * clicks to dismissDialog, and on unbind clears the fields and detaches the click listener.
 */
package com.sydanex.weplay.store.ui.game;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sydanex.weplay.store.R;

public class DanDialogFragment_ViewBinding implements Unbinder {
  private DanDialogFragment target;

  /**
   * The close button is kept so that unbind can remove its listener.
   */
  private View btnCloseView;

  @UiThread
  public DanDialogFragment_ViewBinding(final DanDialogFragment target, View source) {
    this.target = target;

    View view;
    target.danName = Utils.findRequiredViewAsType(source, R.id.dan_name, "field 'danName'", TextView.class);
    target.typeImg = Utils.findRequiredViewAsType(source, R.id.type_img, "field 'typeImg'", ImageView.class);
    target.danImg = Utils.findRequiredViewAsType(source, R.id.dan_img, "field 'danImg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btn_close, "method 'dismissDialog'");
    btnCloseView = view;
    // The debouncing listener ignores further clicks until its reset runs on the main thread, so a
    // quick double tap calls dismissDialog once.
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
    DanDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.danName = null;
    target.typeImg = null;
    target.danImg = null;

    // Removing the listener drops the anonymous class's reference to the fragment.
    btnCloseView.setOnClickListener(null);
    btnCloseView = null;
  }
}
