/*
 * Shows one achievement passed in through the launching Intent: its icon, name, description and
 * the time it was earned, with the text greyed out when it has not been earned. When the viewer
 * owns an earned medal, the activity reports it through UserApi, enables sharing, and plays a
 * flower animation with a sound. The share button renders a picture through ShareViewContent,
 * whose callbacks open the share dialog and log the chosen channel. The media player is paused in
 * onPause and released in onDestroy.
 */
package com.sydanex.weplay.store.ui.user_center;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;

import com.gsd.talvetro.weplay.base.BaseActivity;
import com.gsd.talvetro.weplay.util.ImageLoader;
import com.gsd.talvetro.weplay.util.Logger;
import com.gsd.talvetro.weplay.util.ToastUtil;
import com.talvetro.sharesdk.ShareDialog;
import com.talvetro.sharesdk.ShareContent;
import com.talvetro.sharesdk.ShareHelper;
import com.talvetro.sharesdk.ShareManager;
import com.sydanex.weplay.store.R;
import com.sydanex.weplay.store.api.UserApi;
import com.sydanex.weplay.store.dlog.DlogManager;
import com.sydanex.weplay.store.model.user_center.Achievement;
import com.sydanex.weplay.store.ui.game.view.ShareViewContent;
import com.sydanex.weplay.store.ui.street.view.SprinkleFlowers;

public class MedalDetailActivity extends BaseActivity {
    @BindView(R.id.medal_icon) ImageView medalIcon;
    @BindView(R.id.imageView3) ImageView imageView3;
    @BindView(R.id.medal_time) TextView medalTime;
    @BindView(R.id.medal_name) TextView medalName;
    @BindView(R.id.medal_des) TextView medalDes;
    @BindView(R.id.medal_back) ImageView medalBack;
    @BindView(R.id.view_flowers) SprinkleFlowers flowers;
    @BindView(R.id.btn_share) Button BtnShare;
    @BindView(R.id.share_view_content) ShareViewContent shareViewContent;
    private Achievement achievement;
    private final static String TAG = MedalDetailActivity.class.getSimpleName();
    private boolean isMe;
    private MediaPlayer mediaPlayer;

    /**
     * Packs the achievement and the owner flag under the keys that handleChildLogic reads back;
     * the achievement travels as a Serializable extra.
     */
    public static void start(Activity activity, Achievement data, boolean me) {
        Intent intent = new Intent(activity, MedalDetailActivity.class);
        intent.putExtra("data", data);
        intent.putExtra("isMe", me);
        activity.startActivity(intent);
    }

    @Override protected void handleChildLogic(@Nullable Bundle savedInstanceState) {
        setupShareListener();
        // Requires the "data" extra set by start. When isMe is absent it defaults to false, which
        // hides the share button.
        achievement = (Achievement) getIntent().getSerializableExtra("data");
        isMe = getIntent().getBooleanExtra("isMe", false);
        ImageLoader.getInstance().loadImage(achievement.largeIconUrl, medalIcon);
        medalName.setText(achievement.name);
        medalDes.setText(achievement.intro);
        // Status 0 marks a medal that has not been earned. The time line is hidden but keeps its
        // space (INVISIBLE, not GONE), and both texts take the not-earned colour.
        if (achievement.status == 0) {
            medalTime.setVisibility(View.INVISIBLE);
            medalName.setTextColor(getResources().getColor(R.color.medal_no_get_color));
            medalDes.setTextColor(getResources().getColor(R.color.medal_no_get_color));
        } else {
            medalTime.setText(achievement.date + " " + getString(R.string.get_this_achieve));
        }

        // Only an earned medal viewed by its owner triggers this call. Status values other than 0
        // and 1 reach the else branch above but not this one.
        if (isMe && achievement.status == 1) {
            UserApi.loadAchv(MedalDetailActivity.this, achievement.achvId, null);
        }

        //1.是否是自己的荣耀时刻分享按钮展示
        if (isMe) {
            BtnShare.setVisibility(View.VISIBLE);
            if (achievement.status == 0) {//未获得
                BtnShare.setEnabled(false);
                BtnShare.setTextColor(Color.parseColor("#88333333"));
                BtnShare.setText(R.string.achieve_no_get);
            } else {
                BtnShare.setEnabled(true);
                // The flower animation restarts and a new player is created on each call. The
                // player is kept in a field so onPause and onDestroy can stop it.
                flowers.reset();
                mediaPlayer = MediaPlayer.create(MedalDetailActivity.this,R.raw.flower);
                mediaPlayer.start();
            }
        } else {
            //不是自己时，分享按钮不显示
            BtnShare.setVisibility(View.GONE);
        }
    }

    /**
     * Ties the share-picture lifecycle to the UI. onStart shows progress; onFailure hides it and
     * toasts the message; onSuccess hides it and hands the picture path to the share dialog.
     */
    private void setupShareListener() {
        shareViewContent.setCreateSharePictureListener(new ShareViewContent.CreateSharePictureListener() {
            @Override public void onStart() {
                showProcee();
            }

            @Override public void onSuccess(String s) {
                dismissProcess();

                ShareContent sc = new ShareContent();
                sc.imagePath = s;
                ShareHelper.showShareDialog(MedalDetailActivity.this, sc, new ShareDialog.OnShareClickListener() {
                    // Each channel callback logs the same share event with the medal id, and the
                    // channels are told apart only by the fixed final label.
                    @Override public void onWechat() {
                        DlogManager.logEvent("profile","my_profile_achievement_share",achievement.achvId,"1");
                    }

                    @Override public void onWechatMoments() {
                        DlogManager.logEvent("profile","my_profile_achievement_share",achievement.achvId,"2");
                    }

                    @Override public void onQq() {
                        DlogManager.logEvent("profile","my_profile_achievement_share",achievement.achvId,"3");
                    }

                    @Override public void onQzone() {
                        DlogManager.logEvent("profile","my_profile_achievement_share",achievement.achvId,"4");
                    }
                }, new ShareManager.ShareListener() {
                    // Only a completed share gives feedback to the user. Errors are logged under
                    // TAG, and cancelling does nothing.
                    @Override public void onComplete2(Platform platform) {
                        ToastUtil.show(getString(R.string.share_success));
                    }

                    @Override public void onError2(Platform platform, String s) {
                        Logger.log(TAG, s);
                    }

                    @Override public void onCancel2(Platform platform) {

                    }
                });

            }

            @Override public void onFailure(String s) {
                dismissProcess();
                ToastUtil.show(s);
            }
        });
    }

    /**
     * The back event is logged after super.onBackPressed. back() also lands here, so the on-screen
     * arrow and the system key log the same event.
     */
    @Override public void onBackPressed() {
        super.onBackPressed();
        DlogManager.logEvent("profile","my_profile_achievement_back",achievement.achvId);
    }

    @OnClick(R.id.medal_back) public void back() {
        onBackPressed();
    }

    @OnClick(R.id.btn_share) public void shareMedal() {
        // The result of building the picture comes back through the listener set in
        // setupShareListener.
        shareViewContent.beginCreateSharePic2();

    }

    @Override public int getContentLayoutId() {
        return R.layout.activity_medel_detail;
    }

    @Override protected void onPause() {
        super.onPause();
        if (mediaPlayer != null){
            mediaPlayer.pause();
        }
    }

    @Override protected void onDestroy() {
        if (flowers != null){
            flowers.stop();
        }
        if (mediaPlayer != null){
            // Nulling the field after release drops the released player so no later call uses it.
            mediaPlayer.pause();
            mediaPlayer.release();
        }
        mediaPlayer = null;
        super.onDestroy();
    }
}
