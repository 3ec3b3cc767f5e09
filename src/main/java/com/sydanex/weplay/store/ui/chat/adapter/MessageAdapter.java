/*
 * Binds chat messages to rows of one layout, keeping a ViewHolder as each row's tag so a recycled
 * row's views are looked up only once. A LoadMoreMessage row shows only the load-more area. Any
 * other message shows the chat area and draws itself through Message.showMessage with the holder,
 * so each message type picks which views it fills. The list and its order come from the
 * ArrayAdapter base.
 */
package com.sydanex.weplay.store.ui.chat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gsd.talvetro.weplay.widget.image.HeadImageView;
import com.sydanex.weplay.store.R;
import com.sydanex.weplay.store.model.chat.msg.LoadMoreMessage;
import com.sydanex.weplay.store.model.chat.msg.Message;

import java.util.List;

public class MessageAdapter extends ArrayAdapter<Message> {
    private final String tag = "ChatAdapter";
    private int layoutResId;
    /**
     * currentView and holder are fields, not locals, but each getView call overwrites both before
     * using them.
     */
    private View currentView;
    private ViewHolder holder;

    public MessageAdapter(Context context, int layoutResId, List<Message> messageList) {
        super(context, layoutResId, messageList);
        this.layoutResId = layoutResId;
    }

    /**
     * Holds every view any message type may need. A new message layout needs its views added here
     * and looked up in getView.
     */
    public class ViewHolder {
        public RelativeLayout loadMoreLayout;
        public LinearLayout chatInfoLayout;//聊天内容
        public RelativeLayout leftMessage;
        public RelativeLayout rightMessage;
        public RelativeLayout leftPanel;
        public RelativeLayout rightPanel;
        public RelativeLayout centerContainer;//中间布局

        public ProgressBar sendingProgress;
        public ImageView sendError;
        public TextView senderName;
        public TextView rightDesc;
        public TextView systemMessage;
        public TextView actionMsg;
        public HeadImageView rightAvatar;
        public HeadImageView leftAvatar;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row already carries the ViewHolder stored as its tag when it was first
        // inflated.
        if (convertView != null) {
            currentView = convertView;
            holder = (ViewHolder) currentView.getTag();
        } else {
            currentView = LayoutInflater.from(getContext()).inflate(layoutResId, null);

            holder = new ViewHolder();
            holder.leftMessage = (RelativeLayout) currentView.findViewById(R.id.leftMessage);
            holder.rightMessage = (RelativeLayout) currentView.findViewById(R.id.rightMessage);
            holder.leftPanel = (RelativeLayout) currentView.findViewById(R.id.leftPanel);
            holder.rightPanel = (RelativeLayout) currentView.findViewById(R.id.rightPanel);
            holder.sendingProgress = (ProgressBar) currentView.findViewById(R.id.sending);
            holder.sendError = (ImageView) currentView.findViewById(R.id.sendError);
            holder.senderName = (TextView) currentView.findViewById(R.id.sender);
            holder.rightDesc = (TextView) currentView.findViewById(R.id.rightDesc);
            holder.systemMessage = (TextView) currentView.findViewById(R.id.systemMessage);
            holder.actionMsg = (TextView) currentView.findViewById(R.id.tv_action_msg);
            holder.rightAvatar = (HeadImageView) currentView.findViewById(R.id.rightAvatar);
            holder.leftAvatar = (HeadImageView) currentView.findViewById(R.id.leftAvatar);
            holder.loadMoreLayout = (RelativeLayout) currentView.findViewById(R.id.ll_load_more);
            holder.chatInfoLayout = (LinearLayout) currentView.findViewById(R.id.ll_chat_info);
            holder.centerContainer = (RelativeLayout) currentView.findViewById(R.id.rl_center_container);

            // Storing the holder as the tag is what lets the recycle branch skip all the
            // findViewById calls.
            currentView.setTag(holder);
        }
        // A position past the end returns the row without rebinding it.
        if (position < getCount()) {
            Message message = this.getItem(position);
            if (message instanceof LoadMoreMessage) {
                // Both branches set both visibilities, so a recycled row is reset whether it last
                // showed a load-more entry or a message.
                holder.loadMoreLayout.setVisibility(View.VISIBLE);
                holder.chatInfoLayout.setVisibility(View.GONE);
            } else {
                holder.loadMoreLayout.setVisibility(View.GONE);
                holder.chatInfoLayout.setVisibility(View.VISIBLE);
                message.showMessage(holder, this.getContext());
            }
        }
        return currentView;
    }
}
