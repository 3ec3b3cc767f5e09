/*
 * Wires a MedalDetailActivity to its layout. The constructor fills each view field from the source
 * view by id, failing if a view is absent or of the wrong type. It also attaches click handlers
 * for the back icon and share button that call the activity's back and shareMedal methods. unbind
 * reverses this by clearing the fields and detaching both listeners, and it may be called only
 * once.
 */
package com.sydanex.weplay.store.ui.user_center;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sydanex.weplay.store.R;
import com.sydanex.weplay.store.ui.game.view.ShareViewContent;
import com.sydanex.weplay.store.ui.street.view.SprinkleFlowers;

public class MedalDetailActivity_ViewBinding implements Unbinder {
  private MedalDetailActivity target;

  private View medalBackView;

  private View shareButtonView;

  @UiThread
  public MedalDetailActivity_ViewBinding(final MedalDetailActivity target, View source) {
    this.target = target;

    View view;
    target.medalIcon = Utils.findRequiredViewAsType(source, R.id.medal_icon, "field 'medalIcon'", ImageView.class);
    target.imageView3 = Utils.findRequiredViewAsType(source, R.id.imageView3, "field 'imageView3'", ImageView.class);
    target.medalTime = Utils.findRequiredViewAsType(source, R.id.medal_time, "field 'medalTime'", TextView.class);
    target.medalName = Utils.findRequiredViewAsType(source, R.id.medal_name, "field 'medalName'", TextView.class);
    target.medalDes = Utils.findRequiredViewAsType(source, R.id.medal_des, "field 'medalDes'", TextView.class);
    // The back view is both a field and a click target. It is looked up once, cast for the field,
    // and kept in medalBackView so unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.medal_back, "field 'medalBack' and method 'back'");
    target.medalBack = Utils.castView(view, R.id.medal_back, "field 'medalBack'", ImageView.class);
    medalBackView = view;
    // The debouncing listener drops rapid repeat clicks, so a double tap does not run back twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    target.flowers = Utils.findRequiredViewAsType(source, R.id.view_flowers, "field 'flowers'", SprinkleFlowers.class);
    // The share button follows the same pattern: one lookup serves both the BtnShare field and the
    // shareMedal click.
    view = Utils.findRequiredView(source, R.id.btn_share, "field 'BtnShare' and method 'shareMedal'");
    target.BtnShare = Utils.castView(view, R.id.btn_share, "field 'BtnShare'", Button.class);
    shareButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shareMedal();
      }
    });
    target.shareViewContent = Utils.findRequiredViewAsType(source, R.id.share_view_content, "field 'shareViewContent'", ShareViewContent.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MedalDetailActivity target = this.target;
    // Clearing target first makes a second unbind fail instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.medalIcon = null;
    target.imageView3 = null;
    target.medalTime = null;
    target.medalName = null;
    target.medalDes = null;
    target.medalBack = null;
    target.flowers = null;
    target.BtnShare = null;
    target.shareViewContent = null;

    medalBackView.setOnClickListener(null);
    medalBackView = null;
    shareButtonView.setOnClickListener(null);
    shareButtonView = null;
  }
}
