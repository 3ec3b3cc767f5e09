/*
 * ButterKnife binding for ChatInputControlView. The constructor looks up each required child by
 * id, casts it to the field's type and assigns it to the target's package-visible field. unbind
 * releases the target and nulls those same fields. The quoted field names are used only in the
 * error raised when a view is missing or has the wrong type.
 */
package com.sydanex.weplay.store.ui.chat.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.dreamtobe.kpswitch.widget.KPSwitchPanelLinearLayout;

import com.gsd.talvetro.weplay.widget.edit.EmojIconEditText;
import com.sydanex.weplay.store.R;

/**
 * Holds the bound view until unbind; a null target means the bindings have already been cleared.
 */
public class ChatInputControlView_ViewBinding implements Unbinder {
  private ChatInputControlView target;

  @UiThread
  public ChatInputControlView_ViewBinding(ChatInputControlView target, View source) {
    this.target = target;

    target.mInputEditView = Utils.findRequiredViewAsType(source, R.id.chat_input_edit, "field 'mInputEditView'", EmojIconEditText.class);
    target.mBtnMic = Utils.findRequiredViewAsType(source, R.id.chat_input_btn_mic, "field 'mBtnMic'", ToggleButton.class);
    target.mBtnPicture = Utils.findRequiredViewAsType(source, R.id.chat_input_btn_picture, "field 'mBtnPicture'", ToggleButton.class);
    target.mBtnEmoji = Utils.findRequiredViewAsType(source, R.id.chat_input_btn_emoji, "field 'mBtnEmoji'", ToggleButton.class);
    target.mBtnGame = Utils.findRequiredViewAsType(source, R.id.chat_input_btn_game, "field 'mBtnGame'", ToggleButton.class);
    target.mBtnGift = Utils.findRequiredViewAsType(source, R.id.chat_input_btn_gift, "field 'mBtnGift'", ToggleButton.class);
    target.mBtnSend = Utils.findRequiredViewAsType(source, R.id.btn_send, "field 'mBtnSend'", Button.class);
    target.mSpeakingView = Utils.findRequiredViewAsType(source, R.id.chat_input_speaking, "field 'mSpeakingView'", ChatSpeakingView.class);
    target.mEmojiView = Utils.findRequiredViewAsType(source, R.id.chat_input_emoji, "field 'mEmojiView'", ChatEmojiView.class);
    target.mGameView = Utils.findRequiredViewAsType(source, R.id.chat_input_game, "field 'mGameView'", ChatGameView.class);
    target.mGiftView = Utils.findRequiredViewAsType(source, R.id.chat_input_gift, "field 'mGiftView'", ChatGiftView.class);
    target.mPanelLayout = Utils.findRequiredViewAsType(source, R.id.panel_root, "field 'mPanelLayout'", KPSwitchPanelLinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatInputControlView target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields are nulled, so the binding gives up its reference
    // even though the view itself lives on.
    this.target = null;

    target.mInputEditView = null;
    target.mBtnMic = null;
    target.mBtnPicture = null;
    target.mBtnEmoji = null;
    target.mBtnGame = null;
    target.mBtnGift = null;
    target.mBtnSend = null;
    target.mSpeakingView = null;
    target.mEmojiView = null;
    target.mGameView = null;
    target.mGiftView = null;
    target.mPanelLayout = null;
  }
}
