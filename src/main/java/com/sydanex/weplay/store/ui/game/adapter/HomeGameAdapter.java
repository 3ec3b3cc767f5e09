/*
 * Binds GameInfo items to home_game_item rows, showing the player count with a localized suffix,
 * the game name, and the cover image loaded by URL through the shared ImageLoader.
 */
package com.sydanex.weplay.store.ui.game.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gsd.talvetro.weplay.util.ImageLoader;
import com.sydanex.weplay.store.R;
import com.sydanex.weplay.store.model.game.GameInfo;

import java.util.List;

public class HomeGameAdapter extends BaseQuickAdapter<GameInfo, BaseViewHolder> {


    public HomeGameAdapter(@Nullable List<GameInfo> data) {
        super(R.layout.home_game_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GameInfo item) {
        // The number is joined to the resource text directly, with no separator added here.
        helper.setText(R.id.game_player_num, item.number + mContext.getString(R.string.is_playing))
                .setText(R.id.game_name, item.name);
        ImageView coverImg = (ImageView) helper.getView(R.id.game_cover);
        ImageLoader.getInstance().loadImage(item.cover, coverImg);
    }
}
