/*
 * Shows the overall ranking in two parts: the first three entries fill podium views and the rest
 * go to the list, with the user's own entry in a footer view. loadData fetches the ranking through
 * GameApi and parses it with Gson. It hands any rule link to the host activity, fills the podium,
 * and passes only the entries after the third to the adapter. Taps on a podium avatar or a list
 * row go through openUserProfile, which opens that user's profile and logs a ranking event.
 */
package com.sydanex.weplay.store.ui.game;

import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.gsd.talvetro.weplay.base.BaseListFragment;
import com.gsd.talvetro.weplay.thirdpart.decoration.DividerDecoration;
import com.gsd.talvetro.weplay.util.ImageLoader;
import com.gsd.talvetro.weplay.util.ToastUtil;
import com.gsd.talvetro.weplay.widget.image.HeadImageView;
import com.sydanex.weplay.store.R;
import com.sydanex.weplay.store.api.GameApi;
import com.sydanex.weplay.store.data.callback.SimpleJsonListener;
import com.sydanex.weplay.store.dlog.DlogManager;
import com.sydanex.weplay.store.model.game.TotalUserRank;
import com.sydanex.weplay.store.ui.game.adapter.TotalRankAdapter;
import com.sydanex.weplay.store.ui.game.view.TopRoundRecyclerView;
import com.sydanex.weplay.store.ui.game.view.TotalRankFooterView;
import com.sydanex.weplay.store.ui.user_center.UserMainActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.List;

public class TotalFragment extends BaseListFragment<TotalUserRank.TotalUserRankItem> {

    @BindView(R.id.recyclerview)
    TopRoundRecyclerView             recyclerview;
    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout               smartRefreshLayout;
    @BindView(R.id.layout_mine_total)
    TotalRankFooterView              mineInfoView;
    @BindView(R.id.rank_2_avatar)
    HeadImageView                    rank2Avatar;
    @BindView(R.id.rank_2_name)
    TextView                         rank2Name;
    @BindView(R.id.rank_2_value)
    TextView                         rank2Value;
    @BindView(R.id.rank_3_avatar)
    HeadImageView                    rank3Avatar;
    @BindView(R.id.tank_3_name)
    TextView                         tank3Name;
    @BindView(R.id.rank_3_value)
    TextView                         rank3Value;
    @BindView(R.id.rank_1_avatar)
    HeadImageView                    rank1Avatar;
    @BindView(R.id.rank_1_name)
    TextView                         rank1Name;
    @BindView(R.id.rank_1_value)
    TextView                         rank1Value;
    @BindView(R.id.medal_2)
    ImageView                        medal2;
    @BindView(R.id.medal_1)
    ImageView                        medal1;
    @BindView(R.id.medal_3)
    ImageView                        medal3;
    @BindView(R.id.layout_medal2)
    FrameLayout layoutMedal2;
    @BindView(R.id.layout_medal1)
    FrameLayout layoutMedal1;
    @BindView(R.id.layout_medal3)
    FrameLayout layoutMedal3;

    /**
     * Created in getAdapter. The row click listener set up in initEvent relies on it already
     * existing.
     */
    private TotalRankAdapter      rankAdapter;
    private OnRuleUrlListener ruleListener;

    @Override
    public int getLayoutName() {
        return R.layout.fragment_total;
    }

    @Override
    protected BaseQuickAdapter getAdapter() {
        rankAdapter = new TotalRankAdapter();
        // Passes this layout's own recycler view and refresh layout to reInitView before the
        // adapter is handed back.
        reInitView(recyclerview,smartRefreshLayout);
        getRefreshLayout().l(false);
        return rankAdapter;
    }

    @Override
    protected boolean useDefaultLayoutManager(RecyclerView recyclerView) {
        // Builds the list setup here: vertical linear layout, fixed size, a divider with a 45
        // margin and default item animations. Then it returns false.
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        recyclerView.setHasFixedSize(true);
        DividerDecoration dividerDecoration = new DividerDecoration(recyclerView.getContext(), false);
        dividerDecoration.setMargin(45f);
        recyclerView.addItemDecoration(dividerDecoration);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        return false;
    }

    @Override
    protected void getArgumentsData() {
        super.getArgumentsData();
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        rankAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int i) {
                // Row positions index the adapter data, which starts at the fourth-ranked entry
                // because the podium three are cut off before setData. A row with an empty uid
                // does nothing.
                String uid = rankAdapter.getData().get(i).uid;
                if(TextUtils.isEmpty(uid)){
                    return;
                }
                openUserProfile(uid);
            }
        });
    }

    @Override
    protected void loadData(int page) {
        showProcee();
        // The same arguments, 0 and null, are sent whatever the page, so each load asks for the
        // same full ranking.
        GameApi.loadRanking(this, 0, null, new SimpleJsonListener() {
            @Override
            public void onSuccess(String res) {
                dismissProcess();
                TotalUserRank data = new Gson().fromJson(res, TotalUserRank.class);
                // A non-empty rule link gets ?type=2 appended and goes to the host activity. The
                // host must implement OnRuleUrlListener, or the cast throws ClassCastException.
                if (!TextUtils.isEmpty(data.introduce.rule)) {
                    ((OnRuleUrlListener) getActivity()).onRuleUrlReceived(data.introduce.rule + "?type=2");
                }
                // The list is filled only when more than three entries came back. With 10 entries,
                // the podium shows indexes 0 to 2 and setData receives the remaining 7. With three
                // or fewer, setData is skipped.
                if (fillTopThree(data)) {
                    data.list = data.list.subList(3, data.list.size());
                    setData(data.list, false);
                }
                // The footer gets the user's own entry on every successful load, however long the
                // ranking is.
                showMineInfo(data.user);
            }

            @Override
            public void onFailure(int error, String msg) {
                dismissProcess();
                ToastUtil.show(msg);
            }
        });
    }

    /**
     * Fills podium slots for up to three entries and reports whether any entries remain for the
     * list. A null or empty list returns false and leaves every podium view untouched.
     */
    private boolean fillTopThree(TotalUserRank data) {
        if (data.list == null || data.list.size() == 0) return false;
        int total = data.list.size();
        int count = total >= 3 ? 3 : total;
        List<TotalUserRank.TotalUserRankItem> list = data.list;
        // No case breaks before case 1, so count 3 fills slots three, two and one, count 2 fills
        // two and one, and count 1 fills only the first. Medal layouts for empty slots are left as
        // they are.
        switch (count) {
            case 3:
                final TotalUserRank.TotalUserRankItem item3 = list.get(2);
                ImageLoader.getInstance().load(item3.avatar, rank3Avatar);
                tank3Name.setText(item3.nickname);
                rank3Value.setText(item3.winsPoint);
                // Each avatar listener captures its own item, so a tap opens the profile of the
                // entry shown when this load ran.
                rank3Avatar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        openUserProfile(item3.uid);
                    }
                });
                layoutMedal3.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().load(item3.winsLevel.icon, medal3);
            case 2:
                final TotalUserRank.TotalUserRankItem item2 = list.get(1);
                ImageLoader.getInstance().load(item2.avatar, rank2Avatar);
                rank2Name.setText(item2.nickname);
                rank2Value.setText(item2.winsPoint);
                rank2Avatar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        openUserProfile(item2.uid);
                    }
                });
                layoutMedal2.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().load(item2.winsLevel.icon, medal2);
            case 1:
                final TotalUserRank.TotalUserRankItem item1 = list.get(0);
                ImageLoader.getInstance().load(item1.avatar, rank1Avatar);
                rank1Name.setText(item1.nickname);
                rank1Value.setText(item1.winsPoint);

                rank1Avatar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        openUserProfile(item1.uid);
                    }
                });
                layoutMedal1.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().load(item1.winsLevel.icon, medal1);
                break;
            default:
                break;
        }
        // With exactly three entries this returns false and the list gets nothing. With four it
        // returns true and the list gets one entry.
        return total > 3;
    }

    private void showMineInfo(TotalUserRank.TotalUserRankItem item) {
        mineInfoView.setMineData(item);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        ruleListener = null;
    }


    /**
     * Implemented by the host activity, which receives the rule link with its type parameter
     * already appended.
     */
    public interface OnRuleUrlListener {
        void onRuleUrlReceived(String url);
    }


    /**
     * Podium avatars and list rows both end here: it opens the given user's profile from the host
     * activity and logs a ranking event with no value.
     */
    public void openUserProfile(String uid) {
        UserMainActivity.openForUser(getActivity(), uid);
        DlogManager.logEvent("ranking","ranking_list_others",null);
    }
}
