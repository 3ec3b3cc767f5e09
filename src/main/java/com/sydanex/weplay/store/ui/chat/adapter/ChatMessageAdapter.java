/*
 * Renders the conversation list, where each row shows a name and avatar, the last message time and
 * text, an intimacy label and an unread badge. Rows whose id ChatListManager treats as the
 * assistant take their name and avatar from ServerConfig and never show intimacy. The last-message
 * fields and the badge are filled the same way for every row.
 */
package com.sydanex.weplay.store.ui.chat.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gsd.talvetro.weplay.config.ServerConfig;
import com.gsd.talvetro.weplay.util.DateUtil;
import com.gsd.talvetro.weplay.widget.image.HeadImageView;
import com.sydanex.weplay.store.R;
import com.sydanex.weplay.store.manager.ChatListManager;
import com.sydanex.weplay.store.model.chat.ChatMessageListItem;

import java.util.List;

public class ChatMessageAdapter extends BaseQuickAdapter <ChatMessageListItem,BaseViewHolder>{


    public ChatMessageAdapter(List<ChatMessageListItem> data) {
        super(R.layout.chat_mesage_recycler_item, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, ChatMessageListItem item) {

        if (ChatListManager.getInstance().isAssistant(item.id)){
            holder.setText(R.id.chat_msg_list_item_name, ServerConfig.assistantNickname);
            HeadImageView headImageView = (HeadImageView) holder.getView(R.id.chat_msg_list_item_head);
            headImageView.setHeadImageUrl(ServerConfig.assistantAvatar);
            // In this library's holder, setGone's flag means visible: false hides the view and
            // true shows it.
            holder.setGone(R.id.chat_msg_item_ly_intimacy,false);
        }else{
            holder.setText(R.id.chat_msg_list_item_name, item.name);
            HeadImageView headImageView = (HeadImageView) holder.getView(R.id.chat_msg_list_item_head);
            headImageView.setHeadImageUrl(item.icon);
            // Only positive intimacy shows the label, so 5 reads 亲密度5. Zero or a negative value
            // hides it.
            if (item.intimacy>0){
                holder.setGone(R.id.chat_msg_item_ly_intimacy,true);
                holder.setText(R.id.chat_msg_list_item_intimacy, "亲密度" + item.intimacy);
            }else{
                holder.setGone(R.id.chat_msg_item_ly_intimacy,false);
            }
        }


        holder.setText(R.id.chat_msg_list_item_time, DateUtil.formatTime(item.lastMsgTime));
        holder.setText(R.id.chat_msg_list_item_context, item.lastMsg);
        // The badge shows the exact count, for example 3. Zero hides it, so a recycled row does
        // not keep an old count.
        if (item.unreadMessageNum > 0) {
            holder.setText(R.id.tv_red_point, String.valueOf(item.unreadMessageNum));
            holder.setGone(R.id.tv_red_point, true);
        } else {
            holder.setGone(R.id.tv_red_point, false);
        }
    }
}
