/*
 * Vertically paged feed of games with a background-music toggle and a swipe guide. doInit reads
 * the arguments and sets up the adapter, page listener and music button; doLoadData then fills the
 * pager from the shared all-games list at the start index, or from the cached home list, falling
 * back to a network request. A 5-second Timer, started when the slide tips dialog closes or on
 * resume, posts playGuideAnimation to the UI thread; dragging, pausing or hiding cancels it, and
 * the guideShown and tipsShowing flags keep it from being scheduled after the guide has played or
 * while the tips are up.
 */
package com.sydanex.weplay.store.ui.gamelist;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageButton;

import butterknife.BindView;

import com.gsd.talvetro.weplay.base.BaseFragment;
import com.gsd.talvetro.weplay.event.BusEvent;
import com.gsd.talvetro.weplay.util.JsonUtil;
import com.gsd.talvetro.weplay.util.Logger;
import com.gsd.talvetro.weplay.widget.listener.SimplePageListener;
import com.gsd.talvetro.weplay.widget.viewpager.VerticalViewPager;
import com.sydanex.weplay.store.R;
import com.sydanex.weplay.store.api.GameApi;
import com.sydanex.weplay.store.data.callback.SimpleJsonListener;
import com.sydanex.weplay.store.dlog.DlogManager;
import com.sydanex.weplay.store.manager.GameCoverCache;
import com.sydanex.weplay.store.prefs.OnceTipStore;
import com.sydanex.weplay.store.model.game.GameHomeWrapper;
import com.sydanex.weplay.store.ui.game.SlideTipsDialog;
import com.sydanex.weplay.store.ui.game.view.AllGamesFragment;
import com.shuyu.gsyvideoplayer.d_2;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

public class GameFeedFragment extends BaseFragment {
    private static final String TAG = "GameFeedFragment";
    /**
     * Created in doInit; bindGameList dereferences it, so data must not be bound before doInit
     * runs.
     */
    private GameItemPagerAdapter adapter;
    private int scrollState = 0;
    @BindView(R.id.id_loop_viewpager)
    VerticalViewPager mViewPager;
    @BindView(R.id.id_music_control)
    ImageButton mBgmControlView;
    @BindView(R.id.id_anim_guide)
    ViewGroup mAnimGuideView;
    @BindView(R.id.id_feed_root)
    ViewGroup mFeedRootView;


    private Timer countDownTimer;
    /**
     * Gate for startCountDown: cleared by stopCountDown, set again by resumeCountDown.
     */
    private boolean autoPlay = true;
    /**
     * Set once the guide has played or the user has dragged; resumeCountDown then stops scheduling
     * the guide.
     */
    private boolean guideShown;
    private boolean allGamesMode = false;
    private int startIndex;
    private boolean tipsShowing;

    public static GameFeedFragment newInstance(int position) {
        GameFeedFragment fragment = new GameFeedFragment();
        Bundle bundle = new Bundle();
        // type_all is always true here, so fragments made through newInstance take the all-games
        // path in doLoadData.
        bundle.putBoolean("type_all", true);
        bundle.putInt("index", position);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutName() {
        return R.layout.fragment_game_feed_list;
    }

    @Override
    protected boolean isNeedShowLoadingView() {
        return false;
    }

    @Override
    protected void doLoadData() {
        if (allGamesMode) {
            // The all-games path binds AllGamesFragment.games directly; only the home path checks
            // for an empty list first.
            bindGameList(AllGamesFragment.games);
        } else {
            List<GameHomeWrapper> list = GameCoverCache.getInstance().getHomeList();
            // A non-empty cached home list saves a network round trip.
            if (list != null && list.size() > 0) {
                showGameList(list);
            } else {
                fetchGameList();
            }
        }
    }


    private void fetchGameList() {
        GameApi.loadHomeV2(TAG, new SimpleJsonListener() {
            @Override
            public void onSuccess(String json) {
                parseGameList(json);
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                onSimpleError(errorMsg);
            }
        });
    }

    private void parseGameList(String json) {
        try {
            JSONObject object = new JSONObject(json);
            // If the response has no "list" array, optJSONArray returns null, toString throws, and
            // the catch swallows it, so nothing is bound.
            JSONArray array = object.optJSONArray("list");
            List<GameHomeWrapper> list = JsonUtil.parseList(GameHomeWrapper.class, array.toString());
            showGameList(list);
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    private void showGameList(List<GameHomeWrapper> list) {
        if (list != null && list.size() > 0) {
            bindGameList(list);
        }
    }

    private void bindGameList(List<GameHomeWrapper> list) {
        adapter.setGames(list);
        // The games are set before the adapter is attached so the pager builds its pages from the
        // new list.
        mViewPager.setAdapter(adapter);
        if (allGamesMode) {
            mViewPager.setCurrentItem(startIndex);
        } else {
            mViewPager.setCurrentItem(0);
        }
    }


    @Override
    protected void doInit() {
        EventBus.getDefault().register(this);
        Bundle bundle = getArguments();
        if (bundle != null) {
            allGamesMode = bundle.getBoolean("type_all");
            startIndex = bundle.getInt("index");
        }
        adapter = new GameItemPagerAdapter(getChildFragmentManager());
        mViewPager.addOnPageChangeListener(new SimplePageListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
                // A drag shows the user already knows how to swipe: the timer is cancelled,
                // autoPlay cleared and guideShown set, so resumeCountDown will not schedule the
                // guide again.
                if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    stopCountDown();
                    guideShown = true;
                }
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                if (!allGamesMode) {
                    GameCoverCache.getInstance().preloadOnStep(position);
                }
                Logger.d("GuideTAG", " called onPageSelected");
                // Only cancels the pending timer; autoPlay stays set and the field keeps the
                // cancelled Timer.
                if (countDownTimer != null) {
                    Logger.d("GuideTAG", " timer had been canceled");
                    countDownTimer.cancel();
                }
            }
        });

        boolean bgmEnabled = SoundState.getInstance().getEnabled();
        // Selected means muted: the button shows the inverse of the stored enabled state, and that
        // muted flag is passed to d_2.a().a.
        mBgmControlView.setSelected(!bgmEnabled);
        d_2.a().a(!bgmEnabled);
        mBgmControlView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logs "0" when the tap turns sound back on and "1" when it mutes, then flips the
                // selection and stores enabled as its inverse, the value doInit reads next time.
                boolean isSelected = mBgmControlView.isSelected();
                if (isSelected) {
                    DlogManager.logEvent("game","game_bgm_off","0");
                } else {
                    DlogManager.logEvent("game","game_bgm_off","1");
                }
                mBgmControlView.setSelected(!isSelected);
                d_2.a().a(mBgmControlView.isSelected());
                SoundState.getInstance().setEnabled(!mBgmControlView.isSelected());
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the bus subscription made in doInit so no event reaches a destroyed fragment.
        EventBus.getDefault().unregister(this);
        d_2.b();
    }

    public void playGuideAnimation() {
        // Intercept is set on the pager for the animation and cleared in onAnimationEnd.
        mViewPager.setIntercept(true);
        mAnimGuideView.setVisibility(View.VISIBLE);

        ObjectAnimator yAnimator = ObjectAnimator.ofFloat(mAnimGuideView, "translationY", 0, -100);
        // One RESTART repeat on each animator runs the whole sequence twice, about 2000 ms in
        // total.
        yAnimator.setRepeatCount(1);
        yAnimator.setRepeatMode(ValueAnimator.RESTART);

        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(mAnimGuideView, "alpha", 1, 0.35f);
        alphaAnimator.setRepeatCount(1);
        alphaAnimator.setRepeatMode(ValueAnimator.RESTART);

        // The five keyframes over 1000 ms give four 250 ms segments: the pager scrolls to 250 px,
        // holds there for two segments, and returns to 0 in the last.
        ValueAnimator scrollAnimator = ValueAnimator.ofInt(0, 250, 250, 250, 0);
        scrollAnimator.setRepeatCount(1);
        scrollAnimator.setRepeatMode(ValueAnimator.RESTART);
        scrollAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                mViewPager.scrollTo(0, value);
            }
        });
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(yAnimator, alphaAnimator, scrollAnimator);
        animatorSet.setDuration(1000);
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                mViewPager.setIntercept(false);
                mAnimGuideView.setVisibility(View.GONE);
            }
        });
        animatorSet.start();
        guideShown = true;
    }

    public void showSlideTips() {
        // The dialog appears only once; later runs start the countdown from resumeCountDown
        // instead of on dismiss.
        if (OnceTipStore.isGameTipShown(mContext)) {
            return;
        }
        try {
            tipsShowing = true;
            SlideTipsDialog.showTips((AppCompatActivity) mContext, new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    tipsShowing = false;
                    startCountDown();
                }
            });
            new OnceTipStore(mContext).markShown("game_tip");
        } catch (Exception e) {
            tipsShowing = false;
            e.printStackTrace();
        }
    }

    private void startCountDown() {
        if (autoPlay) {
            Logger.d(TAG, "startCountDown called");
            // Cancelling first leaves at most one guide pending.
            if (countDownTimer != null) countDownTimer.cancel();
            countDownTimer = new Timer();
            countDownTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    onCountDownEnd();
                }
            }, 5000);
        }
    }

    private void onCountDownEnd() {
        // The timer fires on a background thread; run the animation on the UI thread
        mViewPager.post(new Runnable() {
            @Override
            public void run() {
                playGuideAnimation();
            }
        });
    }

    private void stopCountDown() {
        // Clearing autoPlay as well means a later startCountDown, such as from the tips dialog
        // closing, does nothing until resumeCountDown sets it again.
        autoPlay = false;
        if (countDownTimer != null) {
            Logger.d(TAG, " timer had been canceled");
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    private void resumeCountDown() {
        // Only at scroll state 0 does resume re-enable autoPlay; the guide is scheduled only when
        // no tips dialog is up, the guide has not played and the tip has already been shown.
        if (scrollState == 0) {
            autoPlay = true;
            final boolean shown = OnceTipStore.isGameTipShown(mContext);
            if (!tipsShowing && !guideShown && shown) {
                startCountDown();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        stopCountDown();
        d_2.b();
        Logger.i("morgan", "onPause:GameFeed");
    }

    @Override
    public void onResume() {
        super.onResume();
        resumeCountDown();
        Logger.i("morgan", "onResume:GameFeed");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Logger.i("morgan", "onHiddenChanged:GameFeed:" + hidden);
        // The current page's fragment is given the same hidden state, but only when the adapter
        // has pages and that fragment is added.
        if (mViewPager != null && adapter != null && adapter.getCount() > 0) {
            int currentItem = mViewPager.getCurrentItem();
            Fragment instantiateItem = (Fragment) adapter.instantiateItem(mViewPager, currentItem);
            if (instantiateItem != null && instantiateItem.isAdded()) instantiateItem.onHiddenChanged(hidden);
        }
        if (hidden) {
            d_2.b();
            stopCountDown();
        } else {
            resumeCountDown();
        }
    }

    // Moves on to the next game when a type 4 event with code 7 arrives
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BusEvent event) {
        if (event.type == 4) {
            if (event.subType == 7) {
                mViewPager.setCurrentItem(mViewPager.getNextItem());
            }
        }
    }
}
