// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh): obfuscated RefreshLayout, as handed to the default creators.
package com.scwang.smartrefresh.layout.a;

public interface j {
    /** setDragRate: 手指移动距离与下拉距离之比 */
    j d(float rate);

    /** setEnableHeaderTranslationContent: 下拉时内容是否跟随移动 */
    j i(boolean enabled);
}
