/*
 * Shows queued street messages one at a time in a popup below an anchor view, each hidden
 * automatically after 10 seconds. addDanmu either shows an item at once or appends it to
 * danmuQueue. Each show posts dismissTask on contentText, and dismissCurrent then posts
 * showNextTask on anchorView 2 seconds later while items remain, so the queue drains as a timed
 * chain. pause cancels both pending tasks and hides the popup. resume restarts the chain.
 * setAnchor must run before the first show, because showPopup reads anchorView and both offsets.
 */
package com.sydanex.weplay.store.ui.street.view;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.gsd.talvetro.weplay.util.DensityUtil;
import com.gsd.talvetro.weplay.widget.image.HeadImageView;
import com.sydanex.weplay.store.R;
import com.sydanex.weplay.store.model.chat.GiftInfo;
import com.sydanex.weplay.store.model.street.StreetDanmu;

import java.util.ArrayDeque;
import java.util.Queue;

public class BigDanmuPopup extends PopupWindow {

    HeadImageView headImage;
    TextView contentText;

    ImageView giftImage;

    Queue<StreetDanmu> danmuQueue;

    Runnable dismissTask;

    Runnable showNextTask;

    View anchorView;

    int xOffset;
    int yOffset;

    boolean paused;

    /**
     * Inflates the content from the fragment's activity, so the fragment must already be attached;
     * a null background drawable leaves the layout's own background as the only visible frame.
     */
    public BigDanmuPopup(Fragment fragment) {
        super(fragment.getActivity());
        initViews(fragment.getActivity());
        setBackgroundDrawable(null);
    }

    private void initViews(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_big_danmu, null);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setAnimationStyle(R.style.BigDanmu_Anim_Style);

        headImage = (HeadImageView) view.findViewById(R.id.view_head);
        contentText = (TextView) view.findViewById(R.id.tv_text);
        giftImage = (ImageView) view.findViewById(R.id.iv_gift);


        danmuQueue = new ArrayDeque<>();

        dismissTask = new Runnable() {
            @Override
            public void run() {
                dismissCurrent();
            }
        };

        showNextTask = new Runnable() {
            @Override
            public void run() {
                StreetDanmu danmu = danmuQueue.poll();
                showDanmu(danmu);
                showPopup();
            }
        };
    }

    /**
     * Centres a popup assumed to be 322 dp wide over the anchor. For example, an anchor 1080 px
     * wide with 322 dp at 3x density (966 px) gives (1080 - 966) / 2 = 57 px. The anchor must
     * already be laid out, because an unmeasured view reports width 0 and gives a negative offset.
     */
    public void setAnchor(View view, int yOffset) {
        this.anchorView = view;
        this.yOffset = yOffset;
        xOffset = (view.getWidth() - DensityUtil.dpToPx(322f)) / 2;
    }

    public void addDanmu(StreetDanmu danmu) {
        // Shows immediately only when the queue is empty, nothing is on screen and the popup is not
        // paused; otherwise the item waits its turn.
        if (danmuQueue.size() == 0 && !isShowing() && !paused) {
            showDanmu(danmu);
            showPopup();
        } else {
            danmuQueue.add(danmu);
        }

    }

    /**
     * Fills the reused views for one item. A non-zero msgCode is turned into its string form to
     * look up a gift drawable, and a zero msgCode hides the gift icon.
     */
    private void showDanmu(StreetDanmu danmu) {
        headImage.setHeadImageUrl(danmu.userInfo.avatar);

        if (TextUtils.isEmpty(danmu.notice)) {
            // TODO: 某些弹幕没有内容,如何处理
        }
        contentText.setText(Html.fromHtml(danmu.notice));

        if (danmu.msgCode != 0) {
            giftImage.setImageResource(GiftInfo.getGiftRes(String.valueOf(danmu.msgCode)));
            giftImage.setVisibility(View.VISIBLE);
        } else {
            giftImage.setVisibility(View.GONE);
        }
    }

    private void showPopup() {
        // While paused, the views may have been filled but nothing is shown and no dismiss timer
        // starts.
        if (paused) return;
        super.showAsDropDown(anchorView, xOffset, yOffset);
        //auto dismiss
        contentText.postDelayed(dismissTask, 10000);
    }

    /**
     * Runs from the 10-second timer and from resume. It hides the current item and, only if more
     * are queued, schedules the next one with a 2-second gap.
     */
    private void dismissCurrent() {
        dismiss();
        //如果还有则显示下一个
        if (danmuQueue.size() > 0) {
            anchorView.postDelayed(showNextTask, 2000);
        }
    }

    /**
     * Cancels the dismiss timer and any pending next item before hiding, so no task can reopen the
     * popup while paused; the null checks cover a pause before initViews or setAnchor has set
     * these views.
     */
    public void pause() {
        paused = true;
        if (contentText != null) {
            contentText.removeCallbacks(dismissTask);
        }

        if (anchorView != null) {
            anchorView.removeCallbacks(showNextTask);
        }
        if (isShowing()) {
            dismiss();
        }
    }

    /**
     * When nothing is on screen, reuses dismissCurrent to restart the chain, so the first queued
     * item appears 2 seconds after resuming.
     */
    public void resume() {
        paused = false;
        if (!isShowing()) {
            dismissCurrent();
        }
    }
}
