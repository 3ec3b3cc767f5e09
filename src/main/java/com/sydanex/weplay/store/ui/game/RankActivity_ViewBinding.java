/*
 * Binds RankActivity's tab layout, back button, help button and pager by id, and sends taps on
 * both buttons to the one goPage method. The two clickable views are also held here, so unbind can
 * remove their listeners after clearing the activity's fields. unbind throws if the binding was
 * already released.
 */
package com.sydanex.weplay.store.ui.game;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.sydanex.weplay.store.R;

public class RankActivity_ViewBinding implements Unbinder {
  private RankActivity target;

  private View viewBack;

  private View viewBtnHelp;

  @UiThread
  public RankActivity_ViewBinding(final RankActivity target, View source) {
    this.target = target;

    View view;
    target.rankTablayout = Utils.findRequiredViewAsType(source, R.id.id_tab, "field 'rankTablayout'", SlidingTabLayout.class);
    // back gets a checked ImageView cast, while btnHelp below is kept as a plain View.
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'goPage'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.goPage(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_help, "field 'btnHelp' and method 'goPage'");
    target.btnHelp = view;
    viewBtnHelp = view;
    // A debounced listener ignores a repeat tap that arrives before the previous click has
    // finished, so a quick double tap calls goPage once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.goPage(v);
      }
    });
    target.rankContainor = Utils.findRequiredViewAsType(source, R.id.rank_containor, "field 'rankContainor'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RankActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The null target marks a binding that has already been released.
    this.target = null;

    target.rankTablayout = null;
    target.back = null;
    target.btnHelp = null;
    target.rankContainor = null;

    // Listeners are removed through the privately held views, because the activity's fields were
    // nulled above.
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewBtnHelp.setOnClickListener(null);
    viewBtnHelp = null;
  }
}
