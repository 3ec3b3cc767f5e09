/*
 * Shows the conversation list in a RecyclerView, with a RecommenPlayerView header and an
 * empty-state image. Its items come from ChatListManager and are handed to a ChatMessageAdapter at
 * construction. A tap opens ChatActivity for that conversation and logs an event. A long press
 * opens a reusable popup that deletes the conversation from the TIM SDK and from ChatListManager.
 * refreshList must be called after the list changes, to update both the empty image and the
 * adapter.
 */
package com.sydanex.weplay.store.ui.chat.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gsd.talvetro.weplay.util.DensityUtil;
import com.sydanex.weplay.store.R;
import com.sydanex.weplay.store.dlog.DlogManager;
import com.sydanex.weplay.store.manager.ChatListManager;
import com.sydanex.weplay.store.model.chat.ChatMessageListItem;
import com.sydanex.weplay.store.ui.chat.ChatActivity;
import com.sydanex.weplay.store.ui.chat.adapter.ChatMessageAdapter;
import com.tencent.TIMConversationType;
import com.tencent.TIMManager;

import java.util.List;

public class ChatMessageView extends LinearLayout {

    @BindView(R.id.message_recycler_view)
    RecyclerView messageView;

    @BindView(R.id.iv_no_msg)
    ImageView ivNoMsg;

    /**
     * Taken once from ChatListManager in the constructor; the adapter, the click handlers and
     * refreshList all read this same reference.
     */
    private List<ChatMessageListItem> messageList = null;
    private ChatMessageAdapter adapter;

    /**
     * Only stored and returned by the setter and getter here; nothing in this view reads it
     * itself.
     */
    public String chatId;

    /**
     * The popup and its content view are created on the first long press and reused afterwards.
     */
    private PopupWindow popupWindow;
    private View deleteMenuView;

    public ChatMessageView(Context context) {
        this(context, null);
    }

    public ChatMessageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChatMessageView(final Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);


        LayoutInflater.from(context).inflate(R.layout.chat_message_view, this);
        ButterKnife.bind(this);

        messageList = ChatListManager.getInstance().getItems();

        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        messageView.setLayoutManager(manager);
        adapter = new ChatMessageAdapter(messageList);
        adapter.addHeaderView(new RecommenPlayerView(getContext()));
        messageView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The adapter position is used directly as an index into messageList to pick the
                // conversation to open.
                ChatMessageListItem item = messageList.get(position);
                ChatActivity.start(context, item.isGroup, item.id);
                DlogManager.logEvent("chat", "chat_chat_message");
            }
        });
        adapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                showDeleteMenu(view, position);
                // Returns true to mark the long press as handled.
                return true;
            }
        });
    }


    private void showDeleteMenu(View view, int pos) {

        final ChatMessageListItem item = getMessageList().get(pos);

        // Assistant conversations get no delete menu.
        if(ChatListManager.getInstance().isAssistant(item.id)) return;

        if (popupWindow == null) {
            deleteMenuView = LayoutInflater.from(getContext()).inflate(R.layout.chat_msg_item_delete_view, null);
            popupWindow = new PopupWindow(deleteMenuView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // A non-null background drawable, together with focusable and outside-touchable, lets
            // a touch outside the popup dismiss it.
            popupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.update();
        }

        // The click listener is rebound on every long press so that it captures the item just
        // pressed, not the one from an earlier menu.
        deleteMenuView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The conversation and its local messages are deleted from TIM first, then removed
                // from ChatListManager. This view does not call refreshList here.
                TIMManager.getInstance().deleteConversationAndLocalMsgs(item.isGroup ? TIMConversationType.Group : TIMConversationType.C2C, item.id);
                ChatListManager.getInstance().removeConversation(item.id);
                popupWindow.dismiss();
            }
        });

        // Horizontal offset for the popup. With a screen width of 1080, dw = (1080 - 150 - 338) /
        // 4 = 148, so the menu is placed 298 px to the right of the item's left edge.
        int dw = (DensityUtil.getScreenWidth() - 150 - 338) / 4;
        popupWindow.showAsDropDown(view, 150 + dw, 0, Gravity.NO_GRAVITY);


    }

    public List<ChatMessageListItem> getMessageList() {
        return messageList;
    }

    /**
     * Shows the empty image only when the list has no items, and changes visibility only when the
     * state actually differs, then redraws the whole adapter.
     */
    public void refreshList() {
        if(getMessageList().size() > 0){
            if(ivNoMsg.getVisibility() == VISIBLE){
                ivNoMsg.setVisibility(GONE);
            }
        }else {
            if(ivNoMsg.getVisibility() == GONE){
                ivNoMsg.setVisibility(VISIBLE);
            }
        }
        adapter.notifyDataSetChanged();

    }

    public void setCurrentChatId(String id) {
        this.chatId = id;
    }

    public String getCurrentChatId() {
        return chatId;
    }
}
