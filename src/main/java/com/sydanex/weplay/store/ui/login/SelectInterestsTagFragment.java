/*
 * Shows a three-column grid of interest tags fetched from GameApi, lets the user toggle them, and
 * submits the chosen tag ids. doInit builds the list and adapter that doLoadData later fills, so
 * the click handler, the load callback and the adapter all work on one shared list. Tapping a tag
 * flips its isSelected flag and enables the OK button only while at least one tag is selected. The
 * OK handler joins the selected ids with commas, sends them, and asks the hosting activity to show
 * page 1.
 */
package com.sydanex.weplay.store.ui.login;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gsd.talvetro.weplay.base.BaseFragment;
import com.gsd.talvetro.weplay.util.ToastUtil;
import com.gsd.talvetro.weplay.util.DensityUtil;
import com.gsd.talvetro.weplay.util.JsonUtil;
import com.sydanex.weplay.store.R;
import com.sydanex.weplay.store.data.callback.SimpleJsonListener;
import com.sydanex.weplay.store.helper.GridSpacingDecoration;
import com.sydanex.weplay.store.model.other.InterestsBean;
import com.sydanex.weplay.store.net.http.api.GameApi;
import com.sydanex.weplay.store.ui.login.adapter.InterestsAdapter;

import java.util.ArrayList;
import java.util.List;

public class SelectInterestsTagFragment extends BaseFragment {

    @BindView(R.id.tag_recyclerView)
    RecyclerView tagRecyclerView;
    @BindView(R.id.btn_ok)
    View btnOK;

    /**
     * The adapter holds this same list by reference, so every change here must be followed by
     * notifyDataSetChanged.
     */
    private List<InterestsBean> interests;
    private InterestsAdapter adapter;

    public static SelectInterestsTagFragment newInstance() {
        return new SelectInterestsTagFragment();
    }

    @Override
    protected int getLayoutName() {
        return R.layout.fragment_select_interest;
    }

    @Override
    protected void doInit() {
        interests = new ArrayList<>();
        adapter = new InterestsAdapter(interests);
        tagRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        // The spacing decoration's column count of 3 matches the layout manager's span count; the
        // gap is 20dp converted to pixels.
        tagRecyclerView.addItemDecoration(new GridSpacingDecoration(3, DensityUtil.dp2px(20.0F), false));
        tagRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Position indexes interests directly because the adapter displays this same list.
                interests.get(position).isSelected = !interests.get(position).isSelected;
                // The outer field is named explicitly because the callback parameter adapter hides
                // it.
                SelectInterestsTagFragment.this.adapter.notifyDataSetChanged();
                // All tags are recounted after each tap, so deselecting the only selected tag
                // gives 0 and disables the button.
                int num = countSelected();
                btnOK.setEnabled(num > 0);
                btnOK.setClickable(num > 0);
            }
        });
    }

    /**
     * Linear scan over the list; an empty list gives 0.
     */
    private int countSelected() {
        int num = 0;
        for (int i = 0; i < interests.size(); i++)
            if (interests.get(i).isSelected) num++;
        return num;
    }

    @Override
    protected void doLoadData() {
        GameApi.getTagList(this, 1, new SimpleJsonListener() {
            @Override
            public void onSuccess(String result) {
                // The list is cleared and refilled in place rather than reassigned, so the adapter
                // keeps the reference it was built with. On failure only a toast appears and the
                // list is left unchanged.
                interests.clear();
                interests.addAll(JsonUtil.fromJsonList(InterestsBean.class, result));
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(int code, String errMsg) {
                ToastUtil.showToast(errMsg);
            }
        });
    }

    @Override
    protected boolean isNeedShowLoadingView() {
        return false;
    }

    @OnClick
    public void btnOK() {
        List<String> tagList = new ArrayList<>();
        for (int i = 0; i < interests.size(); i++)
            if (interests.get(i).isSelected)
                tagList.add(interests.get(i).tagId);
        // With nothing selected, a toast is shown and no request is sent.
        if (tagList.size() == 0) {
            ToastUtil.showToast("必须选择一项哦");
            return;
        }
        // Joins the ids with a comma only between items, so ids 3, 7 and 9 give "3,7,9".
        StringBuilder tags = new StringBuilder();
        for (int i = 0; i < tagList.size(); i++) {
            if (i == 0)
                tags.append(tagList.get(i));
            else
                tags.append("," + tagList.get(i));
        }
        // A null listener means the response is not handled here, and navigation below goes ahead
        // either way.
        GameApi.chooseInterestTags(tags.toString(), null);
        // If the host is not a GameMainActivity, the cast fails, the exception is printed, and no
        // page change happens.
        try {
            ((GameMainActivity) mContext).showPage(1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
