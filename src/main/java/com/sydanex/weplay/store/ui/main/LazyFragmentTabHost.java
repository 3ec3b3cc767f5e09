/*
 * A tab host that keeps each tab's fragment once it exists and switches by hiding the others and
 * showing the chosen one. addTab records a TabInfo and gives TabHost an empty content view;
 * switchTo puts each switch into one transaction and creates a tab's fragment under the tab's tag
 * the first time it is shown. Tab changes made while detached are only remembered:
 * onAttachedToWindow shows the current tab and runs the transaction at once. setup must run before
 * addTab, which reads the stored context and fragment manager.
 */
package com.sydanex.weplay.store.ui.main;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * FragmentTabHost 的变体：切换标签时 hide/show 而不是 detach/attach，各标签的 Fragment 保留视图和状态；
 * 标签的 Fragment 在第一次被选中时才创建。Fragment 的 tag 就是标签的 tag。
 */
public class LazyFragmentTabHost extends FragmentTabHost {
    /**
     * Tabs in the order they were added; switchTo searches this list by tag.
     */
    private final List<TabInfo> tabs = new ArrayList<>();
    private Context context;
    private FragmentManager fragmentManager;
    private int containerId;
    /**
     * True between onAttachedToWindow and onDetachedFromWindow; onTabChanged switches fragments
     * only while it is true.
     */
    private boolean attached;

    public LazyFragmentTabHost(Context context) {
        super(context);
    }

    public LazyFragmentTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setup(Context context, FragmentManager manager, int containerId) {
        super.setup(context, manager, containerId);
        this.context = context;
        this.fragmentManager = manager;
        this.containerId = containerId;
    }

    /**
     * 只登记标签，不创建 Fragment。父类的标签表保持为空，所以父类的 attach/detach 逻辑不起作用。
     */
    @Override
    public void addTab(TabSpec tabSpec, Class<?> clss, Bundle args) {
        tabSpec.setContent(new EmptyTabFactory(context));
        TabInfo info = new TabInfo(tabSpec.getTag(), clss, args);
        // 重建时 FragmentManager 里可能已有同 tag 的 Fragment，沿用它
        info.fragment = fragmentManager.findFragmentByTag(info.tag);
        tabs.add(info);
        // The one-argument TabHost.addTab registers the spec with TabHost itself; switchTo reads
        // only this class's tabs list.
        addTab(tabSpec);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        // Shows whichever tab is current at attach time, including one chosen while detached.
        switchTo(getCurrentTabTag());
        // Runs the commit now, so the fragment is added or shown immediately rather than on a
        // later pass of the main looper.
        fragmentManager.executePendingTransactions();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attached = false;
    }

    @Override
    public void onTabChanged(String tabId) {
        // 未 attach 前只记下当前标签，attach 时再显示
        if (attached) {
            switchTo(tabId);
        }
        // The superclass call still passes the change on to a listener set with
        // setOnTabChangedListener; its own fragment handling finds no tabs.
        super.onTabChanged(tabId);
    }

    /**
     * 宿主 onPause 时调用：立即执行还未执行的切换，之后 Activity 可能被停止。
     */
    public void onPause() {
        fragmentManager.executePendingTransactions();
    }

    /**
     * Finds the tab by tag (the last match wins if tags repeat), hides every other tab that has a
     * fragment, then shows or creates the chosen one, all in one transaction; an unknown tag
     * changes nothing. Example: tabs A and B with only A created; switching to B hides A and adds
     * a new fragment under tag B.
     */
    private void switchTo(String tag) {
        TabInfo newTab = null;
        for (TabInfo tab : tabs) {
            if (tab.tag.equals(tag)) {
                newTab = tab;
            }
        }
        if (newTab == null) {
            return;
        }
        FragmentTransaction ft = fragmentManager.beginTransaction();
        for (TabInfo tab : tabs) {
            if (tab != newTab && tab.fragment != null) {
                ft.hide(tab.fragment);
            }
        }
        if (newTab.fragment == null) {
            // Fragment.instantiate needs a public no-argument constructor on the class; args
            // become the fragment's arguments.
            newTab.fragment = Fragment.instantiate(context, newTab.clss.getName(), newTab.args);
            ft.add(containerId, newTab.fragment, newTab.tag);
        } else {
            ft.show(newTab.fragment);
        }
        // commit is applied on a later pass of the main looper unless executePendingTransactions
        // runs first; committing after the state is saved throws IllegalStateException.
        ft.commit();
    }

    private static final class TabInfo {
        final String tag;
        final Class<?> clss;
        final Bundle args;
        /**
         * Null until the tab is first shown, unless addTab found a fragment with this tag already
         * in the manager.
         */
        Fragment fragment;

        TabInfo(String tag, Class<?> clss, Bundle args) {
            this.tag = tag;
            this.clss = clss;
            this.args = args;
        }
    }

    /**
     * TabHost 要求每个标签有内容视图；真正的内容在 containerId 里，这里给一个空视图。
     */
    private static class EmptyTabFactory implements TabContentFactory {
        private final Context context;

        EmptyTabFactory(Context context) {
            this.context = context;
        }

        @Override
        public View createTabContent(String tag) {
            View v = new View(context);
            v.setMinimumWidth(0);
            v.setMinimumHeight(0);
            return v;
        }
    }
}
