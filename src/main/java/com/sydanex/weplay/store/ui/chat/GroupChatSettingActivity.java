/*
 * Shows a group chat room's members in a five-column grid, with a switch for the room's
 * message-notification option. start passes the room id, the switch's initial state and,
 * optionally, a member list. setupList reads these and fetches members from FriendRoomApi only
 * when no list was passed. Toggling the switch first changes the receive option through
 * TIMGroupManager and, only after that succeeds, saves the matching no-push flag on the server.
 * Tapping a member opens their profile.
 */
package com.sydanex.weplay.store.ui.chat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gsd.talvetro.weplay.base.BaseActivity;
import com.gsd.talvetro.weplay.util.JsonUtil;
import com.gsd.talvetro.weplay.util.Logger;
import com.gsd.talvetro.weplay.util.ToastUtil;
import com.gsd.talvetro.weplay.widget.NearTitleBar;
import com.sydanex.weplay.store.R;
import com.sydanex.weplay.store.api.FriendRoomApi;
import com.sydanex.weplay.store.data.callback.SimpleJsonListener;
import com.sydanex.weplay.store.model.chat.GroupUserInfo;
import com.sydanex.weplay.store.ui.chat.adapter.GroupChatAdapter;
import com.sydanex.weplay.store.ui.user_center.UserMainActivity;
import com.tencent.TIMCallBack;
import com.tencent.TIMGroupManager;
import com.tencent.TIMGroupReceiveMessageOpt;

import java.util.ArrayList;

public class GroupChatSettingActivity extends BaseActivity {

    @BindView(R.id.id_recycler)
    RecyclerView mRecyclerView;

    @BindView(R.id.id_switch)
    SwitchCompat mSwitchButton;

    public static final String TAG = GroupChatSettingActivity.class.getSimpleName();
    private GroupChatAdapter adapter;

    private String roomId;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_group_chat_setting;
    }


    /**
     * notify is stored under MUTE and becomes the switch's initial checked state. USERS is added
     * only when a list is given, and its absence is what makes setupList fetch members.
     */
    public static void start(Context context, @NonNull String roomId, boolean notify,
                             @Nullable ArrayList<GroupUserInfo> users) {

        Intent starter = new Intent(context, GroupChatSettingActivity.class);
        starter.putExtra("ROOM_ID", roomId);
        starter.putExtra("MUTE", notify);
        if (users != null) {
            starter.putParcelableArrayListExtra("USERS", users);
        }

        context.startActivity(starter);
    }

    @Override
    protected void handleChildLogic(@Nullable Bundle savedInstanceState) {
        setupTitleBar();
        setupList();
        setupListeners();
    }

    @Override
    protected boolean addTitleBar() {
        return true;
    }

    private void setupTitleBar() {
        NearTitleBar titleBar = getTitleBar();
        if (titleBar != null) {
            titleBar.setTitle(getString(R.string.group_chat_room));
        }
    }

    private void setupList() {

        adapter = new GroupChatAdapter();

        //数据设置
        mRecyclerView.setAdapter(adapter);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 5);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mRecyclerView.setHasFixedSize(true);

        Intent intent = getIntent();
        roomId = intent.getStringExtra("ROOM_ID");
        boolean mute = intent.getBooleanExtra("MUTE", false);
        // The switch is set here, before setupListeners attaches its listener, so this initial
        // setChecked does not call setReceiveNotify.
        mSwitchButton.setChecked(mute);

        // Without a room id, only a toast is shown and no members are loaded. The listeners are
        // still attached afterwards.
        if (TextUtils.isEmpty(roomId)) {
            ToastUtil.show(getString(R.string.chat_group_not_exist));
            return;
        }

        ArrayList<GroupUserInfo> infos = intent.getParcelableArrayListExtra("USERS");

        if (infos == null) {
            loadMembers();
        } else {
            showMembers(infos);
        }
    }

    private void setupListeners() {

        mSwitchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                setReceiveNotify(isChecked);
            }
        });

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                openMemberProfile(position);
            }
        });
    }

    private void loadMembers() {

        showProcee();

        FriendRoomApi.getRoomMembers("no_cancel", roomId, new SimpleJsonListener() {
            @Override
            public void onSuccess(String body) {

                try {
                    dismissProcess();

                    // The parsed list is cast to ArrayList, so parseList must return that type;
                    // otherwise the catch only prints the error and the grid stays empty.
                    ArrayList<GroupUserInfo> infos = (ArrayList<GroupUserInfo>) JsonUtil
                            .parseList(GroupUserInfo.class, body);

                    showMembers(infos);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                onReqError(strMsg);
            }
        });
    }

    private void showMembers(ArrayList<GroupUserInfo> infos) {

        if (infos != null && infos.size() > 0) {

            adapter.setNewData(infos);

            // A non-empty list also puts its size into the title. For example, 12 members format
            // group_chat_room_format with 12. A null or empty list clears the grid and leaves the
            // title set in setupTitleBar.
            getTitleBar().setTitle(String.format(getString(R.string.group_chat_room_format), infos.size()));

        } else {
            adapter.setNewData(null);
        }
    }

    private void setReceiveNotify(final boolean notify) {

        // Checked maps to ReceiveNotNotify and unchecked to ReceiveAndNotify. If the SDK call
        // fails, the error is only logged and the switch keeps its new state.
        final TIMGroupReceiveMessageOpt opt = notify ? TIMGroupReceiveMessageOpt.ReceiveNotNotify
                : TIMGroupReceiveMessageOpt.ReceiveAndNotify;

        TIMGroupManager.getInstance().modifyReceiveMessageOpt(roomId, opt, new TIMCallBack() {
            @Override
            public void onError(int i, String s) {
                Logger.e(TAG, " errorCode:" + i + " errorMsg:" + s);
            }

            @Override
            public void onSuccess() {

                saveMuteSetting(notify);
            }
        });
    }

    private void openMemberProfile(int position) {
        try {
            GroupUserInfo info = adapter.getItem(position);

            if (info != null) {

                // Uses userInfo.uid for the profile. A null item is skipped, and any exception,
                // such as a missing userInfo, is printed.
                UserMainActivity.openForUser(this, info.userInfo.uid);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void saveMuteSetting(boolean notify) {

        // The server receives the inverse of the switch state: checked sends false and unchecked
        // sends true. Success needs no handling, and failure is only logged.
        FriendRoomApi.setRoomMsgNoPush(TAG, roomId, !notify, new SimpleJsonListener() {
            @Override
            public void onSuccess(String body) {

            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                Logger.e(TAG, strMsg);
            }
        });
    }
}
