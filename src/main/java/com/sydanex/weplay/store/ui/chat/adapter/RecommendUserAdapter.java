/*
 * Binds recommended players to add-friend rows with an avatar, nickname, "province · city" line,
 * gender icon and a button whose state comes from friendStatus. Taps on the button and avatar
 * arrive as item child clicks. If the item or its userInfo is null, the row keeps whatever it
 * showed before. Any exception during binding is printed and then ignored.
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
import com.sydanex.weplay.store.model.chat.RecommendPlayer;
import com.sydanex.weplay.store.widget.CommonButton;

public class RecommendUserAdapter extends BaseQuickAdapter<RecommendPlayer, XViewHolder> {
    public RecommendUserAdapter() {
        super(R.layout.item_add_friend_list);
    }

    @Override
    protected void convert(XViewHolder helper, RecommendPlayer item) {
        if (item == null) return;
        try {
            UserInfo userInfo = item.userInfo;
            if (userInfo != null) {
                // StringUtils.safe wraps avatar and nickname before they are passed to the view
                // helpers.
                helper.setHeadImageUrl(R.id.id_item_avatar, StringUtils.safe(userInfo.avatar))
                        .setText(R.id.id_item_nick, StringUtils.safe(userInfo.nickname));
                TextView addressTv = helper.getView(R.id.id_item_address);
                // Both parts are required: if either is null or empty, for example a province with
                // an empty city, the row shows the no-area string.
                if (TextUtils.isEmpty(userInfo.province) || TextUtils.isEmpty(userInfo.city)) {
                    addressTv.setText(R.string.no_area);
                } else {
                    addressTv.setText(userInfo.province + " · " + userInfo.city);
                }
                ImageView genderImage = helper.getView(R.id.id_item_gender);
                genderImage.setImageResource(userInfo.getGenderIcon());
                CommonButton commonButton = helper.getView(R.id.id_item_button);
                // The button's look is driven by the friend status of the recommendation, not by
                // the user.
                commonButton.setRecommendUserState(item.friendStatus);
                // This runs on every bind so the button and avatar report child clicks for
                // whichever item the row currently shows.
                helper.addOnItemChildClickListener(R.id.id_item_button, R.id.id_item_avatar);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
