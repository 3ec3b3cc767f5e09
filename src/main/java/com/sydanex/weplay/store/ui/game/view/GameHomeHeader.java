/*
 * Fills a three-place leaderboard header from a list of TotalUserRankItem, showing an avatar,
 * nickname and winsPoint for each of ranks 1 to 3. The constructor binds the nine views from the
 * given root with ButterKnife, so that root must contain all of them. setRankList then writes the
 * first three list entries into those views.
 */
package com.sydanex.weplay.store.ui.game.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.gsd.talvetro.weplay.util.ImageLoader;
import com.gsd.talvetro.weplay.widget.image.HeadImageView;
import com.sydanex.weplay.store.R;
import com.sydanex.weplay.store.model.game.TotalUserRank;

import java.util.List;

public class GameHomeHeader {

    @BindView(R.id.rank_2_avatar)
    HeadImageView rank2Avatar;
    @BindView(R.id.rank_2_name)
    TextView rank2Name;
    @BindView(R.id.rank_2_value)
    TextView rank2Value;
    @BindView(R.id.rank_3_avatar)
    HeadImageView rank3Avatar;
    @BindView(R.id.tank_3_name)
    TextView tank3Name;
    @BindView(R.id.rank_3_value)
    TextView rank3Value;
    @BindView(R.id.rank_1_avatar)
    HeadImageView rank1Avatar;
    @BindView(R.id.rank_1_name)
    TextView rank1Name;
    @BindView(R.id.rank_1_value)
    TextView rank1Value;

    private Context context;
    private View rootView;

    public GameHomeHeader(View rootView) {
        this.context = rootView.getContext();
        this.rootView = rootView;
        ButterKnife.bind(this, this.rootView);
    }

    public void setRankList(List<TotalUserRank.TotalUserRankItem> list) {
        // The boolean from fillRankViews, true only when the list has more than three entries, is
        // dropped here.
        fillRankViews(list);
    }

    private boolean fillRankViews(List<TotalUserRank.TotalUserRankItem> list) {
        // A null or empty list returns early and leaves every rank view as it was.
        if (list == null || list.size() == 0) {
            return false;
        }

        int size = list.size();
        // Capped at three because only three rank slots exist.
        int count = size >= 3 ? 3 : size;

        TotalUserRank.TotalUserRankItem r = null;

        // 有意贯穿：依次填充第三、二、一名
        switch (count) {
            case 3: {
                r = list.get(2);
                ImageLoader.getInstance().loadImage(r.avatar, rank3Avatar);
                tank3Name.setText(r.nickname);
                rank3Value.setText(r.winsPoint);
            }
            case 2: {
                r = list.get(1);
                ImageLoader.getInstance().loadImage(r.avatar, rank2Avatar);
                rank2Name.setText(r.nickname);
                rank2Value.setText(r.winsPoint);
            }
            case 1: {
                r = list.get(0);
                ImageLoader.getInstance().loadImage(r.avatar, rank1Avatar);
                rank1Name.setText(r.nickname);
                rank1Value.setText(r.winsPoint);
            }
        }

        // True means entries beyond the third were not shown.
        return size > 3;
    }
}
