// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh): obfuscated SpinnerStyle.
package com.scwang.smartrefresh.layout.b;

public enum c {
    Translate, Scale
}
