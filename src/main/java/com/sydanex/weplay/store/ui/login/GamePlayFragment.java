/*
 * Two handler Runnables on the main looper take turns. showMole raises a mole and schedules
 * hideMole after UP_TIME; hideMole lowers it and schedules showMole after GAP_TIME. round counts
 * moles shown, hits counts taps on the raised mole, and moleIndex -1 means no mole is up. doInit
 * builds the holes and resets the counters before doLoadData starts the loop, and onDestroyView
 * drops every queued callback.
 */
package com.sydanex.weplay.store.ui.login;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.GridLayout;
import android.widget.TextView;

import com.gsd.talvetro.weplay.base.BaseFragment;
import com.gsd.talvetro.weplay.util.DensityUtil;
import com.sydanex.weplay.store.R;

import java.util.Random;

/**
 * 新手引导第 2 页：打地鼠。共 ROUNDS 只地鼠，每只随机出现在 9 个洞之一，停留 UP_TIME 毫秒，
 * 点中算命中。打完把命中率（0..100）交给 GameMainActivity.setGameRate，由它切到结果页。
 */
public class GamePlayFragment extends BaseFragment {
    private static final int ROUNDS = 10;
    private static final long UP_TIME = 800;
    private static final long GAP_TIME = 400;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Random random = new Random();
    private final View[] holes = new View[9];
    private TextView scoreView;
    private int moleIndex = -1;
    private int round;
    private int hits;

    private final Runnable showMole = new Runnable() {
        @Override
        public void run() {
            // Checked before incrementing, so the finish runs after the gap that follows the tenth
            // mole. Integer division: 7 hits gives 7 × 100 / 10 = 70.
            if (round >= ROUNDS) {
                ((GameMainActivity) mContext).setGameRate(hits * 100 / ROUNDS);
                return;
            }
            round++;
            // Any of the 9 holes, including the one just used.
            moleIndex = random.nextInt(holes.length);
            holes[moleIndex].setSelected(true);
            updateScore();
            // A miss is never counted; hideMole just lowers the mole when its time runs out.
            handler.postDelayed(hideMole, UP_TIME);
        }
    };

    private final Runnable hideMole = new Runnable() {
        @Override
        public void run() {
            hideCurrentMole();
            handler.postDelayed(showMole, GAP_TIME);
        }
    };

    @Override
    protected int getLayoutName() {
        return R.layout.fragment_game_play;
    }

    @Override
    protected void doInit() {
        round = 0;
        hits = 0;
        moleIndex = -1;
        scoreView = getView().findViewById(R.id.id_play_score);
        GridLayout grid = getView().findViewById(R.id.id_mole_grid);
        // Holes are built in code. A raised mole is shown by setting its hole selected, which the
        // selector background then draws.
        int size = DensityUtil.dp2px(80f);
        int margin = DensityUtil.dp2px(8f);
        for (int i = 0; i < holes.length; i++) {
            final int index = i;
            View hole = new View(mContext);
            hole.setBackgroundResource(R.drawable.selector_onboarding_item);
            hole.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onHoleClick(index);
                }
            });
            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
            params.width = size;
            params.height = size;
            params.setMargins(margin, margin, margin, margin);
            grid.addView(hole, params);
            holes[i] = hole;
        }
        updateScore();
    }

    @Override
    protected void doLoadData() {
        handler.postDelayed(showMole, GAP_TIME);
    }

    @Override
    protected boolean isNeedShowLoadingView() {
        return false;
    }

    /**
     * 只有点中正冒头的地鼠才算；点中后地鼠立即缩回，下一只提前出现。
     */
    private void onHoleClick(int index) {
        // Taps on empty holes, or after the mole has gone (moleIndex -1), are ignored and cost
        // nothing.
        if (index != moleIndex) {
            return;
        }
        hits++;
        hideCurrentMole();
        updateScore();
        // Cancels the pending hide so it cannot queue a second showMole. The next mole then
        // appears GAP_TIME after the tap instead of waiting out UP_TIME.
        handler.removeCallbacks(hideMole);
        handler.postDelayed(showMole, GAP_TIME);
    }

    private void hideCurrentMole() {
        if (moleIndex >= 0) {
            holes[moleIndex].setSelected(false);
            moleIndex = -1;
        }
    }

    private void updateScore() {
        // round is the number of moles raised so far, so during the gap it still shows the
        // previous mole's number.
        scoreView.setText("第 " + round + "/" + ROUNDS + " 只  命中 " + hits);
    }

    @Override
    public void onDestroyView() {
        // A null token removes every pending showMole and hideMole, so nothing touches the views
        // or the activity after teardown.
        handler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }
}
