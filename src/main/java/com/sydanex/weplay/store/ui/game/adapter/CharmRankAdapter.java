/*
 * Renders a charm ranking in charm_rank_item rows; the constructor takes no data, so items are
 * supplied to the adapter afterwards. convert chooses a medal image and name text size from the
 * holder's layout position: the first three positions get medals, and later ones hide the medal
 * and show a "N. " prefix. Nickname, charm value and avatar are then set for every row.
 */
package com.sydanex.weplay.store.ui.game.adapter;

import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gsd.talvetro.weplay.util.ImageLoader;
import com.sydanex.weplay.store.R;
import com.sydanex.weplay.store.model.game.CharmInfo;

import java.util.Random;

public class CharmRankAdapter extends BaseQuickAdapter<CharmInfo, BaseViewHolder> {


    public CharmRankAdapter() {
        super(R.layout.charm_rank_item);
    }


    @Override
    protected void convert(BaseViewHolder helper, CharmInfo info) {
        ImageView charmMedal = (ImageView) helper.getView(R.id.charm_medal);
        TextView name = (TextView) helper.getView(R.id.name);
        TextView value = (TextView) helper.getView(R.id.value);
        // Medal visibility and rank text are reset before the switch because holders are recycled;
        // otherwise a holder that last showed "5. " would keep that label on a top-three row.
        charmMedal.setVisibility(View.VISIBLE);
        helper.setText(R.id.rank_num, "");
        // Rank comes from the row's layout position, not from the item, so it follows list order;
        // e.g. position 4 falls to the default branch and shows "5. ".
        int rank_num = helper.getLayoutPosition();
        switch (rank_num) {
            case 0:
                // The first place alone gets the larger 15dp name and its own medal drawable;
                // every other case resets the size to 13dp so recycled rows don't keep 15dp.
                name.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                charmMedal.setImageResource(R.drawable.ic_chart_medal1_l);
                break;
            case 1:
                charmMedal.setImageResource(R.drawable.ic_chart_medal2);
                name.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
                break;
            case 2:
                charmMedal.setImageResource(R.drawable.ic_chart_medal3);
                name.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
                break;
            default: {
                charmMedal.setVisibility(View.GONE);
                name.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
                helper.setText(R.id.rank_num, (rank_num + 1) + ". ");
            }
            break;
        }
        name.setText(info.nickname);
        value.setText(info.charm);
        ImageLoader.getInstance().loadImage(info.avatar, (ImageView) helper.getView(R.id.cover));
    }

    /**
     * Builds an opaque "#rrggbb" string from three random channels, each zero-padded to two hex
     * digits, e.g. 7 becomes "07".
     */
    public static String getRandColorCode(){
        String r,g,b;
        Random random = new Random();
        r = Integer.toHexString(random.nextInt(256)).toLowerCase();
        g = Integer.toHexString(random.nextInt(256)).toLowerCase();
        b = Integer.toHexString(random.nextInt(256)).toLowerCase();

        r = r.length() ==1 ? "0" + r : r ;
        g = g.length() ==1 ? "0" + g : g ;
        b = b.length() ==1 ? "0" + b : b ;

        return "#"+r+g+b;
    }

}
