/*
 * Shows a list of time-limited activities and opens the matching page when one is tapped.
 * handleChildLogic sets up the title bar, a vertical RecyclerView with a TimeLimitListAdapter and
 * the click handler, and only then starts the network load, so the adapter exists before the
 * callbacks write into it. The load shows a progress indicator and parses the response's "list"
 * field into TimeLimitBean objects. It then replaces the adapter's rows, or marks load-more as
 * ended when nothing came back. A tapped item is logged and then routed by its mode field.
 */
package com.sydanex.weplay.store.ui.activity.page;

import android.content.Context;
import android.content.Intent;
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

import java.util.List;

import org.json.JSONObject;

public class AllActiviesActivity extends BaseActivity {
    @BindView(R.id.all_activities_rw)
    RecyclerView allActivitiesRw;
    private TimeLimitListAdapter timeLimitAdapter;

    /**
     * Passes no extras, because the screen fetches its content itself.
     */
    public static void start(Context context){
        context.startActivity(new Intent(context, AllActiviesActivity.class));
    }

    @Override
    protected void handleChildLogic(@Nullable Bundle bundle) {
        setupTitleBar();
        allActivitiesRw.setLayoutManager(new LinearLayoutManager(this));
        timeLimitAdapter = new TimeLimitListAdapter();
        allActivitiesRw.setAdapter(timeLimitAdapter);
        setupItemClick();
        loadActivities();
    }

    private void setupItemClick() {
        timeLimitAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                try{
                    // The null check covers a position that has no item, and a failed cast is
                    // caught and printed below.
                    TimeLimitBean data = (TimeLimitBean) timeLimitAdapter.getItem(position);
                    if (data != null) {
                        // The event is logged before routing, so taps on items with an unknown
                        // mode are still recorded.
                        DlogManager.logEvent("activtiy", "activity_banner", data.activityId);
                        // Modes 1 and 3 both open the web detail page, mode 2 opens the reward
                        // competition screen, and any other mode does nothing further.
                        switch (data.mode) {
                            case 1:
                                GameActivityDetail.startFromBean(AllActiviesActivity.this, data);
                                return;
                            case 2:
                                GamebleActivity.start(AllActiviesActivity.this, data);
                                return;
                            case 3:
                                GameActivityDetail.startFromBean(AllActiviesActivity.this, data);
                                return;
                            default:
                                return;
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    private void setupTitleBar() {
        getTitleBar().setTitle("限时活动");
    }

    private void loadActivities() {
        // Paired with dismissProcess in both callbacks, so the indicator closes on success and on
        // failure.
        showProcee();
        ActivityApi.getActivityLists(this, true,new SimpleJsonListener() {
            @Override
            public void onSuccess(String body) {
                dismissProcess();
                try {
                    List<TimeLimitBean> bannerList;
                    JSONObject object = new JSONObject(body);
                    bannerList = JsonUtil.parseList(TimeLimitBean.class, object.optString("list"));
                    // Example: a response with an empty list keeps the old rows and marks
                    // load-more as ended, while a list of five items replaces all rows with those
                    // five.
                    if (bannerList != null && bannerList.size() > 0) {
                        timeLimitAdapter.getData().clear();
                        timeLimitAdapter.setNewData(bannerList);
                    } else {
                        timeLimitAdapter.loadMoreEnd();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                // A failed request leaves the list unchanged and shows no message.
                dismissProcess();
            }

        });
    }


    @Override
    protected boolean addTitleBar() {
        // Returning true asks the base class for a title bar, which setupTitleBar then uses
        // through getTitleBar.
        return true;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_activities;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }
}
