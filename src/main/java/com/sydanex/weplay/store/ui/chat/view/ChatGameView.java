/*
 * Shows a paged list of games with a page indicator and passes the chosen game's id to a listener.
 * Building the view starts a server request for the game list; when it succeeds, the games are
 * stored and the pager, adapter and indicator are set up over them. Until then the pager has no
 * adapter, and a listener set at any time is read only when a game is picked.
 */
package com.sydanex.weplay.store.ui.chat.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.sydanex.weplay.store.R;
import com.sydanex.weplay.store.api.FriendRoomApi;
import com.sydanex.weplay.store.data.callback.SimpleJsonListener;
import com.sydanex.weplay.store.model.chat.ChatGameInfo;
import com.sydanex.weplay.store.model.chat.GameList;
import com.sydanex.weplay.store.ui.chat.adapter.GamePagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class ChatGameView extends FrameLayout {
    @BindView(R.id.chat_verpager_game)
    ViewPager mViewPager;
    @BindView(R.id.chat_indicator_game)
    PageIndicatorView mIndicatorView;
    GamePagerAdapter adapter;
    /**
     * Filled only by loadGames and handed to the adapter built in setupPager.
     */
    private List<ChatGameInfo> games = new ArrayList<>();
    private OnGameClickListener gameClickListener;

    public ChatGameView(Context context) {
        this(context, null);
    }

    public ChatGameView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChatGameView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.chat_game_view, this);
        ButterKnife.bind(this);
        // The request starts as soon as the view is built, before the caller can set a listener.
        loadGames();
    }

    /**
     * Each call creates a new adapter over games and resets the indicator to the first page.
     */
    private void setupPager() {
        adapter = new GamePagerAdapter(getContext(), games);
        adapter.setOnGameSelectedListener(new GamePagerAdapter.OnGameSelectedListener() {
            @Override
            public void onGameSelected(String gameId) {
                // With no listener set, the selection is dropped.
                if (gameClickListener != null) gameClickListener.onGameClick(gameId);
            }
        });
        mViewPager.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // The indicator's page count comes from the adapter, so it matches the pages of the
        // current game list.
        mIndicatorView.setTotalPage(adapter.getCount());
        mIndicatorView.setCurrentPage(0);
        mIndicatorView.invalidate();

        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the indicator in step when the user swipes to another page.
                mIndicatorView.setCurrentPage(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * 加载游戏列表
     */
    public void loadGames() {
        FriendRoomApi.getGameList(this, new SimpleJsonListener() {
            @Override
            public void onSuccess(String response) {
                GameList gameList = new Gson().fromJson(response, GameList.class);
                // Entries are added to the existing list rather than replacing it, and setupPager
                // then rebuilds the pager over the combined list.
                games.addAll(gameList.getGameList());
                setupPager();
            }

            @Override
            public void onFailure(int code, String message) {

            }
        });
    }

    /**
     * Stored only; onGameSelected reads it when a game is picked, so it works whether set before
     * or after the list loads.
     */
    public void setGameClickListener(OnGameClickListener listener) {
        this.gameClickListener = listener;
    }

    public interface OnGameClickListener {
        void onGameClick(String gameId);
    }
}
