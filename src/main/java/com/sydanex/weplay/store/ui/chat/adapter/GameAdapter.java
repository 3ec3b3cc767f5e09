/*
 * Fills a grid of games, loading each game's icon with rounded corners through ImageLoader and
 * setting its name. A null list shows no cells.
 */
package com.sydanex.weplay.store.ui.chat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.gsd.talvetro.weplay.util.DensityUtil;
import com.gsd.talvetro.weplay.util.ImageLoader;
import com.sydanex.weplay.store.R;
import com.sydanex.weplay.store.model.chat.ChatGameInfo;

import java.util.List;

public class GameAdapter extends BaseAdapter {
    private List<ChatGameInfo> games;
    private Context context;

    public GameAdapter(Context context, List<ChatGameInfo> data) {
        games = data;
        this.context = context;
    }

    @Override
    public int getCount() {
        if (games == null) return 0;
        return games.size();
    }

    @Override
    public Object getItem(int position) {
        if (games == null) return null;
        return games.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Only new cells are inflated, with a null parent; recycled cells skip this.
            convertView = LayoutInflater.from(context).inflate(R.layout.chat_game_list_item, null);
        }
        // The item is used without a null check, so every list entry must be a non-null
        // ChatGameInfo.
        ChatGameInfo chatGameInfo = (ChatGameInfo) getItem(position);
        ImageView imgGame = (ImageView) convertView.findViewById(R.id.chat_game_icon);
        TextView tvName = (TextView) convertView.findViewById(R.id.chat_game_name);
        // The 5 dp corner radius is converted to pixels for the screen density before the icon is
        // loaded.
        ImageLoader.getInstance().displayRoundImage(chatGameInfo.icon, imgGame, DensityUtil.dp2px(5.0F));
        tvName.setText(chatGameInfo.name);
        return convertView;
    }
}
