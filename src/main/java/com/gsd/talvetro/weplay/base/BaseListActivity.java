package com.gsd.talvetro.weplay.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gsd.talvetro.weplay.widget.NearTitleBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.sydanex.weplay.store.R;

import java.util.List;

/**
 * Paged list Activity (layout base_list): pull down reloads page 1, load more asks for the next
 * page; setData shows a page's items, with the useDefaultEmptyView layout when page 1 is empty.
 */
public abstract class BaseListActivity extends BaseActivity {
    protected RecyclerView recyclerView;
    protected SmartRefreshLayout refreshLayout;
    protected BaseQuickAdapter mAdapter;
    private final ListPaging paging = new ListPaging() {
        @Override
        void loadData(int page) {
            BaseListActivity.this.loadData(page);
        }
    };

    protected abstract BaseQuickAdapter getAdapter();

    protected abstract void loadData(int page);

    @Override
    public int getContentLayoutId() {
        return R.layout.base_list;
    }

    @Override
    protected void handleChildLogic(@Nullable Bundle savedInstanceState) {
        recyclerView = findViewById(R.id.base_recycler_view);
        refreshLayout = findViewById(R.id.base_refresh_layout);
        initTitleBar(getTitleBar());
        mAdapter = getAdapter();
        if (useDefaultLayoutManager(recyclerView)) {
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
        }
        recyclerView.setAdapter(mAdapter);
        refreshLayout.setOnRefreshListener(paging);
        refreshLayout.setOnLoadMoreListener(paging);
        loadData(paging.page);
    }

    /** Return true to get a vertical LinearLayoutManager. */
    protected boolean useDefaultLayoutManager(RecyclerView recyclerView) {
        return true;
    }

    protected void initTitleBar(@Nullable NearTitleBar titleBar) {
    }

    /** Layout shown when the first page is empty, 0 for none. */
    protected int useDefaultEmptyView() {
        return 0;
    }

    /** Shows one page: page 1 replaces the items, later pages are appended. */
    protected void setData(List data, boolean hasMore) {
        boolean first = paging.page == 1;
        paging.show(mAdapter, refreshLayout, data, hasMore);
        if (first && (data == null || data.isEmpty()) && useDefaultEmptyView() != 0) {
            mAdapter.setEmptyView(useDefaultEmptyView(), recyclerView);
        }
    }

    protected void setNoMoreData() {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMoreWithNoMoreData();
    }
}
