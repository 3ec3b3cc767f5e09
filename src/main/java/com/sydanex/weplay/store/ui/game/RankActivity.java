/*
 * Shows a ranking screen as a sliding tab bar over a ViewPager, holding one charm-ranking page.
 * onRuleUrlReceived stores a rule page address. The help button opens that address in a web view
 * and logs the tap, and back closes the activity. Both buttons go through goPage, which tells them
 * apart by view id.
 */
package com.sydanex.weplay.store.ui.game;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.flyco.tablayout.SlidingTabLayout;
import com.gsd.talvetro.weplay.base.BaseActivity;
import com.sydanex.weplay.store.R;
import com.sydanex.weplay.store.dlog.DlogManager;

import java.util.ArrayList;
import java.util.List;

public class RankActivity extends BaseActivity implements CharmFragment.RuleUrlListener, TotalFragment.OnRuleUrlListener {

    @BindView(R.id.id_tab)
    SlidingTabLayout rankTablayout;
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.btn_help)
    View btnHelp;
    @BindView(R.id.rank_containor)
    ViewPager rankContainor;

    @Override
    protected void handleChildLogic(@Nullable Bundle savedInstanceState) {
        ArrayList<Fragment> fragments = new ArrayList<>();
        CharmFragment charmFragment = new CharmFragment();
        fragments.add(charmFragment);
        RankPagerAdapter pagerAdapter = new RankPagerAdapter(getSupportFragmentManager());
        // getItem and getCount read this list without a null check, so setFragments must be called
        // before the adapter is asked for pages.
        pagerAdapter.setFragments(fragments);

        String[] titles = new String[]{ getString(R.string.meili_rank)};
        // Titles and fragments are paired by index, so the two must have the same length; here
        // each has one entry.
        rankTablayout.setViewPager(rankContainor, titles, this, fragments);
        // Color 0 is fully transparent, so the tab indicator is not drawn.
        rankTablayout.setIndicatorColor(0);
        rankContainor.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (position == 1) {
                    DlogManager.logEvent("ranking", "ranking_charm_list",null);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_all_rank;
    }

    @Override
    protected boolean addTitleBar() {
        return false;
    }

    /**
     * Null until onRuleUrlReceived is called; the help button ignores taps while it is null or
     * empty.
     */
    private String ruleUrl;

    @Override
    public void onRuleUrlReceived(String url) {
        this.ruleUrl = url;
    }

    @OnClick({R.id.back, R.id.btn_help})
    public void goPage(View view) {
        // Back and help share one handler, and the branch is chosen by view id.
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.btn_help:
                if (TextUtils.isEmpty(ruleUrl)) {
                    return;
                }
                WebViewActivity.start(this,ruleUrl);
                // The event is logged only after a rule address exists and the page has been
                // opened.
                DlogManager.logEvent("ranking", "ranking_list_rule",null);
                break;
        }
    }

    public class RankPagerAdapter extends FragmentPagerAdapter {
        private List<Fragment> fragments;

          /**
           * Indexed by the same position as fragments in getPageTitle, so it needs at least as
           * many entries as fragments.
           */
          private String titles[] = new String[]{ getString(R.string.meili_rank)};

        public RankPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        public void setFragments(ArrayList<Fragment> fragments) {
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        @Nullable
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }



}
