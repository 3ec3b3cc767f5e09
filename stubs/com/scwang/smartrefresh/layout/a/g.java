// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh): obfuscated RefreshHeader.
package com.scwang.smartrefresh.layout.a;

import android.view.View;

public interface g {
    View getView();
}
