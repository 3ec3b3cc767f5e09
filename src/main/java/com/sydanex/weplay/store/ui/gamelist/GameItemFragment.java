/*
 * Shows one game as a page: the GameHomeWrapper passed to newInstance is read back in doInit,
 * which fills in the title, cover, looping video, single or two-player layout and top-ranked
 * player, then builds the start-button pulse animator. Changes in visibility, whether from the
 * lazy base class or from onHiddenChanged, start or pause the video and start or cancel the pulse.
 * Clicks wired by the generated binding all arrive in onGameEvent, which logs an event and then
 * launches the game, opens the ranking dialog, fetches share data for ShareHelper.shareToWechat,
 * or opens the top player's profile.
 */
package com.sydanex.weplay.store.ui.gamelist;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;

import com.google.gson.Gson;
import com.gsd.talvetro.weplay.base.LazyBaseFragment;
import com.gsd.talvetro.weplay.util.Logger;
import com.gsd.talvetro.weplay.util.ToastUtil;
import com.gsd.talvetro.weplay.widget.image.HeadImageView;
import com.talvetro.sharesdk.ShareContent;
import com.talvetro.sharesdk.ShareHelper;
import com.talvetro.sharesdk.ShareManager.ShareListener;
import com.sydanex.weplay.store.R;
import com.sydanex.weplay.store.api.GameApi;
import com.sydanex.weplay.store.data.callback.SimpleJsonListener;
import com.sydanex.weplay.store.dlog.DlogManager;
import com.sydanex.weplay.store.manager.GameCoverCache;
import com.sydanex.weplay.store.prefs.OnceTipStore;
import com.sydanex.weplay.store.model.game.BaseRankInfo;
import com.sydanex.weplay.store.model.game.GameHomeWrapper;
import com.sydanex.weplay.store.model.game.GameInfo;
import com.sydanex.weplay.store.model.game.ShareData;
import com.sydanex.weplay.store.ui.game.GameActivity;
import com.sydanex.weplay.store.ui.game.view.RankDialogFragment;
import com.sydanex.weplay.store.ui.user_center.UserMainActivity;
import com.sydanex.weplay.store.widget.Font.FontTextView;
import com.shuyu.gsyvideoplayer.c.b_2;
import com.shuyu.gsyvideoplayer.d_2;

import java.util.List;

public class GameItemFragment extends LazyBaseFragment {
    /**
     * Used both as the log tag and as the fragment tag of the ranking dialog.
     */
    private static final String TAG = GameItemFragment.class.getSimpleName();

    /**
     * Set in doInit from the fragment arguments and null if there are none; then nothing is bound,
     * sharing returns early, and the start, ranking and avatar clicks throw into their catch
     * blocks.
     */
    private GameHomeWrapper gameWrapper;


    @BindView(R.id.id_game_item_bg)
    ViewGroup mBgView;

    @BindView(R.id.id_item_player)
    EmptyControlVideo mVideoPlayer;

    @BindView(R.id.id_game_title)
    FontTextView mGameTitleView;

    @BindView(R.id.id_rank_avatar)
    HeadImageView mRankAvatar;

    @BindView(R.id.id_rank_nick)
    TextView mRankNick;

    @BindView(R.id.id_game_start)
    Button mGameStartBtn;

    @BindView(R.id.id_rank_list)
    TextView mRankList;


    @BindView(R.id.id_share)
    TextView mRankShare;

    @BindView(R.id.id_game_type)
    ImageView mGameType;

    @BindView(R.id.gmae_type_coupe)
    RelativeLayout mGameTypeCoupe;

    @BindView(R.id.gmae_type_single)
    LinearLayout mGameTypeSingle;

    /**
     * Built by initAnimator, started and cancelled as visibility changes, and dropped in
     * onDestroyView; every use checks for null because it is null before initAnimator runs and
     * after the view is destroyed.
     */
    private ValueAnimator startAnimator;

    /**
     * The wrapper travels in the argument Bundle under "extra_data" so that it survives the system
     * recreating the fragment; doInit reads the same key back.
     */
    public static GameItemFragment newInstance(GameHomeWrapper data) {
        GameItemFragment fragment = new GameItemFragment();
        Bundle args = new Bundle();
        args.putSerializable("extra_data", data);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Runs on every change to visible, so each show installs a new callback and calls
     * startPlayLogic again.
     */
    public void initVideoPlayer() {
        mVideoPlayer.setVideoAllCallBack(new b_2() {
            @Override
            public void a(String url, Object... objects) {
                super.a(url, objects);
                // The flag is read when the callback fires, not when it is set, so the current
                // SoundState value decides the mute.
                boolean isEnable = SoundState.getInstance().getEnabled();
                d_2.a().a(!isEnable);
            }
        });
        //启动播放
        mVideoPlayer.startPlayLogic();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Logger.d("dev", "onHiddenChanged:" + hidden + "，" + this);
        onFragmentVisibleChange(!hidden);
    }

    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
        if (isVisible) {
            Logger.i(TAG, " 可见：" + this.toString());
            try {
                // The parent shows its slide tips only while isGameTipShown returns false; the
                // cast throws if the parent is not a GameFeedFragment, and the catch lets the
                // video start anyway.
                boolean isFirstShow = OnceTipStore.isGameTipShown(mContext);
                final GameFeedFragment parent = (GameFeedFragment) getParentFragment();
                if (parent != null) {
                    if (!isFirstShow) {
                        parent.showSlideTips();
                        //提示
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            initVideoPlayer();

            if (startAnimator != null) {
                startAnimator.start();
            }
        } else {
            Logger.i(TAG, " 不可见：" + this.toString());
            if (startAnimator != null) {
                startAnimator.cancel();
            }
            // The video is paused on every hide, so a page that is not visible does not keep
            // playing or making sound.
            mVideoPlayer.onVideoPause();
        }
    }

    @Override
    protected void doInit() {

        Bundle bundle = getArguments();
        if (bundle != null) {
            gameWrapper = (GameHomeWrapper) bundle.getSerializable("extra_data");
        }

        bindGameData();
        initAnimator();

    }

    private void initAnimator() {
        // The eleven keyframes are spaced evenly over each cycle's progress: the scale rises to
        // 1.1 at three-tenths, is back at 1.0 by six-tenths, and the last four values hold it
        // still, which leaves a pause between pulses.
        PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat("scaleX", 1.0f, 1.04f, 1.08f, 1.1f, 1.08f, 1.04f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f);
        PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat("scaleY", 1.0f, 1.04f, 1.08f, 1.1f, 1.08f, 1.04f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f);

        startAnimator = ObjectAnimator.ofPropertyValuesHolder(mGameStartBtn, pvhX, pvhY);
        startAnimator.setDuration(1200);
        // Because the first and last values are both 1.0, restarting causes no jump; the pulse
        // repeats until onFragmentVisibleChange or onDestroyView cancels it.
        startAnimator.setRepeatMode(ValueAnimator.RESTART);
        startAnimator.setRepeatCount(ValueAnimator.INFINITE);

    }

    private void bindGameData() {

        Logger.i(TAG, " doInit：" + isFragmentVisible() + " 地址" + this.toString());

        // Without a wrapper, every view keeps its layout defaults.
        if (gameWrapper == null) {
            return;
        }
        GameInfo game = gameWrapper.games;
        if (game != null) {

            GameCoverCache.loadCover(mVideoPlayer.getCoverImage(), game.video_url, game.gameVideoCover);

            mGameTitleView.setText(game.name);

            mVideoPlayer.setLooping(true);
            // Playback is not started here; initVideoPlayer starts it through startPlayLogic when
            // the fragment becomes visible.
            mVideoPlayer.setUp(game.video_url, true, "");
            //1：单机，其余：双人
            if (game.gameType == 1) {
                mGameType.setVisibility(View.VISIBLE);
                mGameTypeCoupe.setVisibility(View.GONE);
                mGameTypeSingle.setVisibility(View.VISIBLE);
                mGameStartBtn.setText("开始游戏");
            } else {
                mGameType.setVisibility(View.GONE);
                mGameTypeCoupe.setVisibility(View.VISIBLE);
                mGameTypeSingle.setVisibility(View.GONE);
                mGameStartBtn.setText("开始匹配");
            }
        }

        List<BaseRankInfo> ranking = gameWrapper.ranking;
        // Only the first entry is shown; a null or empty list, or a null first entry, leaves the
        // avatar and nickname as they are.
        if (ranking != null && ranking.size() > 0) {
            BaseRankInfo info = ranking.get(0);
            if (info != null) {
                mRankAvatar.setHeadImageUrl(info.avatar);
                mRankNick.setText(info.nickname);
            }
        }

    }


    @Override
    protected void loadDataLazy() {

    }


    @Override
    protected int getLayoutName() {
        return R.layout.fragment_game_item;
    }


    @Override
    protected boolean isNeedShowLoadingView() {
        return false;
    }


    /**
     * No ids are given here; the generated binding attaches this method to the start button, both
     * ranking views, the share view and the avatar, and the switch routes by view id.
     */
    @OnClick
    public void onGameEvent(View view) {
        switch (view.getId()) {
            case R.id.id_game_start:
                // Any exception, including a null wrapper or games, is printed and swallowed, so
                // the click simply does nothing.
                try {
                    DlogManager.logEvent("game", "game_startgame", gameWrapper.games.gameId);
                    GameActivity.startWithGameInfo(mContext, gameWrapper.games);
                } catch (Exception e)

                {
                    e.printStackTrace();
                }

                break;

            case R.id.id_rank_list_single:
            case R.id.id_rank_list:
                try {
                    DlogManager.logEvent("game", "game_ranking", "");
                    String gameId = gameWrapper.games.gameId;

                    FragmentActivity activity = this.getActivity();
                    // getActivity returns null once the fragment is detached, and then no dialog
                    // is shown.
                    if (activity != null) {
                        RankDialogFragment dialog = new RankDialogFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("game_id", gameId);
                        dialog.setArguments(bundle);

                        FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
                        // The dialog is shown through an explicit transaction so that the open
                        // transition applies; the dialog reads game_id from its arguments.
                        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                        dialog.show(ft, TAG);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;

            case R.id.id_share:
                shareGame();
                break;

            case R.id.id_rank_avatar:
                try {
                    DlogManager.logEvent("game", "game_top1", "");
                    // get(0) throws on an empty ranking list and the cast throws if mContext is
                    // not an Activity; both land in the catch, and an empty uid opens nothing.
                    String uid = gameWrapper.ranking.get(0).uid;
                    if (!TextUtils.isEmpty(uid)) {
                        UserMainActivity.openForUser((Activity) mContext, uid);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    private void shareGame() {
        if (gameWrapper == null) return;
        GameInfo gameInfo = gameWrapper.games;
        if (gameInfo == null) return;

        // The response JSON is parsed into ShareData and its icon, content, title and url are
        // copied into a ShareContent; a null parse result skips sharing.
        GameApi.loadShareInfo(this, gameInfo.gameId, new SimpleJsonListener() {
            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();
                ShareData data = gson.fromJson(result, ShareData.class);
                if (data != null) {
                    ShareContent content = new ShareContent();
                    content.icon = data.icon;
                    content.content = data.content;
                    content.title = data.title;
                    content.url = data.url;
                    // Only success is reported to the user; the error and cancel callbacks are
                    // empty, so those outcomes pass silently.
                    ShareHelper.shareToWechat(mContext, content, new ShareListener() {
                        @Override
                        public void onComplete2(Platform platform) {
                            ToastUtil.show(getString(R.string.share_success));
                        }

                        @Override
                        public void onError2(Platform platform, String s) {

                        }

                        @Override
                        public void onCancel2(Platform platform) {

                        }
                    });
                }
            }

            @Override
            public void onFailure(int error, String msg) {
                // A failed request shows the message that came with the failure.
                ToastUtil.show(msg);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // The animator targets mGameStartBtn, so it is cancelled, its listeners are removed and it
        // is dropped together with the view.
        if (startAnimator != null) {
            startAnimator.cancel();
            startAnimator.removeAllListeners();
            startAnimator = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();


    }

}
