/*
 * Binds SingleSettlementFragmentDialog's ten view fields to views in the inflated layout, and
 * routes four clickable views to its singleChage, singleAgain, close and rankList methods. All
 * lookups run in the constructor and throw at once if an id is missing or the view has the wrong
 * type. unbind, which may run only once, nulls the fields and removes the four click listeners.
 */
package com.sydanex.weplay.store.ui.game;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gsd.talvetro.weplay.widget.image.HeadImageView;
import com.sydanex.weplay.store.R;
import com.sydanex.weplay.store.ui.game.view.SettlementFontTextView;
import com.sydanex.weplay.store.ui.street.view.SprinkleFlowers;

public class SingleSettlementFragmentDialog_ViewBinding implements Unbinder {
    private SingleSettlementFragmentDialog target;

    /**
     * The click targets have no field on the dialog, so these are the only references unbind can
     * use to clear their listeners.
     */
    private View viewAgain;
    private View viewClose;
    private View viewChange;
    private View viewRankList;

    @UiThread
    public SingleSettlementFragmentDialog_ViewBinding(final SingleSettlementFragmentDialog target, View source) {
        this.target = target;

        View view;
        target.rootView = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'rootView'", FrameLayout.class);
        target.llContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'llContent'", LinearLayout.class);
        target.ivHeadBg = Utils.findRequiredViewAsType(source, R.id.head_bg, "field 'ivHeadBg'", ImageView.class);
        target.mScoreNew = Utils.findRequiredViewAsType(source, R.id.user_score_new, "field 'mScoreNew'", ImageView.class);
        target.mHeadView = Utils.findRequiredViewAsType(source, R.id.user_avatar, "field 'mHeadView'", HeadImageView.class);
        target.mScore = Utils.findRequiredViewAsType(source, R.id.user_score, "field 'mScore'", SettlementFontTextView.class);
        target.mScoreUnit = Utils.findRequiredViewAsType(source, R.id.user_score_unit, "field 'mScoreUnit'", TextView.class);
        target.mHistoryBestScore = Utils.findRequiredViewAsType(source, R.id.user_score_history_bestScore, "field 'mHistoryBestScore'", TextView.class);
        target.mWinStatus = Utils.findRequiredViewAsType(source, R.id.win_status, "field 'mWinStatus'", ImageView.class);
        target.sprinkleFlowers = Utils.findRequiredViewAsType(source, R.id.view_flowers, "field 'sprinkleFlowers'", SprinkleFlowers.class);
        // The view is looked up by id only. The quoted text names the method, so a missing view's
        // error says which handler lost its button.
        view = Utils.findRequiredView(source, R.id.btn_change, "method 'singleChage'");
        viewChange = view;
        // Debounced so quick repeated taps do not trigger a second change callback and dismiss.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.singleChage();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_again, "method 'singleAgain'");
        viewAgain = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.singleAgain();
            }
        });

        // Tapping the iv_title_left view closes the dialog through close().
        view = Utils.findRequiredView(source, R.id.iv_title_left, "method 'close'");
        viewClose = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.close();
            }
        });
        view = Utils.findRequiredView(source, R.id.id_rank_list, "method 'rankList'");
        viewRankList = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.rankList();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // The local copy lets the method keep working after the field is cleared; a second unbind
        // throws.
        SingleSettlementFragmentDialog target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.rootView = null;
        target.llContent = null;
        target.ivHeadBg = null;
        target.mScoreNew = null;
        target.mHeadView = null;
        target.mScore = null;
        target.mScoreUnit = null;
        target.mHistoryBestScore = null;
        target.mWinStatus = null;
        target.sprinkleFlowers = null;

        // Removing the listeners breaks the link from these views back to the dialog.
        viewChange.setOnClickListener(null);
        viewChange = null;
        viewAgain.setOnClickListener(null);
        viewAgain = null;
        viewClose.setOnClickListener(null);
        viewClose = null;
        viewRankList.setOnClickListener(null);
        viewRankList = null;
    }
}
