package com.sydanex.weplay.store.ui.chat;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.utils.UnreadMsgUtils;
import com.flyco.tablayout.widget.MsgView;
import com.gsd.talvetro.weplay.base.BaseFragment;
import com.gsd.talvetro.weplay.event.BusEvent;
import com.gsd.talvetro.weplay.util.DensityUtil;
import com.gsd.talvetro.weplay.widget.transformer.TabPageTransformer;
import com.gsd.talvetro.weplay.widget.listener.SimplePageListener;
import com.gyf.barlibrary.ImmersionBar;
import com.sydanex.weplay.store.R;
import com.sydanex.weplay.store.dlog.DlogManager;
import com.sydanex.weplay.store.manager.ChatListManager;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChatFragment extends BaseFragment {

    @BindView(R.id.id_tab)
    SlidingTabLayout mTabLayout;
    @BindView(R.id.id_top_root)
    ViewGroup mTopRootView;
    @BindView(R.id.id_friend_viewpager)
    ViewPager mViewPager;

    private ImmersionBar immersionBar;
    private String[] tabTitles = {"消息", "好友"};
    private ArrayList<Fragment> fragments = new ArrayList<>();

    @Override
    protected void doInit() {
        immersionBar = ImmersionBar.with(this)
                .statusBarDarkFont(true, 0.2f)
                .titleBarMarginTop(mTopRootView);
        immersionBar.init();

        initTabs();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void doLoadData() {

    }

    @Override
    protected int getLayoutName() {
        return R.layout.chat_fragment;
    }

    private void initTabs() {
        fragments.clear();
        MessageFragment messageFragment = new MessageFragment();
        FriendFragment friendFragment = new FriendFragment();
        friendFragment.setRedPointListener(new FriendFragment.RedPointListener() {
            @Override
            public void onRedPointChanged(boolean isShow) {
                updateTabBadge(1, isShow);
            }
        });
        fragments.add(messageFragment);
        fragments.add(friendFragment);
        // 先设置切换动画: 有 adapter 时 setPageTransformer 会立即 populate, 在 Fragment 事务执行中提交会抛异常
        mViewPager.setPageTransformer(true, new TabPageTransformer());
        mTabLayout.setViewPager(mViewPager, tabTitles, (FragmentActivity) mContext, fragments);

        mViewPager.addOnPageChangeListener(new SimplePageListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                if (position == 0) {
                    DlogManager.logEvent("chat", "chat_message");
                }
            }
        });

        mTabLayout.setCurrentTab(0);
        TextView tvInfo = mTabLayout.getTitleView(0);
        tvInfo.getPaint().setFakeBoldText(true);

        updateTabBadge(0, ChatListManager.getInstance().getUnreadTotal() > 0);
    }

    public void updateTabBadge(int index, boolean show) {
        try {
            if (show) {
                mTabLayout.b(index);
                MsgView msgView = mTabLayout.getMsgView(index);
                if (msgView != null) {
                    UnreadMsgUtils.setSize(msgView, DensityUtil.dp2px(8.0F));
                }
            } else {
                mTabLayout.c(index);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        //重新显示时,恢复fragment刚添加时的状态栏样式
        if (!hidden && immersionBar != null) {
            immersionBar.init();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (immersionBar != null) {
            immersionBar.destroy();
        }

        FragmentActivity activity = getActivity();
        if (null != activity) {
            FragmentManager fragmentManager = activity.getSupportFragmentManager();
            if (null != fragmentManager) {

                FragmentTransaction transaction = fragmentManager.beginTransaction();

                if (null != transaction) {
                    for (Fragment fragment : fragments) {
                        transaction.remove(fragment);
                    }
                    fragments.clear();
                    transaction.commit();
                }
            }
        }
    }

    @Override
    protected boolean isNeedShowLoadingView() {
        return false;
    }

    @OnClick(R.id.id_add)
    public void onAddFriend(View view) {
        //add friend
        DlogManager.logEvent("chat", "find_friend", "");
        AddFriendActivity.start(mContext);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BusEvent event) {
        if (event.type == 1) {
            //消息tab角标处理
            if (event.subType == 5) {
                updateTabBadge(0, ChatListManager.getInstance().getUnreadTotal() > 0);
            }
        }
    }
}
