/*
 * Hosts four fragments in one container and switches between them by index: 0 is
 * SelectInterestsTagFragment, 1 GameStartFragment, 2 GamePlayFragment and 3 GameResultFragment.
 * Page changes go through the public showPage and setGameRate, and getGameRate exposes the stored
 * rate. When a switch throws, showResultOnResume makes the next onResume show the result page
 * instead. The back key is consumed, so it does not leave the screen.
 */
package com.sydanex.weplay.store.ui.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import com.gsd.talvetro.weplay.base.BaseActivity;
import com.gsd.talvetro.weplay.util.Logger;
import com.sydanex.weplay.store.R;

import java.util.ArrayList;

public class GameMainActivity extends BaseActivity {
    /**
     * Insertion order in initFragments defines the page indices that showPage uses.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private int gameRate;
    private boolean showResultOnResume;

    private SelectInterestsTagFragment tagFragment;
    private GameStartFragment startFragment;
    private GamePlayFragment playFragment;
    private GameResultFragment resultFragment;

    /**
     * The flag is stored as "extra_page"; true opens page 0 and false opens page 1.
     */
    public static void start(Context context, boolean first) {
        Intent intent = new Intent(context, GameMainActivity.class);
        intent.putExtra("extra_page", first);
        context.startActivity(intent);
    }

    @Override
    protected boolean enableImmersionBar() {
        return true;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_game_main;
    }

    @Override
    protected void handleChildLogic(@Nullable Bundle savedInstanceState) {
        initFragments();
        Intent intent = getIntent();
        // With no intent or no extra the default is true, so the interests tag page shows.
        boolean start = intent != null ? intent.getBooleanExtra("extra_page", true) : true;
        showPage(start ? 0 : 1);
    }

    private void initFragments() {
        fragments.clear();
        tagFragment = SelectInterestsTagFragment.newInstance();
        startFragment = new GameStartFragment();
        playFragment = new GamePlayFragment();
        resultFragment = new GameResultFragment();

        fragments.add(tagFragment);
        fragments.add(startFragment);
        fragments.add(playFragment);
        fragments.add(resultFragment);
    }

    /**
     * Replaces the contents of the game root with a fade. An out-of-range index or a failed
     * commit, such as one made after the state is saved, lands in the catch, which logs the error
     * and defers showing page 3 to the next onResume.
     */
    public void showPage(int i) {
        try {
            Fragment fragment = fragments.get(i);
            if (fragment != null) {
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
                transaction.replace(R.id.id_game_root, fragment);
                transaction.commit();
            }
        } catch (Exception e) {
            Logger.e("MoleGameDetail", e.getMessage());
            showResultOnResume = true;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        Logger.d("MoleGameDetail", " onPause");
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.d("MoleGameDetail", " onResume");
        // The flag is cleared before showPage, so a repeated failure sets it again for the
        // following resume rather than looping.
        if (showResultOnResume) {
            showResultOnResume = false;
            showPage(3);
        }
    }

    /**
     * Stores the rate before switching to the result page, so the rate is already set when that
     * page reads it through getGameRate.
     */
    public void setGameRate(int rate) {
        try {
            this.gameRate = rate;
            showPage(3);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int getGameRate() {
        return gameRate;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;// 屏蔽返回键
        }
        return super.onKeyDown(keyCode, event);
    }
}
