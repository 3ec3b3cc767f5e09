/*
 * Shows a user's unlocked achievements in a three-column grid. doInit reads the user id from the
 * arguments and sets up the grid, its spacing and an item click that opens the medal detail screen
 * and logs an event. doLoadData then fetches the achievement list with Gson and keeps only the
 * entries whose status is 2. If none remain, it shows an empty view instead.
 */
package com.sydanex.weplay.store.ui.user_center.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.gsd.talvetro.weplay.base.BaseFragment;
import com.gsd.talvetro.weplay.util.DensityUtil;
import com.sydanex.weplay.store.R;
import com.sydanex.weplay.store.api.UserApi;
import com.sydanex.weplay.store.data.callback.SimpleJsonListener;
import com.sydanex.weplay.store.dlog.DlogManager;
import com.sydanex.weplay.store.helper.GridSpacingDecoration;
import com.sydanex.weplay.store.model.user_center.Achievement;
import com.sydanex.weplay.store.model.user_center.UserCenterAchieveAndGameData;
import com.sydanex.weplay.store.ui.user_center.MedalDetailActivity;
import com.sydanex.weplay.store.ui.user_center.adapter.AchievementAdapter;

import java.util.ArrayList;
import java.util.List;

public class UserMedalFragment extends BaseFragment {

    @BindView(R.id.id_recycler)
    RecyclerView recyclerView;

    private String userId;
    private AchievementAdapter adapter;

    /**
     * Stores the user id under "extra_uid"; doInit reads it back with an empty-string default.
     */
    public static UserMedalFragment newInstance(String userId) {

        Bundle args = new Bundle();
        args.putString("extra_uid", userId);
        UserMedalFragment fragment = new UserMedalFragment();
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    protected int getLayoutName() {
        return R.layout.user_frg_medal;
    }

    @Override
    protected void doLoadData() {
        loadAchievements();
    }

    @Override
    protected boolean isNeedShowLoadingView() {
        return false;
    }

    @Override
    protected void doInit() {
        Bundle arguments = getArguments();
        if (arguments != null){
            // The empty-string default, like missing arguments, makes loadAchievements return
            // without sending a request.
            userId = arguments.getString("extra_uid", "");
        }
        // The span count of 3 is also passed to GridSpacingDecoration below, with 10dp converted
        // to pixels as the gap.
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
        recyclerView.addItemDecoration(new GridSpacingDecoration(3, DensityUtil.dp2px(10.0F), false));

        adapter = new AchievementAdapter(new ArrayList<Achievement>());
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int pos) {
                try {
                    Achievement item = UserMedalFragment.this.adapter.getItem(pos);
                    MedalDetailActivity.start(getActivity(), item, true);
                    // The clicked item's status is logged as a string; any exception from the
                    // lookup, the launch or the logging is printed and skipped.
                    DlogManager.logEvent("profile", "my_profile_achievement", item.status+"");
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

    }



    private void loadAchievements(){
        // Without a user id, no progress indicator is shown and nothing is requested, so the grid
        // stays empty and has no empty view.
        if (TextUtils.isEmpty(userId)) return;

        showProcee();
        UserApi.loadAchvList(this, userId, new SimpleJsonListener() {
            @Override
            public void onSuccess(String data) {
                try {
                    dismissProcess();
                    Gson gson = new Gson();
                    UserCenterAchieveAndGameData ui = gson.fromJson(data, UserCenterAchieveAndGameData.class);


                    // A null parse result or a missing achv list changes nothing, so the adapter
                    // keeps whatever it showed before.
                    if (ui != null && ui.achv != null) {
                        List<Achievement> achievements = ui.achv;
                        List<Achievement> unLockedAchievements = new ArrayList<>();


                        for (Achievement achievement : achievements) {

                            // Only status 2 counts as unlocked: statuses [1, 2, 2, 0] give a grid
                            // of two entries.
                            if (achievement.status == 2) {
                                unLockedAchievements.add(achievement);
                            }

                        }

                        if (unLockedAchievements.size() > 0) {
                            // setNewData replaces any earlier list instead of appending, so
                            // reloading does not duplicate entries.
                            adapter.setNewData(unLockedAchievements);
                        } else {
                            // The empty view is set only when achv parsed but held no status-2
                            // entries.
                            adapter.setEmptyView(R.layout.base_empty_view, recyclerView);
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                onSimpleError(msg);
            }
        });
    }
}
