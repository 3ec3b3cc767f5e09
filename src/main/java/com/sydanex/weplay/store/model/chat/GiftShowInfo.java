/*
 * Describes one gift display: who gave it, who got it, the giver's avatar and the gift resource.
 * continuitySize starts at 1, and startTime stays 0 until assigned.
 */
package com.sydanex.weplay.store.model.chat;

public class GiftShowInfo {
    public long startTime;
    public String whoReward;
    public String whoGet;
    public int continuitySize = 1;
    public String rewardAvatar;
    public int giftSrc;

    public GiftShowInfo(String whoReward, String whoGet, String rewardAvatar, int giftSrc) {
        this.whoReward = whoReward;
        this.whoGet = whoGet;
        this.rewardAvatar = rewardAvatar;
        this.giftSrc = giftSrc;
    }
}
