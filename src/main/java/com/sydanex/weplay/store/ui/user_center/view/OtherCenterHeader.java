/*
 * Builds a list header with an achievement count label and a GameGradeOverView, and forwards grade
 * data and the user id to that view. createHeaderView must run before the setters, because they
 * use the bound fields.
 */
package com.sydanex.weplay.store.ui.user_center.view;

import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sydanex.weplay.store.R;
import com.sydanex.weplay.store.model.user_center.GradeBean;

import java.util.List;

public class OtherCenterHeader {
    @BindView(R.id.id_grade_over_view)
    GameGradeOverView mOverView;

    @BindView(R.id.id_header_achieve_count)
    TextView mAchieveCountView;

    private View headerView;

    public View createHeaderView(RecyclerView view){
        // With attachToRoot false, the RecyclerView's parent only supplies layout params for the
        // inflated root.
        headerView=LayoutInflater.from(view.getContext()).inflate(R.layout.header_other_center,(ViewGroup)view.getParent(),false);
        ButterKnife.bind(this,headerView);
        setupView();
        return headerView;
    }

    public void setAchieveCount(int count) {
        // Wraps the count in parentheses; for example, 12 becomes "(12)".
        mAchieveCountView.setText("(" + count + ")");
    }

    public void setUserId(String userId){
        mOverView.setUserId(userId);
    }

    public void setGradeData(String count, String percent, @Nullable List<GradeBean> data) {
        mOverView.setGradeData(count, percent, data);
    }

    private void setupView() {

    }
}
