/*
 * Hosts the daily task list under a titled bar. On first creation it adds a TaskListFragment under
 * the tag TaskFragment. It reuses the fragment when the manager already holds one, as it does
 * after recreation. It also keeps an award-pending flag that starts true, can be set from outside,
 * and is cleared when the award dialog reports dismissal through DismissCallback.
 */
package com.sydanex.weplay.store.ui.game;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.gsd.talvetro.weplay.base.BaseActivity;
import com.sydanex.weplay.store.R;

public class TaskActivity extends BaseActivity implements ReceiveAwardDialogFragment.DismissCallback {

    @BindView(R.id.fragment_container)
    FrameLayout        container;
    private Fragment taskFragment;
    private boolean awardPending = true;

    public static void start(Context context) {
        Intent i = new Intent(context, TaskActivity.class);
        context.startActivity(i);
    }

    @Override
    protected void handleChildLogic(@Nullable Bundle savedInstanceState) {
        getTitleBar().setTitle(getString(R.string.daily_task));
        // Looking the fragment up by tag first keeps a restored instance from getting a second
        // copy added into the same container.
        taskFragment = getSupportFragmentManager()
                .findFragmentByTag("TaskFragment");
        if (taskFragment == null) {
            taskFragment = TaskListFragment.newInstance();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, taskFragment,
                            "TaskFragment")
                    .show(taskFragment)
                    .commit();
        } else {
            getSupportFragmentManager().beginTransaction().show(taskFragment).commit();
        }
    }

    public boolean isAwardPending() {
        return awardPending;
    }

    public void setAwardPending(boolean awardPending) {
        this.awardPending = awardPending;
    }

    @Override
    public void onDismissed() {
        // After the award dialog closes, the flag stays false until setAwardPending sets it again.
        awardPending = false;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_contain_fragment;
    }

    @Override
    protected boolean addTitleBar() {
        return true;
    }
}
