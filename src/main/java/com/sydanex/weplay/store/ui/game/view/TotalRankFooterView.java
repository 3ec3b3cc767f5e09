/*
 * Footer row showing the current user's own rank, avatar and score, filled from either a
 * total-ranking item or a charm info object. Both setMineData overloads pass the rank to setRank.
 * setRank switches between a numbered display with its two surrounding labels and an unranked
 * placeholder.
 */
package com.sydanex.weplay.store.ui.game.view;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.gsd.talvetro.weplay.util.ImageLoader;
import com.gsd.talvetro.weplay.widget.image.HeadImageView;
import com.sydanex.weplay.store.R;
import com.sydanex.weplay.store.model.game.CharmInfo;
import com.sydanex.weplay.store.model.game.TotalUserRank;

public class TotalRankFooterView extends FrameLayout {

    private Context context;
    //排名数字
    @BindView(R.id.total_rank)
    TextView totalRank;
    //头像
    @BindView(R.id.total_avatar)
    HeadImageView totalAvatar;
    //积分或魅力值
    @BindView(R.id.total_value)
    TextView totalValue;
    @BindView(R.id.t_di)
    TextView tDi;
    @BindView(R.id.tv_ming)
    TextView tvMing;
    /**
     * Original rank text size in pixels, read after inflation so setRank can restore it after the
     * unranked case changes the size.
     */
    private float rankTextSizePx;


    public TotalRankFooterView(Context context) {
        this(context, null);
    }

    public TotalRankFooterView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TotalRankFooterView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.include_total_mine_score_layout, this, true);
        ButterKnife.bind(this);
        rankTextSizePx = totalRank.getTextSize();
    }

    public void setMineData(TotalUserRank.TotalUserRankItem item) {

        setRank(item.ranking);
        totalValue.setText(item.winsPoint);
        ImageLoader.getInstance().loadImage(item.avatar, totalAvatar);

    }

    public void setMineData(CharmInfo item) {

        setRank(item.ranking);
        ImageLoader.getInstance().loadImage(item.avatar, totalAvatar);
        totalValue.setText(item.charm);

    }

    private void setRank(int rankLevel) {
        // A ranking of 0 shows the unranked state; any other value is shown as a number. Values up
        // to 3, negatives included, get the first color and larger values the second; for example,
        // 2 gets the first and 15 the second.
        if (rankLevel != 0) {
            if (rankLevel <= 3) {
                totalRank.setTextColor(Color.parseColor("#ff3d34"));
            } else {
                totalRank.setTextColor(Color.parseColor("#666666"));
            }
            totalRank.setText(rankLevel + "");
            // Reapplying the saved pixel size undoes the size set by the unranked branch, since
            // the same view can switch between both states.
            totalRank.setTextSize(TypedValue.COMPLEX_UNIT_PX, rankTextSizePx);
            tvMing.setVisibility(VISIBLE);
            tDi.setVisibility(VISIBLE);

        } else {
            tvMing.setVisibility(GONE);
            tDi.setVisibility(GONE);
            totalRank.setText("未上榜");
            // The single-argument setTextSize uses sp units, so the placeholder gets 13 sp while
            // the numeric rank uses the layout's size.
            totalRank.setTextSize(13);
        }

    }
}
