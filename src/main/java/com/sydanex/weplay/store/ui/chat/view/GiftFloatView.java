/*
 * Vertical RecyclerView listing gift entries from its own gifts list, which GiftShowAdapter is
 * built on. Expiry runs through ExpiryHandler: each message calls removeExpiredGifts, which drops
 * entries whose startTime is 5 seconds or more in the past. While entries remain, it schedules the
 * next check 5 seconds later; an empty list hides the view and ends the cycle.
 */
package com.sydanex.weplay.store.ui.chat.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.sydanex.weplay.store.model.chat.GiftShowInfo;
import com.sydanex.weplay.store.ui.chat.adapter.GiftShowAdapter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/***
 * 礼物动画列表
 */
public class GiftFloatView extends RecyclerView {
    /**
     * The adapter shares this list, so each removal here must be paired with a notifyItem call to
     * keep the data and the display in step.
     */
    List<GiftShowInfo> gifts = new ArrayList<>();
    GiftShowAdapter adapter;
    private final int visibleCount = 2;
    ExpiryHandler handler;

    public GiftFloatView(Context context) {
        this(context, null);
    }

    public GiftFloatView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GiftFloatView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setup();
    }

    public void setup() {
        setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        adapter = new GiftShowAdapter(gifts);
        setItemAnimator(new DefaultItemAnimator());
        setAdapter(adapter);
        handler = new ExpiryHandler(this);
    }

    /**
     * Example: with entries started 6s and 2s ago, the first is removed at index 0 and i steps
     * back to -1 and then 0. The second is kept at index 0, and a new check is queued 5s later.
     */
    private synchronized void removeExpiredGifts() {
        if (gifts == null || gifts.size() == 0) {
            setVisibility(INVISIBLE);
        } else {
            for (int i = 0; i < gifts.size(); i++) {
                GiftShowInfo giftShowInfo = gifts.get(i);
                if (System.currentTimeMillis() - giftShowInfo.startTime >= 5000) {
                    gifts.remove(i);
                    adapter.notifyItemRemoved(i);
                    // the next item has moved into this index
                    i--;
                }
            }
            handler.sendEmptyMessageDelayed(0, 5000);
        }
    }

    /**
     * Holds the view only weakly, so a pending delayed message does not keep a detached view
     * alive; once the view is collected, messages are ignored.
     */
    static class ExpiryHandler extends Handler {
        WeakReference<GiftFloatView> viewRef;

        public ExpiryHandler(GiftFloatView view) {
            this.viewRef = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (viewRef == null) return;
            GiftFloatView giftFloatView = viewRef.get();
            if (giftFloatView == null) return;
            giftFloatView.removeExpiredGifts();
        }
    }
}
