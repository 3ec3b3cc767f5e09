/*
 * Records a player login by taking the objects built by SdkTracker.init and writing login data
 * into them. It reads them through SdkTracker's getters, so it changes the same instances that
 * SdkTracker and LogoutTracker hold, not copies. The event name "PlayerLogin", the current time
 * and a timestamp go into the event record, and values from the device object fill user, stat and
 * session fields when they are non-empty or positive. SdkTracker.init must have succeeded first;
 * otherwise the event record is null and login throws a NullPointerException.
 */
package com.calbedex.v2.tracker;

import android.text.TextUtils;

import com.calbedex.v2.bean.DeviceInfo;
import com.calbedex.v2.model.EventRecord;
import com.calbedex.v2.model.SessionInfo;
import com.calbedex.v2.model.StatInfo;
import com.calbedex.v2.model.UserInfo2;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class LoginTracker {
    /**
     * These four fields hold references to the same objects that SdkTracker's getters return.
     */
    private static UserInfo2 userInfo;
    private static StatInfo statInfo;
    private static EventRecord eventRecord;
    private static SessionInfo sessionInfo;

    /**
     * All four references are cleared and then read again from SdkTracker on each call, so they
     * always point at the objects from the most recent init.
     */
    public static void login(DeviceInfo deviceInfo) {
        userInfo = null;
        statInfo = null;
        eventRecord = null;
        sessionInfo = null;
        fillLoginInfo(deviceInfo);
    }

    private static void fillLoginInfo(DeviceInfo deviceInfo) {
        userInfo = SdkTracker.getUserInfo();
        statInfo = SdkTracker.getStatInfo();
        eventRecord = SdkTracker.getEventRecord();
        sessionInfo = SdkTracker.getSessionInfo();
        // A new formatter is built on each call; SimpleDateFormat keeps internal state, so one
        // shared instance would be unsafe across threads.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
                Locale.getDefault());
        String formatDate = simpleDateFormat.format(new Date());
        // The time and event name are written before the null check, so a call with a null device
        // still stamps the shared record as a login.
        eventRecord.setEventTime(formatDate);
        eventRecord.setEventName("PlayerLogin");
        // With a null device the method returns before the timestamp line, so the record keeps the
        // timestamp from init or from an earlier call.
        if (deviceInfo == null) {
            return;
        }

        // Each copy is guarded by TextUtils.isEmpty, so a null or "" value leaves the existing
        // field, for example the "" set at init, unchanged.
        if (!TextUtils.isEmpty(deviceInfo.getImei())) {
            eventRecord.setUserName(deviceInfo.getImei());
        }
        // Unlike the other copies this one is unconditional, so a session count of 0 overwrites
        // any earlier level.
        eventRecord.setLevel(deviceInfo.getSessionCount());
        if (!TextUtils.isEmpty(deviceInfo.getLanguage())) {
            eventRecord.setUserId(deviceInfo.getLanguage());
        }
        if (!TextUtils.isEmpty(deviceInfo.getTimezone())) {
            eventRecord.setServerId(deviceInfo.getTimezone());
        }
        if (!TextUtils.isEmpty(deviceInfo.getUserAgent())) {
            eventRecord.setRoleName(deviceInfo.getUserAgent());
        }
        // This new timestamp becomes the starting point from which LogoutTracker measures play
        // time on the shared record.
        eventRecord.setTimestamp(System.currentTimeMillis());

        if (!TextUtils.isEmpty(deviceInfo.getAppName())) {
            userInfo.setAccountId(deviceInfo.getAppName());
        }
        if (!TextUtils.isEmpty(deviceInfo.getOsVersion())) {
            userInfo.setGameId(deviceInfo.getOsVersion());
        }
        if (!TextUtils.isEmpty(deviceInfo.getAppVersion())) {
            statInfo.setAccountName(deviceInfo.getAppVersion());
        }
        if (!TextUtils.isEmpty(deviceInfo.getDeviceId())) {
            userInfo.setNetworkType(deviceInfo.getDeviceId());
        }
        // Only positive sizes are copied, so a width of 0 leaves vipLevel at its previous value,
        // which is 0 for a new object.
        if (deviceInfo.getScreenWidth() > 0) {
            userInfo.setVipLevel(deviceInfo.getScreenWidth());
        }
        if (deviceInfo.getScreenHeight() > 0) {
            statInfo.setGameLevel(deviceInfo.getScreenHeight());
        }
        if (!TextUtils.isEmpty(deviceInfo.getModel())) {
            sessionInfo.setSessionId(deviceInfo.getModel());
        }
        if (!TextUtils.isEmpty(deviceInfo.getBrand())) {
            statInfo.setRoleId(deviceInfo.getBrand());
        }
        if (!TextUtils.isEmpty(deviceInfo.getChannel())) {
            statInfo.setRegionCode(deviceInfo.getChannel());
        }
        if (!TextUtils.isEmpty(deviceInfo.getCarrier())) {
            statInfo.setExtraData(deviceInfo.getCarrier());
        }
        if (!TextUtils.isEmpty(deviceInfo.getNetType())) {
            userInfo.setServerName(deviceInfo.getNetType());
        }
    }

    /**
     * Each getter returns the reference stored by the last login, or null before the first login.
     */
    public static UserInfo2 getUserInfo() {
        return userInfo;
    }

    public static StatInfo getStatInfo() {
        return statInfo;
    }

    public static EventRecord getEventRecord() {
        return eventRecord;
    }

    public static SessionInfo getSessionInfo() {
        return sessionInfo;
    }
}
