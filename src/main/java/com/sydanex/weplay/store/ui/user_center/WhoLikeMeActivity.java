/*
 * Shows a paged, vertically scrolling list of users who liked the signed-in user, built on
 * BaseListActivity's hooks. The base class asks for a page through loadData, which fetches it via
 * UserApi, parses it into LikeUser items and hands them back with setData, or shows the error and
 * calls setNoMoreData. Tapping an item opens that user's profile through
 * UserMainActivity.openForUser.
 */
package com.sydanex.weplay.store.ui.user_center;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gsd.talvetro.weplay.base.BaseListActivity;
import com.gsd.talvetro.weplay.util.JsonUtil;
import com.gsd.talvetro.weplay.util.ToastUtil;
import com.gsd.talvetro.weplay.widget.NearTitleBar;
import com.sydanex.weplay.store.R;
import com.sydanex.weplay.store.api.UserApi;
import com.sydanex.weplay.store.data.callback.SimpleJsonListener;
import com.sydanex.weplay.store.model.user_center.LikeUser;
import com.sydanex.weplay.store.ui.user_center.adapter.WhoLikeMeAdapter;

import java.util.List;

public class WhoLikeMeActivity extends BaseListActivity {


    public static void open(Activity activity) {
        activity.startActivity(new Intent(activity, WhoLikeMeActivity.class));
    }

    @Override
    protected boolean useDefaultLayoutManager(RecyclerView recyclerView) {
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        return false;
    }


    @Override
    protected BaseQuickAdapter getAdapter() {
        WhoLikeMeAdapter adapter = new WhoLikeMeAdapter();
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The item is null-checked before opening the profile, and the user's id is passed
                // as the uid extra, so the profile opens in other-user mode.
                LikeUser user = (LikeUser) adapter.getItem(position);
                if (user != null)
                    UserMainActivity.openForUser(WhoLikeMeActivity.this, user.id);
            }
        });
        return adapter;
    }

    @Override
    protected void loadData(int page) {
        UserApi.loadLikeList(this, page, new SimpleJsonListener() {
            @Override
            public void onSuccess(String data) {
                // The whole response is parsed as a list of LikeUser and passed to setData with a
                // second argument of true.
                List<LikeUser> list = JsonUtil.parseList(LikeUser.class, data);
                setData(list, true);
            }

            @Override
            public void onFailure(int statusCode, String desc) {
                // A failed page shows the server's message and marks the list as having no more
                // data, so paging stops after an error.
                ToastUtil.show(desc);
                setNoMoreData();
            }
        });
    }

    @Override
    protected void initTitleBar(@Nullable NearTitleBar titleBar) {
        titleBar.setTitle("谁赞过我");
    }

    @Override
    protected boolean addTitleBar() {
        return true;
    }

    @Override
    protected int useDefaultEmptyView() {
        // Supplies a custom layout resource for the list's empty state.
        return R.layout.layout_who_like_empty;
    }
}
