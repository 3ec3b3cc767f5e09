/*
 * Binds a GameFragment to its view tree. The constructor looks up four required views by id and
 * stores them in the fragment's fields, and it gives the two header views debounced click
 * listeners that both call gotoPage with the tapped view. The two clickable views are also kept in
 * private fields, so unbind can detach their listeners after clearing the fragment's references.
 * Each binding can be unbound only once.
 */
package com.sydanex.weplay.store.ui.game;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sydanex.weplay.store.R;
import com.sydanex.weplay.store.ui.game.view.UserInfoHeadView;
import com.sydanex.weplay.store.ui.user_center.view.StarSkyView;

public class GameFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so a second unbind call can be detected and rejected.
   */
  private GameFragment target;

  private View viewHeaderView;

  private View viewHeader;

  @UiThread
  public GameFragment_ViewBinding(final GameFragment target, View source) {
    this.target = target;

    View view;
    // One lookup fills both the field and the click handler; if the id is missing from the layout,
    // the lookup fails here, and the description string names the field and method involved.
    view = Utils.findRequiredView(source, R.id.header_view, "field 'userInfoHeadView' and method 'gotoPage'");
    target.userInfoHeadView = Utils.castView(view, R.id.header_view, "field 'userInfoHeadView'", UserInfoHeadView.class);
    viewHeaderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.gotoPage(v);
      }
    });
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    // mRealHeaderView is kept as a plain View, so no cast is checked, unlike userInfoHeadView
    // above.
    view = Utils.findRequiredView(source, R.id.header, "field 'mRealHeaderView' and method 'gotoPage'");
    target.mRealHeaderView = view;
    viewHeader = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.gotoPage(v);
      }
    });
    target.skyAnimView = Utils.findRequiredViewAsType(source, R.id.sky_anim, "field 'skyAnimView'", StarSkyView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GameFragment target = this.target;
    // The null target marks a binding that has already been released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userInfoHeadView = null;
    target.recyclerview = null;
    target.mRealHeaderView = null;
    target.skyAnimView = null;

    // Listeners are removed through the privately held views, because the fragment's own fields
    // were nulled just above.
    viewHeaderView.setOnClickListener(null);
    viewHeaderView = null;
    viewHeader.setOnClickListener(null);
    viewHeader = null;
  }
}
