/*
 * Checks a KeyValueEntry and, if its key is non-empty, stores the current SdkTracker snapshots and
 * a new ExtraInfo in static fields. ReportPayloads.buildCustomEvent then reads those fields
 * through the getters. report must finish before the build call. The fields hold only the latest
 * event, and each report call replaces them.
 */
package com.calbedex.v2.tracker;

import android.text.TextUtils;
import android.util.Log;

import com.calbedex.v2.bean.KeyValueEntry;
import com.calbedex.v2.model.EventRecord;
import com.calbedex.v2.model.ExtraInfo;
import com.calbedex.v2.model.SessionInfo;
import com.calbedex.v2.model.StatInfo;
import com.calbedex.v2.model.UserInfo2;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 自定义事件逻辑
 */
public class CustomEventFlow {
    private static UserInfo2 gameInfo;
    private static StatInfo playerInfo;
    private static EventRecord eventInfo;
    private static SessionInfo sdkInfo;
    private static ExtraInfo CustomEventData;//自定义事件参数

    /**
     * 自定义事件接口
     */
    public static void report(KeyValueEntry itemVo) {
        // Cleared first, so a rejected entry leaves every getter returning null instead of the
        // previous event's data.
        gameInfo = null;
        playerInfo = null;
        eventInfo = null;
        sdkInfo = null;
        CustomEventData = null;
        try {
            checkParams(itemVo);
        } catch (Exception ex) {
            Log.e("Dsv2Trackstat", ex.getMessage());
            // On rejection, fillPayload is skipped and nothing is stored.
            return;
        }


        fillPayload(itemVo);
    }

    /**
     * 判断参数是否有误
     */
    private static void checkParams(KeyValueEntry itemVo) throws Exception {
        if (itemVo == null) {
            throw new Exception("CustomEventFlow interface call failed !!!  ItemVo is null");
        }

        // A null or "" key is rejected; a key of spaces passes because TextUtils.isEmpty does not
        // trim.
        if (TextUtils.isEmpty(itemVo.getKey())) {
            throw new Exception("CustomEventFlow interface call failed !!!   The iRoleId parameter value must not be empty");
        }
    }

    /**
     * 填充事件数据
     */
    private static void fillPayload(KeyValueEntry itemVo) {
        gameInfo = SdkTracker.getUserInfo();
        playerInfo = SdkTracker.getStatInfo();
        eventInfo = SdkTracker.getEventRecord();
        sdkInfo = SdkTracker.getSessionInfo();

        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        eventInfo.setEventTime(formatter.format(new Date()));

        // The enabled flag picks between the two event names that buildCustomEvent sends as
        // "method".
        if (itemVo.enabled) {
            eventInfo.setEventName("LD_YFSDK_CustomEvent");
        } else {
            eventInfo.setEventName("CustomEvent");
        }

        //设置自定义事件参数
        CustomEventData = new ExtraInfo();
        // The entry's key goes into ExtraInfo's value and the entry's value into ExtraInfo's key.
        // buildCustomEvent sends getValue as EventId, so EventId carries the entry key that
        // checkParams required.
        CustomEventData.setValue(itemVo.getKey());
        CustomEventData.setKey(itemVo.getValue());
        CustomEventData.setTag(itemVo.getTag());
        // Formatted a second time, so across a second boundary it can differ by one second from
        // the event time set above.
        CustomEventData.setLabel(formatter.format(new Date()));

        // Reset to "" first, so a label from an earlier event does not carry over when this entry
        // has none.
        eventInfo.setUserName("");
        if (!TextUtils.isEmpty(itemVo.getLabel())) {
            eventInfo.setUserName(itemVo.getLabel());
        }
    }

    public static UserInfo2 getGameInfo() {
        return gameInfo;
    }

    public static StatInfo getPlayerInfo() {
        return playerInfo;
    }

    public static EventRecord getEventInfo() {
        return eventInfo;
    }

    public static SessionInfo getSdkInfo() {
        return sdkInfo;
    }

    public static ExtraInfo getCustomEventData() {
        return CustomEventData;
    }
}
