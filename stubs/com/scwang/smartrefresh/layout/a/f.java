// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh): obfuscated RefreshFooter.
package com.scwang.smartrefresh.layout.a;

import android.view.View;

public interface f {
    View getView();

    /** 加载开始（true）或结束（false） */
    void onLoading(boolean loading);

    void setNoMoreData(boolean noMoreData);
}
