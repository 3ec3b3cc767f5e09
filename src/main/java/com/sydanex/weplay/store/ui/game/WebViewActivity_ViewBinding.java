/*
 * Binds the activity's rootWebview field to the view with id root_webview and clears it on unbind.
 * Binding throws if that view is missing or has another type.
 */
package com.sydanex.weplay.store.ui.game;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sydanex.weplay.store.R;
import com.tencent.smtt.sdk.WebView;

public class WebViewActivity_ViewBinding implements Unbinder {
  private WebViewActivity target;

  @UiThread
  public WebViewActivity_ViewBinding(WebViewActivity target, View source) {
    this.target = target;

    target.rootWebview = Utils.findRequiredViewAsType(source, R.id.root_webview, "field 'rootWebview'", WebView.class);
  }

  @CallSuper @Override
  public void unbind() {
    WebViewActivity target = this.target;
    // A second unbind throws, since target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootWebview = null;
  }
}
