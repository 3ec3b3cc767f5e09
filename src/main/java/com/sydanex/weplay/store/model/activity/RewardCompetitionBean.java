/*
 * Describes an activity aggregation page: a TimeLimitBean header plus a list of items for a
 * multi-type list adapter.
 */
package com.sydanex.weplay.store.model.activity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * @desc 活动聚合页面的布局
 */

public class RewardCompetitionBean {

    public TimeLimitBean activityInfo;

    public List<ActivityDetailItem> activityDetail;
    /**
     * getItemType returns itemTyp so the adapter can choose a layout per item. The default is
     * REAL_GAMBLE_ITEM (0), and COMMING_SOON_ITEM (1) must be set explicitly.
     */
    public static class ActivityDetailItem implements MultiItemEntity{
        public static final int REAL_GAMBLE_ITEM = 0;
        public static final int COMMING_SOON_ITEM = 1;

        /**
         * expendCoin : 4999
         * title : USP
         * id : 1
         * subhead : 新人专享
         * lockStatus : 1
         */
        public long expendCoin;
        public String title;
        public String id;
        public String backgroundImg;
        public String subhead;
        public int lockStatus;
        public int itemTyp=REAL_GAMBLE_ITEM;

        @Override
        public int getItemType() {
            return itemTyp;
        }
    }
}
