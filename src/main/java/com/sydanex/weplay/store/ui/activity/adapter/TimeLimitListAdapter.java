/*
 * Binds time-limited activity cards. Each row gets a height fixed to a share of screen width, a
 * random translucent placeholder colour behind the cover image, formatted title and subtitle, and
 * either a status label or a date range chosen by item.mode and item.showStatus(). Row width is
 * computed once in the constructor. Binding errors are caught and printed, so a bad item leaves
 * its row partly filled.
 */
package com.sydanex.weplay.store.ui.activity.adapter;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gsd.talvetro.weplay.base.XViewHolder;
import com.gsd.talvetro.weplay.util.DateUtil;
import com.gsd.talvetro.weplay.util.DensityUtil;
import com.gsd.talvetro.weplay.util.ImageLoader;
import com.gsd.talvetro.weplay.util.StringUtils;
import com.sydanex.weplay.store.R;
import com.sydanex.weplay.store.model.activity.TimeLimitBean;

import java.util.Random;

public class TimeLimitListAdapter extends BaseQuickAdapter<TimeLimitBean, XViewHolder> {

    private int itemWidth;
    private float multiple;
    /**
     * With itemWidth 1000 the cover area is (int)(1000 × 220/700) = 314 px tall.
     */
    private float ratio = 220f / 700f;

    public TimeLimitListAdapter() {
        super(R.layout.item_time_limit_list);
        itemWidth = DensityUtil.getScreenWidth() - DensityUtil.dp2px(24f);
        multiple = 1.0f * itemWidth / (DensityUtil.dp2px(345f) * 1.0f);
    }


    @Override
    protected void convert(XViewHolder holder, TimeLimitBean item) {
        try {
            View citAppealBg = (View) holder.getView(R.id.covor_layout);
            ImageView adapter_covor = (ImageView) holder.getView(R.id.id_item_image);
            View appealC = (View) holder.getView(R.id.date_status);
            //调整比例
            fixRatio(citAppealBg);

            // A new colour is picked on every bind and shows behind the cover until the image
            // loads, so a recycled row changes colour each time it is rebound.
            adapter_covor.setBackgroundColor(Color.parseColor(getRandomColorCode()));
            ImageLoader.getInstance().loadImage(item.coverImg, adapter_covor);

            holder.setText(R.id.id_item_title, StringUtils.formatText(item.title));
            holder.setText(R.id.id_item_sub, StringUtils.formatText(item.subhead));

            View ing = holder.getView(R.id.id_item_status);
            // Initial status visibility, which modes 1 and 3 set again below.
            ing.setVisibility(item.showStatus()?View.VISIBLE:View.GONE);


            // Mode 2 hides the date area; modes 1 and 3 show it and then choose either the status
            // label or a start–end date range.
            switch (item.mode) {
                case 2:
                    appealC.setVisibility(View.GONE);

                    break;
                case 1:
                case 3:
                    appealC.setVisibility(View.VISIBLE);
                    if(item.showStatus()) {
                        ing.setVisibility(View.VISIBLE);
                        holder.setGone(R.id.id_item_time,false);
                    }else {
                        ing.setVisibility(View.GONE);
                        holder.setGone(R.id.id_item_time,true);
                        // Times are parsed as long numbers; a non-numeric value throws, is caught
                        // below, and leaves the time text empty.
                        holder.setText(R.id.id_item_time, "");
                        holder.setText(R.id.id_item_time, DateUtil.formatDate(Long.parseLong(item.startTime)) + " - " + DateUtil.formatDate(Long.parseLong(item.endTime)));
                    }
                    break;
            }

            // The status text is set for every mode whenever showStatus is true, mode 2 included.
            if(item.showStatus()){
                ((TextView)ing).setText(item.getStatus());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }





    /**
     * 获取一个随机色值 用作背景色
     */
    public String getRandomColorCode() {
        String r, g, b;
        // Each call builds a new Random and draws three channels in 0–255.
        Random random = new Random();
        r = Integer.toHexString(random.nextInt(256)).toLowerCase();
        g = Integer.toHexString(random.nextInt(256)).toLowerCase();
        b = Integer.toHexString(random.nextInt(256)).toLowerCase();

        // Single-digit hex gets a leading zero so each channel is two characters; a draw of 10
        // gives "a" and becomes "0a".
        r = r.length() == 1 ? "0" + r : r;
        g = g.length() == 1 ? "0" + g : g;
        b = b.length() == 1 ? "0" + b : b;
        // The fixed 88 is the alpha byte of the #AARRGGBB form Color.parseColor accepts, about 53
        // percent opacity, so a result looks like "#880aff3c".
        String sb = "#88" +
                r +
                g +
                b;

        return sb;
    }


    private void fixRatio(View contentView) {
        ViewGroup.LayoutParams params = contentView.getLayoutParams();
        params.height = (int) (itemWidth * ratio);
        contentView.setLayoutParams(params);
    }
}
