/*
 * Shows the game home screen: a two-column grid of games, a header with rankings, a user info head
 * view and an animated star sky. doInit sets things up in a fixed order: EventBus registration,
 * adapter, header with span lookup, then grid. doLoadData fetches the home data that fills both
 * the grid and the header's rank list. EventBus events of type 2 update the head view and the
 * cached UserInfo held by UserManager. Tapping a game opens GameDetailActivity, and the star
 * animation pauses and resumes with the fragment's visibility.
 */
package com.sydanex.weplay.store.ui.game;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.gsd.talvetro.weplay.base.BaseFragment;
import com.gsd.talvetro.weplay.event.BusEvent;
import com.gsd.talvetro.weplay.thirdpart.decoration.DividerDecoration;
import com.sydanex.weplay.store.R;
import com.sydanex.weplay.store.api.GameApi;
import com.sydanex.weplay.store.api.NoticeApi;
import com.sydanex.weplay.store.data.callback.SimpleJsonListener;
import com.sydanex.weplay.store.dlog.DlogManager;
import com.sydanex.weplay.store.manager.UserManager;
import com.sydanex.weplay.store.model.account.UserInfo;
import com.sydanex.weplay.store.model.account.UserInfoWrapper;
import com.sydanex.weplay.store.model.game.GameHomeData;
import com.sydanex.weplay.store.model.game.GameInfo;
import com.sydanex.weplay.store.model.user_center.UserExpLevel;
import com.sydanex.weplay.store.ui.game.adapter.HomeGameAdapter;
import com.sydanex.weplay.store.ui.game.view.GameHomeHeader;
import com.sydanex.weplay.store.ui.game.view.UserInfoHeadView;
import com.sydanex.weplay.store.ui.user_center.UserMainActivity;
import com.sydanex.weplay.store.ui.user_center.view.StarSkyView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 游戏列表
 */
public class GameFragment extends BaseFragment {

    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    /**
     * Root view handed to GameHomeHeader, which fills it with rank data; its clicks only log an
     * event in gotoPage.
     */
    @BindView(R.id.header)
    View mRealHeaderView;
    @BindView(R.id.header_view)
    UserInfoHeadView userInfoHeadView;
    /**
     * Paused in onPause and when hidden; resumed when shown again, and in onResume only while
     * visible.
     */
    @BindView(R.id.sky_anim)
    StarSkyView skyAnimView;

    // 首页的数据展示相关
    private HomeGameAdapter adapter;//首页普通的列表

    /**
     * Backing list of the adapter, refilled in place by loadHomeData.
     */
    private List<GameInfo> gameList;
    private GameHomeHeader header;

    @Override
    public int getLayoutName() {
        return R.layout.fragment_game_home;
    }

    /**
     * Returns false; loadHomeData shows its own progress indicator with showProcee.
     */
    @Override
    protected boolean isNeedShowLoadingView() {
        return false;
    }

    protected void initAdapter() {
        gameList = new ArrayList<>();
        adapter = new HomeGameAdapter(gameList);
        setItemClickListener();
    }

    @Override
    protected void doLoadData() {
        loadHomeData();
    }

    /**
     * initAdapter must run before initHeader, which sets the span lookup on the adapter, and both
     * must run before the adapter is attached to the grid.
     */
    @Override
    protected void doInit() {
        EventBus.getDefault().register(this);
        initAdapter();
        initHeader();
        setupRecyclerView(recyclerview);
        recyclerview.setAdapter(adapter);
    }

    /**
     * Runs on the main thread since it touches views. Only type 2 events are handled, split by
     * subType.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetEvent(BusEvent event) {
        if (event.type == 2) {
            switch (event.subType) {
                case 3://刷新恋心币
                    //刷新恋心币
                    try {
                        // event.data is read as JSON text. The "cons" string goes to the head view
                        // and is also parsed into the cached UserInfo.cons, so the two agree.
                        // Malformed JSON is only logged.
                        JSONObject jsonObject = new JSONObject(event.data.toString());
                        String coins = jsonObject.optString("cons");
                        userInfoHeadView.setCoinsChange(coins);
                        UserManager.getInstance().getUserInfoWrapper().userInfo.cons = Integer.valueOf(coins);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 2://刷新爱豆exp
                    // Here event.data must be a String holding UserExpLevel JSON. The level fields
                    // are copied into the cached UserInfo so it matches what the head view shows.
                    UserExpLevel userExpLevel = new Gson().fromJson((String) event.data, UserExpLevel.class);
                    userInfoHeadView.setUserExpLevle(userExpLevel);
                    UserInfo userInfo = UserManager.getInstance().getUserInfoWrapper().userInfo;
                    userInfo.nextLevelRate = userExpLevel.nextLevelRate;
                    userInfo.level = userExpLevel.level;
                    userInfo.levelName = userExpLevel.levelName;
                    break;
                case 4://刷新基本信息
                    //刷新用户信息
                    userInfoHeadView.refreshMineInfo();
                    break;
            }
        }
    }

    /**
     * Looks up the tapped item in the adapter's data by position, opens its detail screen and logs
     * the game id.
     */
    protected void setItemClickListener() {
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                GameInfo gameInfo = (GameInfo) adapter.getData().get(position);
                GameDetailActivity.start(getActivity(), gameInfo);
                DlogManager.logEvent("game", "choose_game", gameInfo.gameId);
            }
        });
    }


    /**
     * Showing the fragment again rechecks the avatar red point and resumes the sky; hiding pauses
     * it.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            checkAvatarRedPoint();
            skyAnimView.resumeAnimations();
        } else {
            skyAnimView.pauseAnimations();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // isVisible keeps the sky paused if the fragment resumes while hidden.
        if (isVisible()) {
            skyAnimView.resumeAnimations();
        }
    }

    /**
     * The grid has two columns. An item of type 0 spans both and any other type takes one, so data
     * of types 0, 1, 1 lays out as a full row followed by two half cells. With empty data every
     * position gets span 1.
     */
    protected void initHeader() {
        refreshUserInfo();
        header = new GameHomeHeader(mRealHeaderView);
        adapter.setSpanSizeLookup(new BaseQuickAdapter.SpanSizeLookup() {

            @Override
            public int getSpanSize(GridLayoutManager gridLayoutManager, int position) {
                if (adapter.getData() != null && adapter.getData().size() > 0) {
                    if (adapter.getData().get(position).type == 0) {
                        return 2;
                    } else {
                        return 1;
                    }
                }
                return 1;
            }
        });
    }

    /**
     * Leaves the head view untouched when there is no wrapper or no user info yet.
     */
    private void refreshUserInfo() {
        UserInfoWrapper userInfoWrapper = UserManager.getInstance().getUserInfoWrapper();
        if (userInfoWrapper != null) {
            UserInfo userInfo = userInfoWrapper.userInfo;
            if (userInfo == null) {
                return;
            }
            userInfoHeadView.setUserData(userInfo);
        }
    }

    /**
     * Replaces the game list only when the response has games. A failure just hides the progress
     * indicator and keeps the old list.
     */
    protected void loadHomeData() {
        showProcee();
        GameApi.loadHome(this, new SimpleJsonListener() {
            @Override
            public void onSuccess(String json) {
                dismissProcess();
                GameHomeData gameHomeData = new Gson().fromJson(json, GameHomeData.class);
                if (gameHomeData != null) {
                    header.setRankList(gameHomeData.ranking);
                    if (gameHomeData.games != null) {
                        gameList.clear();
                        gameList.addAll(gameHomeData.games);
                        adapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, String errorMsg) {
                dismissProcess();
            }
        });
        // Runs right after the request is sent, not after it returns, so the red point check
        // proceeds alongside the home load.
        checkAvatarRedPoint();
    }

    /**
     * Skips the request when the red point is already shown. Otherwise it sets the point from
     * count > 0 and leaves it unchanged on failure or bad JSON.
     */
    private void checkAvatarRedPoint() {
        if (userInfoHeadView.getIsShowRed()) {
            return;
        }
        NoticeApi.loadNewAchv(this, new SimpleJsonListener() {
            @Override
            public void onSuccess(String json) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    int count = jsonObject.optInt("count");
                    userInfoHeadView.setHasAvatarRedPoinit(count > 0);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(int statusCode, String errorMsg) {
            }
        });
    }

    /**
     * Two-column grid to match the span lookup in initHeader; the divider uses color 0 and height
     * 10.0F.
     */
    protected void setupRecyclerView(RecyclerView recyclerView) {
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        final DividerDecoration divider = new DividerDecoration(recyclerView.getContext(), true);
        divider.setColor(0);
        divider.setHeight(10.0F);
        recyclerView.addItemDecoration(divider);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        skyAnimView.pauseAnimations();
    }

    /**
     * Tapping header_view opens the profile and clears the avatar red point locally; tapping
     * header only logs an event.
     */
    @OnClick
    public void gotoPage(View v) {
        switch (v.getId()) {
            case R.id.header_view://我的信息
                mContext.startActivity(new Intent(mContext, UserMainActivity.class));
                userInfoHeadView.setHasAvatarRedPoinit(false);
                DlogManager.logEvent("ranking", "rankinglist_into_my_profile", null);
                break;
            case R.id.header://排行榜
                DlogManager.logEvent("ranking", "ranking_list", null);
                break;
        }
    }
}
