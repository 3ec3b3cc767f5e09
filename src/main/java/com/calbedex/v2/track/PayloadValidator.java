/*
 * Checks parameter maps for three event kinds before they are sent. Each validator reads a fixed
 * set of required keys, logs the first one it finds empty and returns null; otherwise it returns
 * the same map, unchanged. isEmpty decides what counts as empty: null, an empty List, or a String
 * that is blank after trimming. Any other value, such as a number, passes. Callers treat a null
 * result as a map that must not be sent.
 */
package com.calbedex.v2.track;

import android.util.Log;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * 上报参数判空
 */
public class PayloadValidator {
    /**
     * Requires six keys: dtEventTime, vGameAppkey, PlatID, ClientVersion, ChannelID and DeviceId.
     * vGameId is not checked. ReportPayloads.buildDeviceStart puts all six.
     */
    public static LinkedHashMap<String, Object> validateDeviceStart(LinkedHashMap<String, Object> paramsMap) {

        Object dtEventTime = paramsMap.get("dtEventTime"); //时间
        Object vGameAppkey = paramsMap.get("vGameAppkey");
        Object platId = paramsMap.get("PlatID");//平台名
        Object clientVersion = paramsMap.get("ClientVersion");//应用版本
        Object channelId = paramsMap.get("ChannelID");
        Object deviceId = paramsMap.get("DeviceId");

        // Checks run in a fixed order, so only the first empty key is logged even when several are
        // missing.
        if (isEmpty(dtEventTime)) {
            Log.d("Dsv2Trackstat", "dtEventTime of DeviceStart is null");
            return null;
        }

        if (isEmpty(vGameAppkey)) {
            Log.d("Dsv2Trackstat", "vGameAppkey of DeviceStart is null");
            return null;
        }

        if (isEmpty(platId)) {
            Log.d("Dsv2Trackstat", "PlatID of DeviceStart is null");
            return null;
        }

        if (isEmpty(clientVersion)) {
            Log.d("Dsv2Trackstat", "ClientVersion of DeviceStart is null");
            return null;
        }

        if (isEmpty(channelId)) {
            Log.d("Dsv2Trackstat", "ChannelID of DeviceStart is null");
            return null;
        }

        if (isEmpty(deviceId)) {
            Log.d("Dsv2Trackstat", "DeviceId of DeviceStart is null");
            return null;
        }

        // Returns the caller's own map instance, not a copy.
        return paramsMap;
    }

    /**
     * Requires the six DeviceStart keys plus vGameId and vUsersid, eight in all. vUsersid comes
     * from a nickname-or-account-name fallback in ReportPayloads.buildPlayerLogin.
     */
    public static LinkedHashMap<String, Object> validatePlayerLogin(LinkedHashMap<String, Object> paramsMap) {
        Object dtEventTime = paramsMap.get("dtEventTime"); //时间
        Object vGameId = paramsMap.get("vGameId");
        Object vGameAppkey = paramsMap.get("vGameAppkey");
        Object platId = paramsMap.get("PlatID");//平台名
        Object vUsersid = paramsMap.get("vUsersid");//游戏帐号
        Object clientVersion = paramsMap.get("ClientVersion");//应用版本
        Object channelId = paramsMap.get("ChannelID");
        Object deviceId = paramsMap.get("DeviceId");

        if (isEmpty(dtEventTime)) {
            Log.d("Dsv2Trackstat", "dtEventTime of PlayerLogin is null");
            return null;
        }

        if (isEmpty(vGameId)) {
            Log.d("Dsv2Trackstat", "vGameId of PlayerLogin is null");
            return null;
        }

        if (isEmpty(vGameAppkey)) {
            Log.d("Dsv2Trackstat", "vGameAppkey of PlayerLogin is null");
            return null;
        }

        if (isEmpty(platId)) {
            Log.d("Dsv2Trackstat", "PlatID of PlayerLogin is null");
            return null;
        }

        if (isEmpty(vUsersid)) {
            Log.d("Dsv2Trackstat", "vUsersid of PlayerLogin is null");
            return null;
        }

        if (isEmpty(clientVersion)) {
            Log.d("Dsv2Trackstat", "ClientVersion of PlayerLogin is null");
            return null;
        }

        if (isEmpty(channelId)) {
            Log.d("Dsv2Trackstat", "ChannelID of PlayerLogin is null");
            return null;
        }

        if (isEmpty(deviceId)) {
            Log.d("Dsv2Trackstat", "DeviceId of PlayerLogin is null");
            return null;
        }

        // Same map instance on success; no key is added or removed.
        return paramsMap;
    }

    /**
     * Requires the eight PlayerLogin keys plus OnlineTime, nine in all.
     */
    public static LinkedHashMap<String, Object> validatePlayerLogout(LinkedHashMap<String, Object> paramsMap) {
        Object dtEventTime = paramsMap.get("dtEventTime"); //时间
        Object vGameId = paramsMap.get("vGameId");
        Object vGameAppkey = paramsMap.get("vGameAppkey");
        Object platId = paramsMap.get("PlatID");//平台名
        Object vUsersid = paramsMap.get("vUsersid");//游戏帐号
        Object clientVersion = paramsMap.get("ClientVersion");//应用版本
        Object channelId = paramsMap.get("ChannelID");
        Object deviceId = paramsMap.get("DeviceId");
        Object onlineTime = paramsMap.get("OnlineTime"); //在线时长

        if (isEmpty(dtEventTime)) {
            Log.d("Dsv2Trackstat", "dtEventTime of PlayerLogout is null");
            return null;
        }

        if (isEmpty(vGameId)) {
            Log.d("Dsv2Trackstat", "vGameId of PlayerLogout is null");
            return null;
        }

        if (isEmpty(vGameAppkey)) {
            Log.d("Dsv2Trackstat", "vGameAppkey of PlayerLogout is null");
            return null;
        }

        if (isEmpty(platId)) {
            Log.d("Dsv2Trackstat", "PlatID of PlayerLogout is null");
            return null;
        }

        if (isEmpty(vUsersid)) {
            Log.d("Dsv2Trackstat", "vUsersid of PlayerLogout is null");
            return null;
        }

        if (isEmpty(clientVersion)) {
            Log.d("Dsv2Trackstat", "ClientVersion of PlayerLogout is null");
            return null;
        }

        if (isEmpty(channelId)) {
            Log.d("Dsv2Trackstat", "ChannelID of PlayerLogout is null");
            return null;
        }

        if (isEmpty(deviceId)) {
            Log.d("Dsv2Trackstat", "DeviceId of PlayerLogout is null");
            return null;
        }

        // A numeric OnlineTime, even 0, passes because isEmpty tests only null, List and String; a
        // null duration from the builder fails here.
        if (isEmpty(onlineTime)) {
            Log.d("Dsv2Trackstat", "OnlineTime of PlayerLogout is null");
            return null;
        }

        return paramsMap;
    }

    /**
     * Examples: null is true, "  " is true, an empty ArrayList is true, 0 is false, and an empty
     * Map is false because only List and String are inspected.
     */
    public static boolean isEmpty(Object obj){
        if (obj == null) return true;
        if (obj instanceof List) return ((List) obj).size() == 0;
        if (obj instanceof String) return ((String) obj).trim().equals("");
        return false;
    }
}
