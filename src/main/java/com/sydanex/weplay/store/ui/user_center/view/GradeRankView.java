/*
 * Displays one rank value, switching between a numbered form and a no-rank label. Its layout is
 * inflated into itself and bound in the constructor, so setRankNumber works as soon as the view
 * exists.
 */
package com.sydanex.weplay.store.ui.user_center.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sydanex.weplay.store.R;

public class GradeRankView extends LinearLayout {
    @BindView(R.id.id_item_first)
    TextView mFirstView;

    @BindView(R.id.id_item_second)
    TextView mSecondView;

    @BindView(R.id.id_item_number)
    TextView mNumberView;

    @BindView(R.id.id_no_rank)
    TextView mNoRankView;

    public GradeRankView(Context context) {
        this(context, null);
    }

    public GradeRankView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GradeRankView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_grade_rank_number, this);
        ButterKnife.bind(this);
    }

    /**
     * A positive number shows mFirstView, mSecondView and the number text; for example, 7 sets the
     * text to "7". Zero or a negative number hides those three with GONE, which frees their space,
     * and shows only the no-rank label.
     */
    public void setRankNumber(int number) {
        if (number > 0) {
            mFirstView.setVisibility(VISIBLE);
            mSecondView.setVisibility(VISIBLE);
            mNumberView.setVisibility(VISIBLE);
            mNoRankView.setVisibility(GONE);
            mNumberView.setText(String.valueOf(number));
        } else {
            mFirstView.setVisibility(GONE);
            mSecondView.setVisibility(GONE);
            mNumberView.setVisibility(GONE);
            mNoRankView.setVisibility(VISIBLE);
        }
    }
}
