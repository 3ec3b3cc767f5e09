/*
 * Draws one page of gifts in a grid and keeps one selection on that page. A tap on a cell's
 * background clears isSelected on every gift of the page, marks the tapped gift, redraws the grid
 * and reports the gift to the listener. Each redraw derives the highlight color from the gift's
 * isSelected flag. The flag on the GiftInfo objects therefore holds the selection state, shared
 * with any other holder of those objects.
 */
package com.sydanex.weplay.store.ui.chat.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sydanex.weplay.store.R;
import com.sydanex.weplay.store.model.chat.GiftInfo;

import java.util.List;

public class GiftAdapter extends BaseAdapter {
    private List<GiftInfo> gifts;
    private Context context;
    private GiftPagerAdapter.OnGiftSelectedListener listener;
    private int selectedPosition = -1;

    public GiftAdapter(Context context, List<GiftInfo> data) {
        gifts = data;
        this.context = context;
    }

    @Override
    public int getCount() {
        if (gifts == null) return 0;
        return gifts.size();
    }

    @Override
    public Object getItem(int position) {
        if (gifts == null) return null;
        return gifts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.chat_gift_list_item, null);
        }
        // The item is used without a null check, so every list entry must be a non-null GiftInfo.
        final GiftInfo gift = (GiftInfo) getItem(position);
        RelativeLayout bgLayout = (RelativeLayout) convertView.findViewById(R.id.chat_gift_item_bg);
        // A fresh listener is attached on every bind, so a recycled row always captures its
        // current position and gift.
        bgLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the flag on every gift on this page first, so only one gift on this
                // page shows as selected. notifyDataSetChanged then redraws every row with its new
                // color.
                for (GiftInfo other : gifts) {
                    other.isSelected = false;
                }
                selectedPosition = position;
                gift.isSelected = true;
                notifyDataSetChanged();
                if (listener != null) {
                    listener.onGiftSelected(gift);
                }
            }
        });
        // Both branches set a color, so a recycled row never keeps the previous gift's highlight.
        if (gift.isSelected) {
            bgLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.c34));
        } else {
            bgLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.c1));
        }
        ImageView imgGift = (ImageView) convertView.findViewById(R.id.chat_gift_icon);
        TextView tvName = (TextView) convertView.findViewById(R.id.chat_gift_name);
        TextView tvGold = (TextView) convertView.findViewById(R.id.chat_gift_gold);
        // gift.image is used as a drawable resource id and set as the background.
        imgGift.setBackgroundResource(gift.image);
        tvName.setText(gift.name);
        // The value is converted to a string because setText with an int would treat it as a
        // resource id.
        tvGold.setText(String.valueOf(gift.value));
        return convertView;
    }

    /**
     * Only one listener is kept; a later call replaces the earlier one.
     */
    public void setOnGiftSelectedListener(GiftPagerAdapter.OnGiftSelectedListener listener) {
        this.listener = listener;
    }
}
