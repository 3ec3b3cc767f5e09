/*
 * Assigns WelcomeAnimView's three ImageView fields from views found by id in source. It fails on a
 * missing or wrongly typed view, and unbind clears the fields again.
 */
package com.sydanex.weplay.store.ui.login.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sydanex.weplay.store.R;

public class WelcomeAnimView_ViewBinding implements Unbinder {
  private WelcomeAnimView target;

  @UiThread
  public WelcomeAnimView_ViewBinding(WelcomeAnimView target, View source) {
    this.target = target;

    target.idRightCloud = Utils.findRequiredViewAsType(source, R.id.id_right_cloud, "field 'idRightCloud'", ImageView.class);
    target.idLeftCloud = Utils.findRequiredViewAsType(source, R.id.id_left_cloud, "field 'idLeftCloud'", ImageView.class);
    target.idPlane = Utils.findRequiredViewAsType(source, R.id.id_plane, "field 'idPlane'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WelcomeAnimView target = this.target;
    // The target is nulled on the first unbind, so calling unbind twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All three fields are nulled, so the view no longer holds its child images through them.
    target.idRightCloud = null;
    target.idLeftCloud = null;
    target.idPlane = null;
  }
}
