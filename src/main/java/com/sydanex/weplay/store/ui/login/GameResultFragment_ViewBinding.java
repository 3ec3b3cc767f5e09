/*
 * Binds GameResultFragment's recycler view, rate text and pride text from its layout and wires the
 * start button's clicks to onStartWePlay, and unbind clears the three fields and detaches the
 * listener. Every lookup is required, and unbind throws if called twice because the first call
 * nulls target.
 */
package com.sydanex.weplay.store.ui.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sydanex.weplay.store.R;

public class GameResultFragment_ViewBinding implements Unbinder {
  private GameResultFragment target;

  /**
   * The button has no field on the fragment, so its view is kept here only so unbind can remove
   * the listener.
   */
  private View viewStartButton;

  @UiThread
  public GameResultFragment_ViewBinding(final GameResultFragment target, View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.id_recycler, "field 'mRecyclerView'", RecyclerView.class);
    target.mGameRateView = Utils.findRequiredViewAsType(source, R.id.id_game_rate, "field 'mGameRateView'", TextView.class);
    target.mPrideTextView = Utils.findRequiredViewAsType(source, R.id.id_pride_text, "field 'mPrideTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.id_start_button, "method 'onStartWePlay'");
    viewStartButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is not passed on, because onStartWePlay takes no arguments.
        target.onStartWePlay();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GameResultFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mGameRateView = null;
    target.mPrideTextView = null;

    viewStartButton.setOnClickListener(null);
    viewStartButton = null;
  }
}
