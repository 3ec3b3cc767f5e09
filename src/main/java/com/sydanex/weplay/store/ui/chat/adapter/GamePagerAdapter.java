/*
 * Pages a game list eight at a time for a ViewPager. Each page is a 4-column grid backed by a
 * GameAdapter over a slice of the list. A tap passes the game's id to the OnGameSelectedListener.
 * The listener is read at tap time, so it may be set after pages exist.
 */
package com.sydanex.weplay.store.ui.chat.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.gsd.talvetro.weplay.util.DensityUtil;
import com.sydanex.weplay.store.R;
import com.sydanex.weplay.store.model.chat.ChatGameInfo;

import java.util.List;

public class GamePagerAdapter extends PagerAdapter {
    //每一页的游戏数量
    private static final int pageGames = 8;
    private Context context;
    private List<ChatGameInfo> games;
    private OnGameSelectedListener listener;

    public GamePagerAdapter(Context context, List<ChatGameInfo> games) {
        this.games = games;
        this.context = context;
    }

    //页数
    @Override
    public int getCount() {
        // The page count is a ceiling division: 10 games give 10 / 8 = 1 plus 1 for the remainder
        // of 2, so 2 pages; 8 games give 1, and 0 games give 0.
        if (games != null) {
            int totalCount = games.size();
            int remainder = totalCount % pageGames;
            int page = 0;
            if (remainder != 0) {
                page = 1;
            }
            return totalCount / pageGames + page;
        }
        return 0;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The page view is its own key object, as returned by instantiateItem.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View view = inflater.inflate(R.layout.chat_game_pager_item, container, false);
        int count = this.games.size();
        // The end is clamped to the list size: with 10 games, page 1 spans 8 to 10 instead of 8 to
        // 16.
        int	end = (position + 1) * pageGames;
        if(end > count){
            end = count;
        }
        // The local list hides the static pageGames, so the page size is named through the class
        // here. The slice is a view of games, not a copy.
        final List<ChatGameInfo> pageGames = this.games.subList(position * GamePagerAdapter.pageGames, end);

        GridView GVList = (GridView) view.findViewById(R.id.chat_gridview);
        GameAdapter gridAdapter = new GameAdapter(context, pageGames);
        // Four columns by two rows hold the eight games of one page.
        GVList.setNumColumns(4);
        GVList.setHorizontalSpacing(1);
        GVList.setVerticalSpacing(DensityUtil.dp2px(4.0F));
        GVList.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        GVList.setCacheColorHint(0);
        GVList.setPadding(2, 0, 2, 0);
        GVList.setBackgroundResource(android.R.color.transparent);
        GVList.setSelector(android.R.color.transparent);
        GVList.setVerticalScrollBarEnabled(false);
        GVList.setGravity(Gravity.CENTER);
        GVList.setAdapter(gridAdapter);
        GVList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null) {
                    // The position counts within this page's slice; on page 1, position 0 is game
                    // 8 of the full list.
                    ChatGameInfo chatGameInfo = pageGames.get(position);
                    listener.onGameSelected(chatGameInfo.gameId);
                }
            }
        });
        container.addView(view);
        return view;
    }

    public void setOnGameSelectedListener(OnGameSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Callback that receives the gameId of the tapped game.
     */
    public interface OnGameSelectedListener {
        public void onGameSelected(String gameId);
    }
}
