/*
 * Lists the user's achievements in a three-column grid and shows an "achieved/total" counter.
 * loadAchievements fetches the list through UserApi and parses it with Gson, and a failure shows
 * the error and closes the screen. Tapping an item opens MedalDetailActivity, switches a status-1
 * item to status 2 locally, raises the counter and logs the status. start launches the screen for
 * a result with request code 55.
 */
package com.sydanex.weplay.store.ui.user_center;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.gsd.talvetro.weplay.base.BaseActivity;
import com.gsd.talvetro.weplay.util.ToastUtil;
import com.sydanex.weplay.store.R;
import com.sydanex.weplay.store.api.UserApi;
import com.sydanex.weplay.store.data.callback.SimpleJsonListener;
import com.sydanex.weplay.store.dlog.DlogManager;
import com.sydanex.weplay.store.model.user_center.Achievement;
import com.sydanex.weplay.store.model.user_center.UserCenterAchieveAndGameData;
import com.sydanex.weplay.store.ui.user_center.adapter.AchievementAdapter;
import com.sydanex.weplay.store.widget.Font.FontTextView;

import java.util.ArrayList;
import java.util.List;

public class AchieveActivity extends BaseActivity {

    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.achieve_num)
    FontTextView achieveNum;
    private List<Achievement> achievements;
    private AchievementAdapter adapter;
    private int achievedCount = 0;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_achieve;
    }

    public static void start(Activity context) {
        Intent intent = new Intent(context, AchieveActivity.class);
        context.startActivityForResult(intent, 55);
    }

    @Override
    protected void handleChildLogic(@Nullable Bundle savedInstanceState) {
        recyclerview.setLayoutManager(new GridLayoutManager(this, 3));

        achievements = new ArrayList<>();
        // The adapter holds this same list instance, so clearing and refilling achievements
        // followed by notifyDataSetChanged is how new data reaches the grid.
        adapter = new AchievementAdapter(achievements);
        recyclerview.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Achievement model = achievements.get(position);
                MedalDetailActivity.start(AchieveActivity.this, model, true);
                // Only status 1 changes: it becomes 2 locally, the same value the load loop
                // counts, and no server call is made here.
                if (model.status == 1) {
                    achievements.get(position).status = 2;
                    AchieveActivity.this.adapter.notifyDataSetChanged();

                    achievedCount++;
                    achieveNum.setText(achievedCount + "/" + achievements.size());
                }
                // The status is read after the update above, so tapping a status-1 item logs "2".
                DlogManager.logEvent("profile", "my_profile_achievement", model.status + "");
            }
        });

        loadAchievements();
    }

    /**
     * This has no ids here; the generated binding attaches it to the iv_back view.
     */
    @OnClick
    public void back() {
        finish();
    }

    public void loadAchievements() {
        showProcee();
        // A null parse result leaves the list and counter unchanged. Otherwise the list is
        // replaced and every status-2 entry is added to achievedCount; for example, 3 achieved out
        // of 10 shows "3/10".
        UserApi.loadAchvList(this, null, new SimpleJsonListener() {
            @Override
            public void onSuccess(String responseString) {
                dismissProcess();

                Gson gson = new Gson();
                UserCenterAchieveAndGameData data = gson.fromJson(responseString, UserCenterAchieveAndGameData.class);
                if (data != null) {
                    achievements.clear();
                    achievements.addAll(data.achv);

                    adapter.notifyDataSetChanged();

                    for (Achievement achievement : achievements) {
                        if (achievement.status == 2) {
                            achievedCount++;
                        }
                    }
                    achieveNum.setText(achievedCount + "/" + achievements.size());
                }
            }

            // A failed load closes the screen after the error toast instead of showing an empty
            // grid.
            @Override
            public void onFailure(int statusCode, String errmsg) {
                ToastUtil.show(errmsg);
                finish();
            }
        });
    }
}
