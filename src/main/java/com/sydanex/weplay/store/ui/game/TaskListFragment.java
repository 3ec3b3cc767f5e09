/*
 * Lists tasks from GameApi, lets the user claim a task's reward, and shows a level-up dialog when
 * an EventBus event reports a higher level. loadData fills the list and syncs TaskManager
 * progress. A child click calls receiveReward, which marks the task claimed, shows the award
 * dialog and flags the host TaskActivity as award-pending. onGetLevelInfo updates the shared
 * UserInfo and, if the level rose, posts to levelHandler, which polls until no award is pending
 * before showing LevelUpFragmentDialog. EventBus registration happens in onBeforeLoadData and is
 * undone in onDestroy.
 */
package com.sydanex.weplay.store.ui.game;

import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.gsd.talvetro.weplay.base.BaseListFragment;
import com.gsd.talvetro.weplay.event.BusEvent;
import com.gsd.talvetro.weplay.thirdpart.decoration.DividerDecoration;
import com.gsd.talvetro.weplay.util.DensityUtil;
import com.gsd.talvetro.weplay.util.JsonUtil;
import com.gsd.talvetro.weplay.util.ToastUtil;
import com.sydanex.weplay.store.dlog.DlogManager;
import com.sydanex.weplay.store.manager.TaskManager;
import com.sydanex.weplay.store.manager.UserManager;
import com.sydanex.weplay.store.model.account.UserInfo;
import com.sydanex.weplay.store.model.game.TaskInfo;
import com.sydanex.weplay.store.model.user_center.UserExpLevel;
import com.sydanex.weplay.store.api.GameApi;
import com.sydanex.weplay.store.data.callback.SimpleJsonListener;
import com.sydanex.weplay.store.ui.game.adapter.TaskAdapter;
import com.sydanex.weplay.store.helper.RapidClickGuard;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TaskListFragment extends BaseListFragment {
  private Handler levelHandler;
  private boolean levelInfoReceived;
  /**
   * Last level the user is known to have; a rise above it is what triggers the level-up dialog,
   * once per increase.
   */
  private int currentLevel;
  public static TaskListFragment newInstance() {
    TaskListFragment fragment = new TaskListFragment();
    return fragment;
  }

  @Override
  protected BaseQuickAdapter getAdapter() {
    mAdapter = new TaskAdapter();
    return mAdapter;
  }

  @Override
  protected void initEvent() {
    super.initEvent();
    mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
      @Override
      public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Taps that RapidClickGuard treats as rapid repeats are dropped, so one tap burst doesn't
        // request the same reward twice.
        if(RapidClickGuard.isRapidRepeat()){
          return;
        }
        TaskInfo task = (TaskInfo) mAdapter.getData().get(position);
        // Tasks without an id can't be claimed, so they are ignored.
        if (task != null && !TextUtils.isEmpty(task.id)) {
          receiveReward(task);
          DlogManager.logEvent("activtiy","task_reward");
        }
      }
    });
  }

  @Override
  protected boolean useDefaultLayoutManager(RecyclerView mRecyclerView) {
    mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    DividerDecoration itemDecoration = new DividerDecoration(mRecyclerView.getContext(), true);
    // Divider colour 0 is transparent, so the 2-unit divider only adds spacing between rows.
    itemDecoration.setDividerColor(0);
    itemDecoration.setDividerHeight(2.0F);
    mRecyclerView.addItemDecoration(itemDecoration);
    mRecyclerView.setHasFixedSize(true);
    mRecyclerView.setPadding(0, DensityUtil.dip2px(11.0F), 0, 0);
    // With clipToPadding off, rows scroll through the 11 dp top padding instead of being cut at
    // it.
    mRecyclerView.setClipToPadding(false);

    refreshLayout.a(false);
    refreshLayout.setBackgroundColor(0);
    return false;
  }

  @Override
  protected void onBeforeLoadData() {
    super.onBeforeLoadData();
    EventBus.getDefault().register(this);
    // Starting from the stored level means an event reporting the same level won't trigger the
    // dialog.
    currentLevel = UserManager.getInstance().getUserInfoWrapper().userInfo.level;
    // Waits until the award dialog is gone before showing the level-up dialog
    levelHandler = new Handler(){
      @Override
      public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if(msg.what==0){
          // Rechecks every 200 ms while the host activity reports a pending award. For example, if
          // the award clears 600 ms after the event, the level-up dialog appears on the fourth
          // check.
          if (((TaskActivity) getActivity()).isAwardPending()) {
            levelHandler.sendEmptyMessageDelayed(0,200);
          }else{
            ((TaskActivity) getActivity()).setAwardPending(false);
            // Clears any queued checks, so only one level-up dialog is shown per rise.
            levelHandler.removeCallbacksAndMessages(null);
            LevelUpFragmentDialog.newInstance(UserManager.getInstance().getUserInfoWrapper().userInfo.level + "").show(getActivity().getSupportFragmentManager(), "dialog");
          }
        }
      }
    };
  }

  @Override
  protected void loadData(int page) {
    showProcee();
    // On success, the parsed list first updates TaskManager progress and then replaces the adapter
    // data.
    GameApi.loadTasks(this, "1", new SimpleJsonListener() {
      @Override
      public void onSuccess(String json) {
        dismissProcess();
        List<TaskInfo> list = JsonUtil.parseList(TaskInfo.class, json);
        TaskManager.getInstance().updateProgress(list,false);
        setData(list, false);
      }

      @Override
      public void onFailure(int errno, String errmsg) {
        dismissProcess();
        ToastUtil.show(errmsg);
      }
    });
  }

  private void receiveReward(final TaskInfo task) {
    showProcee();
    GameApi.getTask(this, task.id, new SimpleJsonListener() {
      @Override
      public void onSuccess(String json) {
        dismissProcess();
        // Status is set to 2 locally after a successful claim, and the adapter is redrawn without
        // reloading from the server.
        task.taskStatus = 2;
        TaskManager.getInstance().incrementProgress();
        mAdapter.notifyDataSetChanged();
        ReceiveAwardDialogFragment.newInstance(task.cons, task.exp).show(getActivity().getSupportFragmentManager(), "dailog");
        ((TaskActivity) getActivity()).setAwardPending(true);
      }

      @Override
      public void onFailure(int errno, String errmsg) {
        dismissProcess();
      }
    });
  }
  @Override
  public void onDestroy() {
    super.onDestroy();
    // Pending handler messages are removed as well, so no level-up dialog is shown after the
    // fragment is destroyed.
    EventBus.getDefault().unregister(this);
    if(levelHandler!=null){
      levelHandler.removeCallbacksAndMessages(null);
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onGetLevelInfo(BusEvent event) {
    // Only type 2 and subType 2 events carry level data, and their payload is a JSON string parsed
    // into UserExpLevel.
    if (event.type == 2 && event.subType == 2) {
      UserExpLevel userExpLevel = new Gson().fromJson((String) event.data, UserExpLevel.class);
      UserInfo info = UserManager.getInstance().getUserInfoWrapper().userInfo;
      info.nextLevelRate = userExpLevel.nextLevelRate;
      info.level = userExpLevel.level;
      info.levelName = userExpLevel.levelName;
      levelInfoReceived = true;
      // Example: with currentLevel 3 and an event at level 4, the dialog is queued and
      // currentLevel becomes 4; a repeat event at level 4 then does nothing.
      if(userExpLevel.level>currentLevel){
        levelHandler.sendEmptyMessage(0);
        currentLevel = userExpLevel.level;
      }
    }
  }
}
