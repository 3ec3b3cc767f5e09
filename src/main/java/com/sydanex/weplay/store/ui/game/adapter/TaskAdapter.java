/*
 * Renders task rows in item_task_layout: one action button chosen by taskStatus, then icon, title,
 * the cons and exp rewards, a completed/required counter and a progress bar. convert first hides
 * all three buttons and clears the row foreground, then reveals the one matching the status, so
 * recycled rows never show stale buttons. The btn_get view is registered for the base adapter's
 * child-click callback.
 */
package com.sydanex.weplay.store.ui.game.adapter;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gsd.talvetro.weplay.util.ImageLoader;
import com.gsd.talvetro.weplay.util.Logger;
import com.sydanex.weplay.store.R;
import com.sydanex.weplay.store.model.game.TaskInfo;

public class TaskAdapter extends BaseQuickAdapter<TaskInfo, BaseViewHolder> {

    private static final String TAG = TaskAdapter.class.getSimpleName();

    public TaskAdapter() {
        super(R.layout.item_task_layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, TaskInfo taskInfo) {

        View btnGet = helper.getView(R.id.btn_get);
        View btnGo = helper.getView(R.id.btn_go);
        View btnGot = helper.getView(R.id.btn_got);
        View taskProgress = helper.getView(R.id.task_progress);
        FrameLayout task_root_view = helper.getView(R.id.task_root_view);
        task_root_view.setForeground(new ColorDrawable(Color.TRANSPARENT));
        // Array order maps taskStatus to a view: 0 shows go, 1 shows get, and 2 shows got and also
        // lays a translucent white foreground over the row.
        View[] views = new View[]{btnGo, btnGet, btnGot};
        goneAllView(views);

        // A status of 3 or more leaves every button hidden.
        if (taskInfo.taskStatus < 3) {
            views[taskInfo.taskStatus].setVisibility(View.VISIBLE);
            if (taskInfo.taskStatus == 2) {
                task_root_view.setForeground(new ColorDrawable(Color.parseColor("#99FFFFFF")));
            }
        }

        try {
            ImageLoader.getInstance().loadImage(taskInfo.icon, (ImageView) helper.getView(R.id.task_icon));
            helper.setText(R.id.task_name, taskInfo.title)
                    .setText(R.id.jinbi, String.format("+%1$d", taskInfo.cons))
                    .setText(R.id.jinyan, String.format("+%1$d", taskInfo.exp))
                    .setText(R.id.process_value, String.format("%1$d/%2$d", taskInfo.task_completed, taskInfo.number))
                    .addOnClickListener(R.id.btn_get);
            // The percentage is task_completed over number in float, truncated to int; e.g. 2 of 3
            // gives 66.66 and sets 66, and a number of 0 sets 0 directly.
            int value = taskInfo.number == 0 ? 0 : (int) (taskInfo.task_completed / (taskInfo.number * 1F) * 100F);
            ((ProgressBar) taskProgress).setProgress(value);

        } catch (ArithmeticException e) {
            Logger.log(TAG, "数据格式异常, 除数为0");
        }
    }

    private void goneAllView(View[] views) {
        for (int i = 0; i < views.length; i++) {
            views[i].setVisibility(View.GONE);
        }
    }

}
