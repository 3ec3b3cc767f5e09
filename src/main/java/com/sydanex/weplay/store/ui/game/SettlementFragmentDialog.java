/*
 * Shows the end-of-game result as a full-screen dialog that cannot be cancelled. It covers win,
 * lose or tie visuals and sound, both players' avatars and names, the point or coin change, a
 * delayed rank-change animation, and like, gift and add-friend actions. openDialog puts a
 * SettlementInfo into the fragment arguments; onCreateView reads it back, binds the views, and
 * then initContent and setupGambleView decide what is visible. The host activity must implement
 * OnSettlementListener, which receives play-again and finish clicks, and the host can push
 * updateGameButton and playGiftAnimation. Requests tied to this fragment are cancelled on dismiss
 * and on view destruction, along with the music and the looping animations.
 */
package com.sydanex.weplay.store.ui.game;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.gsd.talvetro.weplay.callback.ResultCallback;
import com.gsd.talvetro.weplay.util.DensityUtil;
import com.gsd.talvetro.weplay.util.ImageLoader;
import com.gsd.talvetro.weplay.util.ToastUtil;
import com.gsd.talvetro.weplay.widget.image.HeadImageView;
import com.sydanex.weplay.store.R;
import com.sydanex.weplay.store.WePlayGameApplication;
import com.sydanex.weplay.store.api.FriendRoomApi;
import com.sydanex.weplay.store.api.GameApi;
import com.sydanex.weplay.store.data.callback.RequestHeaders;
import com.sydanex.weplay.store.data.callback.SimpleJsonListener;
import com.sydanex.weplay.store.dlog.DlogManager;
import com.sydanex.weplay.store.manager.UserInfoCache;
import com.sydanex.weplay.store.manager.UserManager;
import com.sydanex.weplay.store.model.account.UserInfo;
import com.sydanex.weplay.store.model.game.SettlementInfo;
import com.sydanex.weplay.store.ui.game.view.SettlementFontTextView;
import com.sydanex.weplay.store.ui.street.view.SprinkleFlowers;

import java.util.ArrayList;
import java.util.List;

/***
 *
 * 结算框
 *
 * */
public class SettlementFragmentDialog extends DialogFragment {
    @BindView(R.id.tv_left_name)
    TextView leftName;
    @BindView(R.id.tv_right_name)
    TextView rightName;
    /**
     * setupStatusView makes one of topWin, topLose and topTie visible, chosen by
     * settlementInfo.status 0, 1 or 2.
     */
    @BindView(R.id.layout_top_win)
    FrameLayout topWin;
    @BindView(R.id.layout_top_lose)
    FrameLayout topLose;
    @BindView(R.id.layout_top_tie)
    FrameLayout topTie;
    @BindView(R.id.like_animo)
    ImageView likeAnimo;
    @BindView(R.id.winLeftCrow)
    ImageView winLeftCrow;
    @BindView(R.id.winRightCrow)
    ImageView winRightCrow;
    @BindView(R.id.winLeftBg)
    ImageView winLeftBg;
    @BindView(R.id.winRightBg)
    ImageView winRightBg;
    /**
     * ghost1 and ghost2 get the looping float animation only when status is 1.
     */
    @BindView(R.id.ghost1)
    ImageView ghost1;
    @BindView(R.id.ghost2)
    ImageView ghost2;
    /**
     * Its top margin is recomputed after layout in onViewCreated, so that it sits 52dp above the
     * content block.
     */
    @BindView(R.id.iv_head_bg)
    ImageView ivHeadBg;
    @BindView(R.id.win_status)
    ImageView winStatus;
    @BindView(R.id.rank_text)
    SettlementFontTextView rankText;
    /**
     * Set to play once and restarted on a win, and stopped in dismiss.
     */
    @BindView(R.id.sprinkle_flowers)
    SprinkleFlowers sprinkleFlowers;

    /**
     * Hidden together with rightScore for startType 2, 3 and 4.
     */
    @BindView(R.id.layout_left_score)
    View layoutLeftScore;
    @BindView(R.id.tv_left_score)
    SettlementFontTextView leftScore;
    @BindView(R.id.btn_back)
    Button btnBack;
    @BindView(R.id.btn_game)
    Button btnGame;
    @BindView(R.id.bg_root)
    FrameLayout rootView;
    /**
     * Made visible only by playRankAnimation, which runs 2000ms after binding when riseRanking is
     * non-zero.
     */
    @BindView(R.id.my_rank_layout)
    LinearLayout myRankLayout;
    @BindView(R.id.tv_right_score)
    SettlementFontTextView rightScore;
    @BindView(R.id.rank_icon)
    ImageView rankIcon;
    @BindView(R.id.iv_left_avatar)
    HeadImageView leftAvatar;
    @BindView(R.id.iv_right_avatar)
    HeadImageView rightAvatar;

    /**
     * Shown only after isFriend reports that the opponent is not a friend or the lookup fails;
     * hidden again once a friend request succeeds.
     */
    @BindView(R.id.btn_add_friend)
    ImageView btnAddFriend;

    @BindView(R.id.content)
    LinearLayout llContent;

    //礼物相关
    @BindView(R.id.layout_gift)
    View layoutGift;
    @BindView(R.id.gift_1)
    FrameLayout gift1;
    @BindView(R.id.gift_2)
    FrameLayout gift2;
    @BindView(R.id.gift_3)
    FrameLayout gift3;

    @BindView(R.id.settlement_gift_hint)
    TextView giftHint;

    private Unbinder unbinder;
    /**
     * Set only in the like request's success callback; once true, gift1 shows a toast instead of
     * sending another like.
     */
    boolean liked=false;//是否点过赞
    /**
     * Created and started in initContent; paused, released and nulled in onDestroyView.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Collects every infinite float animator and its set started by floatAnimation, so that
     * onDestroyView can cancel them all.
     */
    private List<Animator> floatAnimators = new ArrayList<>();
    /**
     * Read from the fragment arguments in onCreateView; every setup method and click handler
     * dereferences it, so none of them may run before that point.
     */
    private SettlementInfo settlementInfo;
    /**
     * Assigned in onAttach from the host context, which must implement the interface.
     */
    private OnSettlementListener listener;
    /**
     * Assigned in onAttach to the same host context.
     */
    private Activity activity;

    //礼物动画
    PathMeasure pathMeasure;
    /**
     * Output buffer reused on each frame of a gift flight: PathMeasure.getPosTan writes x into
     * index 0 and y into index 1.
     */
    private float[] position = new float[2];

    /**
     * Made visible only by setupGambleView.
     */
    @BindView(R.id.layout_gamble)
    View layoutGamble;
    @BindView(R.id.setllement_gamble_money)
    SettlementFontTextView gambleMoneyTV;
    //dialog显示
    public static SettlementFragmentDialog openDialog(FragmentActivity activity, SettlementInfo settlementInfo) {
        // The info travels in the arguments bundle under the key settlement_info, which
        // onCreateView reads back, so the dialog must be created here or given that same argument.
        // The fragment manager tag is the class name.
        SettlementFragmentDialog dialog = new SettlementFragmentDialog();
        //创建bundle实例
        Bundle bundle = new Bundle();
        bundle.putSerializable("settlement_info",settlementInfo);
        dialog.setArguments(bundle);
        dialog.show(activity.getSupportFragmentManager(), "SettlementFragmentDialog");
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The frameless style and the dialog theme are applied in onCreate, before the dialog is
        // built.
        super.onCreate(savedInstanceState);
        //设置背景样式
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.SETTLEMENTFRAGMENTDIALOG_STYLE);
    }
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent; the window is stretched to full screen later, in onStart.
        View view = inflater.inflate(R.layout.dialog_layout_settlement, null);
        unbinder = ButterKnife.bind(this, view);
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);//设置window为无title
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));//设置背景透明
        // Back presses and outside touches cannot close it; finish() is the path here that
        // dismisses it.
        setCancelable(false);
        // Deserialized from the bundle written by openDialog. All the setup below depends on it.
        settlementInfo = (SettlementInfo) getArguments().getSerializable("settlement_info");
        initContent();
        // Runs after initContent, so its hidden views and button text override what bindPlayers
        // set when startType is 4.
        if(settlementInfo.startType == 4){
           setupGambleView();
        }
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //根据内容区域的位置调整头部背景的上边距
        rootView.post(new Runnable() {
            @Override
            public void run() {
                // Posted so it runs after the first layout pass, when llContent has a real window
                // position. For example, a content top at 300px with 52dp = 156px (density 3)
                // gives a 144px top margin; a top at or above 52dp leaves the layout untouched.
                int[] locations=new int[2];
                llContent.getLocationInWindow(locations);
                if(locations[1]>DensityUtil.dp2px(52)){
                    int height=locations[1]-DensityUtil.dp2px(52);
                    // The new params copy the current width and height, center the image
                    // horizontally and replace any margins set in the layout with the computed top
                    // margin.
                    RelativeLayout.LayoutParams layoutParams= new RelativeLayout.LayoutParams(ivHeadBg.getLayoutParams());
                    layoutParams.setMargins(0,height,0,0);
                    layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    ivHeadBg.setLayoutParams(layoutParams);
                }
            }
        });
    }

    /**
     * Swaps the gift row and both point scores for the coin result panel. For example,
     * thisWinsCoin 20 shows +20, -20 shows -20 and 0 shows 0, and a null myScore also shows 0. The
     * game button label is replaced, and updateGameButton leaves it alone in this mode.
     */
    private void setupGambleView(){
        //显示游戏币
        layoutGift.setVisibility(View.GONE);
        layoutLeftScore.setVisibility(View.GONE);
        rightScore.setVisibility(View.GONE);

        layoutGamble.setVisibility(View.VISIBLE);
        //赋值
        if(settlementInfo.myScore!=null){
            String diff = settlementInfo.myScore.thisWinsCoin+"";
            if(settlementInfo.myScore.thisWinsCoin>0){
                diff = "+"+settlementInfo.myScore.thisWinsCoin;
            }
            gambleMoneyTV.setText(diff);
        }else {
            gambleMoneyTV.setText("0");
        }
        btnGame.setText("找新对手");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement OnSettlementListener; otherwise attaching fails with a
        // RuntimeException that names the context.
        if (context instanceof OnSettlementListener) {
            listener = (OnSettlementListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnSettlementListener");
        }
        activity = (Activity) context;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Done in onStart because the dialog's window exists by then; the match-parent size makes
        // the dialog cover the whole screen.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
    }

    /**
     * Sets up the status visuals first, then players and scores, then picks a sound by status: 0
     * plays win, 1 plays lost and 2 plays tie.
     */
    private void initContent() {
        setupStatusView();
        bindPlayers();

        int musicId;
        switch (settlementInfo.status) {
            case 0:
                musicId = R.raw.win;
                break;
            case 1:
                musicId = R.raw.lost;
                break;
            case 2:
                musicId = R.raw.tie;
                break;
            default:
                musicId = 0;
        }

        // Uses the application context; the player is kept in a field so that onDestroyView can
        // pause and release it.
        mediaPlayer = MediaPlayer.create(WePlayGameApplication.appContext, musicId);
        //播放音乐
        mediaPlayer.start();

    }

    /**
     * The left side is always the logged-in user from UserManager, and the right side is the
     * opponent described by settlementInfo.
     */
    private void bindPlayers() {

        UserInfo userInfo = UserManager.getInstance().getUserInfoWrapper().userInfo;
        ImageLoader.getInstance().load(userInfo.avatar,leftAvatar);
        ImageLoader.getInstance().load(settlementInfo.oterUserAvater,rightAvatar);
        leftName.setText(userInfo.nickname);
        rightName.setText(settlementInfo.oterUserName);

        //startType为2、3时隐藏积分部分的显示
        if(settlementInfo.startType != 2 && settlementInfo.startType != 3){
            // Index 0 pairs the current user's score with the left view, and index 1 pairs the
            // opponent's with the right view. A missing myScore or otherScore is shown as "0".
            for (int i = 0; i < 2; i++) {
                SettlementFontTextView textView;
                SettlementInfo.WinsPoint score;
                if (i == 0) {
                    score = settlementInfo.myScore;
                    textView = leftScore;
                } else {
                    score = settlementInfo.otherScore;
                    textView = rightScore;
                }

                // For example, thisWinsPoint 5 shows +5, -3 shows -3 (the minus comes from the
                // number itself), and 0 shows 0 with no sign.
                if (score == null || score.thisWinsPoint == 0) {
                    textView.setText("0");
                } else {
                    textView.setText((score.thisWinsPoint < 0 ? "" : "+") + score.thisWinsPoint);
                }
            }

            // The rank animation starts 2000ms after binding; a riseRanking of 0 never shows the
            // rank layout.
            if (settlementInfo.riseRanking != 0) {
                myRankLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //排名上升或下降动画
                        playRankAnimation();
                    }
                }, 2000);
            }
        }else {
            layoutLeftScore.setVisibility(View.GONE);
            rightScore.setVisibility(View.GONE);
        }

        //startType为1、2时不显示再来一局按钮
        if(settlementInfo.startType==1 ||settlementInfo.startType==2){
            // startType 1 and 2 hide the game button; updateGameButton can still change its text
            // and enabled state, but not its visibility.
            btnGame.setVisibility(View.GONE);
        }

        // Asks whether the opponent is already a friend. The add-friend button becomes visible
        // when the answer is false or the lookup fails, and keeps its laid-out state when the
        // answer is true. The result object is cast to boolean, so the callback must deliver a
        // Boolean.
        UserInfoCache.getInstance().isFriend(settlementInfo.oterUserId, new ResultCallback() {
            @Override
            public void onSuccess(Object o) {
                if(!((boolean)o)){
                    btnAddFriend.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(String s) {
                btnAddFriend.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * For a rise, the rank layout slides up from 100px below into place while leftScore slides
     * 120px up, both over 1s and held at their end positions by fillAfter; a fall mirrors every
     * direction. The arrow icon then bounces between +35 and -35px every 1.5s with no end.
     */
    private void playRankAnimation() {
        myRankLayout.setVisibility(View.VISIBLE);
        TranslateAnimation translateAnimation1, translateAnimation2 , translateAnimationIcon;

        String rankStr;
        if (settlementInfo.riseRanking > 0) {
            translateAnimation1 = new TranslateAnimation(0, 0, 100, 0);
            translateAnimation2 = new TranslateAnimation(0, 0, 0, -120);
            translateAnimationIcon = new TranslateAnimation(0, 0, 35, -35);
            rankIcon.setImageResource(R.drawable.up);
            rankStr = "上升" + Math.abs(settlementInfo.riseRanking) + "名";
        } else {
            translateAnimation1 = new TranslateAnimation(0, 0, -100, 0);
            translateAnimation2 = new TranslateAnimation(0, 0, 0, 120);
            translateAnimationIcon = new TranslateAnimation(0, 0, -35, 35);
            rankIcon.setImageResource(R.drawable.down);
            rankStr = "下降" + Math.abs(settlementInfo.riseRanking) + "名";
        }

        translateAnimation1.setDuration(1000);
        translateAnimation2.setDuration(1000);
        translateAnimation1.setFillAfter(true);
        translateAnimation2.setFillAfter(true);
        myRankLayout.startAnimation(translateAnimation1);
        leftScore.startAnimation(translateAnimation2);

        // The span enlarges only the number: the text is a two-character prefix, then the digits,
        // then one trailing character. For example, riseRanking -12 gives a five-character string,
        // so indexes 2 to 4 cover 12, and Math.abs keeps a minus sign out of the digits.
        SpannableString spannableString = new SpannableString(rankStr);
        int index1 = 2;
        int index2 = rankStr.length() - 1;
        AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(DensityUtil.dp2px( 27));
        spannableString.setSpan(absoluteSizeSpan, index1, index2, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        rankText.setText(spannableString);

        //箭头循环动画
        translateAnimationIcon.setDuration(1500);
        translateAnimationIcon.setRepeatCount(Animation.INFINITE);
        rankIcon.startAnimation(translateAnimationIcon);
    }

    //赢，输，平时的图标和礼物提示
    private void setupStatusView() {

        // For each status it shows the matching top banner, gives the left (user) and right
        // (opponent) sides win or lose backgrounds, puts the crown on the winner's side and sets
        // the head image and gift hint. A tie crowns neither side, and startType 2 replaces the
        // hint with its own text whatever the status.
        String giftHintStr = "";
        int currIcon = 0;
        switch (settlementInfo.status) {
            //赢
            case 0:
                topWin.setVisibility(View.VISIBLE);
                winLeftBg.setBackgroundResource(R.drawable.settlement_win_bg);
                winRightBg.setBackgroundResource(R.drawable.settlement_lose_bg);
                winLeftCrow.setBackgroundResource(R.drawable.img_game_win_crown);
                ivHeadBg.setBackgroundResource(R.drawable.img_game_win_bg);
                // On a win only, the flower effect is set to play once and restarted.
                sprinkleFlowers.setLoop(false);
                sprinkleFlowers.reset();
                currIcon = R.drawable.img_game_win_head2;
                giftHintStr = "送个礼物安慰下TA吧";
                break;
            //输
            case 1:
                topLose.setVisibility(View.VISIBLE);
                currIcon = R.drawable.img_game_lose_head2;
                winLeftBg.setBackgroundResource(R.drawable.settlement_lose_bg);
                winRightBg.setBackgroundResource(R.drawable.settlement_win_bg);
                winRightCrow.setBackgroundResource(R.drawable.img_game_win_crown);
                ivHeadBg.setBackgroundResource(R.drawable.img_game_lose_bg);
                giftHintStr = "送个礼物结识大神吧";
                floatAnimation(ghost1);
                floatAnimation(ghost2);
                break;
            //平
            case 2:
                topTie.setVisibility(View.VISIBLE);
                currIcon = R.drawable.img_game_draw_head;
                winLeftBg.setBackgroundResource(R.drawable.settlement_lose_bg);
                winRightBg.setBackgroundResource(R.drawable.settlement_lose_bg);
                giftHintStr = "送个礼物交个朋友吧";
                break;
        }
        if(settlementInfo.startType == 2){
            giftHintStr="送礼物给TA";
        }
        giftHint.setText(giftHintStr);
        winStatus.setImageResource(currIcon);
    }

    @SuppressLint("WrongConstant")
    private void floatAnimation(ImageView view) {
        List<Animator> animatorList = new ArrayList<>();
        ObjectAnimator topAnimator = ObjectAnimator.ofFloat(view, "translationY", -3, 6, -3);
        topAnimator.setDuration(1000);
        topAnimator.setRepeatCount(ValueAnimator.INFINITE);
        topAnimator.setRepeatMode(ValueAnimator.RESTART);
        topAnimator.start();
        animatorList.add(topAnimator);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animatorList);
        animatorSet.setStartDelay(0);
        animatorSet.start();
        floatAnimators.add(topAnimator);
        floatAnimators.add(animatorSet);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pausing and then releasing frees the player; nulling it afterwards makes a repeat call
        // skip this block.
        if (mediaPlayer != null) {
            mediaPlayer.pause();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // Cancels the infinite float loops started on a loss, then empties the list so no
        // cancelled animator stays referenced.
        for (Animator animator : floatAnimators) {
            animator.cancel();
        }
        floatAnimators.clear();

        // Cancels requests tagged with this fragment's toString(); dismiss cancels requests by
        // passing the fragment itself.
        RequestHeaders.cancelRequests(toString());
    }

    @OnClick
    public void gift1(){
        // Only a successful like sets liked, so the guard blocks repeats after the first success,
        // while a failed request leaves it false and shows the server message. The request is
        // tagged with this fragment and sends the opponent id, gameId and taskId along with fixed
        // values.
        if(liked){
            ToastUtil.show("您已经赞过了");
            return;
        }
        DlogManager.logEvent("game", "game_end_praise", "");
        //请求赞接口
        GameApi.likeUserWithTask(this,
                settlementInfo.oterUserId,
                "1",
                settlementInfo.gameId,
                1,
                settlementInfo.taskId,
                new SimpleJsonListener() {
            @Override
            public void onSuccess(String result){
                liked=true;
                //点赞动画,scale,fade
                likeAnimo.setVisibility(View.VISIBLE);
                // The like image grows to twice its size while fading out over 1s, and the end
                // listener hides it again.
                AnimatorSet animatorSet =new AnimatorSet();
                ObjectAnimator scaleX=ObjectAnimator.ofFloat(likeAnimo,"scaleX",1.0f,2.0f);
                ObjectAnimator scaleY=ObjectAnimator.ofFloat(likeAnimo,"scaleY",1.0f,2.0f);
                ObjectAnimator alpha=ObjectAnimator.ofFloat(likeAnimo,"alpha",1.0f,0.0f);
                animatorSet.playTogether(scaleX,scaleY,alpha);
                animatorSet.setDuration(1000).start();

                animatorSet.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        likeAnimo.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                ToastUtil.show(errorMsg);
            }
        });

    }

    @OnClick
    public void gift2(){
        DlogManager.logEvent("game", "game_end_tang", "");
        // gift2 and gift3 differ only in the logged event and the gift id; sendGift also uses the
        // id to pick the flying image.
        sendGift(10001);
    }

    @OnClick
    public void gift3(){
        DlogManager.logEvent("game", "game_end_heart", "");
        sendGift(10004);
    }

    //加好友
    @OnClick
    public void addFriend(){
        // On success the button is hidden, so no second request can be sent from it; on failure it
        // stays visible and the server message is shown.
        FriendRoomApi.addFriend(this, settlementInfo.oterUserId, new SimpleJsonListener() {
            @Override
            public void onSuccess(String result) {
                btnAddFriend.setVisibility(View.GONE);
                ToastUtil.show("好友请求已发送");
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                ToastUtil.show(errorMsg);
            }
        });
    }

    /**
     * After the server accepts the gift, the image flies from the user's avatar on the left to the
     * opponent's on the right. Id 10001 flies gift_list_1, and every other id, 10004 included,
     * flies gift_list_4.
     */
    private void sendGift(final int giftId){
        //发送礼物接口
        FriendRoomApi.rewardGift(this,
                settlementInfo.oterUserId,
                String.valueOf(giftId),
                "1",
                settlementInfo.taskId,
                new SimpleJsonListener() {
            @Override
            public void onSuccess(String result) {
                flyGiftTo(leftAvatar, rightAvatar,
                        giftId == 10001 ? WePlayGameApplication.appContext.getResources().getDrawable(R.drawable.gift_list_1) : WePlayGameApplication.appContext.getResources().getDrawable(R.drawable.gift_list_4));
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                ToastUtil.show(errorMsg);
            }
        });
    }

    /**
     * Public entry point that sends no request. Passing null as the source makes flyGiftTo fly the
     * image from the opponent's avatar to the user's, the reverse of sendGift, and the id maps to
     * an image as in sendGift.
     */
    public void playGiftAnimation(int giftID) {
        flyGiftTo(null, null, giftID == 10001 ?
                WePlayGameApplication.appContext.getResources().getDrawable(R.drawable.gift_list_1) : WePlayGameApplication.appContext.getResources().getDrawable(R.drawable.gift_list_4));
    }

    private void flyGiftTo(ImageView fromView, ImageView toView, final Drawable img) {
        // A null fromView selects the right-to-left direction; toView is then replaced too, so any
        // value passed for it is ignored.
        if(fromView==null){
            fromView=rightAvatar;
            toView=leftAvatar;
        }
        final ImageView giftView = new ImageView(getContext());
        giftView.setImageDrawable(img);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(DensityUtil.dp2px( 40), DensityUtil.dp2px( 40));
        // The 40dp image view is laid over rootView and is removed only when its fade-out ends.
        rootView.addView(giftView, lp);

        int[] from = new int[2];
        fromView.getLocationInWindow(from);
        int[] to = new int[2];
        toView.getLocationInWindow(to);

        // Centers the 40dp image on each avatar by subtracting half its size (20dp) from the
        // avatar's center. For example, an avatar at x=100px and 60px wide, with 20dp = 60px,
        // starts the image at 100+30-60 = 70px. Window coordinates are used directly as
        // translations.
        float startX = from[0] + fromView.getWidth() / 2 - DensityUtil.dp2px( 20);
        float startY = from[1] + fromView.getHeight() / 2 - DensityUtil.dp2px( 20);
        float endX = to[0] + toView.getWidth() / 2 - DensityUtil.dp2px( 20);
        float endY = to[1] + toView.getHeight() / 2 - DensityUtil.dp2px( 20);

        //绘制path
        Path path = new Path();
        path.moveTo(startX, startY);
        // A quadratic curve whose control point lies halfway along x and 50dp above the start, so
        // the gift arcs upward on its way between the avatars.
        path.quadTo(startX + (endX - startX) / 2, startY - DensityUtil.dp2px( 50), endX, endY);

        // Stored in the field that the update listener reads; each call replaces it.
        pathMeasure = new PathMeasure(path, false);
        // Animates the distance along the path from 0 to its full length over 1s at constant
        // speed, and each frame turns that distance into an x, y point for the image.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, pathMeasure.getLength());
        valueAnimator.setDuration(1000);
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                pathMeasure.getPosTan(value, position, null);
                giftView.setTranslationX(position[0]);
                giftView.setTranslationY(position[1]);
            }
        });
        valueAnimator.start();

        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                //动画结束
                AnimatorSet animatorSet = new AnimatorSet();
                // On arrival the image grows to 1.3x and fades out over 150ms, then is removed
                // from rootView, so a flight leaves no view behind.
                ObjectAnimator scaleX = ObjectAnimator.ofFloat(giftView, "scaleX", 1.0F, 1.3F);
                ObjectAnimator scaleY = ObjectAnimator.ofFloat(giftView, "scaleY", 1.0F, 1.3F);
                ObjectAnimator alpha = ObjectAnimator.ofFloat(giftView, "alpha", 1.0F, 0);
                animatorSet.playTogether(scaleX, scaleY, alpha);
                animatorSet.setDuration(150).start();

                animatorSet.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        //显示礼物,移除
                        rootView.removeView(giftView);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });

            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
    }

    @OnClick
    public void again() {
        DlogManager.logEvent("game", "game_end_more", "");
        // With no listener set, the click only logs the event.
        if (listener != null) {
            listener.onPlayAgain();
        }
    }

    /**
     * Maps a status pushed by the host onto the game button. Status 0 and any value not listed
     * enable it with play_again, 1 and 2 disable it with wait_for_other and gamer_gone, and 3
     * enables it with accept. Coin mode (startType 4) returns first, keeping the label set by
     * setupGambleView.
     */
    public void updateGameButton(int status) {

        //金币赛下不更新按钮
        if(settlementInfo.startType == 4){
            return;
        }

        switch (status) {
            case 0:
                btnGame.setEnabled(true);
                btnGame.setText(R.string.play_again);
                break;
            case 1:
                btnGame.setText(R.string.wait_for_other);
                btnGame.setEnabled(false);
                break;
            case 2:
                btnGame.setText(R.string.gamer_gone);
                btnGame.setEnabled(false);
                break;
            case 3:
                btnGame.setText(R.string.accept);
                btnGame.setEnabled(true);
                break;
            default:
                btnGame.setEnabled(true);
                btnGame.setText(R.string.play_again);
                break;
        }

    }

    @OnClick
    public void finish() {
        // Both the host callback and the dismiss happen only when a listener is set.
        if (listener != null) {
            listener.onFinish();
            dismiss();
        }
    }

    @Override
    public void dismiss() {
        // Also cancels in-flight requests tied to this fragment and stops the flower effect;
        // onDestroyView adds the cleanup for the music and the animators.
        super.dismiss();
        RequestHeaders.cancelRequests(this);
        sprinkleFlowers.stop();
    }

    /**
     * Implemented by the host activity and checked in onAttach. onPlayAgain is called from
     * again(), and onFinish is called from finish() just before the dialog dismisses itself.
     */
    public interface OnSettlementListener {
        void onPlayAgain();

        void onFinish();
    }

}
