/*
 * Connects a ChatGameCardInfoView to the eight child views it needs. The constructor finds each
 * view by id in source and assigns it to the matching field of target. unbind later clears those
 * fields and drops the target; a second unbind call fails.
 */
package com.sydanex.weplay.store.ui.chat.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gsd.talvetro.weplay.widget.image.HeadImageView;
import com.sydanex.weplay.store.R;

public class ChatGameCardInfoView_ViewBinding implements Unbinder {
    private ChatGameCardInfoView target;

    @UiThread
    public ChatGameCardInfoView_ViewBinding(ChatGameCardInfoView target, View source) {
        this.target = target;

        // findRequiredViewAsType fails, naming the field in the given text, when the id is missing
        // from source or the view has another type. In that case binding stops before the
        // remaining fields are set.
        target.gameCover = Utils.findRequiredViewAsType(source, R.id.chat_iv_game_card_cover, "field 'gameCover'", ImageView.class);
        target.gameName = Utils.findRequiredViewAsType(source, R.id.chat_tv_game_card_name, "field 'gameName'", TextView.class);
        target.mCardState = Utils.findRequiredViewAsType(source, R.id.chat_tv_game_card_state, "field 'mCardState'", TextView.class);
        target.cardBtnState = Utils.findRequiredViewAsType(source, R.id.chat_btn_game_card_state, "field 'cardBtnState'", TextView.class);
        target.cardStateTime = Utils.findRequiredViewAsType(source, R.id.chat_tv_game_card_time, "field 'cardStateTime'", TextView.class);
        target.cardStateAvatar = Utils.findRequiredViewAsType(source, R.id.chat_tv_game_card_avatar, "field 'cardStateAvatar'", HeadImageView.class);
        target.mGameCardWin = Utils.findRequiredViewAsType(source, R.id.chat_game_card_win, "field 'mGameCardWin'", RelativeLayout.class);
        target.mGameCardDraw = Utils.findRequiredViewAsType(source, R.id.chat_game_card_draw, "field 'mGameCardDraw'", ImageView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        ChatGameCardInfoView target = this.target;
        // unbind may run only once; the second call finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before the fields, so the view is no longer referenced after unbind
        // and any repeat call fails at the check above.
        this.target = null;

        // Nulling the fields releases the views; the card's methods must not run after this point.
        target.gameCover = null;
        target.gameName = null;
        target.mCardState = null;
        target.cardBtnState = null;
        target.cardStateTime = null;
        target.cardStateAvatar = null;
        target.mGameCardWin = null;
        target.mGameCardDraw = null;
    }
}
