/*
 * Connects a PolaroidDialog to its inflated layout. The constructor looks up five views by id,
 * writes them into the dialog's fields and routes clicks on the share view to onShare. unbind
 * reverses this and may run only once: a second call finds target already null and throws.
 */
package com.sydanex.weplay.store.ui.activity.page;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sydanex.weplay.store.R;

public class PolaroidDialog_ViewBinding implements Unbinder {
  private PolaroidDialog target;

  private View shareClickView;

  @UiThread
  public PolaroidDialog_ViewBinding(final PolaroidDialog target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing from source or the view has a different
    // type, so the layout and the field types must match.
    target.mLayerTopDropDownView = Utils.findRequiredViewAsType(source, R.id.id_top_drop_down, "field 'mLayerTopDropDownView'", ImageView.class);
    target.mLayerTopDropUpView = Utils.findRequiredViewAsType(source, R.id.id_top_drop_up, "field 'mLayerTopDropUpView'", ImageView.class);
    target.mLayerTopPictureView = Utils.findRequiredViewAsType(source, R.id.id_top_picture, "field 'mLayerTopPictureView'", ImageView.class);
    target.mLayerTopPicAnimView = Utils.findRequiredViewAsType(source, R.id.id_top_anim_image, "field 'mLayerTopPicAnimView'", ViewGroup.class);
    target.mDialogRootView = Utils.findRequiredView(source, R.id.id_dialog_root, "field 'mDialogRootView'");
    view = Utils.findRequiredView(source, R.id.id_top_share_click, "method 'onShare'");
    // Kept so unbind can detach the click listener.
    shareClickView = view;
    // The debouncing wrapper ignores a click that follows another too closely, so a fast double
    // tap calls onShare once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onShare();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PolaroidDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLayerTopDropDownView = null;
    target.mLayerTopDropUpView = null;
    target.mLayerTopPictureView = null;
    target.mLayerTopPicAnimView = null;
    target.mDialogRootView = null;

    shareClickView.setOnClickListener(null);
    shareClickView = null;
  }
}
