/*
 * Pages a gift list eight at a time for a ViewPager, reusing the game pager's page layout. Each
 * page gets its own GiftAdapter over a slice of the list. Each page adapter reports taps back
 * here, and the last tapped gift on any page is kept for getSelectedGift. Selection flags are
 * cleared only within the tapped page, so flags on other pages stay as they were.
 */
package com.sydanex.weplay.store.ui.chat.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.gsd.talvetro.weplay.util.DensityUtil;
import com.sydanex.weplay.store.R;
import com.sydanex.weplay.store.model.chat.GiftInfo;

import java.util.List;

public class GiftPagerAdapter extends PagerAdapter {
    //每一页的礼物数量
    private static final int pageGames = 8;
    private Context context;
    private List<GiftInfo> gifts;
    private GiftInfo selectedGift;

    public GiftPagerAdapter(Context context, List<GiftInfo> gifts) {
        this.gifts = gifts;
        this.context = context;
    }

    //页数
    @Override
    public int getCount() {
        // The page count is a ceiling division as in the other pagers: 17 gifts give 2 full pages
        // plus 1 for the remainder, so 3.
        if (gifts != null) {
            int totalCount = gifts.size();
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
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // This uses the same page layout as the game pager, so that layout must contain a GridView
        // with id chat_gridview.
        final View view = inflater.inflate(R.layout.chat_game_pager_item, container, false);
        int count = this.gifts.size();
        int	end = (position + 1) * pageGames;
        if(end > count){
            end = count;
        }
        // The end is clamped as in the other pagers, and the slice is a view of gifts, not a copy.
        final List<GiftInfo> pageGifts = this.gifts.subList(position * GiftPagerAdapter.pageGames, end);
        GridView GVList = (GridView) view.findViewById(R.id.chat_gridview);
        GiftAdapter gridAdapter = new GiftAdapter(context, pageGifts);
        // Every page adapter writes the same selectedGift field, so the pager holds the most
        // recent tap across all pages.
        gridAdapter.setOnGiftSelectedListener(new OnGiftSelectedListener() {
            @Override
            public void onGiftSelected(GiftInfo gift) {
                selectedGift = gift;
            }
        });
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
        container.addView(view);
        return view;
    }

    /**
     * Null until a gift has been tapped on some page.
     */
    public GiftInfo getSelectedGift() {
        return selectedGift;
    }

    public interface OnGiftSelectedListener {
        public void onGiftSelected(GiftInfo gift);
    }
}
