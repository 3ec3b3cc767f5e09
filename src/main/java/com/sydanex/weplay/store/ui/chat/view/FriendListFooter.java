/*
 * Holds a footer row for a friend list. It inflates the footer layout against the RecyclerView's
 * parent without attaching it, binds the count TextView inside it, and shows a friend count when
 * asked.
 */
package com.sydanex.weplay.store.ui.chat.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sydanex.weplay.store.R;

public class FriendListFooter {
    private View footerView;

    public FriendListFooter(Context context, @NonNull RecyclerView recyclerView) {
        // Passing the parent with attach set to false lets the root's layout params resolve, while
        // adding the view is left to the caller.
        footerView = LayoutInflater.from(context).inflate(R.layout.item_friend_footer, (ViewGroup) recyclerView.getParent(), false);
        ButterKnife.bind(this, footerView);
    }

    @BindView(R.id.id_total)
    TextView mTotal;

    /**
     * Makes the footer visible and writes the total followed by a fixed suffix, e.g. 12 becomes
     * "12位好友".
     */
    public void showTotal(int total) {
        getFooterView().setVisibility(View.VISIBLE);
        mTotal.setText(String.valueOf(total) + "位好友");
    }

    public View getFooterView() {
        return footerView;
    }
}
