/*
 * Makes ViewPager pages cross-fade in place instead of sliding.
 */
package com.gsd.talvetro.weplay.widget.transformer;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * 切换 tab 时页面原地淡入淡出
 */
public class TabPageTransformer implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View page, float position) {
        if (position <= -1f || position >= 1f) {
            page.setAlpha(0f);
            page.setTranslationX(0f);
        } else {
            // The translation cancels the pager's own slide, and alpha falls linearly, so a page
            // at position 0.25 draws at 0.75 opacity.
            page.setAlpha(1f - Math.abs(position));
            page.setTranslationX(-position * page.getWidth());
        }
    }
}
