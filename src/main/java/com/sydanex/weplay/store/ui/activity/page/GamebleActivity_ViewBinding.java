/*
 * Binds GamebleActivity's header views and list to its fields and wires the back button to back(),
 * with debouncing against rapid repeat taps. unbind may run only once: it throws if the target was
 * already cleared, nulls every bound field, and removes the back button's listener through the
 * reference kept here, since the activity has no field for that button.
 */
package com.sydanex.weplay.store.ui.activity.page;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sydanex.weplay.store.R;
import com.sydanex.weplay.store.widget.Font.FontTextView;

public class GamebleActivity_ViewBinding implements Unbinder {
  private GamebleActivity target;

  /**
   * The only reference to the back button, which the activity binds by method and not by field.
   */
  private View viewBack;

  @UiThread
  public GamebleActivity_ViewBinding(final GamebleActivity target, View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.content_recycler, "field 'mRecyclerView'", RecyclerView.class);
    // Bound as a plain View, and GamebleActivity casts its layout params to
    // LinearLayout.LayoutParams itself.
    target.mTitleLayout = Utils.findRequiredView(source, R.id.layout_title, "field 'mTitleLayout'");
    target.titleCoin = Utils.findRequiredViewAsType(source, R.id.title_coin, "field 'titleCoin'", FontTextView.class);
    target.modeTitle = Utils.findRequiredViewAsType(source, R.id.mode_title, "field 'modeTitle'", TextView.class);
    target.modeSubtitle = Utils.findRequiredViewAsType(source, R.id.mode_subtitle, "field 'modeSubtitle'", TextView.class);
    target.bgImg = Utils.findRequiredViewAsType(source, R.id.bg_img, "field 'bgImg'", ImageView.class);
    // Throws if the layout has no view with this id, with a message naming the back method.
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'back'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GamebleActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Clearing the target first makes any later unbind call fail at the check above.
    this.target = null;

    target.mRecyclerView = null;
    target.mTitleLayout = null;
    target.titleCoin = null;
    target.modeTitle = null;
    target.modeSubtitle = null;
    target.bgImg = null;

    // The listener is removed so the button stops calling back() on an activity that is being torn
    // down.
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
