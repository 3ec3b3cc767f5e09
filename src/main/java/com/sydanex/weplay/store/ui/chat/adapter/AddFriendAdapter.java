/*
 * Binds one friend-request row: the requester's avatar, nickname, "province · city" location and
 * gender icon, plus a CommonButton whose state follows the request status. Taps on the button and
 * on the avatar are reported through the adapter's item-child click listener.
 */
package com.sydanex.weplay.store.ui.chat.adapter;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gsd.talvetro.weplay.base.XViewHolder;
import com.gsd.talvetro.weplay.util.StringUtils;
import com.sydanex.weplay.store.R;
import com.sydanex.weplay.store.model.account.UserInfo;
import com.sydanex.weplay.store.model.chat.ReqUserInfo;
import com.sydanex.weplay.store.widget.CommonButton;

public class AddFriendAdapter extends BaseQuickAdapter<ReqUserInfo, XViewHolder> {
    public AddFriendAdapter() {
        super(R.layout.item_add_friend_list);
    }

    @Override
    protected void convert(XViewHolder viewHolder, ReqUserInfo item) {
        // A null item leaves the recycled row as it was. A null userInfo does the same, since
        // every binding sits inside that check.
        if (item == null) return;
        try {
            UserInfo userInfo = item.userInfo;
            if (userInfo != null) {
                viewHolder.setHeadImageUrl(R.id.id_item_avatar, StringUtils.safeString(userInfo.avatar));
                viewHolder.setText(R.id.id_item_nick, StringUtils.safeString(userInfo.nickname));
                TextView textView = viewHolder.getView(R.id.id_item_address);
                // Both parts must be non-empty: a province with an empty city falls back to the
                // no_area string.
                if (!TextUtils.isEmpty(userInfo.province) && !TextUtils.isEmpty(userInfo.city)) {
                    textView.setText(userInfo.province + " · " + userInfo.city);
                } else {
                    textView.setText(R.string.no_area);
                }

                ((ImageView) viewHolder.getView(R.id.id_item_gender)).setImageResource(userInfo.getGenderIcon());
                CommonButton commonButton = viewHolder.getView(R.id.id_item_button);
                // The request status is handed to the button, which picks its own look from it.
                commonButton.setIsNeedAddButtonForReq(item.status);
                viewHolder.addOnItemChildClickListener(R.id.id_item_button, R.id.id_item_avatar);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
