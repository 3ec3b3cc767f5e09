/*
 * Holds identifiers and profile fields for the current user. SdkTracker sets the game id, app key,
 * channel id and Android id at init, and it starts the account id and network type as empty. The
 * login and logout trackers overwrite several fields on that same instance with values from a
 * device object. copy returns a shallow copy.
 */
package com.calbedex.v2.model;

public class UserInfo2 implements Cloneable {

    /**
     * Set from init's gameID argument, and LoginTracker may replace it with the device object's OS
     * version when that value is non-empty.
     */
    private String gameId;
    /*用户账号标识*/
    private String accountId;

    /**
     * Set once from init's appKey, which init has already required to be non-empty.
     */
    private String appKey;
    /*用户手机ID*/
    private String androidId;
    /*渠道ID*/
    private String channelId;

    /*登陆方式*/
    private String loginType;

    /*所在区服名*/
    private String serverName;
    /*VIP等级*/
    private int vipLevel;
    /*昵称*/
    private String nickname;
    /*网络类型*/
    private String networkType;

    /**
     * Delegates to copy, so clone and copy return the same kind of shallow copy.
     */
    @Override
    public Object clone() {
        return copy();
    }


    /**
     * 用户账号标识
     */
    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    /**
     * Both trackers pass the device object's screen width here, and only when that width is
     * greater than 0.
     */
    public void setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
    }

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    /**
     * 用户手机ID
     */
    public String getAndroidId() {
        return androidId;
    }

    public void setAndroidId(String androidId) {
        this.androidId = androidId;
    }

    /**
     * 渠道ID
     */
    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }


    /**
     * 登陆方式
     */
    public String getLoginType() {
        return loginType;
    }


    /**
     * 网络类型
     */
    public String getNetworkType() {
        return networkType;
    }

    /**
     * Starts as "" after init; both trackers later store the device object's device id here when
     * it is non-empty.
     */
    public void setNetworkType(String networkType) {
        this.networkType = networkType;
    }

    /**
     * VIP等级
     */
    public int getVipLevel() {
        return vipLevel;
    }


    /**
     * 昵称
     */
    public String getNickname() {
        return nickname;
    }


    /**
     * 所在区服名
     */
    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    /**
     * Shallow copy through Object.clone; because the fields are Strings and one int, the copy
     * shares no mutable state, and the catch is not reached for this Cloneable class.
     */
    public UserInfo2 copy() {
        UserInfo2 userInfo = null;
        try {
            userInfo = (UserInfo2) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return userInfo;
    }
}
