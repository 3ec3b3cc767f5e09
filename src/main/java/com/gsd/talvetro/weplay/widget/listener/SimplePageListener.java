/*
 * Supplies empty bodies for all three ViewPager page-change callbacks, so subclasses override only
 * those they need.
 */
package com.gsd.talvetro.weplay.widget.listener;

import android.support.v4.view.ViewPager;

/**
 * ViewPager.OnPageChangeListener 空实现, 按需重写
 */
public abstract class SimplePageListener implements ViewPager.OnPageChangeListener {

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
