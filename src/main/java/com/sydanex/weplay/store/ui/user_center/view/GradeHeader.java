/*
 * Builds a list header holding a GameGradeOverView and forwards grade data and the user id to it.
 * createHeaderView must run first, because it binds mOverView, which the other methods use.
 */
package com.sydanex.weplay.store.ui.user_center.view;

import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sydanex.weplay.store.R;
import com.sydanex.weplay.store.model.user_center.GradeBean;

import java.util.List;

public class GradeHeader {
    @BindView(R.id.id_over_view)
    GameGradeOverView mOverView;

    private View headerView;

    public View createHeaderView(RecyclerView view){
        // Passing the RecyclerView's parent with attachToRoot false gives the inflated root layout
        // params from that parent without adding it there.
        headerView= LayoutInflater.from(view.getContext()).inflate(R.layout.header_grade,(ViewGroup)view.getParent(),false);
        ButterKnife.bind(this,headerView);
        setupView();
        return headerView;
    }

    public void setGradeData(String count, String percent, @Nullable List<GradeBean> data) {
        mOverView.setGradeData(count,percent,data);
    }

    public void setUserId(String userId){
        mOverView.setUserId(userId);
    }

    private void setupView() {
    }
}
