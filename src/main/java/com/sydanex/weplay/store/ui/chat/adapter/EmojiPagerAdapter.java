/*
 * Splits a flat emoji list into pages of 28 for a ViewPager. Each page is a 7-column grid backed
 * by an EmojiAdapter over a slice of the list. Taps go to the listener set through
 * setEmojiconClickListener, split by DisplayRules into deletes and selections. The listener field
 * is read at tap time, so it may be set after pages have been built.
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
import com.gsd.talvetro.weplay.util.ResourceUtil;
import com.sydanex.weplay.store.model.chat.DisplayRules;
import com.sydanex.weplay.store.model.chat.Emojicon;
import com.sydanex.weplay.store.ui.chat.view.ChatEmojiView;

import java.util.List;

public class EmojiPagerAdapter extends PagerAdapter {
    //每一页的数量
    private static final int pageEmoji = 28;
    private Context context;
    private List<Emojicon> emojis;
    private ChatEmojiView.EmojiClickListener listener;

    public EmojiPagerAdapter(Context context, List<Emojicon> emojis) {
        this.emojis = emojis;
        this.context = context;
    }

    //页数
    @Override
    public int getCount() {
        // The page count is a ceiling division: 60 emoji give 60 / 28 = 2 full pages plus 1 for
        // the remainder of 4, so 3 pages; 56 give exactly 2, and an empty list gives 0.
        if (emojis != null) {
            int totalCount = emojis.size();
            int remainder = totalCount % pageEmoji;
            int page = 0;
            if (remainder != 0) {
                page = 1;
            }
            return totalCount / pageEmoji + page;
        }
        return 0;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The page view is its own key object (see instantiateItem), so it can be removed
        // directly.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Matches instantiateItem, which returns the page view as its own key.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View view = inflater.inflate(ResourceUtil.getLayoutId(context, "wpk_emoji_pager_item"), container, false);
        int count = this.emojis.size();
        // The slice end is clamped to the list size: with 60 emoji, page 2 spans 56 to 60 instead
        // of 56 to 84.
        int	end = (position + 1) * pageEmoji;
        if(end > count){
            end = count;
        }
        // subList is a view backed by emojis, not a copy, so the grid and the click handler read
        // the pager's own elements.
        final List<Emojicon> pageEmojis = this.emojis.subList(position * pageEmoji, end);

        GridView GVList = (GridView) ResourceUtil.findViewByName(context, view, "emoji_gridview");
        EmojiAdapter gridAdapter = new EmojiAdapter(context, pageEmojis);
        // Seven columns by four rows hold the 28 emoji of one page.
        GVList.setNumColumns(7);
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
                    // The grid position counts from the start of this page's slice, so it indexes
                    // pageEmojis; on page 1, position 0 is emoji 28 of the full list.
                    Emojicon emojicon = pageEmojis.get(position);
                    // A delete entry is reported through onEmojiDeleted and is never passed on as
                    // a selected emoji.
                    if (DisplayRules.isDeleteEmojicon(emojicon)) {
                        listener.onEmojiDeleted(emojicon);
                    } else {
                        listener.onEmojiSelected(emojicon);
                    }
                }
            }
        });
        container.addView(view);
        return view;
    }

    public void setEmojiconClickListener(ChatEmojiView.EmojiClickListener listener) {
        this.listener = listener;
    }
}
