/*
 * Shows the expert ranking for one game. start launches it with a game id. handleChildLogic sets
 * up the title bar, the list and item clicks, then requests the ranking. On success, the shared
 * list is refilled, the footer shows the current user's entry, and the rule page address is stored
 * for the title bar's right button. Tapping an item opens that user's main page. initRecycler must
 * run before setupItemClick and loadRank, because both use the adapter it creates.
 */
package com.sydanex.weplay.store.ui.game;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.gsd.talvetro.weplay.base.BaseActivity;
import com.gsd.talvetro.weplay.util.ToastUtil;
import com.gsd.talvetro.weplay.widget.NearTitleBar;
import com.sydanex.weplay.store.R;
import com.sydanex.weplay.store.api.GameApi;
import com.sydanex.weplay.store.data.callback.SimpleJsonListener;
import com.sydanex.weplay.store.model.game.TotalUserRank;
import com.sydanex.weplay.store.ui.game.adapter.GameRankAdapter;
import com.sydanex.weplay.store.ui.game.view.TopRoundRecyclerView;
import com.sydanex.weplay.store.ui.game.view.TotalRankFooterView;
import com.sydanex.weplay.store.ui.user_center.UserMainActivity;

import java.util.ArrayList;
import java.util.List;

public class GameTotalRankActivity extends BaseActivity {

    @BindView(R.id.recyclerview)
    TopRoundRecyclerView recyclerview;

    private GameRankAdapter rankAdapter;
    /**
     * Handed to the adapter once; it is cleared and refilled in place, so a reload shows new rows
     * without creating a new adapter.
     */
    private List<TotalUserRank.TotalUserRankItem> rankList;

    @BindView(R.id.layout_mine_total)
    TotalRankFooterView layoutMineTotal;
    private String gameId;
    /**
     * Empty until the ranking loads, so the rule button does nothing before then.
     */
    private String ruleUrl;

    public static void start(Activity mActivity, String gameId){
        // A null or empty id is dropped silently and no screen is launched.
        if (TextUtils.isEmpty(gameId)) {
            return;
        }
        Intent newIntent = new Intent(mActivity, GameTotalRankActivity.class);
        newIntent.putExtra("gameid",gameId);
        mActivity.startActivity(newIntent);
    }

    @Override
    protected void handleChildLogic(@Nullable Bundle savedInstanceState) {
        NearTitleBar titleBar = getTitleBar();
        titleBar.setTitle("达人榜");
        titleBar.setRightImage(R.drawable.ic_nav_rule);

        // Read with the same extra key that start writes.
        gameId = getIntent().getStringExtra("gameid");
        titleBar.setTitleListener(new NearTitleBar.TitleListenerAdapter() {
            @Override
            public void onRightClick(View view) {
                if (TextUtils.isEmpty(ruleUrl)) {
                    return;
                }
                WebViewActivity.start(mAcitivty,ruleUrl);
            }
        });
        initRecycler();
        setupItemClick();
        loadRank();
    }

    private void setupItemClick() {
        rankAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes the adapter's data list, whose rows are TotalUserRankItem
                // objects.
                List data = adapter.getData();
                TotalUserRank.TotalUserRankItem user = (TotalUserRank.TotalUserRankItem) data.get(position);
                UserMainActivity.openForUser(GameTotalRankActivity.this, user.uid);
            }
        });

    }

    private void loadRank(){
        // showProcee is matched by dismissProcess on both the success and failure paths.
        showProcee();
        GameApi.loadRanking(this, 1, gameId, new SimpleJsonListener() {
            @Override
            public void onSuccess(String data) {
                dismissProcess();
                // rank.list, rank.introduce and rank.user are read without null checks, so the
                // response must include all three.
                TotalUserRank rank = new Gson().fromJson(data, TotalUserRank.class);
                // Clearing first means a reload replaces the rows instead of adding to them.
                rankList.clear();
                rankList.addAll(rank.list);
                rankAdapter.notifyDataSetChanged();
                ruleUrl = rank.introduce.rule;
                layoutMineTotal.setMineData(rank.user);
            }

            @Override
            public void onFailure(int code, String msg) {
                dismissProcess();
                // The server's message is shown as given; the list keeps whatever it held before.
                ToastUtil.show(msg);
            }
        });
    }

    @Override
    protected boolean addTitleBar() {
        return true;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_game_rank;
    }

    private void initRecycler(){
        // The list is built and attached here, before any data arrives; it starts empty.
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        rankList = new ArrayList<>();
        rankAdapter = new GameRankAdapter(rankList);
        recyclerview.setAdapter(rankAdapter);
    }

}
