/*
 * Lists games from a GameInfo list, each row showing the game's name and its icon loaded by URL
 * through the shared ImageLoader.
 */
package com.sydanex.weplay.store.ui.user_center.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gsd.talvetro.weplay.util.ImageLoader;
import com.sydanex.weplay.store.R;
import com.sydanex.weplay.store.model.game.GameInfo;

import java.util.List;

public class PlayedGameAdapter extends BaseQuickAdapter<GameInfo, BaseViewHolder> {

    /**
     * The data may be null, as the annotation allows, and is handed straight to the base adapter.
     */
    public PlayedGameAdapter(@Nullable List<GameInfo> data) {
        super(R.layout.played_game_itme,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GameInfo item) {
        helper.setText(R.id.game_name, item.name);
        ImageLoader.getInstance().loadImage(item.icon, (ImageView) helper.getView(R.id.game_icon));
    }
}
