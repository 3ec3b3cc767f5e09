/*
 * Binds GameGradeOverView's annotated fields to views found by id in the source view, and routes
 * clicks on the game container to onGradeEvent. unbind reverses this by nulling every field and
 * detaching the click listener. It works once per binding, and a second call throws
 * IllegalStateException.
 */
package com.sydanex.weplay.store.ui.user_center.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sydanex.weplay.store.R;

public class GameGradeOverView_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which marks this binding as cleared.
     */
    private GameGradeOverView target;

    /**
     * Kept so unbind can remove the listener after the target's fields are cleared.
     */
    private View gameItemClickView;

    @UiThread
    public GameGradeOverView_ViewBinding(final GameGradeOverView target, View source) {
        this.target = target;

        // Looked up once and used both for the field and for the listener. The description string
        // names both uses in the exception raised when the id is missing.
        View gameItemView = Utils.findRequiredView(source, R.id.id_over_view_game, "field 'mGameItemView' and method 'onGradeEvent'");
        target.mGameItemView = Utils.castView(gameItemView, R.id.id_over_view_game, "field 'mGameItemView'", ViewGroup.class);
        gameItemClickView = gameItemView;
        // DebouncingOnClickListener ignores clicks that come in quick succession, so a fast double
        // tap reaches onGradeEvent once.
        gameItemView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onGradeEvent(v);
            }
        });

        target.mHeaderTotal = Utils.findRequiredViewAsType(source, R.id.id_header_total, "field 'mHeaderTotal'", TextView.class);
        target.mHeaderPercent = Utils.findRequiredViewAsType(source, R.id.id_header_percent, "field 'mHeaderPercent'", TextView.class);
        target.mImage1 = Utils.findRequiredViewAsType(source, R.id.id_first_image, "field 'mImage1'", ImageView.class);
        target.mImage2 = Utils.findRequiredViewAsType(source, R.id.id_second_image, "field 'mImage2'", ImageView.class);
        target.mImage3 = Utils.findRequiredViewAsType(source, R.id.id_third_image, "field 'mImage3'", ImageView.class);

        target.mRankView1 = Utils.findRequiredViewAsType(source, R.id.id_rank_num1, "field 'mRankView1'", GradeRankView.class);

        target.mRankView2 = Utils.findRequiredViewAsType(source, R.id.id_rank_num2, "field 'mRankView2'", GradeRankView.class);

        target.mRankView3 = Utils.findRequiredViewAsType(source, R.id.id_rank_num3, "field 'mRankView3'", GradeRankView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        GameGradeOverView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mGameItemView = null;
        target.mHeaderTotal = null;
        target.mHeaderPercent = null;
        target.mImage1 = null;
        target.mImage2 = null;
        target.mImage3 = null;
        target.mRankView1 = null;
        target.mRankView2 = null;
        target.mRankView3 = null;

        // Removing the listener stops the view from keeping a reference to the target it forwards
        // clicks to.
        gameItemClickView.setOnClickListener(null);
        gameItemClickView = null;
    }
}
