package com.sydanex.weplay.store.ui.gamelist.widget;

/**
 * ViewPagerLayoutManager 的翻页回调
 */
public interface PageChangeListener {

    /**
     * 第一次布局完成
     */
    void onInitComplete();

    /**
     * 页面离开屏幕
     *
     * @param isNext   true 为向下一页滑动时离开
     * @param position 离开的页面位置
     */
    void onPageRelease(boolean isNext, int position);

    /**
     * 滑动停止后选中页面
     *
     * @param position 选中的页面位置
     * @param isBottom 是否已滑到最后一页
     */
    void onPageSelected(int position, boolean isBottom);
}
