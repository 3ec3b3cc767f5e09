/*
 * Wires GameTitleView's views and click handling. Each button is looked up by id, cast to
 * ImageView and stored in the view's field, and its click listener forwards to onTitleEvent. The
 * back button gets a listener but no field. The button views are also kept here, so unbind can
 * detach their listeners after clearing the fields; unbind may run only once.
 */
package com.sydanex.weplay.store.ui.game.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sydanex.weplay.store.R;

public class GameTitleView_ViewBinding implements Unbinder {
  private GameTitleView target;

  /**
   * These button references are kept only so unbind can remove their click listeners.
   */
  private View addButtonView;

  private View micButtonView;

  private View voiceButtonView;

  private View musicButtonView;

  private View backButtonView;

  @UiThread
  public GameTitleView_ViewBinding(GameTitleView target, View source) {
    this.target = target;

    target.mRootView = Utils.findRequiredViewAsType(source, R.id.id_title_root, "field 'mRootView'", FrameLayout.class);
    View view;
    // findRequiredView throws if the id is missing, and castView then throws if the view is not an
    // ImageView.
    view = Utils.findRequiredView(source, R.id.id_title_add, "field 'mAddView' and method 'onTitleEvent'");
    target.mAddView = Utils.castView(view, R.id.id_title_add, "field 'mAddView'", ImageView.class);
    addButtonView = view;
    // ButterKnife's DebouncingOnClickListener ignores further clicks until the main thread has
    // cycled once after a click, so a rapid double tap yields a single onTitleEvent.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTitleEvent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.id_title_mic, "field 'mMicView' and method 'onTitleEvent'");
    target.mMicView = Utils.castView(view, R.id.id_title_mic, "field 'mMicView'", ImageView.class);
    micButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTitleEvent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.id_title_voice, "field 'mVoiceView' and method 'onTitleEvent'");
    target.mVoiceView = Utils.castView(view, R.id.id_title_voice, "field 'mVoiceView'", ImageView.class);
    voiceButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTitleEvent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.id_title_music, "field 'mMusicView' and method 'onTitleEvent'");
    target.mMusicView = Utils.castView(view, R.id.id_title_music, "field 'mMusicView'", ImageView.class);
    musicButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTitleEvent(p0);
      }
    });
    // The two mic indicators are display-only and get no click listener.
    target.mSelfMicView = Utils.findRequiredViewAsType(source, R.id.id_self_mic_state, "field 'mSelfMicView'", ImageView.class);
    target.mOtherMicView = Utils.findRequiredViewAsType(source, R.id.id_other_mic_state, "field 'mOtherMicView'", ImageView.class);
    // The target has no field for back; only backButtonView holds it.
    view = Utils.findRequiredView(source, R.id.id_title_back, "method 'onTitleEvent'");
    backButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTitleEvent(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GameTitleView target = this.target;
    // A second call throws, because the first call nulled target and the button fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRootView = null;
    target.mAddView = null;
    target.mMicView = null;
    target.mVoiceView = null;
    target.mMusicView = null;
    target.mSelfMicView = null;
    target.mOtherMicView = null;

    // Detaching the listeners stops taps from reaching a target whose fields are now null.
    addButtonView.setOnClickListener(null);
    addButtonView = null;
    micButtonView.setOnClickListener(null);
    micButtonView = null;
    voiceButtonView.setOnClickListener(null);
    voiceButtonView = null;
    musicButtonView.setOnClickListener(null);
    musicButtonView = null;
    backButtonView.setOnClickListener(null);
    backButtonView = null;
  }
}
