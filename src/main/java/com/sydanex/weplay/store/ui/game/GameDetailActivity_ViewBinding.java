/*
 * Connects GameDetailActivity to its layout. The constructor looks up each annotated view in
 * source by id and stores it in the activity's field. It also attaches click listeners that all
 * forward to the activity's single onClick, and keeps each clickable view in a private field so
 * unbind can detach its listener later. unbind is the reverse step and may run only once;
 * afterwards the activity's view fields are null, which is the state GameDetailActivity.updateTask
 * checks for through gifOver.
 */
package com.sydanex.weplay.store.ui.game;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gsd.talvetro.weplay.widget.image.HeadImageView;
import com.sydanex.weplay.store.R;

public class GameDetailActivity_ViewBinding implements Unbinder {
    /**
     * Cleared in unbind; a null target marks the bindings as already released.
     */
    private GameDetailActivity target;
    /**
     * Kept only so unbind can remove the listener; these six fields hold every view that forwards
     * clicks.
     */
    private View viewInviteFriend;
    private View viewBtnBegin;
    private View viewLayoutGif;
    private View viewBack;
    private View viewHelp;
    private View viewBtnGameRank;

    /**
     * source must contain every id used below. findRequiredView throws when one is missing, and
     * the description string names the field or method in that error.
     */
    @UiThread
    public GameDetailActivity_ViewBinding(final GameDetailActivity target, View source) {
        this.target = target;

        View view;
        target.userCoverBig = Utils.findRequiredViewAsType(source, R.id.user_cover_big, "field 'userCoverBig'", ImageView.class);
        target.userNameBig = Utils.findRequiredViewAsType(source, R.id.user_name_big, "field 'userNameBig'", TextView.class);
        target.rankRecyclerview = Utils.findRequiredViewAsType(source, R.id.rank_recyclerview, "field 'rankRecyclerview'", RecyclerView.class);
        target.rankNum = Utils.findRequiredViewAsType(source, R.id.rank_num, "field 'rankNum'", TextView.class);
        target.myAvatar = Utils.findRequiredViewAsType(source, R.id.my_avatar, "field 'myAvatar'", HeadImageView.class);
        target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", TextView.class);
        target.userRankValue = Utils.findRequiredViewAsType(source, R.id.user_rank_value, "field 'userRankValue'", TextView.class);
        // For views that are both a field and a click source, the view is found once, cast to its
        // declared type, and reused for the listener.
        view = Utils.findRequiredView(source, R.id.invite_friend, "field 'inviteFriend' and method 'onClick'");
        target.inviteFriend = Utils.castView(view, R.id.invite_friend, "field 'inviteFriend'", Button.class);
        viewInviteFriend = view;
        // DebouncingOnClickListener filters quick repeat taps before forwarding to onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // btn_begin is forwarded to onClick like the others; onClick decides what each id does.
        view = Utils.findRequiredView(source, R.id.btn_begin, "field 'btnBegin' and method 'onClick'");
        target.btnBegin = Utils.castView(view, R.id.btn_begin, "field 'btnBegin'", Button.class);
        viewBtnBegin = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.gameTitle = Utils.findRequiredViewAsType(source, R.id.game_title, "field 'gameTitle'", TextView.class);
        target.gameCover = Utils.findRequiredViewAsType(source, R.id.game_cover, "field 'gameCover'", ImageView.class);
        target.progressValue = Utils.findRequiredViewAsType(source, R.id.progress_value, "field 'progressValue'", TextView.class);
        target.ratingBar = Utils.findRequiredViewAsType(source, R.id.rating_bar, "field 'ratingBar'", RatingBar.class);
        view = Utils.findRequiredView(source, R.id.layout_gif, "field 'layoutGif' and method 'onClick'");
        target.layoutGif = Utils.castView(view, R.id.layout_gif, "field 'layoutGif'", FrameLayout.class);
        viewLayoutGif = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.layoutRating = Utils.findRequiredViewAsType(source, R.id.layout_rating, "field 'layoutRating'", LinearLayout.class);
        target.gifOver = Utils.findRequiredViewAsType(source, R.id.gif_over, "field 'gifOver'", TextView.class);
        // back, help and btn_game_rank have no field in the activity; they are looked up only to
        // attach the click forwarder.
        view = Utils.findRequiredView(source, R.id.back, "method 'onClick'");
        viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.help, "method 'onClick'");
        viewHelp = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_game_rank, "method 'onClick'");
        viewBtnGameRank = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    /**
     * Calling this a second time throws IllegalStateException because target is already null.
     */
    @Override
    @CallSuper
    public void unbind() {
        GameDetailActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before the fields so the check above catches any repeat call.
        this.target = null;

        // Nulling the activity's view fields is what lets updateTask's gifOver check see that the
        // views are gone.
        target.userCoverBig = null;
        target.userNameBig = null;
        target.rankRecyclerview = null;
        target.rankNum = null;
        target.myAvatar = null;
        target.userName = null;
        target.userRankValue = null;
        target.inviteFriend = null;
        target.btnBegin = null;
        target.gameTitle = null;
        target.gameCover = null;
        target.progressValue = null;
        target.ratingBar = null;
        target.layoutGif = null;
        target.layoutRating = null;
        target.gifOver = null;

        // Each stored view drops its listener so it no longer holds a reference back to the
        // activity.
        viewInviteFriend.setOnClickListener(null);
        viewInviteFriend = null;
        viewBtnBegin.setOnClickListener(null);
        viewBtnBegin = null;
        viewLayoutGif.setOnClickListener(null);
        viewLayoutGif = null;
        viewBack.setOnClickListener(null);
        viewBack = null;
        viewHelp.setOnClickListener(null);
        viewHelp = null;
        viewBtnGameRank.setOnClickListener(null);
        viewBtnGameRank = null;
    }
}
