/*
 * Singleton that keeps the daily-task progress as counts of tasks whose rewards were claimed and
 * of all tasks. loadTaskProgress fetches the list and passes it to updateProgress, which recounts
 * and can post a bus event to trigger the progress animation. incrementProgress adjusts the count
 * locally after a claim, and getProgress turns the counts into a percentage.
 */
package com.sydanex.weplay.store.manager;

import com.gsd.talvetro.weplay.event.BusEvent;
import com.gsd.talvetro.weplay.util.JsonUtil;
import com.sydanex.weplay.store.api.GameApi;
import com.sydanex.weplay.store.data.callback.SimpleJsonListener;
import com.sydanex.weplay.store.model.game.TaskInfo;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * @desc : 每日任务完成度（已领取奖励的任务占全部任务的百分比），活动页头部的进度环显示它
 */
public class TaskManager {

    /** 已领取 */
    private static final int STATUS_RECEIVED = 2;

    /** 还没有成功加载过（或上次加载失败）时为 true，活动页据此重新加载 */
    public boolean failed = true;

    private int total;
    private int received;

    private TaskManager() {
    }

    private static class InstanceHolder {
        private static final TaskManager INSTANCE = new TaskManager();
    }

    public static TaskManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /** 0-100 */
    public int getProgress() {
        // Integer division rounds down: 3 claimed out of 8 gives 300 / 8 = 37. With zero tasks it
        // returns 0 instead of dividing by zero.
        return total == 0 ? 0 : received * 100 / total;
    }

    public void loadTaskProgress() {
        // Uses the "no_cancel" tag, so leaving a page does not stop the load.
        GameApi.loadTasks("no_cancel", "1", new SimpleJsonListener() {
            @Override
            public void onSuccess(String json) {
                try {
                    updateProgress(JsonUtil.parseList(TaskInfo.class, json), true);
                } catch (Exception e) {
                    // A parse error is treated like a network failure so the page will try again.
                    failed = true;
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                failed = true;
            }
        });
    }

    /**
     * @param notify 为 true 时发 BusEvent(19, 12)，活动页收到后播放进度动画
     */
    public void updateProgress(List<TaskInfo> list, boolean notify) {
        // Any call, including one with a null list, counts as a successful load.
        failed = false;
        // A null list counts as zero tasks, which makes getProgress return 0.
        total = list == null ? 0 : list.size();
        received = 0;
        if (list != null) {
            for (TaskInfo task : list) {
                if (task.taskStatus == STATUS_RECEIVED) received++;
            }
        }
        if (notify) {
            EventBus.getDefault().post(new BusEvent(19, 12));
        }
    }

    /** 领取了一个任务的奖励 */
    public void incrementProgress() {
        // Capped at total so progress never goes past 100; no event is posted, so the ring only
        // shows the new value when it next reads it.
        if (received < total) received++;
    }
}
