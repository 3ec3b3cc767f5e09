/*
 * Base for one chat row. A subclass fills in the content, while this class handles the side,
 * avatar, time header and send status. A row is expected to call setHasTime first, then clearView
 * to reset the reused views, then getBubbleView to pick the side and get the bubble to fill, and
 * showStatus for the indicators. Because rows are reused, every method resets what it might have
 * changed before. The sender's avatar loads asynchronously and is checked against a view tag
 * before it is applied.
 */
package com.sydanex.weplay.store.model.chat.msg;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.RelativeLayout;

import com.gsd.talvetro.weplay.callback.ResultCallback;
import com.gsd.talvetro.weplay.config.ServerConfig;
import com.gsd.talvetro.weplay.util.DateUtil;
import com.sydanex.weplay.store.R;
import com.sydanex.weplay.store.manager.ChatListManager;
import com.sydanex.weplay.store.manager.UserInfoCache;
import com.sydanex.weplay.store.manager.UserManager;
import com.sydanex.weplay.store.model.account.UserInfo;
import com.sydanex.weplay.store.ui.chat.adapter.MessageAdapter;
import com.tencent.TIMMessage;

/**
 * 一条聊天消息的显示: 自己的消息在右边, 别人的在左边; 时间头和发送状态
 */
public abstract class Message {
    /** 相邻两条消息相隔超过 5 分钟时显示时间 */
    private static final long TIME_GAP = 5 * 60;

    /**
     * Set by subclasses; every method here reads it without a null check.
     */
    protected TIMMessage message;
    /**
     * Holds the value computed by setHasTime, which must run before clearView reads it.
     */
    private boolean hasTime;

    public TIMMessage getMessage() {
        return message;
    }

    public boolean isSelf() {
        return message.isSelf();
    }

    /**
     * @param previous 前一条 (更早的) 消息, null 表示没有前一条
     */
    public void setHasTime(@Nullable TIMMessage previous) {
        // Timestamps are in seconds: with a previous message at 1000 and this one at 1301, the gap
        // is 301 > 300 and the time shows; a gap of exactly 300 hides it.
        hasTime = previous == null || message.timestamp() - previous.timestamp() > TIME_GAP;
    }

    public abstract void showMessage(MessageAdapter.ViewHolder viewHolder, Context context);

    public abstract String getSummary();

    public abstract void save();

    public void getNewSummary(MessageAdapter.ViewHolder viewHolder) {
    }

    /**
     * 清空复用的行: 两个气泡的内容、点击、背景和边距, 以及时间头
     */
    protected void clearView(boolean isJson, MessageAdapter.ViewHolder viewHolder) {
        resetBubble(viewHolder.leftMessage, R.drawable.chat_bubble_left);
        // JSON-type messages get no background on the right bubble.
        resetBubble(viewHolder.rightMessage, isJson ? 0 : R.drawable.chat_bubble_right);
        viewHolder.centerContainer.removeAllViews();
        viewHolder.actionMsg.setVisibility(View.GONE);
        viewHolder.senderName.setVisibility(View.GONE);
        viewHolder.rightDesc.setVisibility(View.GONE);
        if (hasTime) {
            viewHolder.systemMessage.setVisibility(View.VISIBLE);
            viewHolder.systemMessage.setText(DateUtil.formatTime(message.timestamp()));
        } else {
            viewHolder.systemMessage.setVisibility(View.GONE);
        }
    }

    private void resetBubble(RelativeLayout bubble, int background) {
        bubble.removeAllViews();
        // Listeners are cleared too, so a click set for the previous message in this reused row
        // does not fire.
        bubble.setOnClickListener(null);
        bubble.setClickable(false);
        bubble.setBackgroundResource(background);
        bubble.setPadding(0, 0, 0, 0);
        bubble.setMinimumHeight(0);
    }

    /**
     * 显示自己或对方的一侧并填好头像, 返回要放内容的气泡
     */
    protected RelativeLayout getBubbleView(boolean isJson, MessageAdapter.ViewHolder viewHolder) {
        if (isSelf()) {
            viewHolder.leftPanel.setVisibility(View.GONE);
            viewHolder.rightPanel.setVisibility(View.VISIBLE);
            UserInfo me = UserManager.getUserInfo();
            viewHolder.rightAvatar.setHeadImageUrl(me == null ? null : me.avatar);
            return viewHolder.rightMessage;
        }
        viewHolder.rightPanel.setVisibility(View.GONE);
        viewHolder.leftPanel.setVisibility(View.VISIBLE);
        final String sender = message.getSender();
        final MessageAdapter.ViewHolder holder = viewHolder;
        // The tag records which sender this row now shows, so a late avatar reply can be checked
        // against it.
        holder.leftAvatar.setTag(R.id.leftAvatar, sender);
        if (ChatListManager.assistantId.equals(sender)) {
            holder.leftAvatar.setHeadImageUrl(ServerConfig.assistantAvatar);
        } else {
            // Clears the avatar right away, so the previous occupant's picture is not shown while
            // this one loads.
            holder.leftAvatar.setHeadImageUrl(null);
            UserInfoCache.getInstance().getAvatar(sender, new ResultCallback() {
                @Override
                public void onSuccess(Object data) {
                    // 行可能已被别的消息复用
                    if (sender.equals(holder.leftAvatar.getTag(R.id.leftAvatar))) {
                        holder.leftAvatar.setHeadImageUrl((String) data);
                    }
                }

                @Override
                public void onFailure(String msg) {
                }
            });
        }
        return viewHolder.leftMessage;
    }

    /**
     * 自己的消息: 发送中显示进度, 发送失败显示错误图标
     */
    protected void showStatus(MessageAdapter.ViewHolder viewHolder) {
        // Both indicators are hidden first because the row may still show the last message's
        // status.
        viewHolder.sendingProgress.setVisibility(View.GONE);
        viewHolder.sendError.setVisibility(View.GONE);
        // Other people's messages never show send status.
        if (!isSelf()) return;
        switch (message.status()) {
            case Sending:
                viewHolder.sendingProgress.setVisibility(View.VISIBLE);
                break;
            case SendFail:
                viewHolder.sendError.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }
}
