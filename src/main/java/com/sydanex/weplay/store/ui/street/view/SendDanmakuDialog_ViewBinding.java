/*
 * Connects SendDanmakuDialog to its layout. The constructor finds the input field and the counter
 * label by id and assigns them to the dialog's fields. It also wires the send button to onSend
 * through a click listener that filters rapid repeat clicks. unbind() reverses this once: it
 * clears the fields and detaches the listener, and a second call throws.
 */
package com.sydanex.weplay.store.ui.street.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sydanex.weplay.store.R;

public class SendDanmakuDialog_ViewBinding implements Unbinder {
  private SendDanmakuDialog target;

  private View sendView;

  @UiThread
  public SendDanmakuDialog_ViewBinding(final SendDanmakuDialog target, View source) {
    this.target = target;

    View view;
    // The description string only appears in the exception that is thrown when the id is missing
    // or the view has the wrong type.
    target.mTextET = Utils.findRequiredViewAsType(source, R.id.et_text, "field 'mTextET'", EditText.class);
    target.mNumHintTV = Utils.findRequiredViewAsType(source, R.id.tv_num_hint, "field 'mNumHintTV'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_send, "method 'onSend'");
    sendView = view;
    // The debouncing listener drops extra clicks that arrive in quick succession, so a double tap
    // does not call onSend twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSend(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SendDanmakuDialog target = this.target;
    // Clearing target first makes a repeated unbind fail loudly instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextET = null;
    target.mNumHintTV = null;

    // Removing the listener stops the button from keeping a reference to the dialog after unbind.
    sendView.setOnClickListener(null);
    sendView = null;
  }
}
