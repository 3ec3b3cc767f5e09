/*
 * Wires SettlementFragmentDialog's view fields to views looked up by id in a given root view, and
 * attaches click handlers that forward to the dialog's addFriend, gift1, gift2, gift3, finish and
 * again methods. The constructor does every lookup at once, so each listed id must exist in the
 * inflated layout with a compatible type. unbind later reverses this by nulling the dialog's
 * fields and detaching the six click listeners, and it may run only once. The six stored View
 * fields exist so unbind can still reach the clickable views after the dialog's own fields are
 * cleared.
 */
package com.sydanex.weplay.store.ui.game;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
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

public class SettlementFragmentDialog_ViewBinding implements Unbinder {
    /**
     * Dialog whose fields are filled in. unbind sets it to null, and that null also marks the
     * binding as already released.
     */
    private SettlementFragmentDialog target;

    /**
     * Clickable views are kept here apart from the dialog's fields so unbind can clear their
     * listeners after those fields are nulled.
     */
    private View viewAddFriend;
    private View viewGift1;
    private View viewGift2;
    private View viewGift3;
    private View viewBack;
    private View viewGame;

    @UiThread
    public SettlementFragmentDialog_ViewBinding(final SettlementFragmentDialog target, View source) {
        this.target = target;

        View view;
        // Each findRequiredViewAsType call throws, naming the quoted field, if the id is absent or
        // the view is not of the requested class. A layout change that drops or retypes a view
        // therefore fails here rather than later as a null.
        target.sprinkleFlowers = Utils.findRequiredViewAsType(source, R.id.view_flowers, "field 'sprinkleFlowers'", SprinkleFlowers.class);
        target.rootView = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'rootView'", FrameLayout.class);
        // For views that are both a field and a click target, the raw view is found first, then
        // cast for the field, and also stored in viewAddFriend for unbind.
        view = Utils.findRequiredView(source, R.id.add_friend, "field 'btnAddFriend' and method 'addFriend'");
        target.btnAddFriend = Utils.castView(view, R.id.add_friend, "field 'btnAddFriend'", ImageView.class);
        viewAddFriend = view;
        // DebouncingOnClickListener ignores further clicks until it re-enables itself on a later
        // main-thread pass, so a rapid double tap does not call addFriend twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.addFriend();
            }
        });
        target.ivHeadBg = Utils.findRequiredViewAsType(source, R.id.head_bg, "field 'ivHeadBg'", ImageView.class);
        target.llContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'llContent'", LinearLayout.class);
        target.likeAnimo = Utils.findRequiredViewAsType(source, R.id.like_animo, "field 'likeAnimo'", ImageView.class);
        target.topWin = Utils.findRequiredViewAsType(source, R.id.top_win, "field 'topWin'", FrameLayout.class);
        target.topLose = Utils.findRequiredViewAsType(source, R.id.top_lose, "field 'topLose'", FrameLayout.class);
        target.topTie = Utils.findRequiredViewAsType(source, R.id.top_tie, "field 'topTie'", FrameLayout.class);
        target.ghost1 = Utils.findRequiredViewAsType(source, R.id.ghost1, "field 'ghost1'", ImageView.class);
        target.ghost2 = Utils.findRequiredViewAsType(source, R.id.ghost2, "field 'ghost2'", ImageView.class);
        // The three gift frames follow the same find, cast, store and listen pattern, and each
        // click calls its own gift method on the dialog.
        view = Utils.findRequiredView(source, R.id.fl_gift_1, "field 'gift1' and method 'gift1'");
        target.gift1 = Utils.castView(view, R.id.fl_gift_1, "field 'gift1'", FrameLayout.class);
        viewGift1 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.gift1();
            }
        });
        view = Utils.findRequiredView(source, R.id.fl_gift_2, "field 'gift2' and method 'gift2'");
        target.gift2 = Utils.castView(view, R.id.fl_gift_2, "field 'gift2'", FrameLayout.class);
        viewGift2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.gift2();

            }
        });
        view = Utils.findRequiredView(source, R.id.fl_gift_3, "field 'gift3' and method 'gift3'");
        target.gift3 = Utils.castView(view, R.id.fl_gift_3, "field 'gift3'", FrameLayout.class);
        viewGift3 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.gift3();

            }
        });
        target.giftHint = Utils.findRequiredViewAsType(source, R.id.gift_hint, "field 'giftHint'", TextView.class);
        // The back button calls finish() on the dialog and the game button below calls again(),
        // with the same debouncing.
        view = Utils.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'finish'");
        target.btnBack = Utils.castView(view, R.id.btn_back, "field 'btnBack'", Button.class);
        viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.finish();

            }
        });
        view = Utils.findRequiredView(source, R.id.btn_game, "field 'btnGame' and method 'again'");
        target.btnGame = Utils.castView(view, R.id.btn_game, "field 'btnGame'", Button.class);
        viewGame = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.again();

            }
        });
        target.winLeftBg = Utils.findRequiredViewAsType(source, R.id.user_win_left_bg, "field 'winLeftBg'", ImageView.class);
        target.winRightBg = Utils.findRequiredViewAsType(source, R.id.user_win_right_bg, "field 'winRightBg'", ImageView.class);
        target.winLeftCrow = Utils.findRequiredViewAsType(source, R.id.win_left_crown, "field 'winLeftCrow'", ImageView.class);
        target.winRightCrow = Utils.findRequiredViewAsType(source, R.id.win_right_crown, "field 'winRightCrow'", ImageView.class);
        target.leftAvatar = Utils.findRequiredViewAsType(source, R.id.user_avatar_left, "field 'leftAvatar'", HeadImageView.class);
        target.rightAvatar = Utils.findRequiredViewAsType(source, R.id.user_avatar_right, "field 'rightAvatar'", HeadImageView.class);
        target.leftScore = Utils.findRequiredViewAsType(source, R.id.user_score_left, "field 'leftScore'", SettlementFontTextView.class);
        target.rightScore = Utils.findRequiredViewAsType(source, R.id.user_score_right, "field 'rightScore'", SettlementFontTextView.class);
        target.leftName = Utils.findRequiredViewAsType(source, R.id.user_name_left, "field 'leftName'", TextView.class);
        target.rightName = Utils.findRequiredViewAsType(source, R.id.user_name_right, "field 'rightName'", TextView.class);
        target.winStatus = Utils.findRequiredViewAsType(source, R.id.win_status, "field 'winStatus'", ImageView.class);
        target.myRankLayout = Utils.findRequiredViewAsType(source, R.id.my_rank_layout, "field 'myRankLayout'", LinearLayout.class);
        target.rankIcon = Utils.findRequiredViewAsType(source, R.id.my_rank_icon, "field 'rankIcon'", ImageView.class);
        target.rankText = Utils.findRequiredViewAsType(source, R.id.my_rank_text, "field 'rankText'", SettlementFontTextView.class);
        // layoutGamble, layoutLeftScore and layoutGift are plain View fields, so only their
        // presence is checked, not their type.
        target.layoutGamble = Utils.findRequiredView(source, R.id.layout_gamble_money, "field 'layoutGamble'");
        target.gambleMoneyTV = Utils.findRequiredViewAsType(source, R.id.tv_gamble_money, "field 'gambleMoneyTV'", SettlementFontTextView.class);
        target.layoutLeftScore = Utils.findRequiredView(source, R.id.layout_score_left, "field 'layoutLeftScore'");
        target.layoutGift = Utils.findRequiredView(source, R.id.layout_gift, "field 'layoutGift'");
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copies the field to a local before nulling it, so the rest of the method still reaches
        // the dialog. A second call finds null and throws.
        SettlementFragmentDialog target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Nulls every field set in the constructor so the dialog stops referencing the old view
        // tree.
        target.sprinkleFlowers = null;
        target.rootView = null;
        target.btnAddFriend = null;
        target.ivHeadBg = null;
        target.llContent = null;
        target.likeAnimo = null;
        target.topWin = null;
        target.topLose = null;
        target.topTie = null;
        target.ghost1 = null;
        target.ghost2 = null;
        target.gift1 = null;
        target.gift2 = null;
        target.gift3 = null;
        target.giftHint = null;
        target.btnBack = null;
        target.btnGame = null;
        target.winLeftBg = null;
        target.winRightBg = null;
        target.winLeftCrow = null;
        target.winRightCrow = null;
        target.leftAvatar = null;
        target.rightAvatar = null;
        target.leftScore = null;
        target.rightScore = null;
        target.leftName = null;
        target.rightName = null;
        target.winStatus = null;
        target.myRankLayout = null;
        target.rankIcon = null;
        target.rankText = null;
        target.layoutGamble = null;
        target.gambleMoneyTV = null;
        target.layoutLeftScore = null;
        target.layoutGift = null;

        // Removing each listener drops the anonymous listener's reference to the dialog, and then
        // the stored view is released too.
        viewAddFriend.setOnClickListener(null);
        viewAddFriend = null;
        viewGift1.setOnClickListener(null);
        viewGift1 = null;
        viewGift2.setOnClickListener(null);
        viewGift2 = null;
        viewGift3.setOnClickListener(null);
        viewGift3 = null;
        viewBack.setOnClickListener(null);
        viewBack = null;
        viewGame.setOnClickListener(null);
        viewGame = null;
    }
}
