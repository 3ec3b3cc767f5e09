/*
 * Searching screen that shows the user's avatar pulsing and a count of seconds waited. startSearch
 * resets the count and starts tickTask, which reposts itself every second, increments the count
 * and notifies the listener. stopSearch, which also runs on detach, cancels the tick and the
 * pulse. The cancel button only forwards to the listener and does not stop the search. Showing and
 * hiding are left to the caller.
 */
package com.sydanex.weplay.store.ui.game.match;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.gsd.talvetro.weplay.widget.image.HeadImageView;
import com.sydanex.weplay.store.R;
import com.sydanex.weplay.store.manager.UserManager;
import com.sydanex.weplay.store.model.account.UserInfoWrapper;

/**
 * 匹配中页面：自己的头像、已等待的秒数和取消按钮。默认隐藏，由 GameActivity 控制显示
 */
public class MatchView extends FrameLayout {
    private static final long TICK_MILLIS = 1000;

    private HeadImageView avatarView;
    private TextView timeView;
    private MatchListener listener;
    private int seconds;

    private final Runnable tickTask = new Runnable() {
        @Override
        public void run() {
            // The count is shown as 0 at start, 1 after the first second, and so on.
            seconds++;
            showTime();
            if (listener != null) {
                // onSearchTick and onProgress fire together on each tick; onProgress gets the new
                // count.
                listener.onSearchTick();
                listener.onProgress(seconds);
            }
            // Reposted unconditionally; only stopSearch or detaching ends the loop.
            postDelayed(this, TICK_MILLIS);
        }
    };

    public MatchView(Context context) {
        this(context, null);
    }

    public MatchView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_match, this, true);
        avatarView = (HeadImageView) findViewById(R.id.match_self_avatar);
        timeView = (TextView) findViewById(R.id.match_time);
        findViewById(R.id.match_cancel).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
        // 挡住下面的游戏页面
        setClickable(true);
        setVisibility(GONE);
    }

    public void setMatchListener(MatchListener listener) {
        this.listener = listener;
    }

    /**
     * 开始匹配动画，每秒回调一次 onSearchTick
     */
    public void startSearch() {
        // Cancels any earlier loop first, so calling startSearch twice still leaves a single tick
        // chain.
        stopSearch();
        seconds = 0;
        showTime();
        // The avatar is set only when user info is loaded; otherwise the previous image stays.
        UserInfoWrapper wrapper = UserManager.getInstance().getUserInfoWrapper();
        if (wrapper != null && wrapper.userInfo != null) {
            avatarView.setHeadImageUrl(wrapper.userInfo.avatar);
        }
        // Scales from 1.0 to 1.15 around the centre, 500 ms each way, reversing forever until
        // stopSearch clears it.
        ScaleAnimation pulse = new ScaleAnimation(1f, 1.15f, 1f, 1.15f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        pulse.setDuration(500);
        pulse.setRepeatMode(Animation.REVERSE);
        pulse.setRepeatCount(Animation.INFINITE);
        avatarView.startAnimation(pulse);
        if (listener != null) {
            listener.onSearchStart();
        }
        postDelayed(tickTask, TICK_MILLIS);
    }

    /**
     * Leaves the count and its text alone; the last value stays on screen until the next start.
     */
    public void stopSearch() {
        removeCallbacks(tickTask);
        avatarView.clearAnimation();
    }

    private void showTime() {
        timeView.setText(getContext().getString(R.string.match_searching, seconds));
    }

    @Override
    protected void onDetachedFromWindow() {
        stopSearch();
        super.onDetachedFromWindow();
    }

    public interface MatchListener {
        void onSearchStart();

        void onSearchTick();

        /**
         * @param progress 已匹配的秒数
         */
        void onProgress(int progress);

        void onCancel();
    }
}
