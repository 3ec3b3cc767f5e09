/*
 * Shows the current user's cons balance and a paged gift picker with a page indicator and a send
 * button. Building the view reads the balance, fills the pager from GiftInfo.getGiftData() and
 * wires the button. Pressing send passes the gift selected in the adapter to the listener, or
 * shows a toast when none is selected. The view itself does not send the gift or change the
 * balance; callers update the shown balance through setCons.
 */
package com.sydanex.weplay.store.ui.chat.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.gsd.talvetro.weplay.util.ToastUtil;
import com.sydanex.weplay.store.R;
import com.sydanex.weplay.store.manager.UserManager;
import com.sydanex.weplay.store.model.chat.GiftInfo;
import com.sydanex.weplay.store.ui.chat.adapter.GiftPagerAdapter;

public class ChatGiftView extends FrameLayout {
    @BindView(R.id.chat_verpager_gift)
    ViewPager mViewPager;
    @BindView(R.id.chat_indicator_gift)
    PageIndicatorView mIndicatorView;
    @BindView(R.id.chat_gift_btn_send)
    Button mBtnSned;
    @BindView(R.id.chat_gift_tv_cons)
    TextView mTvCons;
    GiftPagerAdapter adapter;
    OnGiftRewardListener rewardListener;

    public ChatGiftView(@NonNull Context context) {
        this(context, null);
    }

    public ChatGiftView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChatGiftView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.chat_gift_view, this);
        ButterKnife.bind(this);
        setupViews();
    }

    private void setupViews() {
        // Read once at build time from the user info held by UserManager, so the user info must
        // already be loaded; setCons updates the text later.
        mTvCons.setText(String.valueOf(UserManager.getInstance().getUserInfoWrapper().userInfo.cons));
        adapter = new GiftPagerAdapter(getContext(), GiftInfo.getGiftData());
        mViewPager.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // The page count comes from the adapter built over the fixed gift data.
        mIndicatorView.setTotalPage(adapter.getCount());
        mIndicatorView.setCurrentPage(0);
        mIndicatorView.invalidate();

        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Moves the indicator to match the page the user swiped to.
                mIndicatorView.setCurrentPage(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        //赠送礼物
        mBtnSned.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selection is held by the adapter; null means the user has not picked a gift.
                GiftInfo info = adapter.getSelectedGift();
                if (info != null) {
                    // With no listener set, a selected gift is ignored and no toast is shown.
                    if (rewardListener != null) {
                        rewardListener.onGiftSend(info);
                    }
                } else {
                    ToastUtil.showToast("请选择需要送出的礼物");
                }
            }
        });
    }

    /**
     * Only changes the displayed number; nothing here checks it against a gift's cost.
     */
    public void setCons(int cons) {
        mTvCons.setText(String.valueOf(cons));
    }

    public void setGiftRewardListener(OnGiftRewardListener listener) {
        this.rewardListener = listener;
    }

    public interface OnGiftRewardListener {
        void onGiftSend(GiftInfo giftInfo);
    }
}
