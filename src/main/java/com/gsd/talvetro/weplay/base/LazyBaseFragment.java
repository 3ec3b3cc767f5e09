/*
 * Fragment for pagers that loads its data lazily. loadDataLazy runs once per created view, the
 * first time the fragment is both visible and has its view. onViewCreated and setUserVisibleHint
 * both call onFragmentVisibleChange. onDestroyView clears the flags, so a recreated view loads
 * again.
 */
package com.gsd.talvetro.weplay.base;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

/**
 * Fragment for pagers: loadDataLazy runs the first time the fragment is visible with its view
 * created; onFragmentVisibleChange reports each visibility change after that.
 */
public abstract class LazyBaseFragment extends BaseFragment {
    private boolean viewCreated;
    private boolean loaded;
    private boolean fragmentVisible;

    protected abstract void loadDataLazy();

    /**
     * Left empty so BaseFragment's onViewCreated does not load eagerly; loading waits for
     * visibility.
     */
    @Override
    protected void doLoadData() {
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewCreated = true;
        // Covers the case where the visible hint was set before the view existed.
        if (getUserVisibleHint()) onFragmentVisibleChange(true);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reacts only to real changes after the view exists. Repeating the same hint does nothing.
        if (viewCreated && isVisibleToUser != fragmentVisible) onFragmentVisibleChange(isVisibleToUser);
    }

    protected void onFragmentVisibleChange(boolean isVisible) {
        fragmentVisible = isVisible;
        // The loaded flag limits loading to once per view. For example, showing the fragment,
        // hiding it and showing it again calls loadDataLazy only once.
        if (isVisible && !loaded && viewCreated) {
            loaded = true;
            loadDataLazy();
        }
    }

    protected boolean isFragmentVisible() {
        return fragmentVisible;
    }

    @Override
    public void onDestroyView() {
        // Resetting both flags lets the next view load its data again.
        viewCreated = false;
        loaded = false;
        super.onDestroyView();
    }
}
