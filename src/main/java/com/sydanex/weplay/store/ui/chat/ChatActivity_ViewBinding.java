/*
 * Binds the activity's six view fields by looking each one up by id under the given root view, and
 * unbind clears them all again. The constructor has to run before any field is used, and unbind
 * may run only once.
 */
package com.sydanex.weplay.store.ui.chat;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sydanex.weplay.store.R;
import com.sydanex.weplay.store.ui.chat.view.ChatAddFriendTopView;
import com.sydanex.weplay.store.ui.chat.view.ChatDragView;
import com.sydanex.weplay.store.ui.chat.view.ChatInputControlView;
import com.sydanex.weplay.store.ui.chat.view.ChatListView;
import com.sydanex.weplay.store.ui.chat.view.LottieGiftAnimView;

public class ChatActivity_ViewBinding implements Unbinder {
  private ChatActivity target;

  /**
   * Each lookup is required: Butter Knife's Utils throws when the id is missing or the view has
   * another type, and the field name is given for the error message.
   */
  @UiThread
  public ChatActivity_ViewBinding(ChatActivity target, View source) {
    this.target = target;

    target.mChatListView = Utils.findRequiredViewAsType(source, R.id.message_list_view, "field 'mChatListView'", ChatListView.class);
    target.mControlView = Utils.findRequiredViewAsType(source, R.id.cht_input_control_view, "field 'mControlView'", ChatInputControlView.class);
    target.mGiftShow = Utils.findRequiredViewAsType(source, R.id.lottie_anim, "field 'mGiftShow'", LottieGiftAnimView.class);
    target.mAddFriend = Utils.findRequiredViewAsType(source, R.id.chat_add_friend, "field 'mAddFriend'", ChatAddFriendTopView.class);
    target.mRootView = Utils.findRequiredViewAsType(source, R.id.rootView, "field 'mRootView'", LinearLayout.class);
    target.voiceDragView = Utils.findRequiredViewAsType(source, R.id.chat_voice_drag_view, "field 'voiceDragView'", ChatDragView.class);
  }

  /**
   * A second call throws because target was already nulled; clearing the fields drops the
   * activity's references to its views.
   */
  @Override
  @CallSuper
  public void unbind() {
    ChatActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mChatListView = null;
    target.mControlView = null;
    target.mGiftShow = null;
    target.mAddFriend = null;
    target.mRootView = null;
    target.voiceDragView = null;
  }
}
