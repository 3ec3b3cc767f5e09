/*
 * Supplies one page of emoji to a grid. Each cell is inflated from a layout looked up by name, and
 * its text view is filled with the emoji's value, so the emoji is drawn as text rather than as an
 * image. A null list behaves as an empty grid.
 */
package com.sydanex.weplay.store.ui.chat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.gsd.talvetro.weplay.util.Logger;
import com.gsd.talvetro.weplay.util.ResourceUtil;
import com.sydanex.weplay.store.model.chat.Emojicon;
import com.sydanex.weplay.store.ui.chat.view.EmojiconTextView;

import java.util.List;

public class EmojiAdapter extends BaseAdapter {
    private List<Emojicon> emojis;
    private Context context;

    public EmojiAdapter(Context context, List<Emojicon> data) {
        emojis = data;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list reports zero cells, so the grid shows nothing instead of failing.
        if (emojis == null) return 0;
        return emojis.size();
    }

    @Override
    public Object getItem(int position) {
        if (emojis == null) return null;
        return emojis.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Only new cells are inflated, with a null parent; recycled cells reuse the earlier
            // inflation.
            convertView = LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context, "wpk_emoji_list_item"), null);
        }
        EmojiconTextView imageView = (EmojiconTextView) ResourceUtil.findViewByName(context, convertView, "itemEmoji");
        Emojicon emojicon = (Emojicon) getItem(position);
        if (emojicon != null) {
            Logger.debug("emoj", "emojicon" + emojicon.getValue());
            // The text is set on every call, recycled cells included, so a reused cell never keeps
            // the previous emoji.
            imageView.setText(emojicon.getValue());
        }
        return convertView;
    }
}
