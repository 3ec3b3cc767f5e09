/*
 * Hosts the chat message list view and keeps it current. The list reloads on every resume and
 * whenever an EventBus event with type 1 and subtype 14 arrives on the main thread. The fragment
 * subscribes to the bus in doInit and unsubscribes in onDestroy.
 */
package com.sydanex.weplay.store.ui.chat;

import butterknife.BindView;

import com.gsd.talvetro.weplay.base.BaseFragment;
import com.gsd.talvetro.weplay.event.BusEvent;
import com.gsd.talvetro.weplay.util.Logger;
import com.sydanex.weplay.store.R;
import com.sydanex.weplay.store.ui.chat.view.ChatMessageView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MessageFragment extends BaseFragment {

  @BindView(R.id.chat_message_view)
  ChatMessageView messageView;

  @Override
  protected boolean isNeedShowLoadingView() {
    return false;
  }

  @Override
  protected int getLayoutName() {
    return R.layout.message_fragment;
  }

  @Override
  protected void doInit() {
    // Registering here pairs with the unregister in onDestroy. Leaving either out would leak the
    // fragment or stop updates.
    EventBus.getDefault().register(this);
  }

  @Override
  protected void doLoadData() {

  }

  @Override
  public void onResume() {
    super.onResume();
    messageView.refreshList();
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(BusEvent event){
    // Events with any other type or subtype pair are ignored.
    if (event.type == 1 && event.subType == 14){
      Logger.info(TAG,"onEvent : message update");
      messageView.refreshList();
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
  }
}
