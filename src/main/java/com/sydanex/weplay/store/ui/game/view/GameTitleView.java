/*
 * Game-screen title bar, inflated from include_game_title_bar, with add, mic, voice and music
 * buttons plus two mic-state indicators; it reports taps to one TitleEventListener. Taps arrive
 * through onTitleEvent, which toggles the tapped button's selected state before telling the
 * listener. Hosts push state in through updateStates, setIndicatorState and setOtherMicState.
 * selfPosition decides which indicator stands for the local player and which for the other, so set
 * it before pushing mic states. disableAll hides the buttons and sets locked, after which
 * updateStates and setIndicatorState are ignored. showHint floats a fading tip under a chosen
 * button.
 */
package com.sydanex.weplay.store.ui.game.view;

import android.content.Context;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorListenerAdapter;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gsd.talvetro.weplay.util.DensityUtil;
import com.sydanex.weplay.store.R;

/**
 * 游戏界面 控制麦克风和音量按钮
 */
public class GameTitleView extends FrameLayout {

    /**
     * Container that hint tips are added to and removed from.
     */
    @BindView(R.id.id_title_root)
    FrameLayout mRootView;

    @BindView(R.id.id_title_add)
    ImageView mAddView;
    @BindView(R.id.id_title_mic)
    ImageView mMicView;
    @BindView(R.id.id_title_voice)
    ImageView mVoiceView;
    @BindView(R.id.id_title_music)
    ImageView mMusicView;
    @BindView(R.id.id_self_mic_state)
    ImageView mSelfMicView;
    @BindView(R.id.id_other_mic_state)
    ImageView mOtherMicView;

    /**
     * Null until setListener is called; taps still toggle the button state while it is null, but
     * nobody is notified.
     */
    private TitleEventListener listener;

    private int horizontalPadding;
    private int verticalPadding;

    /**
     * Read once in init and used by showPopupText for positioning; nothing here refreshes it
     * afterwards.
     */
    private int screenWidth;

    /**
     * When false, mOtherMicView shows the local mic and mSelfMicView the other player's; true
     * swaps them.
     */
    private boolean selfPosition;

    /**
     * Set only by disableAll and never cleared in this class.
     */
    private boolean locked = false;

    public GameTitleView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public GameTitleView(@NonNull Context context) {
        this(context, null);
    }

    public GameTitleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }


    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.include_game_title_bar, this, true);
        ButterKnife.bind(this);

        horizontalPadding = DensityUtil.dp2px(10.0F);
        verticalPadding = DensityUtil.dp2px(4.0F);

        screenWidth = DensityUtil.getScreenWidth();
    }

    public void updateStates(boolean addState, boolean micState, boolean voiceState, boolean musicState) {
        if (locked) {
            return;
        }

        mAddView.setVisibility(addState ? VISIBLE : GONE);
        mMicView.setSelected(micState);
        // The local player's indicator mirrors the mic button.
        getMySelfMicView().setSelected(micState);
        mVoiceView.setSelected(voiceState);
        mMusicView.setSelected(musicState);
    }


    private ImageView getMySelfMicView() {
        return selfPosition ? mSelfMicView : mOtherMicView;
    }

    public void setSelfPosition(boolean display) {
        this.selfPosition = display;
    }

    /**
     * Index 0 holds the mic button's selected state and index 1 the voice button's.
     */
    public boolean[] getViewState() {
        return new boolean[]{mMicView.isSelected(), mVoiceView.isSelected()};
    }


    /**
     * Unlike updateStates and setIndicatorState, this is not blocked by locked.
     */
    public void setOtherMicState(boolean enable) {
        getOtherMicView().setSelected(enable);
    }

    private ImageView getOtherMicView() {
        return selfPosition ? mOtherMicView : mSelfMicView;
    }

    public boolean getOtherMicViewState() {
        return getOtherMicView().isSelected();
    }

    /**
     * fun 0 sets the mic button and the local indicator, 1 sets voice, and 2 sets the add button's
     * visibility; other values do nothing. showHint numbers the buttons differently.
     */
    public void setIndicatorState(@IntRange(from = 0, to = 2) int fun, boolean enable) {
        if (locked) {
            return;
        }

        if (fun == 0) {
            mMicView.setSelected(enable);
            getMySelfMicView().setSelected(enable);
        } else if (fun == 1) {
            mVoiceView.setSelected(enable);
        } else if (fun == 2) {
            mAddView.setVisibility(enable ? VISIBLE : GONE);
        }
    }

    @OnClick({R.id.id_title_add, R.id.id_title_mic, R.id.id_title_voice, R.id.id_title_music, R.id.id_title_back})
    void onTitleEvent(View view) {
        switch (view.getId()) {
            case R.id.id_title_back:
                if (listener != null) {
                    listener.onBackClick();
                }
                break;
            case R.id.id_title_add:
                if (listener != null) {
                    listener.onAddClick();
                }
                break;
            case R.id.id_title_mic:
                mMicView.setSelected(!mMicView.isSelected());
                if (listener != null) {
                    listener.onMicChanged(mMicView.isSelected());
                }
                break;
            case R.id.id_title_voice:
                mVoiceView.setSelected(!mVoiceView.isSelected());
                if (listener != null) {
                    listener.onVoiceChanged(mVoiceView.isSelected());
                }
                break;
            case R.id.id_title_music:
                mMusicView.setSelected(!mMusicView.isSelected());
                if (listener != null) {
                    listener.onMusicChanged(mMusicView.isSelected());
                }
                break;
        }
    }

    public boolean isMusicSelected() {
        return mMusicView.isSelected();
    }

    /**
     * Goes through the click listener set up by the binding, so it toggles music and notifies the
     * listener just as a tap would.
     */
    public void clickMusic() {
        mMusicView.performClick();
    }

    /**
     * Here fun 0 anchors the tip on the add button, 1 on mic and 2 on voice; other values show
     * nothing.
     */
    public void showHint(@IntRange(from = 0, to = 2) int fun, String hint) {
        if (fun == 0) {
            showPopupText(mAddView, hint);
        } else if (fun == 1) {
            showPopupText(mMicView, hint);
        } else if (fun == 2) {
            showPopupText(mVoiceView, hint);
        }
    }

    private void showPopupText(View anchor, String hint) {
        final TextView tip = createTipView(hint);
        // An unspecified spec lets the tip take its natural size, so its width is known before it
        // is added.
        int spec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        tip.measure(spec, spec);

        int specWidth = tip.getMeasuredWidth();

        // 让提示框水平居中于锚点按钮下方
        int right = screenWidth - anchor.getRight() + anchor.getWidth() / 2 - specWidth / 2;

        // Worked example for right: a 1080 px screen and an anchor with right edge 1000 and width
        // 100 put the anchor's centre at 950. A 200 px tip then gets rightMargin 1080 - 1000 + 50
        // - 100 = 30 and spans 850 to 1050. The arithmetic treats anchor.getRight() as measured
        // from the screen's left edge.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // 30 raw pixels below the anchor's bottom edge; this offset is not converted from dp.
        params.topMargin = anchor.getBottom() + 30;
        params.rightMargin = right;
        params.gravity = Gravity.RIGHT;
        mRootView.addView(tip, params);

        // The tip stays fully visible for 2 seconds, then fades over 1 second and removes itself
        // from mRootView when the fade ends, so hints shown in quick succession stack until each
        // one goes.
        tip.postDelayed(new Runnable() {
            @Override
            public void run() {
                ViewCompat.animate(tip).alpha(0).setDuration(1000).setListener(new ViewPropertyAnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(View view) {
                        super.onAnimationEnd(view);
                        mRootView.removeView(tip);
                    }
                }).start();
            }
        }, 2000);
    }

    private TextView createTipView(String hint) {
        TextView tip = new TextView(getContext());
        tip.setText(hint);
        tip.setTextColor(ContextCompat.getColor(getContext(), R.color.c1));
        tip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tip.setBackgroundResource(R.drawable.img_title_game);
        // Uses the 10 dp horizontal and 4 dp bottom padding computed once in init, with no top
        // padding.
        tip.setPadding(horizontalPadding, 0, horizontalPadding, verticalPadding);
        tip.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        return tip;
    }


    public void setListener(TitleEventListener listener) {
        this.listener = listener;
    }

    public interface TitleEventListener {

        void onAddClick();

        void onBackClick();

        void onMicChanged(boolean isOpen);

        void onVoiceChanged(boolean isOpen);

        void onMusicChanged(boolean isOpen);
    }

    /**
     * 隐藏所有按钮并锁住所有状态
     */
    public void disableAll() {
        // The back button is not hidden, so it stays the only tappable control.
        mMicView.setVisibility(GONE);
        mVoiceView.setVisibility(GONE);
        mSelfMicView.setVisibility(GONE);
        mOtherMicView.setVisibility(GONE);
        mAddView.setVisibility(GONE);
        mMusicView.setVisibility(GONE);
        locked = true;

        // The bar itself is forced visible even while its buttons are gone.
        setVisibility(VISIBLE);
    }
}
