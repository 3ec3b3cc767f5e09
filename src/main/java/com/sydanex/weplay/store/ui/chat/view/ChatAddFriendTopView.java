/*
 * Shows a strip at the top of a chat with another user's avatar, nickname and gender icon, plus a
 * button that sends that user a friend request. The constructors chain down to the three-argument
 * one, which inflates the layout into this frame and then binds the child views. bindUser must run
 * after construction to fill the views and attach the click handling.
 */
package com.sydanex.weplay.store.ui.chat.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.gsd.talvetro.weplay.util.ImageLoader;
import com.gsd.talvetro.weplay.widget.image.HeadImageView;
import com.sydanex.weplay.store.R;
import com.sydanex.weplay.store.api.FriendRoomApi;
import com.sydanex.weplay.store.data.callback.SimpleJsonListener;
import com.sydanex.weplay.store.model.account.UserInfo;

public class ChatAddFriendTopView extends FrameLayout {

    @BindView(R.id.chat_top_iv_avatar)
    HeadImageView mAvatar;
    @BindView(R.id.chat_top_tv_name)
    TextView mName;
    @BindView(R.id.chat_top_iv_sex)
    ImageView mSex;
    @BindView(R.id.chat_top_btn_add)
    TextView mAddFriend;

    public ChatAddFriendTopView(@NonNull Context context) {
        this(context, null);
    }

    public ChatAddFriendTopView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChatAddFriendTopView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_chat_add_friend_top, this);
        ButterKnife.bind(this);
    }

    /**
     * Fills the views from userInfo and shows the strip. Calling it again replaces the click
     * listener, so only the latest user gets the request. A gender of 0 picks the boy icon, and
     * every other value, such as 1 or 2, picks the female one.
     */
    public void bindUser(final UserInfo userInfo) {
        ImageLoader.getInstance().displayImage(userInfo.avatar, mAvatar);
        mName.setText(userInfo.nickname);
        mSex.setBackgroundResource(userInfo.gender == 0 ? R.drawable.chat_recommen_boy : R.drawable.chat_recommen_female);

        mAddFriend.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hiding the strip before the request starts keeps the button from being tapped
                // twice. The strip stays hidden whether the request succeeds or fails.
                setVisibility(View.GONE);
                FriendRoomApi.addFriend(this, userInfo.id, new SimpleJsonListener() {
                    @Override
                    public void onSuccess(String response) {
                        Toast.makeText(ChatAddFriendTopView.this.getContext(), "好友请求已发送", Toast.LENGTH_SHORT).show();
                    }

                    // Failures are ignored, so no message is shown.
                    @Override
                    public void onFailure(int errorCode, String errorMsg) {
                    }
                });

            }
        });
        // Makes the strip visible again even if an earlier click hid it.
        setVisibility(VISIBLE);
    }
}
