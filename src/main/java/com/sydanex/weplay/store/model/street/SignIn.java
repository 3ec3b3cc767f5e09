/*
 * One day of a seven-day sign-in: day name, gift name, optional icon URL, small and big drawable
 * ids, and a status code. getDefaultData builds the built-in seven-day list from local drawables.
 */
package com.sydanex.weplay.store.model.street;

import com.sydanex.weplay.store.R;

import java.util.ArrayList;
import java.util.List;

public class SignIn {
    /**
     * Status codes kept in status; an entry made with the no-argument constructor starts at
     * STATUS_NONE.
     */
    public final static int STATUS_NONE = 0;
    public final static int STATUS_GET = 1;
    public final static int STATUS_CAN = 2;

    private String name;

    private String giftName;

    /**
     * Neither constructor sets this, so it stays null unless setIconUrl is called, including for
     * every getDefaultData entry.
     */
    private String iconUrl;
    private int gifDrawableId;
    private int gifBigDrawableId;
    private int status = STATUS_NONE;

    public SignIn() {
    }

    /**
     * Argument order is the small drawable id, then the big one.
     */
    public SignIn(String name, String giftName, int gifDrawableId, int gifBigDrawableId, int status) {
        this.name = name;
        this.giftName = giftName;
        this.status = status;
        this.gifDrawableId = gifDrawableId;
        this.gifBigDrawableId = gifBigDrawableId;
    }

    public int getGifBigDrawableId() {
        return gifBigDrawableId;
    }

    public void setGifBigDrawableId(int gifBigDrawableId) {
        this.gifBigDrawableId = gifBigDrawableId;
    }

    public int getGifDrawableId() {
        return gifDrawableId;
    }

    public void setGifDrawableId(int gifDrawableId) {
        this.gifDrawableId = gifDrawableId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGiftName() {
        return giftName;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Builds a new list on each call, so changing one list does not affect later calls. Day one is
     * STATUS_CAN and days two to seven are STATUS_NONE. Days one and four reuse the same drawable
     * pair, as do days two, five and six.
     */
    public static List<SignIn> getDefaultData() {
        List<SignIn> datas = new ArrayList<>();
        datas.add(new SignIn("第一天", "金币x100", R.drawable.img_block_seven_days_sign_in_100gold_coins, R.drawable.img_block_seven_days_sign_in_100gold_coins_big, STATUS_CAN));
        datas.add(new SignIn("第二天", "金币x200", R.drawable.img_block_seven_days_sign_in_200gold_coins, R.drawable.img_block_seven_days_sign_in_200gold_coins_big, STATUS_NONE));
        datas.add(new SignIn("第三天", "金币礼盒", R.drawable.img_block_seven_days_sign_in_items_gift_box, R.drawable.img_block_seven_days_sign_in_items_gift_box_big, STATUS_NONE));
        datas.add(new SignIn("第四天", "金币x100", R.drawable.img_block_seven_days_sign_in_100gold_coins, R.drawable.img_block_seven_days_sign_in_100gold_coins_big, STATUS_NONE));
        datas.add(new SignIn("第五天", "金币x200", R.drawable.img_block_seven_days_sign_in_200gold_coins, R.drawable.img_block_seven_days_sign_in_200gold_coins_big, STATUS_NONE));
        datas.add(new SignIn("第六天", "金币x200", R.drawable.img_block_seven_days_sign_in_200gold_coins, R.drawable.img_block_seven_days_sign_in_200gold_coins_big, STATUS_NONE));
        datas.add(new SignIn("第七天", "金币大礼盒", R.drawable.img_block_seven_days_sign_in_items_upgrade_gift_box,R.drawable.img_block_seven_days_sign_in_items_upgrade_gift_box_big, STATUS_NONE));
        return datas;
    }
}
