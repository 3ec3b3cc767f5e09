/*
 * Hosts the game home screen: a two-page ViewPager with a recommended feed on page 0 and an
 * all-games list on page 1, under two text tabs. doInit places the tab bar below the status bar,
 * builds the adapter, starts cover prefetching, watches page changes and registers for EventBus
 * events; onDestroy unregisters and removes both child pages. Tab taps, page swipes and bus events
 * all end in setCurrentItem, and the page listener then restyles the tabs, logs the choice and
 * passes the hidden state to each child page.
 */
package com.sydanex.weplay.store.ui.game;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.gsd.talvetro.weplay.base.BaseFragment;
import com.gsd.talvetro.weplay.event.BusEvent;
import com.gsd.talvetro.weplay.util.DensityUtil;
import com.gsd.talvetro.weplay.util.Logger;
import com.gsd.talvetro.weplay.widget.listener.SimplePageListener;
import com.gyf.barlibrary.ImmersionBar;
import com.sydanex.weplay.store.R;
import com.sydanex.weplay.store.dlog.DlogManager;
import com.sydanex.weplay.store.manager.GameCoverCache;
import com.sydanex.weplay.store.ui.game.view.AllGamesFragment;
import com.sydanex.weplay.store.ui.gamelist.GameFeedFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GameHomeFragment extends BaseFragment {


    @BindView(R.id.recommend_game)
    TextView recommendGame;/*推荐*/
    @BindView(R.id.line)
    View line;
    @BindView(R.id.all_game)
    TextView allGame;/*全部游戏*/
    @BindView(R.id.game_container_viewpager)
    ViewPager gameContainerViewpager;
    @BindView(R.id.game_container)
    FrameLayout gameContainer;

    /*包含tab的bar*/
    @BindView(R.id.tab_layout)
    View tabLayout;

    /**
     * Created in doInit and null before then, which onHiddenChanged checks for.
     */
    private FragmentPagerAdapter pagerAdapter;

    /**
     * Created lazily by the adapter's getItem and then reused, so every getItem(0) returns the
     * same instance; onDestroy sets it back to null.
     */
    private Fragment gameFeedFragment;

    private Fragment allGamesFragment;



    @Override
    protected int getLayoutName() {
        return R.layout.fragment_game_home_container;
    }

    @Override
    protected boolean isNeedShowLoadingView() {
        return false;
    }

    @Override
    protected void doInit() {
        //设置头部坐标
        int statusBarHeight = ImmersionBar.getStatusBarHeight(getActivity());
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) tabLayout.getLayoutParams();
        // Example: with a 24px status bar and 12dp at density 3 (36px), the top margin is 60px,
        // which keeps the tabs below the status bar.
        layoutParams.topMargin = statusBarHeight + DensityUtil.dp2px(12.0F);
        tabLayout.setLayoutParams(layoutParams);

        // Pages are added through the activity's fragment manager, not this fragment's child
        // manager, so they do not go away with this fragment; onDestroy removes them itself.
        pagerAdapter = new FragmentPagerAdapter(getActivity().getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                Fragment fragment = null;
                // Positions other than 0 and 1 return null; getCount keeps the pager inside that
                // range.
                switch (position) {
                    case 0:
                        if (gameFeedFragment == null) {
                            gameFeedFragment = new GameFeedFragment();

                        }
                        fragment = gameFeedFragment;
                        break;
                    case 1:
                        if (allGamesFragment == null) {
                            allGamesFragment = new AllGamesFragment();
                        }
                        fragment = allGamesFragment;
                        break;

                }
                return fragment;
            }

            @Override
            public int getCount() {
                return 2;
            }
        };
        gameContainerViewpager.setAdapter(pagerAdapter);
        // 缓存首页游戏列表并预加载封面
        GameCoverCache.fetchCovers();

        addPageListener();

        // Paired with the unregister call in onDestroy; EventBus rejects a second register of the
        // same object, so doInit must run only once per instance.
        EventBus.getDefault().register(this);

    }

    private void addPageListener() {
        gameContainerViewpager.addOnPageChangeListener(new SimplePageListener() {
            @Override
            public void onPageSelected(int position) {
                // Both pages get a hidden flag. Selecting page 1 sends onHiddenChanged(true) to
                // the feed and onHiddenChanged(false) to the all-games list; selecting page 0 does
                // the reverse.
                pagerAdapter.getItem(0).onHiddenChanged(position != 0);
                pagerAdapter.getItem(1).onHiddenChanged(1 != position);


                if (position == 0) {
                    showRecommendTab();
                } else {
                    showAllTab();
                }
            }
        });
    }

    private void showRecommendTab() {
        // The selected tab gets the _true style and the other tab the _false style; showAllTab
        // swaps them.
        recommendGame.setTextAppearance(getActivity(), R.style.Game_Home_Tab_Text_true);
        allGame.setTextAppearance(getActivity(), R.style.Game_Home_Tab_Text_false);
        DlogManager.logEvent("game", "game_tuijian", null); // 埋点
    }

    private void showAllTab() {
        recommendGame.setTextAppearance(getActivity(), R.style.Game_Home_Tab_Text_false);
        allGame.setTextAppearance(getActivity(), R.style.Game_Home_Tab_Text_true);
        DlogManager.logEvent("game", "game_all", null); // 埋点
    }


    @Override
    protected void doLoadData() {

    }



    @OnClick({R.id.recommend_game})
    public void clickRecommend() {
        //切换到推荐列表
        gameContainerViewpager.setCurrentItem(0);

    }

    @OnClick({R.id.all_game})
    public void clickAll() {
        gameContainerViewpager.setCurrentItem(1);
    }


    /**
     * Reads the pager field, so it is valid only while the views are bound.
     */
    public int getCurrentPosition() {
        return gameContainerViewpager.getCurrentItem();
    }


    @Override
    public void onPause() {
        super.onPause();
        Logger.d("allen","onPause:GameHome");
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.d("allen","onResume:GameHome");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Logger.d("allen","onHiddenChanged:GameHome:"+hidden);
        // Before doInit there is no adapter and nothing is forwarded. After that, only the
        // currently shown page gets the new hidden state, and only once it is added.
        if (pagerAdapter != null) {
            Fragment fragment = pagerAdapter.getItem(getCurrentPosition());
            if (fragment.isAdded()) {
                fragment.onHiddenChanged(hidden);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // If the fragment is already detached, the activity is null and the child pages are left
        // in place.
        final FragmentActivity activity = getActivity();
        if (activity != null) {
            FragmentManager fragmentManager = activity.getSupportFragmentManager();
            if (fragmentManager != null) {
                FragmentTransaction ft = fragmentManager.beginTransaction();
                if (ft != null) {
                    if (allGamesFragment != null) {
                        ft.remove(allGamesFragment);
                        allGamesFragment = null;
                    }
                    if (gameFeedFragment != null) {
                        ft.remove(gameFeedFragment);
                        gameFeedFragment = null;
                    }
                    // commitAllowingStateLoss still runs the removal after the activity has saved
                    // its state, but the change may then be lost on restore.
                    ft.commitAllowingStateLoss();
                }
            }
        }
    }




    /**
     * EventBus 接收到事件，切换到事件指定的页面
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BusEvent event) {
        // Only events with type 5 and subType 3 are handled. data must be a numeric String, so "1"
        // selects the all-games page. Any other text throws NumberFormatException, and a
        // non-String value throws ClassCastException. ViewPager clamps out-of-range positions to
        // 0..1.
        if (event.type == 5) {
            if (event.subType == 3) {
                int position = Integer.valueOf((String)event.data);
                gameContainerViewpager.setCurrentItem(position);
            }
        }
    }
}
