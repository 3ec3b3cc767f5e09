/*
 * Header showing a user's avatar, nickname, gender icon and coin count from a bound layout.
 * setUserData fills every one of these from a given UserInfo. refreshMineInfo re-reads the current
 * user held by UserManager but leaves the coin text unchanged. setCoinsChange writes a new coin
 * count both to the screen and back into that shared user object.
 */
package com.sydanex.weplay.store.ui.game.view;

import android.content.Context;
import android.support.annotation.ColorInt;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.gsd.talvetro.weplay.util.ImageLoader;
import com.gsd.talvetro.weplay.widget.image.HeadImageView;
import com.sydanex.weplay.store.R;
import com.sydanex.weplay.store.manager.UserManager;
import com.sydanex.weplay.store.model.account.UserInfo;
import com.sydanex.weplay.store.model.user_center.UserExpLevel;

public class UserInfoHeadView extends FrameLayout {

    @BindView(R.id.avatar)
    HeadImageView avatar;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.img_sex)
    ImageView imgSex;
    @BindView(R.id.coin_nums)
    TextView coinNums;
    @BindView(R.id.layout_mine_info)
    LinearLayout layoutMineInfo;

    public UserInfoHeadView(Context context) {
        this(context, null);
    }

    public UserInfoHeadView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserInfoHeadView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_user_info_header, this, true);
        ButterKnife.bind(this);
    }

    public void setUserData(UserInfo userInfo) {
        // A null user leaves the header showing whatever it showed before.
        if (userInfo == null) return;

        ImageLoader.getInstance().loadImage(userInfo.avatar, avatar);
        name.setText(userInfo.nickname);
        // Gender 0 picks the first icon; every other value, not only 1, picks the second.
        if (userInfo.gender == 0) {
            imgSex.setImageResource(R.drawable.chat_recommen_boy);
        } else {
            imgSex.setImageResource(R.drawable.chat_recommen_female);
        }
        // Concatenating with an empty string turns the numeric count into text. Passing the number
        // straight to setText would select the overload that reads it as a string resource id.
        coinNums.setText(userInfo.cons + "");

    }

    public void setHasAvatarRedPoinit(boolean b) {

    }

    /**
     * 更新金币数量，并同步到当前用户信息
     * @param coins 新的金币数量
     */
    public void setCoinsChange(String coins) {
        // The text changes first and the string is parsed afterwards. A non-numeric value still
        // appears on screen, while Integer.valueOf throws NumberFormatException and the stored
        // count keeps its old value.
        if (coinNums!=null){
            coinNums.setText(coins);
            UserManager.getInstance().getUserInfoWrapper().userInfo.cons = Integer.valueOf(coins);
        }
    }

    public void setCoinAndNameTextColor(@ColorInt int color){
        coinNums.setTextColor(color);
        name.setTextColor(color);
    }


    /**
     * 刷新用户信息
     */
    public void refreshMineInfo(){
        // Reads the shared current user, so it shows whatever setCoinsChange and any other writer
        // last stored there; the coin text is not refreshed here.
        UserInfo userInfo = UserManager.getInstance().getUserInfoWrapper().userInfo;
        if (userInfo == null) return;

        ImageLoader.getInstance().loadImage(userInfo.avatar, avatar);
        name.setText(userInfo.nickname);
        if (userInfo.gender == 0) {
            imgSex.setImageResource(R.drawable.chat_recommen_boy);
        } else {
            imgSex.setImageResource(R.drawable.chat_recommen_female);
        }
    }

    public void setUserExpLevle(UserExpLevel userExpLevel) {
        if (userExpLevel == null) return;

    }

    public boolean getIsShowRed() {

        return false;
    }
}
