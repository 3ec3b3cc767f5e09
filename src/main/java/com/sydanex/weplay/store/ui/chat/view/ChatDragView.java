/*
 * Shows a floating indicator for a joined voice chat, with the time spent in it and a close icon
 * for leaving. It starts hidden. show makes it visible and starts the chronometer from the push
 * client's join time, while the close icon hides it and releases the push client. Each measure
 * pass records the view's size and the screen area below the status bar.
 */
package com.sydanex.weplay.store.ui.chat.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.gsd.talvetro.weplay.util.DensityUtil;
import com.sydanex.weplay.store.R;
import com.sydanex.weplay.store.WePlayGameApplication;

public class ChatDragView extends FrameLayout {
    @BindView(R.id.chat_voice_chronometer)
    Chronometer mChronometer;
    @BindView(R.id.chat_voice_close_icon)
    ImageView mIvClose;
    private boolean isDragging = false;
    private int viewWidth;
    private int viewHeight;
    private int screenWidth;
    private int usableHeight;
    private Context context;

    /**
     * Binding has to follow inflation so that the close icon exists when its listener is set.
     */
    public ChatDragView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.view_chat_voice_drag, this);
        ButterKnife.bind(this);
        setVisibility(GONE);
        mIvClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
                WePlayGameApplication.instance.releasePushClient();
            }
        });
    }


    public ChatDragView(@NonNull Context context) {
        this(context, null);
    }

    public ChatDragView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
        screenWidth = DensityUtil.getScreenWidth();
        usableHeight = DensityUtil.getScreenHeight() - getStatusBarHeight();
    }

    /**
     * Looks up the system status bar height dimension by name and returns it in pixels.
     */
    public int getStatusBarHeight() {
        int resId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        return getResources().getDimensionPixelSize(resId);
    }


    /**
     * Returning early when the view is already visible keeps the chronometer from being given a
     * new base.
     */
    public void show() {
        if (getVisibility() == VISIBLE) {
            return;
        }
        setVisibility(VISIBLE);
        startTimer();
    }

    /**
     * Using the join time as base makes the elapsed time count from when the call was joined,
     * rather than from when the view was shown.
     */
    private void startTimer() {
        long mTime = WePlayGameApplication.instance.getPushClient().getJoinTimeMillis();
        mChronometer.setBase(mTime);
        mChronometer.start();
    }

    /**
     * Only the visibility changes. The chronometer keeps running and is stopped only on detach.
     */
    public void hide() {
        setVisibility(GONE);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The null check covers a field that unbind has already cleared.
        if (mChronometer != null) {
            mChronometer.stop();
        }
    }
}
