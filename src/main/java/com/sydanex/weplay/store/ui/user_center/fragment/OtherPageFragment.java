/*
 * Shows another user's profile as a three-column achievement grid under a full-width
 * OtherCenterHeader. doInit reads the uid from the arguments and then builds the grid, attaching
 * the header and passing it the uid. doLoadData then issues two requests when the uid is not
 * empty. The first fills the header's match count, win rate and grade list. The second fills the
 * grid and the header's achievement count, or shows an empty layout. Tapping a cell opens
 * MedalDetailActivity for that achievement and logs an event.
 */
package com.sydanex.weplay.store.ui.user_center.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.gsd.talvetro.weplay.base.BaseFragment;
import com.gsd.talvetro.weplay.util.JsonUtil;
import com.sydanex.weplay.store.R;
import com.sydanex.weplay.store.api.UserApi;
import com.sydanex.weplay.store.data.callback.SimpleJsonListener;
import com.sydanex.weplay.store.dlog.DlogManager;
import com.sydanex.weplay.store.model.user_center.Achievement;
import com.sydanex.weplay.store.model.user_center.GradeBean;
import com.sydanex.weplay.store.model.user_center.UserCenterAchieveAndGameData;
import com.sydanex.weplay.store.ui.user_center.MedalDetailActivity;
import com.sydanex.weplay.store.ui.user_center.adapter.AchievementAdapter;
import com.sydanex.weplay.store.ui.user_center.decoration.GridSpacingItemDecoration;
import com.sydanex.weplay.store.ui.user_center.view.OtherCenterHeader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class OtherPageFragment extends BaseFragment {
    private OtherCenterHeader header;
    private AchievementAdapter achievementAdapter;
    @BindView(R.id.id_recycler)  RecyclerView recyclerView;
    private String uid;

    /**
     * The uid is stored under "extra_uid" and read back by readArguments.
     */
    public static OtherPageFragment newInstance(String uid) {
        OtherPageFragment fragment = new OtherPageFragment();

        Bundle arg = new Bundle();
        arg.putString("extra_uid", uid);
        fragment.setArguments(arg);
        return fragment;
    }

    private void initViews() {
        // Uses three columns to match the decoration's spanCount. includeEdge is true because the
        // header sits at adapter position 0.
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 3);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(3, true));
        List<Achievement> list = new ArrayList<>();
        achievementAdapter = new AchievementAdapter(list);
        recyclerView.setAdapter(achievementAdapter);
        // Keeps the header visible together with the empty view when there are no achievements.
        achievementAdapter.setHeaderAndEmpty(true);
        header = new OtherCenterHeader();
        View headerView = header.createHeaderView(recyclerView);
        achievementAdapter.addHeaderView(headerView);

        // uid must already be set by readArguments, which doInit calls first.
        header.setUserId(uid);

        achievementAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int i) {
                try {
                    // An exception from the lookup, the start call or the logging is caught and
                    // printed, so a bad tap does not crash.
                    Achievement achievement = achievementAdapter.getItem(i);
                    MedalDetailActivity.start(getActivity(), achievement, false);
                    // The achievement id is passed as both of the last two arguments.
                    DlogManager.logEvent("profile", "profile_acheievement", achievement.achvId, achievement.achvId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void doLoadData() {
        // Skips both requests when uid is null or "". uid stays null if there were no arguments at
        // all.
        if(TextUtils.isEmpty(uid)){
            return;
        }
        loadUserStats();
        loadAchievements();
    }

    @Override
    protected void doInit() {
        // Must come before initViews, which hands uid to the header.
        readArguments();
        initViews();
    }

    private void readArguments() {
        Bundle arg = getArguments();
        if(arg != null) {
            uid = arg.getString("extra_uid", "");
        }
    }

    /**
     * 加载用户的战绩信息
     */
    private void loadUserStats() {
        showProcee();
        // Passes this fragment, the uid and 3 as the third argument.
        UserApi.loadGameStandings(this, uid, 3, new SimpleJsonListener() {
            @Override
            public void onSuccess(String successJson) {
                try{
                    JSONObject dataObj = new JSONObject(successJson);
                    String winRate = dataObj.optString("win_rate");
                    int totalCount = dataObj.optInt("total_times");
                    JSONArray gameArray = dataObj.optJSONArray("gameData");
                    // A missing gameData array gives an empty grade list, so the header still gets
                    // the total count and win rate.
                    List<GradeBean> list = gameArray == null ? new ArrayList<GradeBean>()
                            : JsonUtil.parseList(GradeBean.class, gameArray.toString());
                    // The total count is converted to text, e.g. 12 becomes "12", before it
                    // reaches the header.
                    header.setGradeData(String.valueOf(totalCount), winRate, list);
                }catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                onSimpleError(errorMsg);
            }
        });
    }

    private void loadAchievements() {
        showProcee();
        UserApi.loadAchvList(this, uid, new SimpleJsonListener() {
            @Override
            public void onSuccess(String jsonStr) {
                dismissProcess();
                // Gson returns null for empty input, and a null result falls into the empty branch
                // below.
                UserCenterAchieveAndGameData resultData = new Gson().fromJson(jsonStr, UserCenterAchieveAndGameData.class);
                // A null result, a null list or an empty list shows empty_no_achieve, and the
                // header's achievement count is not updated.
                if(resultData == null || resultData.achv == null || resultData.achv.size() <= 0) {
                    achievementAdapter.setEmptyView(R.layout.empty_no_achieve, recyclerView);
                } else {
                    int count = resultData.achv.size();
                    // The header count is the list size; for example, five achievements give 5.
                    header.setAchieveCount(count);
                    achievementAdapter.setNewData(resultData.achv);
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                onSimpleError(errorMsg);
            }
        });
    }

    @Override
    protected int getLayoutName() {
        return R.layout.user_frg_other_center;
    }

    @Override
    protected boolean isNeedShowLoadingView() {
        return false;
    }
}
