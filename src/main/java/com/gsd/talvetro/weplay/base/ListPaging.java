package com.gsd.talvetro.weplay.base;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

/**
 * The paging of BaseListActivity and BaseListFragment: pull down reloads page 1, load more asks
 * for the next page, show takes a page's items.
 */
abstract class ListPaging implements OnRefreshListener, OnLoadMoreListener {
    int page = 1;

    abstract void loadData(int page);

    @Override
    public void onRefresh(RefreshLayout layout) {
        page = 1;
        layout.setNoMoreData(false);
        loadData(page);
    }

    @Override
    public void onLoadMore(RefreshLayout layout) {
        loadData(page);
    }

    /** Page 1 replaces the items, later pages are appended. */
    @SuppressWarnings("unchecked")
    void show(BaseQuickAdapter adapter, SmartRefreshLayout refreshLayout, List data, boolean hasMore) {
        if (page == 1) {
            adapter.setNewData(data);
        } else if (data != null) {
            adapter.addData(data);
        }
        refreshLayout.finishRefresh();
        if (hasMore && data != null && !data.isEmpty()) {
            page++;
            refreshLayout.finishLoadMore();
        } else {
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
    }
}
