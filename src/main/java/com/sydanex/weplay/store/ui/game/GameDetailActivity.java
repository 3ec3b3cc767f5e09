/*
 * Shows one game's detail screen: the caller passes a GameInfo through start, and on creation the
 * screen fetches the game's detail to fill the rank list, the current user's rank card and the
 * gift task area. loadGameDetail is the single refresh path. It runs at start-up and again
 * whenever an EventBus BusEvent of type 5, subType 0 arrives. claimGifTask reuses updateTask to
 * redraw the task area from the claim response alone. gameInfo is shared state that each detail
 * response replaces, and the share, rank, help and claim actions read it. A local broadcast
 * receiver reacts to share results, and onDestroy removes both it and the EventBus subscription.
 */
package com.sydanex.weplay.store.ui.game;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Property;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;

import com.google.gson.Gson;
import com.gsd.talvetro.weplay.base.BaseActivity;
import com.gsd.talvetro.weplay.event.BusEvent;
import com.gsd.talvetro.weplay.util.DensityUtil;
import com.gsd.talvetro.weplay.util.ImageLoader;
import com.gsd.talvetro.weplay.util.ToastUtil;
import com.gsd.talvetro.weplay.widget.image.HeadImageView;
import com.talvetro.sharesdk.ShareContent;
import com.talvetro.sharesdk.ShareHelper;
import com.talvetro.sharesdk.ShareManager;
import com.sydanex.weplay.store.R;
import com.sydanex.weplay.store.api.GameApi;
import com.sydanex.weplay.store.data.callback.SimpleJsonListener;
import com.sydanex.weplay.store.model.game.GameDetailData;
import com.sydanex.weplay.store.model.game.GameInfo;
import com.sydanex.weplay.store.model.game.ShareData;
import com.sydanex.weplay.store.model.game.TotalUserRank;
import com.sydanex.weplay.store.ui.game.adapter.GameDetailRankAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GameDetailActivity extends BaseActivity {
    @BindView(R.id.user_cover_big)
    ImageView userCoverBig;
    @BindView(R.id.user_name_big)
    TextView userNameBig;
    @BindView(R.id.rank_recyclerview)
    RecyclerView rankRecyclerview;
    @BindView(R.id.rank_num)
    TextView rankNum;
    @BindView(R.id.my_avatar)
    HeadImageView myAvatar;
    @BindView(R.id.user_name)
    TextView userName;
    @BindView(R.id.user_rank_value)
    TextView userRankValue;
    @BindView(R.id.invite_friend)
    Button inviteFriend;
    @BindView(R.id.btn_begin)
    Button btnBegin;
    @BindView(R.id.game_title)
    TextView gameTitle;
    @BindView(R.id.game_cover)
    ImageView gameCover;
    @BindView(R.id.progress_value)
    TextView progressValue;
    @BindView(R.id.rating_bar)
    RatingBar ratingBar;
    @BindView(R.id.layout_gif)
    FrameLayout layoutGif;
    @BindView(R.id.layout_rating)
    LinearLayout layoutRating;
    @BindView(R.id.gif_over)
    TextView gifOver;

    /**
     * Starts as the object passed to start and is replaced by the server's copy after each
     * successful detail load, so later clicks use the newest values.
     */
    private GameInfo gameInfo;
    /**
     * Backing list owned by rankAdapter; it is cleared and refilled in place so the adapter keeps
     * the same list instance.
     */
    private List<TotalUserRank.TotalUserRankItem> rankList;
    private GameDetailRankAdapter rankAdapter;
    private LocalBroadcastManager localBroadcastManager;
    /**
     * Built lazily the first time the task becomes claimable and reused after that; cancelled on
     * every task update and in onDestroy.
     */
    private ObjectAnimator gifAnimator;

    /**
     * Packs the whole GameInfo as a serializable extra under the key "gameId"; handleChildLogic
     * reads it back with that same key, so the two must change together.
     */
    public static void start(Activity context, GameInfo gameInfo) {
        Intent intent = new Intent(context, GameDetailActivity.class);
        intent.putExtra("gameId", gameInfo);
        context.startActivity(intent);
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_game_detail;
    }

    /**
     * Order matters here. gameInfo must be read first because the request uses its gameId. The
     * rank list and adapter must exist before loadGameDetail, whose callback writes into them.
     */
    @Override
    protected void handleChildLogic(@Nullable Bundle savedInstanceState) {
        gameInfo = (GameInfo) getIntent().getSerializableExtra("gameId");
        initRankList();
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        //注册广播监听器
        IntentFilter intentFilter = new IntentFilter();
        // Only broadcasts with this exact action string reach shareResultReceiver, so the sender
        // must use the same spelling.
        intentFilter.addAction("com.sydanex.weplay.store.share_resutl");
        localBroadcastManager.registerReceiver(shareResultReceiver, intentFilter);
        loadGameDetail();
        EventBus.getDefault().register(this);
    }

    private void initRankList() {
        rankList = new ArrayList<>();
        rankAdapter = new GameDetailRankAdapter(rankList);
        rankRecyclerview.setLayoutManager(new LinearLayoutManager(this));
        rankRecyclerview.setAdapter(rankAdapter);
    }

    private void loadGameDetail() {
        // A null parse result changes nothing. The list is replaced only when the response carries
        // one, so a response without a list keeps the previous ranks on screen.
        GameApi.loadGameInfo(GameDetailActivity.this, gameInfo.gameId, new SimpleJsonListener() {
            @Override
            public void onSuccess(String json) {
                GameDetailData gameDetail = new Gson().fromJson(json, GameDetailData.class);
                if (gameDetail != null) {
                    gameInfo = gameDetail.gameInfo;
                    if (gameDetail.list != null) {
                        rankList.clear();
                        rankList.addAll(gameDetail.list);
                        rankAdapter.notifyDataSetChanged();
                    }

                    // These run after gameInfo has been replaced, so the title shows the name from
                    // this response.
                    showGameTitle();
                    showUserRank(gameDetail.user);
                    updateTask(gameDetail);
                }
            }

            @Override
            public void onFailure(int statusCode, String errorMsg) {
                ToastUtil.show(errorMsg);
            }
        });
    }

    private void showGameTitle() {
        gameTitle.setText(gameInfo.name);
    }

    /**
     * Fills both the large header and the small card from the same user item.
     */
    private void showUserRank(TotalUserRank.TotalUserRankItem user) {
        ImageLoader.getInstance().load(user.avatar, userCoverBig);
        ImageLoader.getInstance().load(user.avatar, myAvatar);
        userNameBig.setText(user.nickname);
        userName.setText(user.nickname);
        // A ranking of 0 leaves rankNum untouched, so whatever the layout or an earlier load put
        // there stays.
        if (user.ranking != 0) {
            rankNum.setText(user.ranking + "");
        }
        userRankValue.setText(user.winsPoint);
    }


    /**
     * Draws the gift task area from gameDetail.task. Only the task field is read, which is why
     * claimGifTask can pass a GameDetailData holding nothing else.
     */
    private void updateTask(GameDetailData gameDetail) {
        GameDetailData.GameTask task = gameDetail.task;
        if (task == null) {
            return;
        }

        // The binding's unbind sets gifOver to null, so this stops a late network callback from
        // touching views after they are released.
        if (gifOver == null) {
            return;
        }

        // Stopping any running wobble first means every branch below starts from a still view;
        // only the claimable branch restarts it.
        if (gifAnimator != null) {
            gifAnimator.cancel();
        }

        int statusGot = gameDetail.task.statusGot;
        // A statusGot of -1 swaps the rating area for the gifOver label and ends here, skipping
        // progress and animation.
        if (statusGot == -1) {
            gifOver.setVisibility(View.VISIBLE);
            layoutRating.setVisibility(View.GONE);
            return;
        } else {
            gifOver.setVisibility(View.GONE);
            layoutRating.setVisibility(View.VISIBLE);
        }
        // A value of 0 disables clicks on layoutGif and 1 enables them; any other value keeps
        // whatever enabled state it had.
        if (statusGot == 0) {
            layoutGif.setEnabled(false);
        } else if (statusGot == 1) {
            layoutGif.setEnabled(true);
        }
        ratingBar.setProgress(task.currentCompleted);
        // Branches are checked in order. With currentCompleted 0 and totalCompleted 0 the first
        // branch wins, and the task is drawn as not started rather than claimable.
        if (task.currentCompleted == 0) {
            progressValue.setVisibility(View.GONE);
            layoutGif.setBackgroundResource(R.drawable.img_game_gif_normal);
            //不用摇摆了
            if (gifAnimator != null) {
                gifAnimator.cancel();
            }

        } else if (task.currentCompleted == task.totalCompleted) {//可领取
            progressValue.setVisibility(View.GONE);
            layoutGif.setBackgroundResource(R.drawable.img_game_gif_selected);
            //让图片摇摆动画
            int level = DensityUtil.dp2px(5.0F);
            if (gifAnimator == null) {
                Property<View, Float> property = View.TRANSLATION_X;
                // Over the 500 ms cycle the keyframes put layoutGif at 0, -level, +level, -level,
                // +level, -level, +level and back to 0, at 0, 50, 130, 210, 290, 370, 450 and 500
                // ms. Each cycle therefore starts and ends centred, and the infinite repeat has no
                // jump.
                Keyframe keyFrame0 = Keyframe.ofFloat(0f, 0);
                Keyframe keyFrame1 = Keyframe.ofFloat(0.1f, -level);
                Keyframe keyFrame2 = Keyframe.ofFloat(0.26f, level);
                Keyframe keyFrame3 = Keyframe.ofFloat(0.42f, -level);
                Keyframe keyFrame4 = Keyframe.ofFloat(0.58f, level);
                Keyframe keyFrame5 = Keyframe.ofFloat(0.74f, -level);
                Keyframe keyFrame6 = Keyframe.ofFloat(0.9f, level);
                Keyframe keyFrame7 = Keyframe.ofFloat(1f, 0);
                PropertyValuesHolder pvhTranslationX = PropertyValuesHolder.ofKeyframe(property, keyFrame0,
                        keyFrame1, keyFrame2, keyFrame3, keyFrame4, keyFrame5, keyFrame6, keyFrame7);
                gifAnimator = ObjectAnimator.ofPropertyValuesHolder(layoutGif, pvhTranslationX).setDuration(500);
                gifAnimator.setRepeatCount(ValueAnimator.INFINITE);
            }
            // Calling cancel before start restarts the cycle from its first frame, even if an
            // earlier claimable update left it running.
            gifAnimator.cancel();
            gifAnimator.start();
        } else {//进度中
            // Example: currentCompleted 2 and totalCompleted 5 shows the text 2/5.
            progressValue.setVisibility(View.VISIBLE);
            progressValue.setText(task.currentCompleted + "/" + task.totalCompleted);
        }

    }

    /**
     * Reads the int extra "share_resutl_key" with a default of 0, so a broadcast without that
     * extra is handled like one carrying 0. Any other value does nothing.
     */
    BroadcastReceiver shareResultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int isSuccess = intent.getIntExtra("share_resutl_key", 0);
            switch (isSuccess) {
                case 0:
                    // Reports the share back to the server with no listener, so its result is not
                    // handled here.
                    GameApi.loadShareInfoCallback(this, null);
                    ToastUtil.show(getString(R.string.share_success));
                    break;
            }
        }
    };

    /**
     * Delivered on the main thread, so the reload and its view updates run where views may be
     * touched. Only type 5 with subType 0 triggers a reload; every other event is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefresh(BusEvent event) {
        if (event.type == 5) {
            if (event.subType == 0) {
                loadGameDetail();
            }
        }
    }

    /**
     * Cancels the infinite animator so it no longer drives layoutGif. Also removes the EventBus
     * subscription and the share receiver that handleChildLogic registered.
     */
    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        if (gifAnimator != null) {
            gifAnimator.cancel();
        }
        super.onDestroy();
        if (localBroadcastManager != null) {
            localBroadcastManager.unregisterReceiver(shareResultReceiver);
        }
    }

    /**
     * Single click handler for every view the binding class wires up; it dispatches on view id.
     */
    @OnClick
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.invite_friend:
                shareGame();
                break;
            case R.id.btn_game_rank:
                GameTotalRankActivity.start(this, gameInfo.gameId);
                break;
            // Ignored until gameInfo is set; the dialog shows gameInfo.content.
            case R.id.help://帮助弹框
                if (gameInfo == null) {
                    return;
                }
                GamePlayMethodDialogFragment gamePlayMethodDialogFragment = GamePlayMethodDialogFragment.newInstance(gameInfo.content);
                gamePlayMethodDialogFragment.show(getSupportFragmentManager(), "dialog");
                break;
            case R.id.back:
                finish();
                break;
            // Tapping the gift area claims it. Clicks arrive only while updateTask has left
            // layoutGif enabled.
            case R.id.layout_gif:
                claimGifTask();
                break;
        }
    }

    /**
     * Fetches share text for the current game, then opens the share dialog filled from it. The
     * progress indicator shown first is dismissed in both callbacks, so it does not stay up after
     * the request ends.
     */
    private void shareGame() {
        if (gameInfo == null) {
            return;
        }
        showProcee();
        GameApi.loadShareInfo(this, gameInfo.gameId, new SimpleJsonListener() {
            @Override
            public void onSuccess(String json) {
                dismissProcess();
                ShareData shareData = new Gson().fromJson(json, ShareData.class);
                if (shareData != null) {
                    ShareContent shareContent = new ShareContent();
                    shareContent.imageUrl = shareData.icon;
                    shareContent.content = shareData.content;
                    shareContent.title = shareData.title;
                    shareContent.url = shareData.url;
                    // Only a completed share shows feedback, as the success toast.
                    ShareHelper.showShareDialogNoSso(GameDetailActivity.this, shareContent, null, new ShareManager.ShareListener() {
                        @Override
                        public void onComplete2(Platform platform) {
                            ToastUtil.show(getString(R.string.share_success));
                        }

                        @Override
                        public void onError2(Platform platform, String error) {
                        }

                        @Override
                        public void onCancel2(Platform platform) {
                        }
                    });
                }
            }

            @Override
            public void onFailure(int statusCode, String errorMsg) {
                dismissProcess();
                ToastUtil.show(errorMsg);
            }
        });
    }

    /**
     * Claims the gift for the current game. The response is parsed as a GameTask, and its cons
     * value is passed to the reward dialog.
     */
    private void claimGifTask() {
        GameApi.completeGetGift(this, gameInfo.gameId, new SimpleJsonListener() {
            @Override
            public void onSuccess(String json) {
                GameDetailData.GameTask gameTask = new Gson().fromJson(json, GameDetailData.GameTask.class);
                if (gameTask != null) {
                    int reward = gameTask.cons;
                    getGifDialogFragment getGifDialogFragment = com.sydanex.weplay.store.ui.game.getGifDialogFragment.newInstance(reward);
                    getGifDialogFragment.show(getSupportFragmentManager(), "getGifDialogFragment");
                    //重置一下
                    GameDetailData gameDetailData = new GameDetailData();
                    gameDetailData.task = gameTask;
                    updateTask(gameDetailData);
                }
            }

            @Override
            public void onFailure(int statusCode, String errorMsg) {
                ToastUtil.show(errorMsg);
            }
        });
    }
}
