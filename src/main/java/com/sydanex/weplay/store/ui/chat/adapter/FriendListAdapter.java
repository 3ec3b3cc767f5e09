/*
 * Binds the friend list, where the row at adapter position 0 is special: it shows the extra more
 * view, a red count badge, and an avatar given as a drawable resource id. Every other row hides
 * both views and loads its avatar from a URL. Avatar taps are reported through the item-child
 * click listener.
 */
package com.sydanex.weplay.store.ui.chat.adapter;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gsd.talvetro.weplay.base.XViewHolder;
import com.gsd.talvetro.weplay.util.StringUtils;
import com.gsd.talvetro.weplay.widget.image.HeadImageView;
import com.sydanex.weplay.store.R;
import com.sydanex.weplay.store.model.account.UserInfo;
import com.sydanex.weplay.store.model.chat.FriendInfo;

public class FriendListAdapter extends BaseQuickAdapter<FriendInfo, XViewHolder> {
    public FriendListAdapter() {
        super(R.layout.item_friend_list);

    }

    @Override
    protected void convert(XViewHolder viewHolder, FriendInfo item) {
        // Null items and items without userInfo are left unbound.
        if (item == null) return;
        try {
            UserInfo userInfo = item.userInfo;
            if (userInfo != null) {
                View id_item_more = viewHolder.getView(R.id.id_item_more);
                TextView redPoint = viewHolder.getView(R.id.tv_red_point);
                viewHolder.setText(R.id.id_item_nick, StringUtils.safeString(userInfo.nickname));
                // Both views are set in each branch, so a recycled row never keeps the first row's
                // badge or more view.
                if (viewHolder.getAdapterPosition() == 0) {
                    id_item_more.setVisibility(View.VISIBLE);
                    HeadImageView headImageView = viewHolder.getView(R.id.id_item_avatar);
                    // the first entry carries a drawable resource id as its avatar
                    try {
                        // If the value does not parse as a number, such as a URL, the failure is
                        // logged and the image stays as it was.
                        headImageView.setImageResource(Integer.parseInt(userInfo.avatar));
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    // The badge shows red_count, for example 4; zero hides it.
                    if (item.red_count > 0) {
                        redPoint.setVisibility(View.VISIBLE);
                        redPoint.setText(String.valueOf(item.red_count));
                    } else {
                        redPoint.setVisibility(View.GONE);
                    }

                } else {
                    id_item_more.setVisibility(View.GONE);
                    redPoint.setVisibility(View.GONE);
                    viewHolder.setHeadImageUrl(R.id.id_item_avatar, StringUtils.safeString(userInfo.avatar));
                }
                viewHolder.addOnItemChildClickListener(R.id.id_item_avatar);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
