/*
 * Connects StreetMomentDialog to its view. The constructor assigns the RecyclerView by id and
 * sends OK-button clicks to onOk through a listener that filters rapid repeats. Both lookups throw
 * if the id is missing or the type does not match. unbind() can succeed only once: it nulls the
 * list field and detaches the button listener, and a second call throws.
 */
package com.sydanex.weplay.store.ui.street.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sydanex.weplay.store.R;

public class StreetMomentDialog_ViewBinding implements Unbinder {
  private StreetMomentDialog target;

  private View okView;

  @UiThread
  public StreetMomentDialog_ViewBinding(final StreetMomentDialog target, View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.list_content, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_ok, "method 'onOk'");
    okView = view;
    // Debouncing keeps a quick double tap from calling onOk twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onOk(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    StreetMomentDialog target = this.target;
    // Clearing target first makes a repeated unbind throw instead of touching already-cleared
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;

    // Detaching the listener drops the button's reference back to the dialog.
    okView.setOnClickListener(null);
    okView = null;
  }
}
