/*
 * Game overlay for sending and showing emoticons. Checking the toggle opens a
 * SelectEmoticonPopupWindow, and its choice reaches sendEmoticon2. That method plays a particle
 * animation on the local player's side and sends the type to the user set through setUid.
 * showEmoticon plays a received type on the other side. isMeLeft decides which of leftView and
 * rightView is the local side, so setIsMeLeft and setUid should be called before emoticons are
 * exchanged.
 */
package com.sydanex.weplay.store.ui.game.view.emoticon;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.gsd.talvetro.weplay.util.DensityUtil;
import com.sydanex.weplay.store.R;
import com.sydanex.weplay.store.api.GameApi;
import com.sydanex.weplay.store.dlog.DlogManager;
import com.plattysoft.leonids.ParticleSystem;

public class EmoticonLayout extends FrameLayout {

    public static final String TAG = "EmoticonLayout";

    /**
     * Particle lifetime in milliseconds for animations launched from the left view; the right side
     * passes 2000 instead.
     */
    private static final Long DURATION = 1800L;//单位：毫秒
    private Context context;
    /**
     * Defaults to true, so until setIsMeLeft is called, local emoticons appear at leftView and
     * received ones at rightView.
     */
    private boolean isMeLeft = true;
    /**
     * Built on the first check of the toggle and kept afterwards, so its listener is registered
     * only once.
     */
    private SelectEmoticonPopupWindow popupWindow;

    @BindView(R.id.left_view)
    View leftView;
    @BindView(R.id.right_view)
    View rightView;
    @BindView(R.id.switch_show_emoticon)
    ToggleButton switchShowEmoticon;

    /**
     * Target user for outgoing emoticons; while it is null or empty, selections still animate
     * locally but nothing is sent.
     */
    private String uid;

    private ParticleSystem cryAnim;
    private ParticleSystem smirkAnim;
    private ParticleSystem laughAnim;
    private ParticleSystem angryAnim;
    private ParticleSystem likeAnim;

    public void setIsMeLeft(boolean isMeLeft) {
        this.isMeLeft = isMeLeft;
    }

    public void setUid(String uid) {
        Log.d(TAG, "call setUid(" + uid + ")");
        this.uid = uid;
    }

    public EmoticonLayout(@NonNull Context context) {
        this(context, null);
    }

    public EmoticonLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmoticonLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        // Inflates into this layout and binds before the listener is set, since switchShowEmoticon
        // is null until ButterKnife.bind runs.
        LayoutInflater.from(context).inflate(R.layout.layout_emoticon, this, true);
        ButterKnife.bind(this);
        switchShowEmoticon.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    if (popupWindow == null) {
                        popupWindow = new SelectEmoticonPopupWindow(context);
                        popupWindow.setListener(new SelectEmoticonPopupWindow.OnEmoticonSelectListener() {
                            @Override
                            public void onEmoticonSelected(int type) {
                                sendEmoticon2(type);
                            }
                        });
                    }
                    // Anchored at the bottom-right of this layout and shifted 69 dp on the x axis;
                    // unchecking closes it, and the event below is logged for both states.
                    popupWindow.showAtLocation(EmoticonLayout.this,
                            Gravity.RIGHT | Gravity.BOTTOM, DensityUtil.dpToPx(69), 0);
                } else {
                    if (null != popupWindow && popupWindow.isShowing()) popupWindow.dismiss();
                }

                //监听游戏内工具条点击情况
                DlogManager.logEvent("game", "game_toolbar_emoticon", "");
            }
        });
    }

    /**
     * The local animation plays first and does not wait on the request; the type is sent as a
     * decimal string with no result callback.
     */
    private void sendEmoticon2(int type) {
        if (isMeLeft) {
            leftAnim(type).oneShot(leftView, 1, new AccelerateDecelerateInterpolator());
        } else {
            rightAnim(type).oneShot(rightView, 1, new AccelerateDecelerateInterpolator());
        }

        if (!TextUtils.isEmpty(uid)) {
            GameApi.sendEmoticon(this, uid, "" + type, null);
        } else {
            Log.d(TAG, "call sendEmoticon(), but uid null 空空空空空");
        }
    }

    public void showEmoticon(int type) {
        // isShown is false when this view or any ancestor is hidden or detached, and a received
        // emoticon is then dropped.
        if (!isShown()) return;
        if (isMeLeft) {
            rightAnim(type).oneShot(rightView, 1, new AccelerateDecelerateInterpolator());
        } else {
            leftAnim(type).oneShot(leftView, 1, new AccelerateDecelerateInterpolator());
        }
    }

    /**
     * Types 1 to 5 match the numbers SelectEmoticonPopupWindow emits, and any other value falls
     * back to the cry image. Every call builds a fresh ParticleSystem and stores it in the field
     * for its type, replacing the previous one.
     */
    private ParticleSystem leftAnim(int type) {
        switch (type) {
            case 1:
                cryAnim = createLeftAnim(R.drawable.ic_game_expression_box_cried);
                return cryAnim;
            case 2:
                smirkAnim = createLeftAnim(R.drawable.ic_game_expression_box_smirk);
                return smirkAnim;
            case 3:
                laughAnim = createLeftAnim(R.drawable.ic_game_expression_box_laugh);
                return laughAnim;
            case 4:
                angryAnim = createLeftAnim(R.drawable.ic_game_expression_box_angry);
                return angryAnim;
            case 5:
                likeAnim = createLeftAnim(R.drawable.ic_game_expression_box_give_like);
                return likeAnim;
            default:
                cryAnim = createLeftAnim(R.drawable.ic_game_expression_box_cried);
                return cryAnim;
        }
    }

    private ParticleSystem rightAnim(int type) {
        switch (type) {
            case 1:
                cryAnim = createRightAnim(R.drawable.ic_game_expression_box_cried);
                return cryAnim;
            case 2:
                smirkAnim = createRightAnim(R.drawable.ic_game_expression_box_smirk);
                return smirkAnim;
            case 3:
                laughAnim = createRightAnim(R.drawable.ic_game_expression_box_laugh);
                return laughAnim;
            case 4:
                angryAnim = createRightAnim(R.drawable.ic_game_expression_box_angry);
                return angryAnim;
            case 5:
                likeAnim = createRightAnim(R.drawable.ic_game_expression_box_give_like);
                return likeAnim;
            default:
                cryAnim = createRightAnim(R.drawable.ic_game_expression_box_cried);
                return cryAnim;
        }
    }

    /**
     * Parent is this layout, with at most one particle living DURATION, speed 0.05 and angles
     * between 0 and 90, fading out over 500 ms.
     */
    private ParticleSystem createLeftAnim(int resId) {
        return new ParticleSystem(this,
                1,
                ContextCompat.getDrawable(context, resId),
                DURATION)
                .setSpeedModuleAndAngleRange(0.05f, 0.05f, 0, 90)
                .setFadeOut(500L, new LinearInterpolator());
    }

    /**
     * Unlike the left side, this takes the context as an Activity, allows up to three particles
     * for 2000 ms, and spreads them over angles 90 to 180.
     */
    private ParticleSystem createRightAnim(int resId) {
        return new ParticleSystem((Activity) context,
                3,
                ContextCompat.getDrawable(context, resId),
                2000L)
                .setSpeedModuleAndAngleRange(0.05f, 0.05f, 90, 180)
                .setFadeOut(500L, new LinearInterpolator());
    }
}
