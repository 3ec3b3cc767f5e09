/*
 * Horizontal layout that inflates a user card and fills in avatar, name, level and coin count from
 * a UserInfo. All three constructors pass through initView, which inflates the layout into this
 * view and binds the fields. setUserInfo can then be called at any time after construction.
 */
package com.sydanex.weplay.store.ui.street.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.gsd.talvetro.weplay.widget.image.HeadImageView;
import com.sydanex.weplay.store.R;
import com.sydanex.weplay.store.model.account.UserInfo;

public class UserInfoView extends LinearLayout {

    @BindView(R.id.avatar)
    HeadImageView mHeadImageView;
    @BindView(R.id.name)
    TextView mNameTV;
    @BindView(R.id.level)
    TextView mLevelTV;
    @BindView(R.id.coin_nums)
    TextView mCoinTV;

    public UserInfoView(Context context) {
        this(context, null);
    }

    public UserInfoView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserInfoView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Inflating with this as the root attaches the layout's children directly, so
        // ButterKnife.bind(this) can find them by id.
        LayoutInflater.from(context).inflate(R.layout.view_user_info, this);
        ButterKnife.bind(this);
    }

    public void setUserInfo(UserInfo info) {
        // A null info leaves whatever was shown before unchanged.
        if(info == null) return;
        mHeadImageView.setHeadImageUrl(info.avatar);
        mNameTV.setText(info.nickname);
        // For example, level 7 is shown as "LV.7".
        mLevelTV.setText("LV." + info.level);
        // Concatenating with "" gives a String, so a numeric value is shown as text and is not
        // taken by setText(int) as a resource id.
        mCoinTV.setText("" + info.cons);
    }
}
