/*
 * Holds one snapshot of device properties as plain fields, with getters and setters that store
 * values as given and check nothing. SdkTracker fills one instance during init and returns it from
 * its getter. Numeric readings such as memory, screen size and density are kept as the text form
 * of the number. clone and copy both return a shallow copy, so a copy starts with the same values,
 * and later setter calls on one object do not change the other.
 */
package com.calbedex.v2.model;

/**
 * 设备信息模型
 */
public class DeviceInfo implements Cloneable {

    /**
     * The only int field, so a new instance starts at 0 here and at null everywhere else;
     * SdkTracker sets it to 1.
     */
    private int platform;
    private String deviceId;
    private String osName;
    private String brand;
    private String uuid;
    private String model;
    private String networkOperator;
    /**
     * Stored as decimal text produced by String.valueOf, not as a number, so callers must parse it
     * before doing arithmetic.
     */
    private String totalMemory;
    /**
     * Pixel width kept as text, for example "1080", because SdkTracker wraps the display value in
     * String.valueOf.
     */
    private String screenWidth;
    private String screenHeight;
    /**
     * Text form of a float density, so a density of 2.75 is stored as "2.75".
     */
    private String density;
    private String cpuInfo;
    private String osVersion;
    private String romVersion;
    /**
     * SdkTracker stores "1.1", "2.0" or an empty string here, depending on the reported OpenGL ES
     * version.
     */
    private String glVersion;
    private String networkState;
    private String ipAddress;
    private String wifiName;
    private String language;
    private String imei;


    @Override
    public Object clone() {
        // Delegates to copy so that both entry points give the same shallow copy; callers of clone
        // must cast the Object result back.
        return copy();
    }

    /**
     * IMEI
     */
    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public int getPlatform() {
        return platform;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    /**
     * 操作系统名称
     */
    public String getOsName() {
        return osName;
    }

    public void setOsName(String osName) {
        this.osName = osName;
    }

    /**
     * 品牌信息
     */
    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    /**
     * 唯一uuid
     */
    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    /*设备型号*/
    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    /**
     * 获取运营商类型
     */
    public String getNetworkOperator() {
        return networkOperator;
    }

    public void setNetworkOperator(String networkOperator) {
        this.networkOperator = networkOperator;
    }

    /**
     * 获取ram内存大小
     */
    public String getTotalMemory() {
        return totalMemory;
    }

    public void setTotalMemory(String totalMemory) {
        this.totalMemory = totalMemory;
    }

    /**
     * 获取手机宽度
     */
    public String getScreenWidth() {
        return screenWidth;
    }

    public void setScreenWidth(String screenWidth) {
        this.screenWidth = screenWidth;
    }

    /**
     * 获取手机高度
     */
    public String getScreenHeight() {
        return screenHeight;
    }

    public void setScreenHeight(String screenHeight) {
        this.screenHeight = screenHeight;
    }

    /**
     * 获取屏幕密度
     */
    public String getDensity() {
        return density;
    }

    public void setDensity(String density) {
        this.density = density;
    }

    /**
     * 获取cpu型号
     */
    public String getCpuInfo() {
        return cpuInfo;
    }

    public void setCpuInfo(String cpuInfo) {
        this.cpuInfo = cpuInfo;
    }

    /**
     * 获取操作系统版本
     */
    public String getOsVersion() {
        return osVersion;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    /**
     * 获取ROM版本
     */
    public String getRomVersion() {
        return romVersion;
    }

    public void setRomVersion(String romVersion) {
        this.romVersion = romVersion;
    }

    /**
     * 获取openGL版本
     */
    public String getGlVersion() {
        return glVersion;
    }

    public void setGlVersion(String glVersion) {
        this.glVersion = glVersion;
    }

    /**
     * 获取当前网络状态
     */
    public String getNetworkState() {
        return networkState;
    }

    public void setNetworkState(String networkState) {
        this.networkState = networkState;
    }

    /**
     * 获取ip地址
     */
    public String getIpAddress() {
        return ipAddress;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    /**
     * 获取WIFI名称
     */
    public String getWifiName() {
        return wifiName;
    }

    public void setWifiName(String wifiName) {
        this.wifiName = wifiName;
    }

    /**
     * 获取语言
     */
    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }


    /**
     * Copies every field through Object.clone; all fields are an int or immutable Strings, so the
     * copy and the source share no mutable state.
     */
    public DeviceInfo copy() {
        DeviceInfo deviceInfo = null;
        try {
            // The class implements Cloneable, so Object.clone does not throw here and the catch
            // branch is not reached; if it were, the trace would be printed and null returned.
            deviceInfo = (DeviceInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return deviceInfo;
    }
}
