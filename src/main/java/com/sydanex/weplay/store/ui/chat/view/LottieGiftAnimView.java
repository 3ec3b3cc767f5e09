/*
 * Plays gift animations one at a time with Lottie, queuing any gift that arrives while one is
 * running or loading. Each gift names an asset image folder and a JSON file, and loaded
 * compositions are cached by file name so a repeated gift skips loading. After playback starts,
 * the view posts message 2 delayed by the animation's duration. PlayHandler turns that message
 * into playNext, which starts the next queued gift or hides the view when the queue is empty. A
 * failed load also moves on to the next gift.
 */
package com.sydanex.weplay.store.ui.chat.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.OnCompositionLoadedListener;
import com.gsd.talvetro.weplay.util.Logger;
import com.sydanex.weplay.store.model.chat.GiftInfo;

import java.lang.ref.WeakReference;
import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedList;

public class LottieGiftAnimView extends LottieAnimationView {
    private static final String TAG = "LottieGiftAnimView";

    /**
     * Keyed by the asset file name, lottieJson plus ".json". Nothing removes entries, so each
     * loaded composition stays for the life of the view.
     */
    private HashMap<String, LottieComposition> compositionCache = new HashMap<>();

    public LottieGiftAnimView(Context context) {
        this(context, null);
    }

    public LottieGiftAnimView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LottieGiftAnimView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initHandler();
    }

    /**
     * Runs in the constructor because playComposition posts its delayed message to this handler.
     */
    private void initHandler() {
        handler = new PlayHandler(this);
    }

    public void show(GiftInfo giftInfo) {
        enqueue(giftInfo);
    }

    /**
     * Checking pendingGifts as well as the busy flags keeps the order: while gifts are still
     * waiting, a new one joins the back of the queue instead of starting ahead of them.
     */
    private void enqueue(GiftInfo giftInfo) {

        if (isAnimating() || loading || pendingGifts.size() > 0) {
            pendingGifts.offer(giftInfo);
        } else {
            playGift(giftInfo);
        }
    }

    private void playGift(final GiftInfo giftInfo) {
        Logger.d(TAG, "lottie 2.2 show");
        // Images for the animation are looked up under gift/<lottieJson>/images in the assets.
        setImageAssetsFolder(String.format("gift/%s/images", giftInfo.lottieJson));

        final String assetName = giftInfo.lottieJson + ".json";
        LottieComposition composition = compositionCache.get(assetName);
        if (composition != null) {
            Logger.d(TAG, "lottie 2.3 cache show");
            playComposition(composition);
        } else {
            Logger.d(TAG, "lottie 2.4 load from asset");
            // loading is set before the asynchronous load so gifts arriving in the meantime are
            // queued; the listener clears it whether or not the load succeeds.
            loading = true;
            LottieComposition.Factory.fromAssetFileName(getContext(), assetName, new OnCompositionLoadedListener() {
                @Override
                public void onCompositionLoaded(@Nullable LottieComposition loaded) {
                    loading = false;
                    if (loaded == null) {
                        playNext();
                        return;
                    }
                    compositionCache.put(assetName, loaded);
                    playComposition(loaded);
                }
            });
        }
    }

    /**
     * Progress is reset to 0 so a cached composition replays from the start. The delay equals
     * getDuration, so the next gift begins once this one's time is up.
     */
    private void playComposition(LottieComposition composition) {
        setVisibility(VISIBLE);
        setComposition(composition);
        setProgress(0);
        playAnimation();

        Logger.d(TAG, "lottie 2.4 real show:" + getDuration());
        handler.sendEmptyMessageDelayed(2, getDuration());
    }

    /**
     * Reached from the handler once an animation's time is up, or when a gift's composition fails
     * to load. Hides the view when nothing is waiting.
     */
    private void playNext() {
        if (pendingGifts.size() == 0) {
            Logger.d(TAG, "lottie 3.1 size=0");
            setVisibility(GONE);
        } else {
            Logger.d(TAG, "lottie 3.2 poll");
            playGift(pendingGifts.poll());
        }
    }

    /**
     * FIFO queue: enqueue offers to the tail and playNext polls from the head.
     */
    private Deque<GiftInfo> pendingGifts = new LinkedList<>();
    private boolean loading;
    PlayHandler handler;

    static class PlayHandler extends Handler {
        WeakReference<LottieGiftAnimView> viewRef;

        public PlayHandler(LottieGiftAnimView view) {
            this.viewRef = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (viewRef == null) return;
            LottieGiftAnimView giftFloatView = viewRef.get();
            if (giftFloatView == null) return;

            // Only what == 2 triggers playNext; any other message is ignored.
            if (msg.what == 2) {
                giftFloatView.playNext();
            }
        }
    }
}
