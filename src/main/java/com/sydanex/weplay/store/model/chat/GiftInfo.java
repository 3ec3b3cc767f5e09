/*
 * Defines a fixed gift catalog and a per-gift countdown. getGiftData builds a fresh list of eight
 * gifts on every call, and the three static lookups scan that list by code and return the first
 * match, or null or 0. Each instance also keeps a countdown that starts at 300; updateCountTime
 * derives it from an elapsed count, and getCountTimeString formats it as minutes and seconds.
 */
package com.sydanex.weplay.store.model.chat;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.sydanex.weplay.store.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class GiftInfo {

    /**
     * Countdown length in seconds, so a fresh gift formats as " 5:00".
     */
    private static final int DEFAULT_COUNT_TIME = 300;
    private int countTime = DEFAULT_COUNT_TIME;

    public int image;
    public String name;
    public int value;
    public String code;
    public String lottieJson;
    public boolean isSelected;

    public GiftInfo(String code, int image, String name, int value) {
        this.image = image;
        this.name = name;
        this.value = value;
        this.code = code;
    }

    /**
     * Same as the four-argument constructor, but it also sets lottieJson, which the other leaves
     * null.
     */
    public GiftInfo(String code, int image, String name, int value,String lottieJson) {
        this.image = image;
        this.name = name;
        this.value = value;
        this.code = code;
        this.lottieJson = lottieJson;
    }

    /**
     * Builds a new list on each call, so changing isSelected on one result does not affect later
     * calls.
     */
    public static List<GiftInfo> getGiftData() {
        List<GiftInfo> list = new ArrayList<>();
        list.add(new GiftInfo("10001", R.drawable.gift_list_1, "棒棒糖", 100));
        list.add(new GiftInfo("10002", R.drawable.gift_list_2, "么么哒", 300));
        list.add(new GiftInfo("10003", R.drawable.gift_list_3, "橙汁汽水", 1000));
        list.add(new GiftInfo("10004", R.drawable.gift_list_4, "爱心", 1500));
        list.add(new GiftInfo("10005", R.drawable.gift_list_5, "魔法棒", 2000));
        list.add(new GiftInfo("10006", R.drawable.gift_list_6, "香槟", 4000));
        // Only the last two gifts set lottieJson; the first six leave it null.
        list.add(new GiftInfo("10007", R.drawable.gift_list_7, "666", 5000,"7"));
        list.add(new GiftInfo("10008", R.drawable.gift_list_8, "小宠物", 6000,"8"));
        return list;
    }

    /**
     * Returns null at once for a null or empty code; otherwise it returns the first gift whose
     * code matches, or null.
     */
    public static GiftInfo getGiftInfoByCode(String code) {
        if (TextUtils.isEmpty(code)) {
            return null;
        }
        List<GiftInfo> infoList = getGiftData();
        for (GiftInfo info : infoList) {
            if (info.code.equals(code)) {
                return info;
            }
        }
        return null;
    }

    /**
     * Has no empty check; a null or unknown code matches nothing, since equals never matches null,
     * and returns null.
     */
    public static Drawable getGiftDrawable(Context context, String code) {
        List<GiftInfo> infoList = getGiftData();
        for (GiftInfo info : infoList) {
            if (info.code.equals(code)) {
                return context.getResources().getDrawable(info.image);
            }
        }
        return null;
    }

    /**
     * Returns 0 when no code matches, so callers must treat 0 as "no resource".
     */
    public static int getGiftRes(String code) {
        List<GiftInfo> infoList = getGiftData();
        for (GiftInfo info : infoList) {
            if (info.code.equals(code)) {
                return info.image;
            }
        }
        return 0;
    }

    //倒计时是否结束
    public boolean isCountDownOver() {
        return countTime == 0;
    }

    //更新倒计时
    public void updateCountTime(int countTime) {
        // Remaining time is 300 minus the elapsed count: 100 gives 200, and 350 gives -50, which
        // is clamped to 0 so isCountDownOver becomes true.
        this.countTime = DEFAULT_COUNT_TIME - countTime;
        if (this.countTime < 0) {
            this.countTime = 0;
        }
    }

    //返回剩余倒计时, 格式为 分:秒
    public String getCountTimeString() {

        if (countTime <= 0) {
            return "00:00";
        }
        // %2d pads minutes with a space and %02d pads seconds with a zero: 200 gives " 3:20", and
        // 65 gives " 1:05".
        return String.format(Locale.CHINA, "%2d:%02d", countTime / 60, countTime % 60);
    }
}
