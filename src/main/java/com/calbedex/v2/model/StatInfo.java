/*
 * Holds per-player statistics, including account name, role id, level, region, play duration and
 * an extra string. SdkTracker creates it at init with empty role id and account name. LoginTracker
 * and LogoutTracker then write into that shared instance, and LogoutTracker sets the duration in
 * seconds. copy returns a shallow copy.
 */
package com.calbedex.v2.model;

/*
 * 统计信息
 */
public class StatInfo implements Cloneable {
    private String accountName;
    private String roleId;
    /**
     * Primitive, so it starts at 0; both trackers write the device object's screen height here
     * only when it is greater than 0.
     */
    private int gameLevel;
    private String regionCode;
    /*游戏时长*/
    private Long duration;
    /**
     * LoginTracker fills this from the device object's carrier value when that value is non-empty.
     */
    private String extraData;

    @Override
    public Object clone() {
        return copy();
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    /**
     * 角色Id
     */
    public String getRoleId() {
        return roleId;
    }


    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    /**
     * 等级
     */
    public int getGameLevel() {
        return gameLevel;
    }

    public void setGameLevel(int gameLevel) {
        this.gameLevel = gameLevel;
    }

    public String getRegionCode() {
        return regionCode;
    }

    public void setRegionCode(String regionCode) {
        this.regionCode = regionCode;
    }

    /**
     * 游戏时长
     */
    public Long getDuration() {
        return duration;
    }

    public void setDuration(Long duration) {
        this.duration = duration;
    }

    public String getExtraData() {
        return extraData;
    }

    public void setExtraData(String extraData) {
        this.extraData = extraData;
    }

    /**
     * Shallow copy through Object.clone; every field is a primitive, a String or a Long, so the
     * copy shares nothing mutable with the source.
     */
    public StatInfo copy() {
        StatInfo statInfo = null;
        try {
            statInfo = (StatInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return statInfo;
    }
}
