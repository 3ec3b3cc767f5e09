/*
 * Shows the charm ranking in a six-column grid, with the current user's own entry in a separate
 * footer view. loadData requests the whole ranking through GameApi and parses the JSON reply into
 * CharmData with Gson. It then fills the list from the data's list field and the footer from its
 * user field. The span lookup makes the first entry span a full row, the next two half a row each,
 * and the rest a third each. The host activity must implement RuleUrlListener, or attaching
 * throws.
 */
package com.sydanex.weplay.store.ui.game;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.gsd.talvetro.weplay.base.BaseListFragment;
import com.gsd.talvetro.weplay.util.ToastUtil;
import com.sydanex.weplay.store.R;
import com.sydanex.weplay.store.api.GameApi;
import com.sydanex.weplay.store.data.callback.SimpleJsonListener;
import com.sydanex.weplay.store.dlog.DlogManager;
import com.sydanex.weplay.store.model.game.CharmData;
import com.sydanex.weplay.store.model.game.CharmInfo;
import com.sydanex.weplay.store.ui.game.adapter.CharmRankAdapter;
import com.sydanex.weplay.store.ui.game.view.TotalRankFooterView;
import com.sydanex.weplay.store.ui.user_center.UserMainActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class CharmFragment extends BaseListFragment<CharmInfo> {

    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.mine_info)
    TotalRankFooterView mineInfo;

    private RuleUrlListener listener;

    @Override
    protected BaseQuickAdapter getAdapter() {
        // Besides creating the adapter, this method configures the bound refresh layout and
        // recycler view, so the views must already be bound when the base class calls it.
        mAdapter = new CharmRankAdapter();
        smartRefreshLayout.a(false);
        reInitView(recyclerview, smartRefreshLayout);
        return mAdapter;
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The tapped position indexes the adapter data, and the entry's uid chooses the
                // profile to open.
                UserMainActivity.openForUser(getActivity(), ((CharmInfo) mAdapter.getData().get(position)).uid);
                DlogManager.logEvent("ranking", "ranking_charm_list_other", null);
            }
        });
    }

    @Override
    protected void onBeforeLoadData() {
        super.onBeforeLoadData();
        // With six spans per row, position 0 returns 6 (a row of its own), positions 1 and 2
        // return 3 each (two side by side), and every later position returns 2 (three per row).
        mAdapter.setSpanSizeLookup(new BaseQuickAdapter.SpanSizeLookup() {
            @Override
            public int getSpanSize(GridLayoutManager gridLayoutManager, int position) {
                switch (position) {
                    case 0:
                        return 6;
                    case 1:
                    case 2:
                        return 3;
                    default:
                        return 2;
                }
            }
        });
    }

    @Override
    protected void loadData(int page) {
        showProcee();
        GameApi.loadCharmRanking(this, new SimpleJsonListener() {
            @Override
            public void onSuccess(String response) {
                dismissProcess();
                // Gson returns null for an empty body. That case shows a no-data toast and leaves
                // the list and footer untouched.
                CharmData charmRankInfo = new Gson().fromJson(response, CharmData.class);
                if (charmRankInfo != null) {
                    setData(charmRankInfo.list, false);
                    mineInfo.setMineData(charmRankInfo.user);
                } else {
                    ToastUtil.show("无数据");
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                // On failure the progress indicator is hidden and the message from the callback is
                // shown as a toast.
                dismissProcess();
                ToastUtil.show(msg);
            }
        });
    }

    @Override
    protected boolean useDefaultLayoutManager(RecyclerView recyclerView) {
        // The six-column grid is what the span sizes above divide up.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 6));
        return false;
    }

    public interface RuleUrlListener {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to a context that does not implement RuleUrlListener fails at once with a
        // RuntimeException.
        if (context instanceof RuleUrlListener) {
            listener = (RuleUrlListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentGetRuleUrl");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the field on detach releases the reference to the host activity.
        listener = null;
    }

    @Override
    public int getLayoutName() {
        return R.layout.fragment_charm_layout;
    }
}
