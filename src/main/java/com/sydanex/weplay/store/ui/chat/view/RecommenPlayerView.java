/*
 * Horizontal strip of recommended players that starts FriendRoomApi.getRecommendUsers as soon as
 * it is constructed. A successful response body is parsed with Gson into a list of
 * RecommendPlayer, stored in players and pushed into the adapter; a failure leaves the strip
 * empty. Tapping an item logs a chat/recommend event and opens that player's user page from the
 * current activity, looking the player up in players by position.
 */
package com.sydanex.weplay.store.ui.chat.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gsd.talvetro.weplay.util.ActivityStack;
import com.sydanex.weplay.store.R;
import com.sydanex.weplay.store.api.FriendRoomApi;
import com.sydanex.weplay.store.data.callback.SimpleJsonListener;
import com.sydanex.weplay.store.dlog.DlogManager;
import com.sydanex.weplay.store.model.chat.RecommendPlayer;
import com.sydanex.weplay.store.ui.chat.adapter.RecommenPlayerAdapter;
import com.sydanex.weplay.store.ui.user_center.UserMainActivity;

import java.lang.reflect.Type;
import java.util.List;

public class RecommenPlayerView extends LinearLayout {

    @BindView(R.id.recommon_player_recycler_view)
    RecyclerView recommonPlayer;
    RecommenPlayerAdapter adapter;

    public RecommenPlayerView(Context context) {
        this(context, null);
    }

    public RecommenPlayerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecommenPlayerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(R.layout.chat_recommon_player_view, this);
        ButterKnife.bind(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recommonPlayer.setLayoutManager(layoutManager);
        adapter = new RecommenPlayerAdapter();
        recommonPlayer.setAdapter(adapter);
        // players is filled only by the request callback, and the adapter's position indexes that
        // same list, so clicks resolve only once it has arrived.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                DlogManager.logEvent("chat", "recommend", "");
                UserMainActivity.openForUserFromSource(ActivityStack.getInstance().getCurrentActivity(), players.get(position).userInfo.id, true);
            }
        });
        // The view itself is passed as the first argument, together with a listener whose success
        // handler parses the body.
        FriendRoomApi.getRecommendUsers(this, new SimpleJsonListener() {
            @Override
            public void onSuccess(String body) {
                // The anonymous TypeToken subclass keeps the generic List<RecommendPlayer> type at
                // runtime, which Gson needs to build RecommendPlayer elements instead of maps.
                Type t = new TypeToken<List<RecommendPlayer>>() {
                }.getType();
                players = new Gson().fromJson(body, t);
                adapter.replaceData(players);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(int code, String reason) {

            }
        });
    }

    /**
     * The same list is given to the adapter through replaceData; it is null until the first
     * successful response.
     */
    List<RecommendPlayer> players;
}
