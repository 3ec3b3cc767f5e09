// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh): obfuscated DefaultRefreshHeaderCreator.
package com.scwang.smartrefresh.layout.a;

import android.content.Context;

public interface d {
    g a(Context context, j layout);
}
