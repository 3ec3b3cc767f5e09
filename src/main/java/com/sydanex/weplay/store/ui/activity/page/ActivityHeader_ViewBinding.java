/*
 * Connects an ActivityHeader to its inflated views. The constructor looks up each required id in
 * source, casts it and stores it in the header's fields, and attaches debounced click listeners to
 * the five entry views, all of which call onActivityEvent. The clickable views are also kept here
 * so unbind can detach their listeners. unbind then clears every field it set, and a binding can
 * be unbound only once.
 */
package com.sydanex.weplay.store.ui.activity.page;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sydanex.weplay.store.R;
import com.sydanex.weplay.store.widget.progressbar.RoundProgressBarWidthNumber;

public class ActivityHeader_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a second unbind is detected.
   */
  private ActivityHeader target;

  /**
   * Kept only so unbind can remove its click listener.
   */
  private View viewScrollProgress;

  private View viewScrollSign;

  private View viewScrollTask;

  private View viewScrollRank;

  private View viewScrollAchievement;

  @UiThread
  public ActivityHeader_ViewBinding(final ActivityHeader target, View source) {
    this.target = target;

    View view;
    // id_scroll_progress is both a field and a click target, so one lookup serves both; the
    // description string names the field and method that need the view.
    view = Utils.findRequiredView(source, R.id.id_scroll_progress, "field 'roundProgressBar' and method 'onActivityEvent'");
    target.roundProgressBar = Utils.castView(view, R.id.id_scroll_progress, "field 'roundProgressBar'", RoundProgressBarWidthNumber.class);
    viewScrollProgress = view;
    // The listener forwards the tapped view so onActivityEvent can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onActivityEvent(clickedView);
      }
    });
    // Views with no click handler are looked up and cast in one call.
    target.mLayerScrollPercent = Utils.findRequiredViewAsType(source, R.id.id_scroll_percent, "field 'mLayerScrollPercent'", TextView.class);
    target.mLayerScrollLevel = Utils.findRequiredViewAsType(source, R.id.id_scroll_level, "field 'mLayerScrollLevel'", TextView.class);
    target.mLayerScrollCharm = Utils.findRequiredViewAsType(source, R.id.id_scroll_charm, "field 'mLayerScrollCharm'", TextView.class);
    target.mSignRedPointIV = Utils.findRequiredViewAsType(source, R.id.iv_sign_red_point, "field 'mSignRedPointIV'", ImageView.class);
    target.mTaskRedPointIV = Utils.findRequiredViewAsType(source, R.id.iv_task_red_point, "field 'mTaskRedPointIV'", ImageView.class);
    target.mAchievementRedPointIV = Utils.findRequiredViewAsType(source, R.id.iv_achievement_red_point, "field 'mAchievementRedPointIV'", ImageView.class);
    // These entries only receive a listener and have no field in ActivityHeader.
    view = Utils.findRequiredView(source, R.id.id_scroll_sign, "method 'onActivityEvent'");
    viewScrollSign = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onActivityEvent(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.id_scroll_task, "method 'onActivityEvent'");
    viewScrollTask = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onActivityEvent(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.id_scroll_rank, "method 'onActivityEvent'");
    viewScrollRank = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onActivityEvent(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.id_scroll_achievement, "method 'onActivityEvent'");
    viewScrollAchievement = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onActivityEvent(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityHeader target = this.target;
    // A second call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields stops the header from holding on to the views.
    target.roundProgressBar = null;
    target.mLayerScrollPercent = null;
    target.mLayerScrollLevel = null;
    target.mLayerScrollCharm = null;
    target.mSignRedPointIV = null;
    target.mTaskRedPointIV = null;
    target.mAchievementRedPointIV = null;

    // Listeners are removed before the references are dropped so the views no longer call back
    // into the header.
    viewScrollProgress.setOnClickListener(null);
    viewScrollProgress = null;
    viewScrollSign.setOnClickListener(null);
    viewScrollSign = null;
    viewScrollTask.setOnClickListener(null);
    viewScrollTask = null;
    viewScrollRank.setOnClickListener(null);
    viewScrollRank = null;
    viewScrollAchievement.setOnClickListener(null);
    viewScrollAchievement = null;
  }
}
