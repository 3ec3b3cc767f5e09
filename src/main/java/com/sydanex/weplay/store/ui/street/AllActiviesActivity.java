/*
 * Lists time-limited activities in a RecyclerView and opens a detail screen for the tapped entry.
 * onCreate binds the views with ButterKnife after super.onCreate. handleChildLogic sets the title,
 * attaches a TimeLimitListAdapter, installs the click listener and starts loading. loadActivities
 * shows progress, fetches the list, parses its "list" field into TimeLimitBean items and replaces
 * the adapter contents. A null or empty result only ends load-more. Progress is dismissed on both
 * success and failure.
 */
package com.sydanex.weplay.store.ui.street;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gsd.talvetro.weplay.base.BaseActivity;
import com.gsd.talvetro.weplay.util.JsonUtil;
import com.sydanex.weplay.store.R;
import com.sydanex.weplay.store.api.ActivityApi;
import com.sydanex.weplay.store.data.callback.SimpleJsonListener;
import com.sydanex.weplay.store.dlog.DlogManager;
import com.sydanex.weplay.store.model.activity.TimeLimitBean;
import com.sydanex.weplay.store.ui.activity.adapter.TimeLimitListAdapter;
import com.sydanex.weplay.store.ui.activity.page.GameActivityDetail;
import com.sydanex.weplay.store.ui.activity.page.GamebleActivity;

import java.util.List;

import org.json.JSONObject;

public class AllActiviesActivity extends BaseActivity {

    /**
     * Filled by the generated AllActiviesActivity_ViewBinding during ButterKnife.bind.
     */
    @BindView(R.id.all_activities_rw)
    RecyclerView allActivitiesRw;

    private TimeLimitListAdapter adapter;

    @Override
    protected boolean addTitleBar() {
        return true;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_activities;
    }

    @Override
    protected void handleChildLogic(@Nullable Bundle savedInstanceState) {
        setupTitle();
        allActivitiesRw.setLayoutManager(new LinearLayoutManager(this));
        adapter = new TimeLimitListAdapter();
        allActivitiesRw.setAdapter(adapter);
        setItemClickListener();
        loadActivities();
    }

    private void setItemClickListener() {
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                try {
                    // Reads from the activity's adapter field rather than the listener's
                    // parameter. The cast and the lookup run inside the try below.
                    TimeLimitBean bean = (TimeLimitBean) AllActiviesActivity.this.adapter.getItem(position);
                    if (bean != null) {
                        // Logged for every non-null item, including modes that have no branch
                        // below.
                        DlogManager.logEvent("activtiy", "activity_banner", bean.activityId);
                        // Modes 1 and 3 both open GameActivityDetail, and mode 2 opens
                        // GamebleActivity. Any other mode logs but does not navigate.
                        switch (bean.mode) {
                            case 1: {
                                GameActivityDetail.startFromBean(AllActiviesActivity.this, bean);
                                break;
                            }
                            case 2: {
                                GamebleActivity.start(AllActiviesActivity.this, bean);
                                break;
                            }
                            case 3: {
                                GameActivityDetail.startFromBean(AllActiviesActivity.this, bean);
                                break;
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any exception from the cast or the navigation is only printed, so the tap
                    // does nothing visible.
                    e.printStackTrace();
                }
            }
        });
    }

    private void setupTitle() {
        getTitleBar().setTitle("限时活动");
    }

    private void loadActivities() {
        // Paired with dismissProcess in both callbacks below, so progress is hidden whatever the
        // outcome.
        showProcee();
        ActivityApi.getActivityLists(this, true, new SimpleJsonListener() {
            @Override
            public void onSuccess(String data) {
                dismissProcess();
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    // A missing "list" key gives an empty string from optString rather than an
                    // exception.
                    String acivitiesListString = jsonObject.optString("list");
                    List<TimeLimitBean> list = JsonUtil.parseList(TimeLimitBean.class, acivitiesListString);
                    if (list == null || list.size() <= 0) {
                        // When nothing is returned, the current items stay and only load-more is
                        // ended.
                        adapter.loadMoreEnd();
                    } else {
                        // The old items are cleared before setNewData, so the list shows only this
                        // response.
                        adapter.getData().clear();
                        adapter.setNewData(list);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int code, String errorMsg) {
                dismissProcess();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding happens after super.onCreate returns and fills allActivitiesRw through the
        // generated binding class.
        ButterKnife.bind(this);
    }
}
