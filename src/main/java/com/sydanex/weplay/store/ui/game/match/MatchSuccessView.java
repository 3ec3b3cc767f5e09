/*
 * VS overlay shown after a match is found. setMatchData fills in both players and the pool.
 * startAnim slides both panels in, then after SLIDE_MILLIS runs countdownTask, which notifies the
 * listener and, if the pool is visible, counts the coin figure up from zero. finishMatch fades out
 * and reports onFinished, and release cancels every pending callback and animation. The view
 * starts GONE and never sets its own visibility: the caller shows it, and after the fade it stays
 * VISIBLE at alpha 0, still catching touches, until the caller hides it.
 */
package com.sydanex.weplay.store.ui.game.match;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.gsd.talvetro.weplay.widget.image.HeadImageView;
import com.sydanex.weplay.store.R;
import com.sydanex.weplay.store.model.account.UserInfo;
import com.sydanex.weplay.store.model.game.MatchInfo;

/**
 * 匹配成功的 VS 页面：双方头像滑入，付费模式下奖池金币数滚动；游戏进入场景后 finishMatch 淡出
 */
public class MatchSuccessView extends FrameLayout {
    /**
     * The slide, the VS scale and the countdown delay all use this value, so the countdown starts
     * just as the entry animations end.
     */
    private static final long SLIDE_MILLIS = 400;

    private View leftLayout;
    private View rightLayout;
    private View vsView;
    private TextView coinView;
    private MatchSuccessListener listener;
    private ValueAnimator coinAnimator;
    private long totalCoin;
    /**
     * True from when the countdown task runs until the next release. finishMatch reads it to
     * decide whether to send onCountdownCancel.
     */
    private boolean countdownStarted;

    private final Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            countdownStarted = true;
            if (listener != null) {
                listener.onCountdownStart();
            }
            // The pool visibility set by setMatchData decides whether the count-up runs at all.
            if (coinView.getVisibility() == VISIBLE) {
                // 与 GameActivity 的金币音效同步：1.2 秒后滚动 1.5 秒
                coinAnimator = ValueAnimator.ofFloat(0f, 1f);
                coinAnimator.setStartDelay(1200);
                coinAnimator.setDuration(1500);
                coinAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        // Scales by the interpolated fraction; a pool of 500 at fraction 0.4 shows
                        // 200, and the last frame shows all 500.
                        showCoin((long) (totalCoin * animation.getAnimatedFraction()));
                    }
                });
                coinAnimator.start();
            }
        }
    };

    public MatchSuccessView(Context context) {
        this(context, null);
    }

    public MatchSuccessView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_match_success, this, true);
        leftLayout = findViewById(R.id.match_left_layout);
        rightLayout = findViewById(R.id.match_right_layout);
        vsView = findViewById(R.id.match_vs);
        coinView = (TextView) findViewById(R.id.match_total_coin);
        // 挡住下面的游戏页面
        setClickable(true);
        // Stays hidden until the caller shows it.
        setVisibility(GONE);
    }

    public void setMatchSuccessListener(MatchSuccessListener listener) {
        this.listener = listener;
    }

    /**
     * 左边是自己，右边是对手；mode 4 (付费游戏) 显示奖池
     */
    public void setMatchData(MatchInfo matchInfo) {
        showUser(matchInfo.getFrom(), R.id.match_left_avatar, R.id.match_left_name);
        showUser(matchInfo.getTo(), R.id.match_right_avatar, R.id.match_right_name);
        totalCoin = matchInfo.totalCoin;
        // Only mode 4 shows the pool. The text is reset to 0 so the previous match's figure never
        // appears before counting.
        coinView.setVisibility(matchInfo.mode == 4 ? VISIBLE : GONE);
        showCoin(0);
    }

    private void showUser(UserInfo user, int avatarId, int nameId) {
        // A null player leaves that side's previous avatar and name in place.
        if (user == null) {
            return;
        }
        ((HeadImageView) findViewById(avatarId)).setHeadImageUrl(user.avatar);
        ((TextView) findViewById(nameId)).setText(user.nickname);
    }

    private void showCoin(long coin) {
        coinView.setText(getContext().getString(R.string.match_total_coin, coin));
    }

    /**
     * 双方头像从两侧滑入，VS 放大出现，结束后开始倒计时
     */
    public void startAnim() {
        // Clears anything left from an earlier run, so restarting cannot queue two countdowns.
        release();
        // Undoes the alpha 0 left by an earlier finishMatch fade.
        setAlpha(1f);
        if (listener != null) {
            listener.onShow();
        }
        // Offsets of one full screen width put each panel just off its edge before it slides to 0.
        int width = getResources().getDisplayMetrics().widthPixels;
        leftLayout.setTranslationX(-width);
        rightLayout.setTranslationX(width);
        leftLayout.animate().translationX(0).setDuration(SLIDE_MILLIS).start();
        rightLayout.animate().translationX(0).setDuration(SLIDE_MILLIS).start();
        vsView.setScaleX(3f);
        vsView.setScaleY(3f);
        vsView.animate().scaleX(1f).scaleY(1f).setDuration(SLIDE_MILLIS).start();
        postDelayed(countdownTask, SLIDE_MILLIS);
    }

    /**
     * 游戏已进入场景：停止倒计时，淡出后回调 onFinished。未显示时不做任何事
     */
    public void finishMatch() {
        // Keeps a second call, or a call before showing, from sending onCountdownCancel or
        // onFinished.
        if (getVisibility() != VISIBLE) {
            return;
        }
        // Read before release, because release resets the flag.
        boolean counting = countdownStarted;
        release();
        if (counting && listener != null) {
            listener.onCountdownCancel();
        }
        // The end action runs only if the fade completes. If release or startAnim cancels it
        // first, onFinished is never sent.
        animate().alpha(0f).setDuration(300).withEndAction(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onFinished();
                }
            }
        }).start();
    }

    /**
     * 停止所有动画和待执行的回调
     */
    public void release() {
        // Each step does nothing when there is nothing to cancel, so this can be called in any
        // state.
        removeCallbacks(countdownTask);
        countdownStarted = false;
        if (coinAnimator != null) {
            coinAnimator.cancel();
            coinAnimator = null;
        }
        animate().cancel();
        leftLayout.animate().cancel();
        rightLayout.animate().cancel();
        vsView.animate().cancel();
    }

    public interface MatchSuccessListener {
        void onShow();

        void onCountdownStart();

        void onFinished();

        void onCountdownCancel();
    }
}
