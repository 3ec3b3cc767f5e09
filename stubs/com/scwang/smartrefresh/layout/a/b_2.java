// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh): obfuscated DefaultRefreshFooterCreator.
package com.scwang.smartrefresh.layout.a;

import android.content.Context;

public interface b_2 {
    f a(Context context, j layout);
}
