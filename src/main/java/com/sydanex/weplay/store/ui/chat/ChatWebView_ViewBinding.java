/*
 * Binds a ChatWebView's webView field to the WebView with id user_agreement_webView in the given
 * view tree, and clears it again in unbind, which may run only once because a second call throws
 * IllegalStateException.
 */
package com.sydanex.weplay.store.ui.chat;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sydanex.weplay.store.R;

public class ChatWebView_ViewBinding implements Unbinder {
  private ChatWebView target;

  @UiThread
  public ChatWebView_ViewBinding(ChatWebView target, View source) {
    this.target = target;

    target.webView = Utils.findRequiredViewAsType(source, R.id.user_agreement_webView, "field 'webView'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatWebView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
  }
}
