/*
 * Shows a reward competition for one time-limited activity: a header with a title, a subtitle, a
 * background and the user's coin balance, above a list of options. handleChildLogic registers on
 * EventBus, builds the adapter, reads the TimeLimitBean passed to start, fills the header from it
 * and loads the detail from the server. The loaded detail may refresh the header and replaces the
 * list, adding one extra row of item type 1 at the end. Tapping an unlocked option compares the
 * cached coin balance with the option's cost and either shows a coins dialog or requests a paid
 * game start. Tapping a child view of any row other than the type-1 row asks the server to unlock
 * that option. Coin events update the balance, any returning activity triggers a reload, and
 * onDestroy unregisters from the bus.
 */
package com.sydanex.weplay.store.ui.activity.page;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.gsd.talvetro.weplay.base.BaseActivity;
import com.gsd.talvetro.weplay.event.BusEvent;
import com.gsd.talvetro.weplay.util.ImageLoader;
import com.gsd.talvetro.weplay.util.ToastUtil;
import com.gyf.barlibrary.ImmersionBar;
import com.sydanex.weplay.store.R;
import com.sydanex.weplay.store.api.ActivityApi;
import com.sydanex.weplay.store.data.callback.SimpleJsonListener;
import com.sydanex.weplay.store.manager.UserManager;
import com.sydanex.weplay.store.model.ActivityGame;
import com.sydanex.weplay.store.model.activity.RewardCompetitionBean;
import com.sydanex.weplay.store.model.activity.TimeLimitBean;
import com.sydanex.weplay.store.ui.activity.adapter.RewardCompetitionAdapter;
import com.sydanex.weplay.store.ui.game.GameActivity;
import com.sydanex.weplay.store.widget.Font.FontTextView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class GamebleActivity extends BaseActivity {
    @BindView(R.id.content_recycler)
    RecyclerView mRecyclerView;
    @BindView(R.id.layout_title)
    View           mTitleLayout;
    @BindView(R.id.title_coin)
    FontTextView   titleCoin;
    @BindView(R.id.mode_title)
    TextView modeTitle;
    @BindView(R.id.mode_subtitle)
    TextView modeSubtitle;
    @BindView(R.id.bg_img)
    ImageView bgImg;
    /**
     * Passed to the adapter when it is built and afterwards only changed in place, followed by
     * notifyDataSetChanged. Click handlers index this list by adapter position.
     */
    private List<RewardCompetitionBean.ActivityDetailItem> rewardItems;
    private RewardCompetitionAdapter rewardAdapter;
    /**
     * Set from the intent extra in handleChildLogic, and every server request here uses its
     * activityId.
     */
    private TimeLimitBean activityBean;

    public static void start(Context context, TimeLimitBean data){
        // Rejects a missing bean, or one without an activity id, before the screen opens, because
        // every request here needs that id.
        if (data == null || TextUtils.isEmpty(data.activityId)){
            ToastUtil.show("数据异常");
            return;
        }
        Intent starter = new Intent(context, GamebleActivity.class);
        // The bean travels as a Serializable extra under "id" and is read back with
        // getSerializableExtra.
        starter.putExtra("id", data);
        context.startActivity(starter);
    }

    private void initAdapters() {
        // Registered here and unregistered in onDestroy, so onGetEvent receives coin updates only
        // in between.
        EventBus.getDefault().register(this);
        rewardItems = new ArrayList<>();
        rewardAdapter = new RewardCompetitionAdapter(rewardItems);
        mRecyclerView.setAdapter(rewardAdapter);
        setupTitlePadding();

        rewardAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                RewardCompetitionBean.ActivityDetailItem data = rewardItems.get(position);
                // Only unlocked options (lockStatus 0) start a game from a row tap. Example: with
                // a balance of 50 and a cost of 80 the coins dialog appears, while with a balance
                // of 100 the game start is requested.
                if (data.lockStatus == 0){//0：已开锁  非0：未开锁
                    // Uses the cached balance in UserManager, which onGetEvent updates when coins
                    // change.
                    if (UserManager.getUserInfo().cons  < data.expendCoin){
                        ShotOfCoinsDialog.show3(GamebleActivity.this);
                    }else{
                        unlockItem(data.id,data.expendCoin);
                    }
                }
            }
        });

        rewardAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                final RewardCompetitionBean.ActivityDetailItem detail = rewardItems.get(position);
                // Rows whose item type is 1 never send an unlock request.
                if (detail.getItemType() == 1){
                    return;
                }
                // On success the option is marked unlocked locally without a reload, so a later
                // row tap can start its game.
                ActivityApi.unlockGambleOption(this, activityBean.activityId, rewardItems.get(position).id, new SimpleJsonListener() {
                    @Override
                    public void onSuccess(String body) {
                        //开锁成功
                        UnlockGambleDialog.show2(GamebleActivity.this);
                        //更新UI 更新选项列表
                        detail.lockStatus = 0;
                        rewardAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        ToastUtil.show(error_msg);
                    }

                });
            }
        });
    }

    private void setupTitlePadding() {
        int top = ImmersionBar.getStatusBarHeight(this);
        // The cast assumes the title layout sits inside a LinearLayout. Setting the top margin to
        // the status bar height keeps the title below the status bar.
        LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) mTitleLayout.getLayoutParams();
        param.topMargin = top;
        mTitleLayout.setLayoutParams(param);
    }

    @Override
    protected void handleChildLogic(@Nullable Bundle bundle) {
        initAdapters();
        // The header update and loadDetail below both dereference this bean.
        activityBean = (TimeLimitBean) getIntent().getSerializableExtra("id");

        // The header is filled at once from the passed bean and overwritten when loadDetail
        // returns activityInfo.
        updateHeader(activityBean.title,activityBean.subhead,activityBean.backgroundImg);
        loadDetail();
    }

    private void updateHeader(String title,String subTitle,String bgurl){
        try{
            // Any failure while filling the header is printed, and the views not yet set keep
            // their previous content.
            titleCoin.setText(UserManager.getUserInfo().cons +"");
            modeTitle.setText(title);
            modeSubtitle.setText(subTitle);
            ImageLoader.getInstance().display(bgurl, bgImg);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void loadDetail() {
        ActivityApi.getGambleInfo(this, activityBean.activityId, new SimpleJsonListener() {
            @Override
            public void onSuccess(String body) {
                Gson gson = new Gson();
                RewardCompetitionBean data = gson.fromJson(body,RewardCompetitionBean.class);
                if (data != null && data.activityInfo != null){
                    TimeLimitBean info = data.activityInfo;
                    updateHeader(info.title,info.subhead,info.backgroundImg);
                }
                // The header and the list update independently, so a response that carries only
                // activityInfo keeps the current options.
                if (data != null && data.activityDetail != null){
                    rewardItems.clear();
                    rewardItems.addAll(data.activityDetail);
                    RewardCompetitionBean.ActivityDetailItem item = new RewardCompetitionBean.ActivityDetailItem();
                    // Added after every reload, so the list always ends with one such row. For
                    // example, three options from the server give four rows.
                    item.itemTyp = 1;
                    rewardItems.add(item);
                    rewardAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                ToastUtil.show(error_msg);
            }

        });

    }


    /**
     * No ids appear here; the generated binding connects this method to the back button.
     */
    @OnClick
    public void back() {
        finish();
    }
    /**
     * Asks the server to start a game for option id. On success it opens the paid game with the
     * activity id, the option id and its coin cost attached.
     */
    private void unlockItem(final String id,final long expendCoin) {

        // An option without an id sends no request.
        if (TextUtils.isEmpty(id)){
            return;
        }
        ActivityApi.startGame(this, activityBean.activityId, id, new SimpleJsonListener() {
            @Override
            public void onSuccess(String body) {
                try{
                    Gson gson = new Gson();
                    ActivityGame data = gson.fromJson(body, ActivityGame.class);

                    if (data != null){
                        data.activityId = activityBean.activityId;
                        data.expendCoin = expendCoin;
                        data.gamebleId = id;
                        // Only gameType 2 opens a game, 1 shows a toast, and other values do
                        // nothing.
                        if (data.gameType == 2){
                            GameActivity.startPaidActivityGame(GamebleActivity.this,data);
                        }else if (data.gameType == 1){
                            ToastUtil.show("单机游戏");
                        }
                    }else{
                        ToastUtil.show("数据返回出现错误");
                    }
                }catch (Exception e){
                    ToastUtil.show("数据返回出现错误");
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                ToastUtil.show(error_msg);
            }

        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetEvent(BusEvent event) {
        // Only events with type 2 and subtype 3 are handled, and their data must serialize to
        // JSON. optInt yields 0 when "cons" is missing, so such a payload sets the shown balance
        // to 0.
        if (event.type == 2){
            if (event.subType == 3){
                try {
                    int cons = new JSONObject(event.data.toString()).optInt("cons");
                    titleCoin.setText(cons+"");
                    // Written back to the cached user info, so later cost checks on row taps use
                    // the new balance.
                    UserManager.getUserInfo().cons = cons;
                }catch (JSONException e){
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads after any started activity returns, for example a paid game, so the lock states
        // and the header follow the server.
        loadDetail();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Releases the adapter's animator once the screen is gone.
        rewardAdapter.releaseAnimator();
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.reward_competition_activity;
    }
}
