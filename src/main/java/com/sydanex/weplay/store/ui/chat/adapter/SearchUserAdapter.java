/*
 * Binds user search results to the same add-friend row layout. The user comes from user_info, and
 * the button state comes from status through setIsNeedAddButton. Taps on the button and avatar
 * arrive as item child clicks. If the item or its user is null, the row keeps what it showed
 * before. Any exception during binding is printed and then ignored.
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
import com.sydanex.weplay.store.model.chat.SearchUserInfo;
import com.sydanex.weplay.store.widget.CommonButton;

public class SearchUserAdapter extends BaseQuickAdapter<SearchUserInfo, XViewHolder> {

    public SearchUserAdapter() {
        super(R.layout.item_add_friend_list);
    }

    @Override
    protected void convert(XViewHolder helper, SearchUserInfo item) {
        // A null item returns early, leaving a recycled row's earlier content in place.
        if (item == null) return;
        try {
            UserInfo userInfo = item.user_info;
            if (userInfo != null) {
                helper.setHeadImageUrl(R.id.id_item_avatar, StringUtils.safe(userInfo.avatar))
                        .setText(R.id.id_item_nick, StringUtils.safe(userInfo.nickname));
                TextView addressTv = helper.getView(R.id.id_item_address);
                // If either province or city is null or empty, the row shows the no-area string
                // instead of a half-filled "province · city" line.
                if (TextUtils.isEmpty(userInfo.province) || TextUtils.isEmpty(userInfo.city)) {
                    addressTv.setText(R.string.no_area);
                } else {
                    addressTv.setText(userInfo.province + " · " + userInfo.city);
                }
                ImageView genderImage = helper.getView(R.id.id_item_gender);
                genderImage.setImageResource(userInfo.getGenderIcon());
                CommonButton commonButton = helper.getView(R.id.id_item_button);
                // The search result's status decides whether the add button is shown.
                commonButton.setIsNeedAddButton(item.status);
                helper.addOnItemChildClickListener(R.id.id_item_button, R.id.id_item_avatar);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
