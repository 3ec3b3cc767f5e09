/*
 * Shows a game's user ranking in game_detail_item_rank rows. convert loads each avatar, sets the
 * nickname and wins points, and numbers rows by layout position plus one. The annotated fields are
 * filled only by the matching ViewBinding class; convert looks its views up through the holder
 * instead.
 */
package com.sydanex.weplay.store.ui.game.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gsd.talvetro.weplay.util.ImageLoader;
import com.gsd.talvetro.weplay.widget.image.HeadImageView;
import com.sydanex.weplay.store.R;
import com.sydanex.weplay.store.model.game.TotalUserRank;

import java.util.List;

public class GameDetailRankAdapter extends BaseQuickAdapter<TotalUserRank.TotalUserRankItem,BaseViewHolder>{
    @BindView(R.id.rank_num)
    ImageView rankNum;
    @BindView(R.id.my_avatar)
    HeadImageView myAvatar;
    @BindView(R.id.user_name)
    TextView userName;

    public GameDetailRankAdapter(@Nullable List<TotalUserRank.TotalUserRankItem> data) {
        super(R.layout.game_detail_item_rank,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TotalUserRank.TotalUserRankItem item) {
        ImageView avatar = (ImageView) helper.getView(R.id.my_avatar);
        TextView rankNum = (TextView) helper.getView(R.id.rank_num);
        ImageLoader.getInstance().loadImage(item.avatar, avatar);
        helper.setText(R.id.user_name,item.nickname)
                .setText(R.id.rank_value,item.winsPoint);
        // Position 0 shows "1", so the number shown depends on list order and not on any field of
        // the item.
        rankNum.setText(""+(helper.getLayoutPosition()+1));
    }
}
