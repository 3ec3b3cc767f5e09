/*
 * Binds ChatSpeakingView's mic image and wave view by resource id into its fields. It throws with
 * a message naming the field when either view is missing or of the wrong type, and it clears both
 * fields on unbind.
 */
package com.sydanex.weplay.store.ui.chat.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sydanex.weplay.store.R;

public class ChatSpeakingView_ViewBinding implements Unbinder {
  private ChatSpeakingView target;

  @UiThread
  public ChatSpeakingView_ViewBinding(ChatSpeakingView target, View source) {
    this.target = target;

    target.mIvSpeaking = Utils.findRequiredViewAsType(source, R.id.chat_iv_speaking, "field 'mIvSpeaking'", ImageView.class);
    target.mWaveView = Utils.findRequiredViewAsType(source, R.id.chat_wave_speaking, "field 'mWaveView'", WaveView.class);
  }

  /**
   * The stored target is nulled before the fields, so a second unbind finds it null and throws
   * IllegalStateException.
   */
  @Override
  @CallSuper
  public void unbind() {
    ChatSpeakingView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvSpeaking = null;
    target.mWaveView = null;
  }
}
