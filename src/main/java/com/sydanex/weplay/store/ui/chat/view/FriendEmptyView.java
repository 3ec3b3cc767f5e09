/*
 * Inflates the friend empty-state layout once, at construction, and hands the same view out
 * through getView.
 */
package com.sydanex.weplay.store.ui.chat.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.sydanex.weplay.store.R;

public class FriendEmptyView {
    private View emptyView;

    public FriendEmptyView(Context context, @NonNull RecyclerView recyclerView) {
        // Passing the RecyclerView's parent with attachToRoot false gives the view that parent's
        // layout params without adding it to the parent; the cast requires the parent to be a
        // ViewGroup.
        emptyView = LayoutInflater.from(context).inflate(R.layout.item_friend_empty, (ViewGroup) recyclerView.getParent(), false);
        ButterKnife.bind(this, emptyView);
    }

    public View getView() {
        return emptyView;
    }
}
