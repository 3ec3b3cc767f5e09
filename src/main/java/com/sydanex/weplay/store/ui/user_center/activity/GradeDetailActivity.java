/*
 * Shows one user's game record, with the total match count and win rate at the top and one row per
 * game below. handleChildLogic sets the title, reads the uid from the launching intent, builds the
 * list and then requests the standings. The request must come last, because its callback reads uid
 * and fills the adapter. On success, showGrades writes the JSON totals into the two text views and
 * turns the gameData array into GradeBean rows. If there are no rows, it shows the empty layout
 * instead.
 */
package com.sydanex.weplay.store.ui.user_center.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gsd.talvetro.weplay.base.BaseActivity;
import com.gsd.talvetro.weplay.base.XViewHolder;
import com.gsd.talvetro.weplay.util.DensityUtil;
import com.gsd.talvetro.weplay.util.ImageLoader;
import com.gsd.talvetro.weplay.util.JsonUtil;
import com.gsd.talvetro.weplay.util.StringUtils;
import com.gsd.talvetro.weplay.widget.NearTitleBar;
import com.sydanex.weplay.store.R;
import com.sydanex.weplay.store.api.UserApi;
import com.sydanex.weplay.store.data.callback.SimpleJsonListener;
import com.sydanex.weplay.store.model.user_center.GradeBean;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GradeDetailActivity extends BaseActivity {

    @BindView(R.id.id_grade_percent) TextView mTotalPercent; // 胜率
    @BindView(R.id.id_total_count)   TextView mTotalCount;   // 游戏场次
    @BindView(R.id.id_nav_name)      ViewGroup mNavView;
    @BindView(R.id.id_recycler) RecyclerView recyclerView;
    private GradeAdapter adapter;
    private String uid;

    /**
     * uid may be null. It is stored under "extra_uid", the same key readUid reads back.
     */
    public static void start(Context context, @Nullable String uid) {
        Intent intent = new Intent(context, GradeDetailActivity.class);
        intent.putExtra("extra_uid", uid);
        ContextCompat.startActivity(context, intent, null);
    }

    @Override
    protected void handleChildLogic(@Nullable Bundle savedInstanceState) {
        // 初始化标题
        initTitleBar();
        // Must run before loadGrades, which passes uid to the request.
        readUid();
        initRecyclerView();
        loadGrades();
    }

    /**
     * 初始化RecyclerView
     */
    private void initRecyclerView() {
        // The adapter has to exist before loadGrades, because showGrades calls setNewData or
        // setEmptyView on it.
        adapter = new GradeAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
    }

    private void readUid() {
        Intent intent = getIntent();
        uid = intent.getStringExtra("extra_uid");
    }

    private void loadGrades() {
        showProcee();
        // Passes the class name as the first argument and 0 as the third. Both callbacks update
        // the views of this activity.
        UserApi.loadGameStandings("GradeDetailActivity", uid, 0, new SimpleJsonListener() {
            @Override
            public void onSuccess(String jsonStr) {
                // The progress indicator is dismissed before parsing, so a parse failure in
                // showGrades does not leave it showing.
                dismissProcess();
                showGrades(jsonStr);
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                // On the failure path only the error message is passed on, and the list and totals
                // stay as they were.
                onReqError(errorMsg);
            }
        });
    }

    /**
     * A missing gameData array is treated as an empty list after the totals are already shown. An
     * empty or unparsed list hides the nav view and shows the empty layout instead of rows.
     */
    private void showGrades(String jsonStr) {
        try {
            JSONObject dataObj = new JSONObject(jsonStr);
            // optString gives "" and optInt gives 0 when the key is absent, so a response without
            // totals shows an empty rate and a count of "0".
            String winRate = dataObj.optString("win_rate");
            int totalCount = dataObj.optInt("total_times");
            mTotalCount.setText(String.valueOf(totalCount));
            mTotalPercent.setText(winRate);
            JSONArray gamesArray = dataObj.optJSONArray("gameData");
            List<GradeBean> list = gamesArray == null ? null
                    : JsonUtil.parseList(GradeBean.class, gamesArray.toString());
            if (list != null && list.size() > 0) {
                adapter.setNewData(list);
            } else {
                mNavView.setVisibility(View.GONE);
                adapter.setEmptyView(R.layout.empty_no_game_grade, recyclerView);
            }
        } catch (Exception e) {
            // Malformed JSON throws here and is only printed, so the views keep whatever was
            // already set before the failing step.
            e.printStackTrace();
        }
    }

    private void initTitleBar() {
        NearTitleBar titleBar = getTitleBar();
        if(titleBar != null) {
            titleBar.setTitle("战绩详情");
        }
    }

    @Override
    protected boolean addTitleBar() {
        return true;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.user_activity_grade_detail;
    }

    /**
     * Binds each GradeBean to an item_grade_detail row: a striped background, a rounded game icon,
     * name, count, rate and a rank or no-rank marker.
     */
    private static class GradeAdapter extends BaseQuickAdapter<GradeBean, XViewHolder> {
        private static int oddBgColor  = 0xffffffff;
        /**
         * A fixed near-white tint used for rows at even adapter positions. Odd rows use plain
         * opaque white.
         */
        private static int evenBgColor = Color.parseColor("#FFFBFAFF");
        private static int iconRadius;
        private GradeAdapter() {
            super(R.layout.item_grade_detail);
            // Static and reassigned on every construction; converts 8dp to pixels for the icon
            // corner radius.
            iconRadius = DensityUtil.dp2px(8.0F);
        }

        @Override
        protected void convert(XViewHolder viewHolder, GradeBean gradeBean) {
            try {
                ViewGroup itemBg = viewHolder.getView(R.id.id_item_bg);
                // Position 0 takes evenBgColor, position 1 white, position 2 evenBgColor again.
                // Both branches set a color because row views are recycled.
                if(viewHolder.getAdapterPosition() % 2 == 0) {
                    itemBg.setBackgroundColor(evenBgColor);
                } else {
                    itemBg.setBackgroundColor(oddBgColor);
                }

                ImageView imageView = viewHolder.getView(R.id.id_game_icon);
                ImageLoader.getInstance().displayRoundImage(gradeBean.icon, imageView, iconRadius);
                viewHolder.setText(R.id.id_game_name, StringUtils.safeString(gradeBean.name))
                        .setText(R.id.id_game_count, StringUtils.safeString(gradeBean.total_times))
                        .setText(R.id.id_game_rate, StringUtils.safeString(gradeBean.win_rate));

                TextView rankTv   = viewHolder.getView(R.id.id_game_rank);
                TextView norankTv = viewHolder.getView(R.id.id_game_no_rank);
                int rank = gradeBean.rank;
                // A rank of 3 shows the rank view with "3". A rank of 0 or below shows the no-rank
                // view instead. Both views' visibility is set each time so a recycled row does not
                // keep the old state.
                if(rank > 0) {
                    rankTv.setVisibility(View.VISIBLE);
                    norankTv.setVisibility(View.GONE);
                    rankTv.setText(String.valueOf(rank));
                } else {
                    rankTv.setVisibility(View.GONE);
                    norankTv.setVisibility(View.VISIBLE);
                }
            }catch (Exception e) {
                // Any exception while binding is printed and the row is left partly filled.
                e.printStackTrace();
            }

        }

    }
}
