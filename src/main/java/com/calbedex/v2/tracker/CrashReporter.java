/*
 * Builds a "CrashFlow" event map from the SdkTracker snapshots plus the crash text, and queues it
 * with Tracker.enqueue as a POST. It is called from CrashHandler, either on the crashing thread or
 * on a helper thread the handler starts. The keys go into a LinkedHashMap, so iteration follows
 * the order of the put calls.
 */
package com.calbedex.v2.tracker;

import android.content.Context;

import com.calbedex.v2.model.DeviceInfo;
import com.calbedex.v2.model.EventRecord;
import com.calbedex.v2.model.SessionInfo;
import com.calbedex.v2.model.StatInfo;
import com.calbedex.v2.model.UserInfo2;
import com.calbedex.v2.tracking.Tracker;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;

/**
 * 应用异常信息上报
 */
public class CrashReporter {
	public static void reportCrash(Context context,String msg) {
		LinkedHashMap<String, Object> paramsMap = new LinkedHashMap<String, Object>();

		// All five snapshot getters must return non-null objects, or the first getter call on a
		// null result throws inside the crash handler.
		DeviceInfo deviceInfo = SdkTracker.getDeviceInfo();
		EventRecord eventInfo = SdkTracker.getEventRecord();
		UserInfo2 gameInfo = SdkTracker.getUserInfo();
		SessionInfo sdkInfo = SdkTracker.getSessionInfo();
		StatInfo playerInfo = SdkTracker.getStatInfo();

		// "method" is put first, so it is the first entry in iteration order.
		paramsMap.put("method", "CrashFlow");
		paramsMap.put("GameSvrId", gameInfo.getAccountId());
		// Uses the device's default locale and time zone, in the same pattern as the other event
		// timestamps.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
		String d2 = simpleDateFormat.format(new Date());
		paramsMap.put("dtEventTime", d2);
		paramsMap.put("vGameId", gameInfo.getGameId());
		paramsMap.put("vGameAppkey", gameInfo.getAppKey());
		paramsMap.put("PlatID", deviceInfo.getPlatform());
		paramsMap.put("vUsersid", playerInfo.getAccountName());
		paramsMap.put("ClientVersion", gameInfo.getAndroidId());
		paramsMap.put("ChannelID", gameInfo.getChannelId());
		paramsMap.put("DeviceId", deviceInfo.getDeviceId());
		paramsMap.put("ZoneId", gameInfo.getNetworkType());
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
		paramsMap.put("DlogSdkVersion", eventInfo.getEventExtra());
		// msg has already been cut to at most 500 characters by CrashHandler.reportThrowable.
		paramsMap.put("CrashMsg", msg);
		paramsMap.put("vOpenId", sdkInfo.getSessionId());
		paramsMap.put("vGameUsersid", playerInfo.getRoleId());
		paramsMap.put("extStr1", eventInfo.getUserName());
		paramsMap.put("brand", deviceInfo.getBrand());
		paramsMap.put("SdkVersion", sdkInfo.getSdkVersion());

		// The map is queued with an empty second argument and the "POST" method.
		Tracker.enqueue(context,"", "POST", paramsMap);
	}
}
