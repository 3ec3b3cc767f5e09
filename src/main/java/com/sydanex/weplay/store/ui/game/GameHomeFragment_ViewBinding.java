/*
 * Binds GameHomeFragment's six view fields by id and wires the two tab texts to clickRecommend and
 * clickAll through debounced click listeners. unbind nulls every field, detaches both listeners,
 * and throws if it is called a second time. The tab views are held here as well, so their
 * listeners can still be reached after the fragment's own fields are cleared.
 */
package com.sydanex.weplay.store.ui.game;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sydanex.weplay.store.R;

public class GameHomeFragment_ViewBinding implements Unbinder {
  private GameHomeFragment target;

  private View viewRecommendGame;

  private View viewAllGame;

  @UiThread
  public GameHomeFragment_ViewBinding(final GameHomeFragment target, View source) {
    this.target = target;

    View view;
    // A single lookup serves both the field and the click handler; the description string is
    // reported if the id is absent from the layout.
    view = Utils.findRequiredView(source, R.id.recommend_game, "field 'recommendGame' and method 'clickRecommend'");
    target.recommendGame = Utils.castView(view, R.id.recommend_game, "field 'recommendGame'", TextView.class);
    viewRecommendGame = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickRecommend();
      }
    });
    // line and tabLayout are kept as plain View, so no type cast is checked for them.
    target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
    view = Utils.findRequiredView(source, R.id.all_game, "field 'allGame' and method 'clickAll'");
    target.allGame = Utils.castView(view, R.id.all_game, "field 'allGame'", TextView.class);
    viewAllGame = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickAll();
      }
    });
    target.gameContainerViewpager = Utils.findRequiredViewAsType(source, R.id.game_container_viewpager, "field 'gameContainerViewpager'", ViewPager.class);
    target.gameContainer = Utils.findRequiredViewAsType(source, R.id.game_container, "field 'gameContainer'", FrameLayout.class);
    target.tabLayout = Utils.findRequiredView(source, R.id.tab_layout, "field 'tabLayout'");
  }

  @Override
  @CallSuper
  public void unbind() {
    GameHomeFragment target = this.target;
    // The target field doubles as the bound/unbound flag.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recommendGame = null;
    target.line = null;
    target.allGame = null;
    target.gameContainerViewpager = null;
    target.gameContainer = null;
    target.tabLayout = null;

    // These private references are the only way left to reach the tab views, because the
    // fragment's fields were cleared above.
    viewRecommendGame.setOnClickListener(null);
    viewRecommendGame = null;
    viewAllGame.setOnClickListener(null);
    viewAllGame = null;
  }
}
