/*
 * Fills total_rank_item rows with a rank number, nickname, wins points, level name, avatar and
 * level icon. Numbering is layout position plus four, so position 0 reads "4" and the list
 * continues from there.
 */
package com.sydanex.weplay.store.ui.game.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gsd.talvetro.weplay.util.ImageLoader;
import com.sydanex.weplay.store.R;
import com.sydanex.weplay.store.model.game.TotalUserRank;

public class TotalRankAdapter extends BaseQuickAdapter<TotalUserRank.TotalUserRankItem,BaseViewHolder>{

    public TotalRankAdapter() {
        super(R.layout.total_rank_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, TotalUserRank.TotalUserRankItem item) {
        // winsLevel is read directly for both its name and its icon, so each item needs a non-null
        // winsLevel.
        helper.setText(R.id.rank_num,""+(helper.getLayoutPosition()+4))
                .setText(R.id.name,item.nickname)
                .setText(R.id.total_value,item.winsPoint)
                .setText(R.id.dan_name,item.winsLevel.name);
        ImageLoader.getInstance().loadImage(item.avatar, (ImageView) helper.getView(R.id.rank_avatar));
        ImageLoader.getInstance().loadImage(item.winsLevel.icon, (ImageView) helper.getView(R.id.total_medal));
    }
}
