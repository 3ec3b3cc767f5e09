/*
 * ButterKnife binding for ChatMessageView. It looks up the required RecyclerView and empty-state
 * image by id and assigns them to the target. unbind nulls both fields and throws if it is called
 * a second time.
 */
package com.sydanex.weplay.store.ui.chat.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sydanex.weplay.store.R;

public class ChatMessageView_ViewBinding implements Unbinder {
  private ChatMessageView target;

  @UiThread
  public ChatMessageView_ViewBinding(ChatMessageView target, View source) {
    this.target = target;

    target.messageView = Utils.findRequiredViewAsType(source, R.id.message_recycler_view, "field 'messageView'", RecyclerView.class);
    target.ivNoMsg = Utils.findRequiredViewAsType(source, R.id.iv_no_msg, "field 'ivNoMsg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatMessageView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.messageView = null;
    target.ivNoMsg = null;
  }
}
