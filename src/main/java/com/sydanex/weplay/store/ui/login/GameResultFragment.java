/*
 * Reads the hit rate from the host activity, picks the first title whose threshold the rate meets,
 * and lists all four tiers with the reached one selected. The two arrays are indexed in parallel,
 * so a new tier needs an entry in each and in the adapter's index list.
 */
package com.sydanex.weplay.store.ui.login;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gsd.talvetro.weplay.base.BaseFragment;
import com.gsd.talvetro.weplay.base.XViewHolder;
import com.sydanex.weplay.store.R;
import com.sydanex.weplay.store.helper.UserRouter;

import java.util.Arrays;

/**
 * 新手引导第 3 页：显示 GameMainActivity.getGameRate 的命中率、达到的称号和称号表；
 * “开始玩”进入主页。
 */
public class GameResultFragment extends BaseFragment {
    /**
     * 称号按需要的命中率从高到低排列，最后一级为 0，任何命中率都能落到某一级。
     */
    private static final int[] LEVEL_RATES = {90, 70, 40, 0};
    private static final String[] LEVEL_TITLES = {"打地鼠大师", "眼疾手快", "渐入佳境", "初出茅庐"};

    @BindView(R.id.id_recycler)
    RecyclerView mRecyclerView;
    @BindView(R.id.id_game_rate)
    TextView mGameRateView;
    @BindView(R.id.id_pride_text)
    TextView mPrideTextView;

    @Override
    protected int getLayoutName() {
        return R.layout.fragment_game_result;
    }

    @Override
    protected void doInit() {
        // The host must be GameMainActivity, or this cast throws.
        int rate = ((GameMainActivity) mContext).getGameRate();
        int level = 0;
        // Scans down from the highest threshold. A rate of 75 fails 90 and passes 70, giving level
        // 1; a rate of 0 stops at the last entry.
        while (rate < LEVEL_RATES[level]) {
            level++;
        }
        // Copied to a final local so the anonymous adapter can capture it.
        final int reached = level;
        mGameRateView.setText(rate + "%");
        mPrideTextView.setText("获得称号「" + LEVEL_TITLES[reached] + "」");
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setAdapter(new BaseQuickAdapter<Integer, XViewHolder>(R.layout.item_game_result_level,
                Arrays.asList(0, 1, 2, 3)) {
            @Override
            protected void convert(XViewHolder helper, Integer item) {
                helper.setText(R.id.id_level_title, LEVEL_TITLES[item]);
                helper.setText(R.id.id_level_rate, "命中率 ≥ " + LEVEL_RATES[item] + "%");
                // Selected state marks the reached row so the item layout can highlight it.
                helper.itemView.setSelected(item == reached);
            }
        });
    }

    @Override
    protected void doLoadData() {
    }

    @Override
    protected boolean isNeedShowLoadingView() {
        return false;
    }

    @OnClick(R.id.id_start_button)
    public void onStartWePlay() {
        // Opens the main screen; this fragment does not finish its host itself.
        UserRouter.openMain(mContext);
    }
}
