/*
 * Looks up GameFeedFragment's four views by id, casting each to its field type, and clears them in
 * unbind; a missing or wrongly typed view makes the constructor throw, and unbind may run only
 * once.
 */
package com.sydanex.weplay.store.ui.gamelist;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gsd.talvetro.weplay.widget.viewpager.VerticalViewPager;
import com.sydanex.weplay.store.R;

public class GameFeedFragment_ViewBinding implements Unbinder {

    private GameFeedFragment target;

    @UiThread
    public GameFeedFragment_ViewBinding(GameFeedFragment target, View source) {
        this.target = target;
        // mViewPager must be a VerticalViewPager, since the fragment calls setIntercept and
        // getNextItem on it.
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.id_loop_viewpager, "field 'mViewPager'",
                VerticalViewPager.class);
        target.mBgmControlView = Utils.findRequiredViewAsType(source, R.id.id_music_control, "field 'mBgmControlView'",
                ImageButton.class);
        target.mAnimGuideView = Utils.findRequiredViewAsType(source, R.id.id_anim_guide, "field 'mAnimGuideView'",
                ViewGroup.class);
        target.mFeedRootView = Utils.findRequiredViewAsType(source, R.id.id_feed_root, "field 'mFeedRootView'",
                ViewGroup.class);
    }

    @Override
    @CallSuper public void unbind() {
        GameFeedFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling target first makes a second unbind throw instead of clearing twice.
        this.target = null;

        // After this the fragment's view fields are null; onHiddenChanged checks mViewPager for
        // null before touching the pager.
        target.mViewPager = null;
        target.mBgmControlView = null;
        target.mAnimGuideView = null;
        target.mFeedRootView = null;
    }
}
