/*
 * Runs paged list loading. The constructor wires the RecyclerView to the adapter and hooks
 * pull-to-refresh and load-more on the SmartRefreshLayout to onRequest, which the subclass
 * implements. The subclass answers with setData or setNoMoreData; both end the layout's refresh
 * and load-more states, and the first answer attaches the empty view. curPage holds the last page
 * that arrived and loadingPage the page requested, which tells setData whether to replace the list
 * or append to it.
 */
package com.gsd.talvetro.weplay.util;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

/**
 * 分页列表: 下拉刷新请求第 1 页, 上拉加载请求下一页; 结果通过 setData 交回。
 */
public abstract class PageHelper<T> {

    private final SmartRefreshLayout refreshLayout;
    private final BaseQuickAdapter adapter;
    private View emptyView;
    /**
     * The last page whose data arrived; load-more asks for curPage + 1.
     */
    private int curPage = 1;
    /**
     * The page of the request in flight; setData adopts it as curPage.
     */
    private int loadingPage = 1;

    public PageHelper(SmartRefreshLayout refreshLayout, BaseQuickAdapter adapter, RecyclerView recyclerView, View emptyView) {
        this.refreshLayout = refreshLayout;
        this.adapter = adapter;
        this.emptyView = emptyView;
        // A layout manager the caller already set is kept; a vertical LinearLayoutManager is added
        // only when none exists.
        if (recyclerView.getLayoutManager() == null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        }
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout layout) {
                loadingPage = 1;
                onRequest(loadingPage);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout layout) {
                // After page 2 has arrived, load-more requests page 3. If setData is never called
                // for it, curPage stays 2 and the next load-more asks for 3 again.
                loadingPage = curPage + 1;
                onRequest(loadingPage);
            }
        });
    }

    /** 请求第 page 页, 完成后调用 setData 或 setNoMoreData */
    public abstract void onRequest(int page);

    /**
     * Sets both counters, so the next load-more asks for page + 1.
     */
    public void setCurPage(int page) {
        curPage = page;
        loadingPage = page;
    }

    /** 正在请求的页: 第 1 页替换数据, 之后的页追加; hasMore 为 false 时不再加载更多 */
    @SuppressWarnings("unchecked")
    public void setData(List<T> data, boolean hasMore) {
        attachEmptyView();
        curPage = loadingPage;
        // Page 1 or lower replaces the list with data as given, null included; later pages append,
        // and a null list is skipped.
        if (curPage <= 1) {
            adapter.setNewData(data);
        } else if (data != null) {
            adapter.addData(data);
        }
        // Both the refresh and the load-more states are finished, whichever gesture started the
        // request.
        refreshLayout.finishRefresh();
        if (hasMore) {
            refreshLayout.finishLoadMore();
        } else {
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
    }

    public void setNoMoreData() {
        attachEmptyView();
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMoreWithNoMoreData();
    }

    /** 空视图在第一次有结果后才设置, 打开页面时不显示 */
    private void attachEmptyView() {
        if (emptyView != null) {
            adapter.setEmptyView(emptyView);
            // Cleared after the first attach so later answers do not set it again.
            emptyView = null;
        }
    }
}
