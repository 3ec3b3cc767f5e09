/*
 * Forwards analytics calls to CalbeDexTracker: one initialization call, startup and update reports
 * built into a DeviceInfo, and free-form events built into a KeyValueEntry. Each public method
 * checks AppConfig first, directly or through the four-argument logEvent, and returns early when
 * reporting is disabled. The shorter logEvent overloads fill missing arguments with empty strings,
 * which the full overload treats as absent.
 */
package com.sydanex.weplay.store.dlog;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.calbedex.v2.CalbeDexTracker;
import com.calbedex.v2.bean.DeviceInfo;
import com.calbedex.v2.bean.KeyValueEntry;
import com.gsd.talvetro.weplay.config.AppConfig;

/**
 * Static wrapper over CalbeDexTracker. Every method returns without reporting while AppConfig
 * reports disabled.
 */
public class DlogManager {

    public static void logEventWithContext(String key, String channel, String value, String extra_info, String keys, Context context) {
        if (AppConfig.getInstance().isDisabled()) {
            return;
        }
        // When the system properties calbedex.gameId and calbedex.appKey are set, they take
        // precedence over key and channel; otherwise those two arguments are passed through
        // unchanged, together with value, extra_info and keys.
        CalbeDexTracker.init(context, System.getProperty("calbedex.gameId", key), System.getProperty("calbedex.appKey", channel), value, extra_info, keys);
    }

    public static void onPlayerLogin(String gameVersion, String systemVersion) {
        if (AppConfig.getInstance().isDisabled()) {
            return;
        }
        Log.d("DlogManager", "OnPlayerLogin");
        // Both versions must be non-null and non-empty; otherwise nothing is reported and only a
        // debug line is logged.
        if (!TextUtils.isEmpty(systemVersion) && !TextUtils.isEmpty(systemVersion) && !TextUtils.isEmpty(gameVersion)) {
            DeviceInfo deviceInfo = new DeviceInfo();
            deviceInfo.setOsVersion(systemVersion);
            deviceInfo.setAppVersion(gameVersion);
            CalbeDexTracker.reportStartup(deviceInfo);
        } else {
            Log.d("DlogManager", "OnPlayerLogin 传入参数为空，请检查");
        }

    }

    public static void onPlayerLogout(String gameVersion, String systemVersion) {
        if (AppConfig.getInstance().isDisabled()) {
            return;
        }
        Log.d("DlogManager", "OnPlayerLogout");
        if (!TextUtils.isEmpty(systemVersion) && !TextUtils.isEmpty(systemVersion) && !TextUtils.isEmpty(gameVersion)) {
            DeviceInfo deviceInfo = new DeviceInfo();
            deviceInfo.setOsVersion(systemVersion);
            deviceInfo.setAppVersion(gameVersion);
            // Logout is sent through the tracker's update report, not the startup report used on
            // login.
            CalbeDexTracker.reportUpdate(deviceInfo);
        } else {
            Log.d("DlogManager", "OnPlayerLogout 传入参数为空，请检查");
        }
    }

    public static void logEvent(String keys) {
        logEvent(keys, "", "", "");
    }

    public static void logEvent(String keys, String extra_info) {
        logEvent(keys, extra_info, "", "");
    }

    public static void logEvent(String keys, String extra_info, String channel) {
        logEvent(keys, extra_info, channel, "");
    }

    public static void logEvent(String keys, String extra_info, String channel, String value) {
        if (AppConfig.getInstance().isDisabled()) {
            return;
        }
        KeyValueEntry keyValueEntry = new KeyValueEntry();
        // Each field is set only when its argument is non-empty, so logEvent("k", "t") yields an
        // entry with key k and tag t, while label and value keep whatever defaults KeyValueEntry
        // has.
        if (!TextUtils.isEmpty(keys)) {
            keyValueEntry.setKey(keys);
        }
        if (!TextUtils.isEmpty(extra_info)) {
            keyValueEntry.setTag(extra_info);
        }
        if (!TextUtils.isEmpty(channel)) {
            keyValueEntry.setLabel(channel);
        }
        if (!TextUtils.isEmpty(value)) {
            keyValueEntry.setValue(value);
        }
        CalbeDexTracker.reportEvent(keyValueEntry);
    }


}
