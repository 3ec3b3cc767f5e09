// Stand-in for FlycoTabLayout (com.flyco.tablayout): SlidingTabLayout, one tab per ViewPager title with an indicator and unread dots.
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.tablayout.widget.MsgView;

import java.util.ArrayList;

public class SlidingTabLayout extends HorizontalScrollView {

    /**
     * Text colours are fixed in this stub, while the library lets layout attributes and setters
     * choose the selected and unselected colours.
     */
    private static final int TEXT_SELECT = Color.parseColor("#333333");
    private static final int TEXT_UNSELECT = Color.parseColor("#999999");

    private final LinearLayout tabsContainer;
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private ViewPager viewPager;
    private int currentTab;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    /**
     * Here the attributes reach only HorizontalScrollView. The library's tab layout reads its own
     * attributes from them (indicator, text colours, tab padding), so the fixed values in this
     * stub replace anything set in a layout.
     */
    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        setFillViewport(true);
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        indicatorPaint.setColor(TEXT_SELECT);
        tabsContainer = new LinearLayout(context);
        addView(tabsContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(ViewPager vp, final String[] titles, FragmentActivity fa, final ArrayList<Fragment> fragments) {
        viewPager = vp;
        vp.setAdapter(new FragmentPagerAdapter(fa.getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        vp.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateTabSelection(position);
            }
        });
        tabsContainer.removeAllViews();
        int padding = (int) (20 * density);
        for (int i = 0; i < titles.length; i++) {
            final int position = i;
            FrameLayout tab = new FrameLayout(getContext());
            tab.setPadding(padding, 0, padding, 0);
            TextView title = new TextView(getContext());
            title.setText(titles[i]);
            title.setTextSize(16);
            title.setGravity(Gravity.CENTER);
            tab.addView(title, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
            MsgView msg = new MsgView(getContext());
            msg.setVisibility(GONE);
            FrameLayout.LayoutParams msgLp = new FrameLayout.LayoutParams((int) (5 * density), (int) (5 * density),
                    Gravity.TOP | Gravity.END);
            msgLp.topMargin = (int) (8 * density);
            msgLp.rightMargin = padding / 2;
            tab.addView(msg, msgLp);
            // A click here only switches the page. The library also offers a listener for tab
            // select and reselect, which this stub does not have.
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setCurrentTab(position);
                }
            });
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        updateTabSelection(vp.getCurrentItem());
    }

    public void setCurrentTab(int position) {
        if (viewPager != null && position < viewPager.getAdapter().getCount()) {
            viewPager.setCurrentItem(position);
        }
        updateTabSelection(position);
    }

    public int getTabCount() {
        return tabsContainer.getChildCount();
    }

    public TextView getTitleView(int position) {
        return (TextView) ((ViewGroup) tabsContainer.getChildAt(position)).getChildAt(0);
    }

    public MsgView getMsgView(int position) {
        if (position >= getTabCount()) {
            position = getTabCount() - 1;
        }
        return (MsgView) ((ViewGroup) tabsContainer.getChildAt(position)).getChildAt(1);
    }

    /** 混淆名：showDot，在 tab 上显示小红点 */
    public void b(int position) {
        MsgView msg = getMsgView(position);
        msg.setText("");
        msg.setVisibility(VISIBLE);
    }

    /** 混淆名：hideMsg */
    public void c(int position) {
        getMsgView(position).setVisibility(GONE);
    }

    public void setIndicatorColor(int color) {
        indicatorPaint.setColor(color);
        invalidate();
    }

    private void updateTabSelection(int position) {
        currentTab = position;
        for (int i = 0; i < getTabCount(); i++) {
            getTitleView(i).setTextColor(i == position ? TEXT_SELECT : TEXT_UNSELECT);
        }
        View tab = tabsContainer.getChildAt(position);
        if (tab != null) {
            smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View tab = tabsContainer.getChildAt(currentTab);
        if (tab == null || indicatorPaint.getColor() == 0) {
            return;
        }
        View title = ((ViewGroup) tab).getChildAt(0);
        float left = tab.getLeft() + title.getLeft();
        float height = 2 * density;
        canvas.drawRect(left, getHeight() - height, left + title.getWidth(), getHeight(), indicatorPaint);
    }
}
