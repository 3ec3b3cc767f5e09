package com.gsd.talvetro.weplay.base;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.sydanex.weplay.store.R;

import java.util.List;

/**
 * Paged list fragment: a RecyclerView in a SmartRefreshLayout (base_list, or the subclass's own
 * views given to reInitView). Pull down reloads page 1, load more asks for the next page; setData
 * shows a page's items.
 */
public abstract class BaseListFragment<T> extends BaseFragment {
    protected RecyclerView recyclerView;
    protected SmartRefreshLayout refreshLayout;
    protected BaseQuickAdapter mAdapter;
    private final ListPaging paging = new ListPaging() {
        @Override
        void loadData(int page) {
            BaseListFragment.this.loadData(page);
        }
    };

    protected abstract BaseQuickAdapter getAdapter();

    protected abstract void loadData(int page);

    @Override
    protected int getLayoutName() {
        return R.layout.base_list;
    }

    @Override
    protected boolean isNeedShowLoadingView() {
        return false;
    }

    @Override
    protected void doInit() {
        recyclerView = getView().findViewById(R.id.base_recycler_view);
        refreshLayout = getView().findViewById(R.id.base_refresh_layout);
        getArgumentsData();
        mAdapter = getAdapter();
        if (useDefaultLayoutManager(recyclerView)) {
            recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        }
        recyclerView.setAdapter(mAdapter);
        refreshLayout.setOnRefreshListener(paging);
        refreshLayout.setOnLoadMoreListener(paging);
        initEvent();
    }

    @Override
    protected void doLoadData() {
        onBeforeLoadData();
        paging.page = 1;
        loadData(paging.page);
    }

    /** Return true to get a vertical LinearLayoutManager. */
    protected boolean useDefaultLayoutManager(RecyclerView recyclerView) {
        return true;
    }

    protected void getArgumentsData() {
    }

    protected void initEvent() {
    }

    protected void onBeforeLoadData() {
    }

    /** Use the subclass's own list views instead of base_list's. */
    protected void reInitView(RecyclerView recyclerView, SmartRefreshLayout refreshLayout) {
        this.recyclerView = recyclerView;
        this.refreshLayout = refreshLayout;
    }

    protected SmartRefreshLayout getRefreshLayout() {
        return refreshLayout;
    }

    /** Shows one page: page 1 replaces the items, later pages are appended. */
    protected void setData(List<T> data, boolean hasMore) {
        paging.show(mAdapter, refreshLayout, data, hasMore);
    }

    protected void setNoMoreData() {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMoreWithNoMoreData();
    }
}
