/*
 * Feeds a pager with one GameItemFragment for each GameHomeWrapper, built fresh through
 * newInstance whenever the pager asks for a position. setGames only swaps the list reference, so
 * the pager sees the change only after notifyDataSetChanged; a null list counts as empty.
 */
package com.sydanex.weplay.store.ui.gamelist;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.sydanex.weplay.store.model.game.GameHomeWrapper;

import java.util.List;

public class GameItemPagerAdapter extends FragmentStatePagerAdapter {

    private List<GameHomeWrapper> games;

    public GameItemPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setGames(List<GameHomeWrapper> games) {
        this.games = games;
    }

    @Override
    public Fragment getItem(int position) {
        return (games == null) ? null : GameItemFragment.newInstance(games.get(position));
    }


    @Override
    public int getCount() {
        return (games == null) ? 0 : games.size();
    }
}
