/*
 * Binds reward competition rows into a multi-type list. Type 0 rows get a height scaled from
 * screen width, a scaled left margin, title, coin cost, a rounded cover image and a lock state.
 * Type 1 rows use their own layout and receive no binding here. Sizes are computed once in the
 * constructor and shared by every row. A lock status of 2 starts a repeating shake on the lock
 * icon through one ObjectAnimator and Handler shared by the adapter; convert cancels that shake on
 * rebind, and releaseAnimator detaches the listener and pending posts so the loop stops
 * rescheduling.
 */
package com.sydanex.weplay.store.ui.activity.adapter;

import android.animation.Animator;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.gsd.talvetro.weplay.base.XViewHolder;
import com.gsd.talvetro.weplay.util.DensityUtil;
import com.gsd.talvetro.weplay.util.ImageLoader;
import com.sydanex.weplay.store.R;
import com.sydanex.weplay.store.model.activity.RewardCompetitionBean;

import java.util.List;

public class RewardCompetitionAdapter extends BaseMultiItemQuickAdapter<RewardCompetitionBean.ActivityDetailItem, XViewHolder> {

    private int itemWidth;
    /**
     * Height-to-width factor for type 0 rows; a 990 px itemWidth gives a height of (int)(990 ×
     * 0.3188406) = 315.
     */
    private float ratio = 0.3188406f;
    /**
     * Shake amplitude in px, applied as plus or minus delta on translationX.
     */
    private int delta;
    /**
     * Scale of the real row width against a 345 dp design width, used to shrink or stretch design
     * margins.
     */
    private float multiple;
    /**
     * One shake animator for the whole adapter, created on the first lock-status-2 bind only, so
     * at most one lock icon shakes.
     */
    private ObjectAnimator mAnimator;
    /**
     * Created together with mAnimator and used for the delayed restarts; null until then.
     */
    private Handler mHandler;

    public RewardCompetitionAdapter(@Nullable List<RewardCompetitionBean.ActivityDetailItem> data) {
        super(data);

        addItemType(0, R.layout.item_reward_competition);
        addItemType(1, R.layout.item_gamble_coming_soon);

        // Row width is screen width minus 30 dp; if dp2px(30f) returns 90 on a 1080 px screen,
        // itemWidth is 990, and with dp2px(345f) at 1035 multiple is about 0.957.
        itemWidth = DensityUtil.getScreenWidth() - DensityUtil.dp2px(30f);
        multiple = 1.0f * itemWidth / (DensityUtil.dp2px(345f) * 1.0f);
        delta = DensityUtil.dp2px(6f);
    }

    @Override
    protected void convert(XViewHolder holder, RewardCompetitionBean.ActivityDetailItem item) {
        try {
            // Only view type 0 is bound; type 1 rows keep their inflated layout as is.
            switch (holder.getItemViewType()) {
                case 0:
                    View itemRootView = holder.getView(R.id.item_root);
                    View contentLayout = holder.getView(R.id.text_content_layout);
                    fixRatio(itemRootView);
                    adjustContent(contentLayout);
                    holder.setText(R.id.item_title, item.title)
                            .setText(R.id.tv_cost, "" + item.expendCoin);
                    ImageView imgCovor = holder.getView(R.id.item_covor);
                    View view = holder.getView(R.id.montmorillonite_layer);
                    ImageView imgLock = holder.getView(R.id.item_lock);
                    // The tag holds the shake animator only on the view it was first attached to;
                    // other lock views return null here.
                    ObjectAnimator animator = (ObjectAnimator) imgLock.getTag();
                    ImageLoader.getInstance().loadImage(item.backgroundImg, imgCovor, DensityUtil.dp2px(5f));
                    // cancel also fires onAnimationEnd, which posts a restart 1 s later; clearing
                    // the handler queue drops that restart unless the row is at status 2, where
                    // the posted restart resumes the shake.
                    if (animator != null) {
                        animator.cancel();
                        if (item.lockStatus != 2) mHandler.removeCallbacksAndMessages(null);
                    }
                    // Status 0 hides the overlay and lock, 1 shows them without motion, and 2
                    // shows them, makes the lock clickable and shakes it.
                    switch (item.lockStatus) {
                        case 0:
                            view.setVisibility(View.GONE);
                            imgLock.setVisibility(View.GONE);
                            break;
                        case 1:
                            view.setVisibility(View.VISIBLE);
                            imgLock.setVisibility(View.VISIBLE);
                            break;
                        case 2:
                            view.setVisibility(View.VISIBLE);
                            imgLock.setVisibility(View.VISIBLE);
                            // Registers the lock icon for the adapter's item-child click callback,
                            // only for status 2 rows.
                            holder.addOnItemChildClickListener(R.id.item_lock);
                            //锁的抖动
                            animatorLock(imgLock);
                            break;
                    }

                    break;
            }

        } catch (Exception ex) {
            // Any failure is printed and the rest of the row binding is skipped.
            ex.printStackTrace();
        }
    }


    private void fixRatio(View contentView) {
        ViewGroup.LayoutParams params = contentView.getLayoutParams();
        // Height follows screen width so the row keeps the same aspect on every device.
        params.height = (int) (itemWidth * ratio);
        contentView.setLayoutParams(params);
    }

    private void adjustContent(View contentLayout) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) contentLayout.getLayoutParams();
        // A 20 dp design margin scaled by multiple; with dp2px(20f) at 60 and multiple 0.957 this
        // is 57 px.
        params.leftMargin = (int) (DensityUtil.dp2px(20f) * multiple);
        contentLayout.setLayoutParams(params);
    }

    private void animatorLock(View target) {
        // Built once; later calls, including ones for other views, do nothing.
        if (mAnimator == null) {
            // Keyframes alternate between minus delta and plus delta at fractions 0.1 to 0.9 and
            // return to 0, giving six swings within 1000 ms.
            mAnimator = ObjectAnimator.ofPropertyValuesHolder(target,
                    PropertyValuesHolder.ofKeyframe(
                            View.TRANSLATION_X,
                            Keyframe.ofFloat(0f, 0f),
                            Keyframe.ofFloat(0.1f, -delta),
                            Keyframe.ofFloat(0.26f, delta),
                            Keyframe.ofFloat(0.42f, -delta),
                            Keyframe.ofFloat(0.58f, delta),
                            Keyframe.ofFloat(0.74f, -delta),
                            Keyframe.ofFloat(0.9f, delta),
                            Keyframe.ofFloat(1f, 0f)
                    )
            ).setDuration(1000);

            mHandler = new Handler();
            // Besides the immediate start at the end of this block, another start is queued 2 s
            // later.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mAnimator.start();

                }
            }, 2000);

            //无限循环
            mAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Posting a new start 1 s after each end makes the shake loop until the
                    // listener is removed or the handler queue is cleared.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mAnimator.start();
                        }
                    }, 1000);

                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            mAnimator.start();
            // Tagging the view lets convert find and cancel this animator when the view is
            // rebound.
            target.setTag(mAnimator);
        }

    }

    public void releaseAnimator() {
        // Nothing to release if no row ever reached status 2.
        if (mHandler == null || mAnimator == null) return;
        // Removing listeners stops onAnimationEnd from rescheduling, and clearing the handler
        // drops restarts already queued; a shake in progress still plays to its end.
        mAnimator.removeAllListeners();
        mHandler.removeCallbacksAndMessages(null);
    }
}
