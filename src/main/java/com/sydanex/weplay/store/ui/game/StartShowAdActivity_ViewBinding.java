/*
 * Connects StartShowAdActivity to its layout. The constructor finds the cover and background image
 * views, assigns them to the activity's fields and wires the close view to close(). unbind clears
 * those fields and the listener, and a second call throws.
 */
package com.sydanex.weplay.store.ui.game;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sydanex.weplay.store.R;

public class StartShowAdActivity_ViewBinding implements Unbinder {
  private StartShowAdActivity target;

  private View closeView;

  @UiThread
  public StartShowAdActivity_ViewBinding(final StartShowAdActivity target, View source) {
    this.target = target;

    View view;
    target.mCover = Utils.findRequiredViewAsType(source, R.id.id_activity_cover, "field 'mCover'", ImageView.class);
    target.mBg = Utils.findRequiredViewAsType(source, R.id.id_activity_bg, "field 'mBg'", ImageView.class);
    // The close view is kept in a field so that unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.id_activity_close, "method 'close'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    StartShowAdActivity target = this.target;
    // Because target is nulled below, any later unbind call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCover = null;
    target.mBg = null;

    closeView.setOnClickListener(null);
    closeView = null;
  }
}
