/*
 * Records a player logout on the objects built by SdkTracker.init, which it changes in place just
 * as LoginTracker does. It sets the event name "PlayerLogout" and the current time, then computes
 * play time in seconds from the timestamp already stored in the shared event record. After that it
 * copies a smaller set of device values when they are non-empty or positive. SdkTracker.init must
 * have succeeded first, or the event record is null and a NullPointerException follows.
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

public class LogoutTracker {
    private static UserInfo2 userInfo;
    private static StatInfo statInfo;
    private static EventRecord eventRecord;
    private static SessionInfo sessionInfo;

    /**
     * The references are cleared and then read again from SdkTracker, so they follow the objects
     * from the latest init.
     */
    public static void logout(DeviceInfo deviceInfo) {
        userInfo = null;
        statInfo = null;
        eventRecord = null;
        sessionInfo = null;
        fillLogoutInfo(deviceInfo);
    }

    private static void fillLogoutInfo(DeviceInfo deviceInfo) {
        userInfo = SdkTracker.getUserInfo();
        statInfo = SdkTracker.getStatInfo();
        eventRecord = SdkTracker.getEventRecord();
        sessionInfo = SdkTracker.getSessionInfo();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
                Locale.getDefault());
        String formatDate = simpleDateFormat.format(new Date());
        eventRecord.setEventTime(formatDate);
        eventRecord.setEventName("PlayerLogout");
        // 游戏时长（秒），从上次记录的时间戳算起
        long playTime = 0;
        // For example, a stored timestamp of 1,000,000 ms and a current time of 1,125,900 ms give
        // 125,900 / 1000 = 125 seconds, with the fraction dropped. Logout does not reset the
        // timestamp, so a second logout measures from the same start.
        if (eventRecord.getTimestamp() != null) {
            playTime = (System.currentTimeMillis() - eventRecord.getTimestamp()) / 1000;
        }
        // The duration is set before the null check, so a logout with a null device still records
        // play time.
        statInfo.setDuration(playTime);
        if (deviceInfo == null) {
            return;
        }

        // As in LoginTracker, null or empty values are skipped so that the values already stored
        // are kept.
        if (!TextUtils.isEmpty(deviceInfo.getAppName())) {
            userInfo.setAccountId(deviceInfo.getAppName());
        }
        if (!TextUtils.isEmpty(deviceInfo.getAppVersion())) {
            statInfo.setAccountName(deviceInfo.getAppVersion());
        }
        if (!TextUtils.isEmpty(deviceInfo.getDeviceId())) {
            userInfo.setNetworkType(deviceInfo.getDeviceId());
        }
        // Only positive screen sizes are copied; a 0 leaves the earlier vipLevel or gameLevel
        // unchanged.
        if (deviceInfo.getScreenWidth() > 0) {
            userInfo.setVipLevel(deviceInfo.getScreenWidth());
        }
        if (deviceInfo.getScreenHeight() > 0) {
            statInfo.setGameLevel(deviceInfo.getScreenHeight());
        }
        if (!TextUtils.isEmpty(deviceInfo.getChannel())) {
            statInfo.setRegionCode(deviceInfo.getChannel());
        }
        if (!TextUtils.isEmpty(deviceInfo.getImei())) {
            eventRecord.setUserName(deviceInfo.getImei());
        }
    }

    /**
     * These getters return the same objects as SdkTracker's getters, or null before the first
     * logout.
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
