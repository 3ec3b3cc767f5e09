/*
 * Shows one user's match history as a paged list, under a header that holds that user's grade
 * statistics. doInit reads the user id from the arguments. It then builds the adapter, attaches
 * the header and registers the load-more and opponent-click listeners. doLoadData resets the page
 * to 1 and sends two independent requests: one history page and the standings. Both callbacks
 * write to the adapter and the GradeHeader field that doInit creates, so those must exist before
 * any response arrives. A history failure rolls the page counter back, so the next load-more asks
 * for the same page again.
 */
package com.sydanex.weplay.store.ui.user_center.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gsd.talvetro.weplay.base.BaseFragment;
import com.gsd.talvetro.weplay.base.XViewHolder;
import com.gsd.talvetro.weplay.util.DateUtil;
import com.gsd.talvetro.weplay.util.JsonUtil;
import com.gsd.talvetro.weplay.util.StringUtils;
import com.sydanex.weplay.store.R;
import com.sydanex.weplay.store.api.UserApi;
import com.sydanex.weplay.store.data.callback.SimpleJsonListener;
import com.sydanex.weplay.store.manager.UserManager;
import com.sydanex.weplay.store.model.user_center.GameVsData;
import com.sydanex.weplay.store.model.user_center.GradeBean;
import com.sydanex.weplay.store.ui.user_center.UserMainActivity;
import com.sydanex.weplay.store.ui.user_center.view.GradeHeader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserGradeFragment extends BaseFragment {

    @BindView(R.id.id_recycler)
    RecyclerView recyclerView;

    /**
     * 1-based history page number: reset by doLoadData, incremented by each load-more request, and
     * decremented again when that request fails.
     */
    private int page;
    private String userId;
    private GradeHeader GradeHeader;
    private GameVsAdapter adapter;

    /**
     * Stores the user id under "extra_uid", which readArguments reads back during doInit.
     */
    public static UserGradeFragment newInstance(String userId) {

        Bundle args = new Bundle();
        args.putString("extra_uid", userId);
        UserGradeFragment fragment = new UserGradeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutName() {
        return R.layout.user_frg_grade;
    }

    @Override
    protected void doLoadData() {
        // Starting from page 1 lets showEmptyState tell an empty first page from the end of a
        // longer list.
        page = 1;
        loadVsData();
        loadGradeStats();
    }

    private void loadVsData() {
        // Requests the current page; the response is parsed as a JSON array of GameVsData and
        // appended after the rows already shown.
        UserApi.loadGameHistory(this, userId, page, new SimpleJsonListener() {
            @Override
            public void onSuccess(String data) {
                try {
                    dismissProcess();
                    List<GameVsData> details = JsonUtil.parseList(GameVsData.class, data);
                    if (details != null && details.size() > 0) {
                        adapter.addData(details);
                        // Ten rows are treated as a full page: 7 rows end paging, while 10 rows
                        // mark load-more complete so scrolling triggers page + 1.
                        if (details.size() < 10) {
                            adapter.loadMoreEnd();
                        } else {
                            adapter.loadMoreComplete();
                        }
                    } else {
                        // An empty list or a parse exception both count as no more data for this
                        // page.
                        showEmptyState();
                    }
                } catch (Exception e) {
                    showEmptyState();
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                onSimpleError(msg);
                // Undoing the increment made in onLoadMoreRequested means a retry asks for the
                // failed page again; page 1 is never lowered to 0.
                if (page > 1) {
                    page--;
                }
                adapter.loadMoreFail();
            }
        });
    }

    private void showEmptyState() {
        // The empty-state layout replaces the list only when the first page is empty; on later
        // pages the rows already loaded stay and paging just stops.
        if (page == 1) {
            adapter.setEmptyView(R.layout.empty_no_game, recyclerView);
        }
        adapter.loadMoreEnd();
    }

    /**
     * Fills the header with total games, win rate and per-game grades. A missing "gameData" gives
     * an empty grade list.
     */
    private void loadGradeStats() {
        showProcee();
        // The header is filled only on success; a failure shows the error message and leaves the
        // header unchanged.
        UserApi.loadGameStandings(this, userId, 3, new SimpleJsonListener() {
            @Override
            public void onSuccess(String data) {
                try {
                    dismissProcess();
                    JSONObject json = new JSONObject(data);
                    String winRate = json.optString("win_rate");
                    int totalTimes = json.optInt("total_times");
                    JSONArray gameArray = json.optJSONArray("gameData");
                    List<GradeBean> gradeBeans = gameArray == null ? new ArrayList<GradeBean>()
                            : JsonUtil.parseList(GradeBean.class, gameArray.toString());
                    // The total count is passed as text; a missing "total_times" becomes "0"
                    // through optInt.
                    GradeHeader.setGradeData(String.valueOf(totalTimes), winRate, gradeBeans);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                onSimpleError(msg);
            }
        });
    }


    @Override
    protected boolean isNeedShowLoadingView() {
        return false;
    }

    @Override
    protected void doInit() {

        // userId must be set here, before the header receives it below.
        readArguments();

        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new GameVsAdapter();
        recyclerView.setAdapter(adapter);

        GradeHeader = new GradeHeader();
        // The header is added before setHeaderAndEmpty(true), so it stays visible above the
        // empty-state layout when there is no history.
        adapter.addHeaderView(GradeHeader.createHeaderView(recyclerView));
        GradeHeader.setUserId(userId);

        adapter.setHeaderAndEmpty(true);

        adapter.setEnableLoadMore(true);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page advances before the request; onFailure reverses it if the request
                // fails.
                page++;
                loadVsData();
            }
        }, recyclerView);

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int pos) {
                switch (view.getId()) {
                    case R.id.id_grade_other:
                    case R.id.id_grade_other_name:
                        try {
                            // The outer field is reached through UserGradeFragment.this because
                            // the listener parameter shadows it. An item without fightUserInfo
                            // ends in the catch, so nothing opens.
                            GameVsData gameVsData = (GameVsData) UserGradeFragment.this.adapter.getItem(pos);
                            UserMainActivity.openForUser(getActivity(), gameVsData.fightUserInfo.id);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                }
            }
        });

    }

    private void readArguments() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            userId = arguments.getString("extra_uid");
        }
    }

    private static class GameVsAdapter extends BaseQuickAdapter<GameVsData, XViewHolder> {

        /**
         * Avatar of the logged-in user from UserManager, read once when the adapter is built and
         * shown in the "me" slot of every row; it stays null if that lookup throws.
         */
        private String avatarUrl;
        /**
         * Indexed by the result code through getTextColor.
         */
        private int[] textColors = new int[]{Color.parseColor("#FFF64066"),
                Color.parseColor("#FF2CB32B"),
                Color.parseColor("#FF56B2FF")
        };

        private GameVsAdapter() {
            super(R.layout.item_user_grade);
            try {
                avatarUrl = UserManager.getInstance().getUserInfoWrapper().userInfo.avatar;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void convert(XViewHolder helper, GameVsData item) {
            // The holder type argument is XViewHolder, so the adapter creates XViewHolder rows.
            bindItem((XViewHolder) helper, item);
        }

        /**
         * An exception, for example from a row with null fightUserInfo, stops binding at that step
         * and is only printed, so the later views of the row are not updated.
         */
        protected void bindItem(XViewHolder helper, GameVsData item) {
            try {
                helper.setText(R.id.id_grade_game, StringUtils.getGameName(item.fightGame))
                        .setText(R.id.id_grade_time, DateUtil.formatTime(item.fightTime))
                        .setHeadImageUrl(R.id.id_grade_me, avatarUrl)
                        .setHeadImageUrl(R.id.id_grade_other, item.fightUserInfo.avatar)
                        .setText(R.id.id_grade_other_name, item.fightUserInfo.nickname);

                TextView statusTv = helper.getView(R.id.id_grade_status);
                String status = getResultText(item.result);
                statusTv.setText(status);
                statusTv.setTextColor(getTextColor(item.result));

                ImageView genderIv = helper.getView(R.id.id_grade_sex);
                genderIv.setImageResource(item.fightUserInfo.getGenderIcon());

                // Makes the opponent avatar and name clickable; the clicks reach the child-click
                // listener set up in doInit.
                helper.addOnItemChildClickListener(R.id.id_grade_other, R.id.id_grade_other_name);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * result indexes the colour array for 0, 1 and 2; any other value is shown in grey. The
         * colours follow the same order as getResultText: lose, win, draw.
         */
        private int getTextColor(int status) {
            if (status < 0 || status >= textColors.length) {
                return Color.GRAY;
            }
            return textColors[status];
        }

        /**
         * Maps result codes 0, 1 and 2 to their labels; any other code gets the default label,
         * which matches the grey colour from getTextColor.
         */
        private String getResultText(int status) {
            String result;
            switch (status) {
                case 0:
                    result = "失败";
                    break;
                case 1:
                    result = "胜利";
                    break;
                case 2:
                    result = "平局";
                    break;
                default:
                    result = "未知";
                    break;
            }
            return result;
        }
    }


}
