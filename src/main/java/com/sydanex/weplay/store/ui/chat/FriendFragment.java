/*
 * Shows a friend list from FriendRoomApi in a RecyclerView whose first row is a placeholder
 * FriendInfo that carries the friend-request red count. An index bar and an item decoration are
 * given the same friends list. doInit registers for EventBus and wires the adapter, decorations
 * and click handlers. doLoadData, and bus events with subtype 4 or 8, call loadFriends, whose
 * response is parsed in onFriendsLoaded. A red count that arrives before the first load has
 * finished is held and applied after that load. Row 0 opens the request screen and clears the
 * counts; other rows open a chat or a profile.
 */
package com.sydanex.weplay.store.ui.chat;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gsd.talvetro.weplay.base.BaseFragment;
import com.gsd.talvetro.weplay.event.BusEvent;
import com.gsd.talvetro.weplay.util.DensityUtil;
import com.gsd.talvetro.weplay.util.JsonUtil;
import com.gsd.talvetro.weplay.util.Logger;
import com.gsd.talvetro.weplay.thirdpart.decoration.DividerDecoration;
import com.sydanex.weplay.store.R;
import com.sydanex.weplay.store.api.FriendRoomApi;
import com.sydanex.weplay.store.data.callback.SimpleJsonListener;
import com.sydanex.weplay.store.dlog.DlogManager;
import com.sydanex.weplay.store.manager.ChatListManager;
import com.sydanex.weplay.store.model.chat.FriendInfo;
import com.sydanex.weplay.store.ui.chat.adapter.FriendListAdapter;
import com.sydanex.weplay.store.ui.chat.view.FriendEmptyView;
import com.sydanex.weplay.store.ui.chat.view.FriendListFooter;
import com.sydanex.weplay.store.ui.user_center.UserMainActivity;
import com.mcxtzhang.indexlib.IndexBar.widget.IndexBar;
import com.mcxtzhang.indexlib.a.b_2;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FriendFragment extends BaseFragment {

    private static final String TAG = FriendFragment.class.getSimpleName();

    @BindView(R.id.rv)
    RecyclerView mRecyclerView;

    @BindView(R.id.indexBar)
    IndexBar mIndexBar;//indexbar

    @BindView(R.id.tvSideBarHint)
    TextView mTvSideBarHint;

    private FriendListAdapter adapter;

    private FriendListFooter footer;

    /**
     * Backing list for the adapter, the index bar and the decoration. Index 0 is the placeholder
     * entry for the friend-request row, so the number of friends is size() - 1.
     */
    private List<FriendInfo> friends = new ArrayList<>();

    private b_2 suspensionDecoration;

    private RedPointListener redPointListener;

    /**
     * Holds a red count that arrives before the list has loaded. hasPendingRedCount marks it,
     * pendingRedCount stores it, and dataLoaded says whether it can be applied at once.
     * onDestroyView clears dataLoaded, so counts are queued again until the next load.
     */
    private long pendingRedCount;
    private boolean dataLoaded;
    private boolean hasPendingRedCount;

    /**
     * Sets the header row's red count to 3, which also tells the listener that the red point
     * should show.
     */
    @OnClick(R.id.id_button1)
    public void onRedPoint() {
        updateRedCount(3);
    }

    @OnClick(R.id.id_button2)
    public void onEmptyView() {
        // Leaves only the placeholder entry in friends before showing the empty footer, the same
        // state onFriendsLoaded keeps when the server returns no friends.
        friends.clear();
        FriendInfo info = FriendInfo.newInfo();
        friends.add(info);
        showEmptyState();
    }

    @OnClick(R.id.id_button3)
    public void onFakeRefresh() {
        loadFriends();
    }

    /**
     * This is a sticky subscription on the main thread. After register in doInit, the most recent
     * sticky BusEvent is delivered at once, so a count posted before this fragment registered
     * still reaches it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(BusEvent event) {

        int eType = event.type;
        int what = event.subType;

        Object extra = event.extra;

        Logger.d(TAG, " 收到好友消息提醒: 类型 : " + eType + " what类型 : " + what);

        switch (eType) {
            // friend event
            case 1: {
                switch (what) {
                    // red point count
                    case 6: {
                        // extra is cast straight to long, so for this subtype it must hold a Long.
                        // schedulePendingRedCount ignores counts of zero or less.
                        schedulePendingRedCount((long) extra);
                        break;
                    }
                    // Both subtypes reload the whole list. FriendReqActivity posts subtype 4 after
                    // it accepts a request.
                    case 4:
                    case 8: {
                        doLoadData();
                        break;
                    }
                }
            }
        }
    }

    @Override
    protected int getLayoutName() {
        return R.layout.friend_fragment;
    }

    @Override
    protected void doInit() {

        EventBus.getDefault().register(this);

        adapter = new FriendListAdapter();
        // Uses BaseQuickAdapter's flags so that the header is not shown together with the empty
        // view but the footer is.
        adapter.setHeaderFooterEmpty(false, true);

        footer = new FriendListFooter(mContext, mRecyclerView);

        //数据设置
        mRecyclerView.setAdapter(adapter);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        mRecyclerView.setLayoutManager(linearLayoutManager);

        suspensionDecoration = new b_2(mContext, friends);
        //如果add两个，那么按照先后顺序，依次渲染。
        suspensionDecoration.a((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 35, getResources().getDisplayMetrics()))
                .c(Color.parseColor("#FF999999")).b(Color.parseColor("#FFF6F6F8"))
                .d(DensityUtil.dp2px(12.0F));
        mRecyclerView.addItemDecoration(suspensionDecoration);

        DividerDecoration dividerDecoration = new DividerDecoration(mContext, false);
        dividerDecoration.setShowLastDivider(false);
        mRecyclerView.addItemDecoration(dividerDecoration);

        mIndexBar.a(mTvSideBarHint)
                .a(false)
                .a(linearLayoutManager)
                .getDataHelper();


        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {


                // Row 0 is the placeholder request entry rather than a friend, so it opens the
                // request screen. Any other row opens a chat with that friend's user id.
                if (position == 0) {
                    DlogManager.logEvent("chat", "friend_list_other_chat");
                    openFriendRequests();
                } else {

                    // A null item is skipped. An exception such as a missing userInfo is printed
                    // and the click is dropped.
                    try {

                        FriendInfo info = (FriendInfo) FriendFragment.this.adapter.getItem(position);

                        if (info != null) {

                            DlogManager.logEvent("chat", "friend_list_other_chat");

                            ChatActivity.start(mContext, info.userInfo.id);

                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                // Only the avatar child view reacts. Row 0 opens requests as a row click does;
                // other rows open the friend's profile, which needs mContext to be an Activity for
                // the cast.
                if (view.getId() == R.id.id_item_avatar) {
                    if (position == 0) {
                        openFriendRequests();
                    } else {
                        try {
                            FriendInfo info = (FriendInfo) FriendFragment.this.adapter.getItem(position);
                            if (info != null) {
                                UserMainActivity.openForUser((Activity) mContext, info.userInfo.id);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });

    }

    /**
     * Opening the request screen counts as reading the requests. The header's red count is set to
     * 0, which also tells the listener to hide the point, and ChatListManager's extra unread count
     * is reset.
     */
    private void openFriendRequests() {

        DlogManager.logEvent("chat", "friend_list_asking");

        FriendReqActivity.start(mContext);
        updateRedCount(0);
        ChatListManager.getInstance().resetExtraUnread();
    }

    /**
     * Replaces row 0 with a fresh placeholder that carries count, then reports count > 0 to the
     * listener. For example, 3 shows the point and 0 hides it. If setData throws, for instance
     * before any row exists, the listener is not called.
     */
    private void updateRedCount(int count) {
        try {
            FriendInfo info = FriendInfo.newInfo();
            info.red_count = count;
            adapter.setData(0,info);

            if (redPointListener != null) {
                redPointListener.onRedPointChanged(count > 0);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected boolean isNeedShowLoadingView() {
        return false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so that red counts arriving after the view is rebuilt wait for the next
        // onFriendsLoaded instead of writing to row 0 straight away.
        dataLoaded = false;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistered only here, not in onDestroyView, so bus events keep arriving across view
        // recreation for as long as the fragment lives.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void doLoadData() {
        loadFriends();
    }

    private void loadFriends() {


        // On failure only onSimpleError runs, so the rows already shown are left as they were.
        FriendRoomApi.getFriendList(TAG, new SimpleJsonListener() {
            @Override
            public void onSuccess(String body) {
                onFriendsLoaded(body);
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                onSimpleError(strMsg);
            }
        });

    }

    /**
     * Rebuilds friends from scratch: the placeholder first, then the parsed friends. For example,
     * 5 parsed friends make friends.size() 6, and the footer gets showTotal(5). With no friends,
     * only the placeholder stays and the empty footer is shown.
     */
    private void onFriendsLoaded(String body) {
        try {
            dismissProcess();

            friends.clear();

            FriendInfo info = FriendInfo.newInfo();
            friends.add(info);

            // A parse error throws into the catch below. That path shows the empty footer without
            // setting dataLoaded, so any pending count stays held.
            List<FriendInfo> list = JsonUtil.parseList(FriendInfo.class, body);
            if (list != null && list.size() > 0) {

                friends.addAll(list);

                adapter.setNewData(friends);
                // Footers are removed first so that a reload neither stacks a second footer nor
                // leaves an earlier empty view in place.
                adapter.removeAllFooterView();
                adapter.addFooterView(footer.getFooterView());

                mIndexBar.setVisibility(View.VISIBLE);
                mIndexBar.a(friends)
                        .invalidate();

                suspensionDecoration.a(friends);

                footer.showTotal(friends.size() - 1);
            } else {
                adapter.setNewData(friends);
                showEmptyState();
            }

            dataLoaded = true;

            // Row 0 now exists, so a count held by schedulePendingRedCount is applied and then
            // cleared. The stored long is narrowed to int on the way.
            if (hasPendingRedCount) {
                updateRedCount((int) pendingRedCount);
                hasPendingRedCount = false;
                pendingRedCount = 0;
            }

        } catch (Exception e) {
            showEmptyState();
            e.printStackTrace();
        }
    }

    /**
     * Hides the index bar and makes a new empty view the only footer. Rows already in the adapter,
     * normally just the placeholder, stay.
     */
    private void showEmptyState() {

        try {
            mIndexBar.setVisibility(View.GONE);

            adapter.removeAllFooterView();

            FriendEmptyView emptyView = new FriendEmptyView(mContext, mRecyclerView);
            adapter.addFooterView(emptyView.getView());
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Counts of 0 or less are ignored, so a zero never clears the red point through this path. A
     * positive count is shown at once if the list has loaded; otherwise it replaces any earlier
     * pending count.
     */
    private void schedulePendingRedCount(long count) {

        if (count > 0) {
            if (dataLoaded) {
                updateRedCount((int) count);
            } else {
                hasPendingRedCount = true;
                pendingRedCount = count;
            }
        }

    }

    /**
     * The listener is told whether the red point should show each time updateRedCount runs without
     * an error. It may be left null.
     */
    public void setRedPointListener(RedPointListener redPointListener) {
        this.redPointListener = redPointListener;
    }

    public interface RedPointListener {
        void onRedPointChanged(boolean needShow);
    }
}
