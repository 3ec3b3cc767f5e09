// Stand-in for GSYVideoPlayer's video.StandardGSYVideoPlayer: inflates its layout and keeps the play state; decodes nothing.
package com.shuyu.gsyvideoplayer.video;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.widget.FrameLayout;

import com.shuyu.gsyvideoplayer.c.b_2;
import com.shuyu.gsyvideoplayer.d_2;

public class StandardGSYVideoPlayer extends FrameLayout implements View.OnTouchListener {
    // states as in GSY: -1 none, 0 normal, 1 preparing, 2 playing, 5 paused, 7 error
    protected int mCurrentState = -1;
    /** The view with id "thumb" in the layout, if any. */
    protected View mThumbImageViewLayout;
    protected boolean mChangePosition;
    protected boolean mChangeVolume;
    protected boolean mBrightness;
    protected boolean mLooping;
    protected String mUrl;
    private b_2 callBack;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public StandardGSYVideoPlayer(Context context) {
        super(context);
        init(context);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    protected void init(Context context) {
        if (getLayoutId() != 0) View.inflate(context, getLayoutId(), this);
        int thumbId = getResources().getIdentifier("thumb", "id", context.getPackageName());
        if (thumbId != 0) mThumbImageViewLayout = findViewById(thumbId);
    }

    public int getLayoutId() {
        // Returns 0 in this stub, so init inflates no layout, unlike GSYVideoPlayer, whose
        // standard player returns its own layout resource.
        return 0;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }

    protected void touchSurfaceMoveFullLogic(float absDeltaX, float absDeltaY) {
    }

    protected void touchDoubleUp() {
    }

    public void onSurfaceUpdated(Surface surface) {
    }

    protected void setViewShowState(View view, int visibility) {
        if (view != null) view.setVisibility(visibility);
    }

    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        mUrl = url;
        mCurrentState = 0;
        return true;
    }

    public void setLooping(boolean looping) {
        mLooping = looping;
    }

    public void setVideoAllCallBack(b_2 callBack) {
        this.callBack = callBack;
    }

    /** Preparing, then "prepared" on the main thread: the callback's onPrepared runs and the state is playing. */
    public void startPlayLogic() {
        if (mUrl == null) return;
        mCurrentState = 1;
        setViewShowState(mThumbImageViewLayout, VISIBLE);
        d_2.a().setCurrent(this);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (mCurrentState != 1) return;
                mCurrentState = 2;
                if (callBack != null) callBack.a(mUrl);
                setViewShowState(mThumbImageViewLayout, INVISIBLE);
            }
        });
    }

    public void onVideoPause() {
        if (mCurrentState == 1 || mCurrentState == 2) mCurrentState = 5;
    }

    public void release() {
        mCurrentState = 0;
        if (d_2.a().getCurrent() == this) d_2.a().setCurrent(null);
    }

    public int getCurrentState() {
        return mCurrentState;
    }
}
