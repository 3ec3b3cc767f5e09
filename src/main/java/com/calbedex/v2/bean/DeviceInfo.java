/*
 * Data holder for device and app attributes: text fields for identity, build, network, locale and
 * user agent, plus integer screen size and session count. Only appVersion and osVersion have
 * setters. Every other field has a getter alone, and the class declares no constructor, so those
 * fields keep Java defaults (null or 0) unless assigned from inside the class.
 */
package com.calbedex.v2.bean;

public class DeviceInfo {
    private String appName;
    private String deviceId;
    private String osVersion;
    private String model;
    private String brand;
    private String channel;
    private String imei;
    private String netType;
    private String appVersion;
    /**
     * Screen size fields are plain ints, so an unset value reads as 0 rather than null.
     */
    private int screenWidth;
    private int screenHeight;
    private String carrier;
    private String language;
    private String timezone;
    private String userAgent;
    private int sessionCount;


    public int getSessionCount() {
        return sessionCount;
    }

    public String getLanguage() {
        return language;
    }

    public String getTimezone() {
        return timezone;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public String getCarrier() {
        return carrier;
    }

    public String getAppName() {
        return appName;
    }
    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public int getScreenWidth() {
        return screenWidth;
    }
    public int getScreenHeight() {
        return screenHeight;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public String getModel() {
        return model;
    }

    public String getBrand() {
        return brand;
    }

    public String getChannel() {
        return channel;
    }

    public String getImei() {
        return imei;
    }

    public String getNetType() {
        return netType;
    }
}
