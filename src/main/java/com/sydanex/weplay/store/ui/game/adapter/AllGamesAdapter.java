/*
 * Binds each GameHomeWrapper to an item_all_games row, with BaseQuickAdapter calling convert once
 * per bound row. convert reads the wrapped GameInfo and toggles a game-type badge. It then paints
 * a random translucent background on the cover view before the cover image URL is applied, and
 * fills the name and formatted player-count text.
 */
package com.sydanex.weplay.store.ui.game.adapter;

import android.graphics.Color;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gsd.talvetro.weplay.base.XViewHolder;
import com.sydanex.weplay.store.R;
import com.sydanex.weplay.store.model.game.GameHomeWrapper;
import com.sydanex.weplay.store.model.game.GameInfo;

import java.util.List;
import java.util.Random;

public class AllGamesAdapter extends BaseQuickAdapter<GameHomeWrapper,XViewHolder>{


    public AllGamesAdapter(@Nullable List<GameHomeWrapper> data) {
        super(R.layout.item_all_games,data);
    }

    @Override
    protected void convert(XViewHolder helper, GameHomeWrapper item) {
        GameInfo info = item.games;
        // Only gameType 1 shows the badge; every other value hides it explicitly, which also
        // resets a recycled holder.
        if (item.games.gameType == 1){
            helper.setVisible(R.id.id_game_type, true);
        }else{
            helper.setVisible(R.id.id_game_type, false);
        }
        // A new random color is drawn on every bind, so a row's placeholder tint changes whenever
        // it is rebound.
        helper.setBackgroundColor(R.id.game_cover, Color.parseColor(getRandColorCode()));
        helper.setImageUrl(R.id.game_cover,info.smallCover)
                .setText(R.id.game_name, info.name)
                .setText(R.id.player_nums
                        , String.format(mContext.getResources().getString(R.string.player_nums_format)
                                , info.number));
    }

    public static String getRandColorCode() {
        String r, g, b;
        Random random = new Random();
        r = Integer.toHexString(random.nextInt(256)).toLowerCase();
        g = Integer.toHexString(random.nextInt(256)).toLowerCase();
        b = Integer.toHexString(random.nextInt(256)).toLowerCase();

        // Integer.toHexString drops leading zeros, so a channel of 10 gives "a" and is padded to
        // "0a", while 255 stays "ff"; each channel is always two digits, e.g. "#880aff3c".
        r = r.length() == 1 ? "0" + r : r;
        g = g.length() == 1 ? "0" + g : g;
        b = b.length() == 1 ? "0" + b : b;

        // semi-transparent random color
        return "#88" + r + g + b;
    }
}
