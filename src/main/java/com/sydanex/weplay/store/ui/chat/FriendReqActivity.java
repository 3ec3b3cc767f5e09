/*
 * Lists incoming friend requests loaded through ChatListManager. The user can open a requester's
 * profile, accept a request, or delete it after a confirm dialog. handleChildLogic sets the title,
 * then builds the adapter and list, then loads, so the adapter exists before the load callback
 * uses it. Accepting and deleting both send the request's pid to FriendRoomApi and change the row
 * only after the server reports success. When loading fails or no requests remain, the first item
 * decoration is removed and an empty layout is shown.
 */
package com.sydanex.weplay.store.ui.chat;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gsd.talvetro.weplay.base.BaseActivity;
import com.gsd.talvetro.weplay.callback.ResultCallback;
import com.gsd.talvetro.weplay.event.BusEvent;
import com.gsd.talvetro.weplay.util.Logger;
import com.gsd.talvetro.weplay.util.ToastUtil;
import com.gsd.talvetro.weplay.thirdpart.decoration.DividerDecoration;
import com.gsd.talvetro.weplay.widget.ConfirmDialogBuilder;
import com.gsd.talvetro.weplay.widget.NearTitleBar;
import com.sydanex.weplay.store.R;
import com.sydanex.weplay.store.api.FriendRoomApi;
import com.sydanex.weplay.store.data.callback.SimpleJsonListener;
import com.sydanex.weplay.store.manager.ChatListManager;
import com.sydanex.weplay.store.model.account.UserInfo;
import com.sydanex.weplay.store.model.chat.ReqUserInfo;
import com.sydanex.weplay.store.ui.chat.adapter.AddFriendAdapter;
import com.sydanex.weplay.store.ui.user_center.UserMainActivity;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 好友请求页面
 */
public class FriendReqActivity extends BaseActivity {

    private static final String TAG = FriendReqActivity.class.getSimpleName();

    @BindView(R.id.id_recycler)
    RecyclerView mRecyclerView;

    private AddFriendAdapter adapter;

    public static void start(Context context) {
        Intent starter = new Intent(context, FriendReqActivity.class);
        context.startActivity(starter);
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_friend_req;
    }

    @Override
    protected void handleChildLogic(@Nullable Bundle savedInstanceState) {

        setupTitleBar();
        setupList();
        loadRequests();
    }

    private void setupTitleBar() {
        NearTitleBar titleBar = getTitleBar();
        if (titleBar != null) {
            titleBar.setTitle(getString(R.string.req_friend));
        }
    }

    private void setupList() {
        adapter = new AddFriendAdapter();

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                handleItemChildClick(view, position);
            }
        });

        adapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                // Confirmation and the server call happen in confirmDelete; the row is removed
                // only after the server replies.
                confirmDelete(position);
                //返回true之后,就不会再触发点击事件
                return false;
            }
        });

        //数据设置
        mRecyclerView.setAdapter(adapter);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(linearLayoutManager);

        DividerDecoration dividerDecoration = new DividerDecoration(this, false);
        dividerDecoration.setShowLastDivider(false);
        mRecyclerView.addItemDecoration(dividerDecoration);
    }


    private void loadRequests() {


        // The callback body is cast without a check to a list of ReqUserInfo. A null or empty list
        // shows the empty layout.
        ChatListManager.getInstance().requestUserInfos(true, TAG, new ResultCallback() {
            @Override
            public void onSuccess(Object body) {

                List<ReqUserInfo> list = (List<ReqUserInfo>) body;
                if (list != null && list.size() > 0) {
                    adapter.setNewData(list);
                } else {
                    showEmptyView();
                }
            }

            @Override
            public void onFailure(String strMsg) {
                // Failure reports the message and then shows the empty layout, the same as for an
                // empty list.
                onReqError(strMsg);
                showEmptyView();
            }
        });
    }

    /**
     * Both child actions need the item and its userInfo; a null at either step drops the click.
     * The avatar opens the profile by user id, and the item button accepts the request at this
     * position.
     */
    private void handleItemChildClick(View view, int position) {
        ReqUserInfo reqUserInfo = adapter.getItem(position);
        if (reqUserInfo != null) {
            UserInfo userInfo = reqUserInfo.userInfo;

            if (userInfo != null) {
                switch (view.getId()) {

                    case R.id.id_item_avatar: {

                        UserMainActivity.openForUser(this, userInfo.id);
                        break;
                    }

                    case R.id.id_item_button: {

                        acceptRequest(reqUserInfo, position);
                    }
                    break;
                }

            }
        }
    }

    /**
     * Looks up the request by the long-pressed position before the dialog opens. It then keeps
     * that object, not the position, for the server call and for the later removal.
     */
    private void confirmDelete(final int position) {
        try {

            final ReqUserInfo request = adapter.getItem(position);

            if (request == null) {
                return;
            }
            new ConfirmDialogBuilder(this).show(this, "确认删除好友请求？",

                    true, true, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    // The dialog is closed before the pid check, so an empty pid only logs and
                    // nothing is sent.
                    dialog.dismiss();

                    String pid = request.pid;

                    if (TextUtils.isEmpty(pid)) {

                        Logger.e(TAG, " delete pid is null");
                        return;
                    }

                    FriendRoomApi.deleteFriendRequest(TAG, pid, new SimpleJsonListener() {
                        @Override
                        public void onSuccess(String body) {

                            // Removal uses the request's current index in the list, and
                            // only after the server confirmed the delete.
                            int index = adapter.getData().indexOf(request);
                            if (index >= 0) {
                                adapter.remove(index);
                            }
                            // Runs after each successful delete, so removing the last remaining
                            // request switches to the empty layout.
                            checkEmptyState();

                        }

                        @Override
                        public void onFailure(int errNo, String errMsg) {
                            onReqError(errMsg);
                        }
                    });
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showEmptyView() {
        // Removes the decoration at index 0, which in this class is the divider added in
        // setupList, then sets the empty layout into the recycler's parent.
        mRecyclerView.removeItemDecorationAt(0);
        adapter.setEmptyView(R.layout.empty_no_new_friend_req, (ViewGroup) mRecyclerView.getParent());
    }

    /**
     * Rejects an empty pid, or a request whose canClick() is false, before showing progress.
     * Progress is therefore raised only when a server call is actually made.
     */
    private void acceptRequest(@NonNull final ReqUserInfo request, final int position) {

        String pid = request.pid;

        if (TextUtils.isEmpty(pid)) {

            Logger.e(TAG, " request pid is null");
            return;
        }

        if (!request.canClick()) {

            Logger.d(TAG, " already friend");
            return;
        }

        showProcee();

        FriendRoomApi.agreeFriendRequest(TAG, pid, new SimpleJsonListener() {
            @Override
            public void onSuccess(String body) {

                try {
                    dismissProcess();

                    ToastUtil.show("已成功添加！");
                    // The request's status is set to 1, and only the clicked row is redrawn.
                    request.status = 1;
                    adapter.notifyItemChanged(position);

                    //更新好友关系
                    BusEvent event = new BusEvent(1);
                    // subType 4 is one of the subtypes that FriendFragment.onEvent answers by
                    // reloading its friend list.
                    event.subType = 4;
                    EventBus.getDefault().post(event);

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(int errNo, String errMsg) {
                onReqError(errMsg);
            }
        });

    }

    /**
     * At zero or fewer items the empty layout replaces the list.
     */
    private void checkEmptyState() {
        int nums = adapter.getItemCount();
        if (nums <= 0) {
            showEmptyView();
        }
    }

    @Override
    protected boolean addTitleBar() {
        return true;
    }
}
