/*
 * Shows a two-column grid of games fetched with GameApi.loadMoreList. doInit must run first: it
 * builds the grid, the adapter and the click handling, and loadGames later fills them. The fetch
 * runs from the lazy-load hook, and doLoadData does nothing. The server JSON's "list" array is
 * parsed into GameHomeWrapper objects, which replace the adapter data. Tapping a cell opens
 * AllGameListActivity with that cell's index.
 */
package com.sydanex.weplay.store.ui.game.view;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gsd.talvetro.weplay.base.LazyBaseFragment;
import com.gsd.talvetro.weplay.util.DensityUtil;
import com.gsd.talvetro.weplay.util.JsonUtil;
import com.gsd.talvetro.weplay.util.ToastUtil;
import com.sydanex.weplay.store.R;
import com.sydanex.weplay.store.api.GameApi;
import com.sydanex.weplay.store.data.callback.SimpleJsonListener;
import com.sydanex.weplay.store.helper.GridSpacingDecoration;
import com.sydanex.weplay.store.model.game.GameHomeWrapper;
import com.sydanex.weplay.store.ui.game.adapter.AllGamesAdapter;
import com.sydanex.weplay.store.ui.gamelist.AllGameListActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class AllGamesFragment extends LazyBaseFragment {
    @BindView(R.id.all_game_recycler_view)
    RecyclerView allGameRecyclerView;
    private AllGamesAdapter adapter;
    /**
     * Static, so every instance of this fragment shares it; each doInit replaces it with a fresh
     * empty list and hands that list to the adapter.
     */
    public static List<GameHomeWrapper> games;

    @Override
    protected void loadDataLazy() {
        loadGames();
    }


    @Override
    protected boolean isNeedShowLoadingView() {
        // Returning false opts this screen out of the loading view offered by LazyBaseFragment.
        return false;
    }

    @Override
    protected int getLayoutName() {
        return R.layout.fragment_allgame;
    }

    @Override
    protected void doInit() {
        games = new ArrayList<>();
        adapter = new AllGamesAdapter(games);
        allGameRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        // The one-dp gap in pixels is rounded up to an even number: for example 3 px at a density
        // of 3 becomes 4, while 2 px stays 2.
        int space = DensityUtil.dp2px(1.0F);
        if (space % 2 != 0) {
            space++;
        }
        // Span count 2 here must match the two columns of the GridLayoutManager above.
        allGameRecyclerView.addItemDecoration(new GridSpacingDecoration(2, space, false));
        allGameRecyclerView.setAdapter(adapter);

        bindItemClick();
    }

    private void bindItemClick() {
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position is the tapped cell's index in the adapter data, passed straight through
                // to the list screen.
                AllGameListActivity.launch(getActivity(), position);
            }
        });
    }

    @Override
    protected void doLoadData() {

    }

    protected void loadGames() {
        GameApi.loadMoreList(this, new SimpleJsonListener() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // optJSONArray returns null when "list" is missing, so toString throws and the
                    // catch below logs it with the grid unchanged.
                    List<GameHomeWrapper> list = JsonUtil.parseList(GameHomeWrapper.class, jsonObject.optJSONArray("list").toString());

                    // A null or empty parse keeps whatever the grid already shows rather than
                    // blanking it.
                    if (list != null && list.size() > 0) {
                        // The data is replaced in place by clearing then adding, and then the
                        // whole grid is redrawn with notifyDataSetChanged.
                        adapter.getData().clear();
                        adapter.getData().addAll(list);
                        adapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int errorCode, String message) {
                // A failure only shows up as a toast of the server message; the grid keeps its
                // previous contents.
                ToastUtil.show(message);
            }
        });
    }
}
