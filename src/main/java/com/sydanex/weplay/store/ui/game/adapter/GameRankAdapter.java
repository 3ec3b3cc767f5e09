/*
 * Fills game_rank_item rows with each ranked user's nickname, wins points and avatar. Rows at
 * layout positions 0 to 2 show a medal image and hide the numeric rank, and later rows do the
 * reverse and show position plus one, so position 3 reads "4". Both views' visibility is set on
 * every bind because recycled holders carry the previous row's state.
 */
package com.sydanex.weplay.store.ui.game.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gsd.talvetro.weplay.util.ImageLoader;
import com.sydanex.weplay.store.R;
import com.sydanex.weplay.store.model.game.TotalUserRank;

import java.util.List;

public class GameRankAdapter extends BaseQuickAdapter<TotalUserRank.TotalUserRankItem, BaseViewHolder> {


    public GameRankAdapter(@Nullable List<TotalUserRank.TotalUserRankItem> data) {
        super(R.layout.game_rank_item, data);
    }


    @Override
    protected void convert(BaseViewHolder helper, TotalUserRank.TotalUserRankItem item) {
        // The medal image and the rank text are toggled as a pair, so exactly one rank indicator
        // is visible per row.
        ImageView mImgRank = (ImageView) helper.getView(R.id.img_rank);
        TextView rank_num = (TextView) helper.getView(R.id.rank_num);
        helper.setText(R.id.name, item.nickname)
              .setText(R.id.total_value, item.winsPoint);
        int rank_position = helper.getLayoutPosition();
        if (rank_position < 3) {
            mImgRank.setVisibility(View.VISIBLE);
            rank_num.setVisibility(View.GONE);
            // No default branch is needed, since the enclosing test limits the position to 0, 1 or
            // 2.
            switch (rank_position) {
                case 0:
                    mImgRank.setImageResource(R.drawable.ic_chart_medal1_s);
                    break;
                case 1:
                    mImgRank.setImageResource(R.drawable.ic_chart_medal2);
                    break;
                case 2:
                    mImgRank.setImageResource(R.drawable.ic_chart_medal3);
                    break;
            }
        } else {
            mImgRank.setVisibility(View.GONE);
            rank_num.setVisibility(View.VISIBLE);
            int rank = rank_position + 1;
            rank_num.setText("" + rank);
        }
        ImageLoader.getInstance().loadImage(item.avatar, (ImageView) helper.getView(R.id.rank_avatar));
    }
}
