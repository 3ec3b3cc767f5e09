/*
 * Builds the shared tracking state in init. It checks the arguments, then creates a new
 * DeviceInfo, SessionInfo, UserInfo2, StatInfo and EventRecord and stores each in a static field.
 * The getters return these same instances, which LoginTracker and LogoutTracker then change in
 * place, so every holder sees one set of state. Every getter returns null until an init succeeds,
 * and an init that fails the check returns early and leaves the earlier objects in place. Nothing
 * is synchronized, so calls from several threads can interleave.
 */
package com.calbedex.v2.tracker;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import com.calbedex.v2.model.DeviceInfo;
import com.calbedex.v2.model.EventRecord;
import com.calbedex.v2.model.SessionInfo;
import com.calbedex.v2.model.StatInfo;
import com.calbedex.v2.model.UserInfo2;
import com.calbedex.v2.tracking.DeviceUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class SdkTracker {
    /**
     * Each of these fields is replaced by a new object on every init that passes the check.
     */
    private static DeviceInfo deviceInfo;
    private static EventRecord eventRecord;
    private static SessionInfo sessionInfo;
    private static UserInfo2 userInfo;
    private static StatInfo statInfo;

    private static void fillDeviceInfo(Context context, String deviceId) {

        // A new object is built on each init, so references taken before this init keep pointing
        // at the old data.
        deviceInfo = new DeviceInfo();
        // 注入 固定的字段

        deviceInfo.setPlatform(1);
        deviceInfo.setDeviceId(deviceId);

        //  注入需要通过系统提供的API去获取数据  依次填充

        deviceInfo.setUuid(DeviceUtils.uuid());
        deviceInfo.setModel(Build.MODEL);
        deviceInfo.setNetworkOperator(DeviceUtils.networkOperator(context));
        // Stores the decimal text of getTotal from the memory result that DeviceUtils returns.
        deviceInfo.setTotalMemory(String.valueOf(DeviceUtils.totalMemory(context).getTotal()));
        // Both the width and the height come from the default display and are stored as text.
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        deviceInfo.setScreenWidth(String.valueOf(display.getWidth()));
        deviceInfo.setScreenHeight(String.valueOf(display.getHeight()));
        DisplayMetrics dm = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(dm);
        deviceInfo.setDensity(String.valueOf(dm.density));
        deviceInfo.setCpuInfo(DeviceUtils.cpuInfo());
        deviceInfo.setOsVersion(DeviceUtils.osVersion());
        // Always set to an empty string here.
        deviceInfo.setRomVersion("");
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ConfigurationInfo info = manager.getDeviceConfigurationInfo();
        String glVersion = "";
        // Only two encodings are recognized: 0x10001 gives "1.1" and 0x20000 gives "2.0". Any
        // other value, such as 0x30000, leaves glVersion as "".
        if (info.reqGlEsVersion == 0x10001) {
            glVersion = "1.1";
        } else if (info.reqGlEsVersion == 0x20000) {
            glVersion = "2.0";
        }
        deviceInfo.setGlVersion(glVersion);
        deviceInfo.setNetworkState(DeviceUtils.networkState(context));
        deviceInfo.setIpAddress(DeviceUtils.ipAddress(context));
        deviceInfo.setWifiName(DeviceUtils.wifiName(context));
        deviceInfo.setLanguage(DeviceUtils.language(context));
        deviceInfo.setOsName(DeviceUtils.osName());
        deviceInfo.setBrand(Build.BRAND);
        deviceInfo.setImei(DeviceUtils.imei(context));
    }


    /**
     * Creates a "DeviceStart" record with the current time; its timestamp is the one LogoutTracker
     * measures from if no login with a device happens first.
     */
    private static void fillEventRecord() {
        eventRecord = new EventRecord();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
                Locale.getDefault());
        String formatDate = simpleDateFormat.format(new Date());
        eventRecord.setEventTime(formatDate);
        eventRecord.setTimestamp(System.currentTimeMillis());
        eventRecord.setUserName("");
        // The value is fixed here and is not taken from init's sdkVersion argument.
        eventRecord.setEventExtra("1.6.0");
        eventRecord.setEventDesc("");
        eventRecord.setEventName("DeviceStart"); //固定 事件名称
    }

    private static void fillSessionInfo(String sdkVersion) {
        sessionInfo = new SessionInfo();
        sessionInfo.setSdkVersion(sdkVersion);  //sdk版本号
        sessionInfo.setSessionId("");
    }

    /**
     * The account id and network type start as "", so the later isEmpty-guarded writes in the
     * trackers replace them only with non-empty values.
     */
    private static void fillUserInfo(Context context, String gameId, String appKey, String channelId) {
        userInfo = new UserInfo2();
        userInfo.setChannelId(channelId);
        userInfo.setAndroidId(DeviceUtils.androidId(context));
        userInfo.setAccountId("");
        userInfo.setAppKey(appKey);
        userInfo.setGameId(gameId);
        userInfo.setNetworkType("");
    }

    private static void fillStatInfo() {
        statInfo = new StatInfo();
        statInfo.setRoleId("");
        statInfo.setAccountName("");
    }

    /**
     * 初始化  必须走这里初始化才能继续其它操作 否则数据信息会为空
     * @param context  activity
     * @param gameID  游戏id
     * @param appKey  appKey
     * @param channelID  渠道id
     * @param deviceId   设备id
     * @param sdkVersion   sdk版本
     */
    public static void init(Context context, String gameID, String appKey, String channelID, String deviceId, String sdkVersion) {
        // If the check fails, its message is logged and init returns before any fill step, so the
        // static fields keep their earlier values, or null on a first call.
        try {
            checkParams(context, gameID, appKey, channelID, deviceId, sdkVersion);
        } catch (Exception e) {
            Log.e("Dsv2Trackstat", e.getMessage());
            return;
        }
        // Each fill step replaces exactly one static field and does not read the others.
        fillDeviceInfo(context, deviceId);
        fillSessionInfo(sdkVersion);
        fillUserInfo(context, gameID, appKey, channelID);
        fillStatInfo();
        fillEventRecord();
    }

    /**
     * 检查初始化参数  - 不能为空
     */
    private static void checkParams(Context context, String gameID, String appKey, String channelID, String deviceId, String sdkVersion) throws Exception {
        // The checks run in order and the first failure is thrown; TextUtils.isEmpty treats both
        // null and "" as missing, so an appKey of "" gives the "appKey is null" message.
        if (context == null) {
            throw new Exception("init CalbeDexAPI error !!!  context is null");
        }
        if (TextUtils.isEmpty(appKey)) {
            throw new Exception("init CalbeDexAPI error !!!   appKey is null");
        }
        if (TextUtils.isEmpty(channelID)) {
            throw new Exception("init CalbeDexAPI error !!!   channelID is null");
        }
        if (TextUtils.isEmpty(deviceId)) {
            throw new Exception("init CalbeDexAPI error !!!   deviceId is null");
        }
        if (TextUtils.isEmpty(sdkVersion)) {
            throw new Exception("init CalbeDexAPI error !!!   sdkVersion is null");
        }
    }

    /**
     * Each getter returns the live shared object, not a copy, so setter calls through it change
     * what every tracker sees; it returns null before a successful init.
     */
    public static DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    public static EventRecord getEventRecord() {
        return eventRecord;
    }

    public static SessionInfo getSessionInfo() {
        return sessionInfo;
    }

    public static UserInfo2 getUserInfo() {
        return userInfo;
    }

    public static StatInfo getStatInfo() {
        return statInfo;
    }

}
