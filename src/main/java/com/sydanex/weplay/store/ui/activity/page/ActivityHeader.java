/*
 * Holds the views of the activity page header: a round task-progress bar with percent text, level
 * and charm labels, three red-dot markers and five tappable entries. inflateView must run first,
 * since it inflates the layout and lets ButterKnife fill the annotated fields and wire
 * onActivityEvent to the clicks. Taps are logged through DlogManager and reported as a tab index
 * to the registered OnTabSelectListener. animateProgress counts the bar up from 0 to the value
 * TaskManager reports.
 */
package com.sydanex.weplay.store.ui.activity.page;

import android.animation.ValueAnimator;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sydanex.weplay.store.R;
import com.sydanex.weplay.store.dlog.DlogManager;
import com.sydanex.weplay.store.manager.TaskManager;
import com.sydanex.weplay.store.model.account.UserInfo;
import com.sydanex.weplay.store.widget.progressbar.RoundProgressBarWidthNumber;

public class ActivityHeader {
    /**
     * The progress bar is also one of the click targets routed to onActivityEvent.
     */
    @BindView(R.id.id_scroll_progress) RoundProgressBarWidthNumber roundProgressBar;
    @BindView(R.id.id_scroll_percent) TextView mLayerScrollPercent;
    @BindView(R.id.id_scroll_level) TextView mLayerScrollLevel;
    @BindView(R.id.id_scroll_charm) TextView mLayerScrollCharm;
    @BindView(R.id.iv_sign_red_point) ImageView mSignRedPointIV;
    @BindView(R.id.iv_task_red_point) ImageView mTaskRedPointIV;
    @BindView(R.id.iv_achievement_red_point) ImageView mAchievementRedPointIV;
    private View rootView;
    /**
     * Optional; when it is null, taps are only logged.
     */
    private OnTabSelectListener tabListener;


    public View inflateView(RecyclerView parent) {
        // Layout params come from the RecyclerView's parent, but the view is not attached, so the
        // caller decides where it goes.
        rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_activity_header,(ViewGroup) parent.getParent(), false);
        // Fills the @BindView fields and click handlers; before this call the setters below would
        // hit null fields.
        ButterKnife.bind(this, rootView);
        initProgress();
        return rootView;
    }

    public View getRootView() {
        return rootView;
    }

    public void setSignRedPointVisibility(int visibility){
        mSignRedPointIV.setVisibility(visibility);
    }
    public void setTaskRedPointVisibility(int visibility){
        mTaskRedPointIV.setVisibility(visibility);
    }
    public void setAchievementRedPointVisibility(int visibility){
        mAchievementRedPointIV.setVisibility(visibility);
    }

    private void initProgress() {
        // The bar starts empty so animateProgress can count up from 0.
        roundProgressBar.setProgress(0);
    }

    public void bindUserInfo(UserInfo userInfo) {
        // Unlike the setters below there is no null check, so this needs a prior inflateView and a
        // non-null userInfo.
        mLayerScrollLevel.setText("LV" + userInfo.level);
        mLayerScrollCharm.setText(String.valueOf(userInfo.charm));
    }
    public void setLevelText(String level){
        if(mLayerScrollLevel==null)return;
        mLayerScrollLevel.setText("LV"+level);
    }
    public void setCharmText(String charm){
        // An empty charm string is ignored and the previous text stays.
        if(mLayerScrollCharm==null||TextUtils.isEmpty(charm))return;
        mLayerScrollCharm.setText(charm);
    }


    public void setTabListener(OnTabSelectListener tabListener) {
        this.tabListener = tabListener;
    }

    @OnClick({R.id.id_scroll_progress, R.id.id_scroll_sign, R.id.id_scroll_task, R.id.id_scroll_rank,R.id.id_scroll_achievement})
    public void onActivityEvent(View view) {
        // Sign maps to tab 0, the task button and the progress bar both to 1, rank to 2 and
        // achievement to 3; each logs its own event name first.
        switch (view.getId()) {
            case R.id.id_scroll_sign:
                DlogManager.logEvent("activtiy", "qiandao", null);
                notifyTab(0);
                break;
            case R.id.id_scroll_task:
                DlogManager.logEvent("activtiy", "task_botton", null);
                notifyTab(1);
                break;
            case R.id.id_scroll_progress:
                DlogManager.logEvent("activtiy", "task_progress", null);
                notifyTab(1);
                break;
            case R.id.id_scroll_achievement:
                DlogManager.logEvent("activtiy", "achievement", null);
                notifyTab(3);
                break;
            case R.id.id_scroll_rank:
                DlogManager.logEvent("activtiy", "ranking_meili", null);
                notifyTab(2);
                break;
        }
    }

    private void notifyTab(int index) {
        if (tabListener != null) {
            tabListener.onTabSelected(index);
        }
    }



    public void postProgressAnimation(){
        // Posting through a bound view defers the animation to that view's message queue instead
        // of running it inside this call.
        mLayerScrollPercent.post(new Runnable() {
            @Override
            public void run() {
               animateProgress();
            }
        });
    }

    public void animateProgress(){
        int progress = TaskManager.getInstance().getProgress();
        // Zero progress skips the animation and leaves the bar as it is.
        if(progress==0) return;
        ValueAnimator valueAnimator = ValueAnimator.ofInt(0,progress);
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.setDuration(getAnimDuration(progress));
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int progress = (int) animation.getAnimatedValue();
                // Values above 100 are capped for display while the duration still uses the full
                // value; progress 150 runs 2400 ms and the bar stays at 100 for the last 800 ms.
                if(progress>100){
                    progress = 100;
                }
                roundProgressBar.setProgress(progress);
                mLayerScrollPercent.setText(String.valueOf(progress));
            }
        });
        valueAnimator.start();
    }

    /**
     * 每1进度对应16毫秒
     */
    private long getAnimDuration(int progress) {

        // Progress 50 gives 800 ms; the int product is widened to long on return.
        return 16*progress;
    }

    public interface OnTabSelectListener {
        void onTabSelected(int position);
    }
}
