/*
 * First page of the new-user guide: shows fragment_game_start and, on a tap of its next view, asks
 * the hosting GameMainActivity to show page 2. It loads no data.
 */
package com.sydanex.weplay.store.ui.login;

import android.view.View;

import butterknife.BindView;

import com.gsd.talvetro.weplay.base.BaseFragment;
import com.sydanex.weplay.store.R;

/**
 * 新手引导第 1 页：小游戏说明，“开始”进入第 2 页（GamePlayFragment）。
 */
public class GameStartFragment extends BaseFragment {

    @BindView(R.id.id_start_next)
    View mNextView;

    @Override
    protected int getLayoutName() {
        return R.layout.fragment_game_start;
    }

    @Override
    protected void doInit() {
        // mContext must be a GameMainActivity, or this tap throws ClassCastException.
        mNextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((GameMainActivity) mContext).showPage(2);
            }
        });
    }

    @Override
    protected void doLoadData() {
    }

    /**
     * No loading view is needed, since doLoadData fetches nothing.
     */
    @Override
    protected boolean isNeedShowLoadingView() {
        return false;
    }
}
