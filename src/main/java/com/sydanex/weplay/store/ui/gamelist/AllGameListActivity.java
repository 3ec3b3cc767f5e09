/*
 * Full-screen host that shows one GameFeedFragment opened at a chosen game position, with a back
 * button placed below the status bar. launch passes the position as an intent extra,
 * handleChildLogic reads it and adds the fragment unless one with the same tag already exists, and
 * onPause and onResume forward hidden and visible notifications to every child fragment so the
 * feed can stop or restart its music and guide timer.
 */
package com.sydanex.weplay.store.ui.gamelist;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.gsd.talvetro.weplay.base.BaseActivity;
import com.gsd.talvetro.weplay.util.DensityUtil;
import com.sydanex.weplay.store.R;
import com.sydanex.weplay.store.dlog.DlogManager;
import com.gsd.talvetro.weplay.config.AppConfig;

import java.util.List;

public class AllGameListActivity extends BaseActivity {

    /**
     * Sets the AppConfig.enabled flag before starting, then carries pos under the "position" key
     * that handleChildLogic reads back.
     */
    public static void launch(Activity activity, int pos) {
        AppConfig.enabled = true;
        Intent intent = new Intent(activity, AllGameListActivity.class);
        intent.putExtra("position",pos);
        activity.startActivity(intent);
    }

    @BindView(R.id.all_game_show)
    View container;
    @BindView(R.id.btn_back)
    ImageView mBackBtn;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_all_game;
    }

    private int position;

    @Override
    protected void handleChildLogic(@Nullable Bundle savedInstanceState) {
        // A missing extra falls back to 0, the first game.
        position = getIntent().getIntExtra("position",0);
        // After recreation the fragment manager restores the tagged fragment, so looking it up
        // first keeps a second feed from being stacked on top of it.
        GameFeedFragment fragment = (GameFeedFragment) getSupportFragmentManager().findFragmentByTag("GameFeedFragment");
        if (fragment == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.all_game_show, GameFeedFragment.newInstance(position), "GameFeedFragment").commit();
        } else {
            getSupportFragmentManager().beginTransaction().show(fragment).commit();
        }

        // Push the back button below the status bar
        FrameLayout.LayoutParams lp=(FrameLayout.LayoutParams)mBackBtn.getLayoutParams();
        // Example: if dpToPx(10) gives 30 px and the status bar is 72 px, the top margin becomes
        // 102 px.
        lp.topMargin= DensityUtil.dpToPx(10.0f)+ DensityUtil.getStatusBarHeight(this);
        mBackBtn.setLayoutParams(lp);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // getFragments can return null, hence the guard; each fragment then gets
        // onHiddenChanged(true) and pauses as if hidden.
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if(fragments != null) {
            for (Fragment f : fragments) {
                f.onHiddenChanged(true);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if(fragments != null)
        for (Fragment f : fragments) {
            f.onHiddenChanged(false);
        }
    }

    @OnClick(R.id.btn_back)
    public void back() {
        onBackPressed();
        DlogManager.logEvent("game","game_all_gameback",null);
    }
}
