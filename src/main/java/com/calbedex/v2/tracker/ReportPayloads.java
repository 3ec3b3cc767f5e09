/*
 * Builds ordered parameter maps for four event kinds: device start, player login, player logout
 * and custom event. Each builder makes a new LinkedHashMap and pulls snapshot objects from one
 * source: SdkTracker for device start, and LoginTracker, LogoutTracker or CustomEventFlow for the
 * others. Every builder except device start reads device data from a copy() of SdkTracker's device
 * info. The builders do no checking; PayloadValidator checks the first three kinds separately.
 * Each key is paired with one specific getter, so mappings must be changed one put at a time.
 */
package com.calbedex.v2.tracker;

import com.calbedex.v2.model.DeviceInfo;
import com.calbedex.v2.model.EventRecord;
import com.calbedex.v2.model.ExtraInfo;
import com.calbedex.v2.model.SessionInfo;
import com.calbedex.v2.model.StatInfo;
import com.calbedex.v2.model.UserInfo2;

import java.util.LinkedHashMap;

public class ReportPayloads {
    /**
     * Includes all six keys that PayloadValidator.validateDeviceStart requires, but no GameSvrId,
     * ZoneId or vUsersid.
     */
    public static LinkedHashMap<String, Object> buildDeviceStart() {
        LinkedHashMap<String, Object> paramsMap = new LinkedHashMap<String, Object>();

        // Uses SdkTracker's device info directly, not a copy as the other builders do.
        DeviceInfo deviceInfo = SdkTracker.getDeviceInfo();
        EventRecord eventInfo = SdkTracker.getEventRecord();
        UserInfo2 gameInfo = SdkTracker.getUserInfo();
        SessionInfo sdkInfo = SdkTracker.getSessionInfo();
        StatInfo playerInfo = SdkTracker.getStatInfo();
        // The event name from the record goes in as "method", the first entry in iteration order.
        paramsMap.put("method", eventInfo.getEventName());

        paramsMap.put("dtEventTime", eventInfo.getEventTime());
        paramsMap.put("vGameId", gameInfo.getGameId());
        paramsMap.put("vGameAppkey", gameInfo.getAppKey());
        paramsMap.put("PlatID", deviceInfo.getPlatform());
        paramsMap.put("ClientVersion", gameInfo.getAndroidId());
        paramsMap.put("ChannelID", gameInfo.getChannelId());
        paramsMap.put("DeviceId", deviceInfo.getDeviceId());
        paramsMap.put("SystemSoftware", deviceInfo.getUuid());
        paramsMap.put("SystemHardware", deviceInfo.getModel());
        paramsMap.put("TelecomOper", deviceInfo.getNetworkOperator());
        paramsMap.put("Network", deviceInfo.getTotalMemory());
        paramsMap.put("ScreenWidth", deviceInfo.getScreenWidth());
        paramsMap.put("ScreenHight", deviceInfo.getScreenHeight());
        paramsMap.put("Density", deviceInfo.getDensity());
        paramsMap.put("CpuHardware", deviceInfo.getCpuInfo());
        paramsMap.put("Memory", deviceInfo.getOsVersion());
        paramsMap.put("GLRender", deviceInfo.getRomVersion());
        paramsMap.put("GLVersion", deviceInfo.getGlVersion());
        paramsMap.put("DlogSdkVersion", eventInfo.getEventExtra());
        paramsMap.put("imei", deviceInfo.getNetworkState());
        paramsMap.put("imsi", deviceInfo.getIpAddress());
        paramsMap.put("macaddress", deviceInfo.getWifiName());
        paramsMap.put("androidsystemid", deviceInfo.getLanguage());
        paramsMap.put("gpkg", gameInfo.getLoginType());
        paramsMap.put("sysLang", deviceInfo.getOsName());
        paramsMap.put("extStr1", eventInfo.getUserName());
        paramsMap.put("brand", deviceInfo.getBrand());
        paramsMap.put("SdkVersion", sdkInfo.getSdkVersion());
        paramsMap.put("game_uid", playerInfo.getAccountName());
        // "idfa" is filled from getImei and is the last key of this event.
        paramsMap.put("idfa", deviceInfo.getImei());

        return paramsMap;
    }

    /**
     * Reads event, user, stat and session data from LoginTracker's getters, and device data from a
     * copy of SdkTracker's device info.
     */
    public static LinkedHashMap<String, Object> buildPlayerLogin() {
        LinkedHashMap<String, Object> paramsMap = new LinkedHashMap<String, Object>();

        EventRecord eventRecord = LoginTracker.getEventRecord();
        UserInfo2 gameInfo = LoginTracker.getUserInfo();
        StatInfo playerInfo = LoginTracker.getStatInfo();
        // Works on the result of copy() rather than on the object SdkTracker returns.
        DeviceInfo deviceInfo = SdkTracker.getDeviceInfo().copy();
        SessionInfo sdkInfo = LoginTracker.getSessionInfo();

        paramsMap.put("method", eventRecord.getEventName());
        paramsMap.put("GameSvrId", gameInfo.getAccountId());
        paramsMap.put("dtEventTime", eventRecord.getEventTime());
        paramsMap.put("vGameId", gameInfo.getGameId());
        paramsMap.put("vGameAppkey", gameInfo.getAppKey());
        paramsMap.put("PlatID", deviceInfo.getPlatform());
        // Falls back to the account name only when the nickname is null. An empty nickname "" is
        // still used, and validatePlayerLogin then rejects it as empty.
        paramsMap.put("vUsersid", gameInfo.getNickname() == null ? playerInfo.getAccountName() : gameInfo.getNickname());
        paramsMap.put("ClientVersion", gameInfo.getAndroidId());
        paramsMap.put("ChannelID", gameInfo.getChannelId());
        paramsMap.put("DeviceId", deviceInfo.getDeviceId());
        paramsMap.put("ZoneId", gameInfo.getNetworkType());
        paramsMap.put("Level", gameInfo.getVipLevel());
        paramsMap.put("PlayerFriendsNum", playerInfo.getGameLevel());
        paramsMap.put("SystemSoftware", deviceInfo.getUuid());
        paramsMap.put("SystemHardware", deviceInfo.getModel());
        paramsMap.put("TelecomOper", deviceInfo.getNetworkOperator());
        paramsMap.put("Network", deviceInfo.getTotalMemory());
        paramsMap.put("ScreenWidth", deviceInfo.getScreenWidth());
        paramsMap.put("ScreenHight", deviceInfo.getScreenHeight());
        paramsMap.put("Density", deviceInfo.getDensity());
        paramsMap.put("CpuHardware", deviceInfo.getCpuInfo());
        paramsMap.put("Memory", deviceInfo.getOsVersion());
        paramsMap.put("GLRender", deviceInfo.getRomVersion());
        paramsMap.put("GLVersion", deviceInfo.getGlVersion());
        paramsMap.put("imei", deviceInfo.getNetworkState());
        paramsMap.put("imsi", deviceInfo.getIpAddress());
        paramsMap.put("macaddress", deviceInfo.getWifiName());
        paramsMap.put("androidsystemid", deviceInfo.getLanguage());
        paramsMap.put("DlogSdkVersion", eventRecord.getEventExtra());
        paramsMap.put("vOpenId", sdkInfo.getSessionId());
        paramsMap.put("vGameUsersid", playerInfo.getRoleId());
        paramsMap.put("roleId", playerInfo.getRegionCode());
        paramsMap.put("gpkg", gameInfo.getLoginType());
        paramsMap.put("sysLang", deviceInfo.getOsName());
        paramsMap.put("extStr1", eventRecord.getUserName());
        paramsMap.put("brand", deviceInfo.getBrand());
        paramsMap.put("SdkVersion", sdkInfo.getSdkVersion());
        // band_flag and user_property appear only in the login event.
        paramsMap.put("band_flag", gameInfo.getServerName());
        paramsMap.put("game_uid", playerInfo.getAccountName());
        paramsMap.put("user_property", playerInfo.getExtraData());
        paramsMap.put("idfa", deviceInfo.getImei());
        // The last four keys come from event-record fields and also appear only in the login
        // event.
        paramsMap.put("GuestFlag", eventRecord.getLevel());
        paramsMap.put("ChannelOpenId", eventRecord.getUserId());
        paramsMap.put("InnerExtProps", eventRecord.getServerId());
        paramsMap.put("LoginType", eventRecord.getRoleName());

        return paramsMap;
    }

    /**
     * Builds the same keys as buildPlayerLogin in the same order, except it adds OnlineTime after
     * ZoneId and leaves out band_flag, user_property and the last four login keys. Its sources are
     * LogoutTracker's getters.
     */
    public static LinkedHashMap<String, Object> buildPlayerLogout() {
        LinkedHashMap<String, Object> paramsMap = new LinkedHashMap<String, Object>();

        EventRecord eventRecord = LogoutTracker.getEventRecord();
        UserInfo2 gameInfo = LogoutTracker.getUserInfo();
        StatInfo playerInfo = LogoutTracker.getStatInfo();
        DeviceInfo deviceInfo = SdkTracker.getDeviceInfo().copy();
        SessionInfo sdkInfo = LogoutTracker.getSessionInfo();

        paramsMap.put("method", eventRecord.getEventName());
        paramsMap.put("GameSvrId", gameInfo.getAccountId());
        paramsMap.put("dtEventTime", eventRecord.getEventTime());
        paramsMap.put("vGameId", gameInfo.getGameId());
        paramsMap.put("vGameAppkey", gameInfo.getAppKey());
        paramsMap.put("PlatID", deviceInfo.getPlatform());
        // Same nickname-or-account-name fallback as the login event, so an empty nickname fails
        // validatePlayerLogout.
        paramsMap.put("vUsersid", gameInfo.getNickname() == null ? playerInfo.getAccountName() : gameInfo.getNickname());
        paramsMap.put("ClientVersion", gameInfo.getAndroidId());
        paramsMap.put("ChannelID", gameInfo.getChannelId());
        paramsMap.put("DeviceId", deviceInfo.getDeviceId());
        paramsMap.put("ZoneId", gameInfo.getNetworkType());
        // OnlineTime is the extra key that validatePlayerLogout requires; a null duration makes
        // that validator return null.
        paramsMap.put("OnlineTime", playerInfo.getDuration());
        paramsMap.put("Level", gameInfo.getVipLevel());
        paramsMap.put("PlayerFriendsNum", playerInfo.getGameLevel());
        paramsMap.put("SystemSoftware", deviceInfo.getUuid());
        paramsMap.put("SystemHardware", deviceInfo.getModel());
        paramsMap.put("TelecomOper", deviceInfo.getNetworkOperator());
        paramsMap.put("Network", deviceInfo.getTotalMemory());
        paramsMap.put("ScreenWidth", deviceInfo.getScreenWidth());
        paramsMap.put("ScreenHight", deviceInfo.getScreenHeight());
        paramsMap.put("Density", deviceInfo.getDensity());
        paramsMap.put("CpuHardware", deviceInfo.getCpuInfo());
        paramsMap.put("Memory", deviceInfo.getOsVersion());
        paramsMap.put("GLRender", deviceInfo.getRomVersion());
        paramsMap.put("GLVersion", deviceInfo.getGlVersion());
        paramsMap.put("imei", deviceInfo.getNetworkState());
        paramsMap.put("imsi", deviceInfo.getIpAddress());
        paramsMap.put("macaddress", deviceInfo.getWifiName());
        paramsMap.put("androidsystemid", deviceInfo.getLanguage());
        paramsMap.put("DlogSdkVersion", eventRecord.getEventExtra());
        paramsMap.put("vOpenId", sdkInfo.getSessionId());
        paramsMap.put("vGameUsersid", playerInfo.getRoleId());
        paramsMap.put("roleId", playerInfo.getRegionCode());
        paramsMap.put("gpkg", gameInfo.getLoginType());
        paramsMap.put("sysLang", deviceInfo.getOsName());
        paramsMap.put("extStr1", eventRecord.getUserName());
        paramsMap.put("brand", deviceInfo.getBrand());
        paramsMap.put("SdkVersion", sdkInfo.getSdkVersion());
        paramsMap.put("game_uid", playerInfo.getAccountName());
        // The map ends with "idfa", like the device start event.
        paramsMap.put("idfa", deviceInfo.getImei());
        return paramsMap;
    }

    /**
     * Depends on a successful CustomEventFlow.report call just before. After a rejected entry,
     * those getters return null, and the first getter call on one of them throws
     * NullPointerException.
     */
    public static LinkedHashMap<String, Object> buildCustomEvent() {
        LinkedHashMap<String, Object> paramsMap = new LinkedHashMap<String, Object>();

        EventRecord eventRecord = CustomEventFlow.getEventInfo();
        UserInfo2 gameInfo = CustomEventFlow.getGameInfo();
        StatInfo playerInfo = CustomEventFlow.getPlayerInfo();
        DeviceInfo deviceInfo = SdkTracker.getDeviceInfo().copy();
        SessionInfo sdkInfo = CustomEventFlow.getSdkInfo();
        // Holds the ExtraInfo that CustomEventFlow.fillPayload built for the latest event.
        ExtraInfo CustomEventData = CustomEventFlow.getCustomEventData();

        paramsMap.put("method", eventRecord.getEventName());
        paramsMap.put("GameSvrId", gameInfo.getAccountId());
        paramsMap.put("dtEventTime", eventRecord.getEventTime());
        paramsMap.put("vGameId", gameInfo.getGameId());
        paramsMap.put("vGameAppkey", gameInfo.getAppKey());
        paramsMap.put("PlatID", deviceInfo.getPlatform());
        paramsMap.put("vUsersid", gameInfo.getNickname() == null ? playerInfo.getAccountName() : gameInfo.getNickname());
        paramsMap.put("ClientVersion", gameInfo.getAndroidId());
        paramsMap.put("ChannelID", gameInfo.getChannelId());
        paramsMap.put("DeviceId", deviceInfo.getDeviceId());
        paramsMap.put("ZoneId", gameInfo.getNetworkType());

        // Following fillPayload's assignments: EventParam carries the entry's value, EventId the
        // entry's key, EventTime the time formatted when the event was filled, and EventParamValue
        // the entry's tag.
        paramsMap.put("EventParam", CustomEventData.getKey());
        paramsMap.put("EventId", CustomEventData.getValue());
        paramsMap.put("EventTime", CustomEventData.getLabel());
        paramsMap.put("EventParamValue", CustomEventData.getTag());

        // This event carries only identity fields, the four event fields and these SDK fields; no
        // device hardware keys are sent.
        paramsMap.put("DlogSdkVersion", eventRecord.getEventExtra());
        paramsMap.put("vOpenId", sdkInfo.getSessionId());
        paramsMap.put("vGameUsersid", playerInfo.getRoleId());
        // extStr1 holds the entry's label, or "" when the entry had none.
        paramsMap.put("extStr1", eventRecord.getUserName());
        paramsMap.put("SdkVersion", sdkInfo.getSdkVersion());
        // game_uid is the account name, the same value vUsersid falls back to when there is no
        // nickname.
        paramsMap.put("game_uid", playerInfo.getAccountName());
        return paramsMap;
    }
}
