/*
 * Xiaomi push receiver that logs each push callback and acts on two of them. A clicked
 * notification whose extra map has a non-empty "ext" entry opens DeepJoinActivity with that text
 * as its data URI. A successful register command stores the first command argument in
 * MiPushRegistry, where other code reads it.
 */
package com.sydanex.weplay.store.push.MiPush;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.sydanex.weplay.store.DeepJoinActivity;
import com.sydanex.weplay.store.WePlayGameApplication;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 接收小米推送消息的类
 */
public class MiPushMessageReceiver extends PushMessageReceiver {

    private final String TAG = "Mi_Push";

    private String mRegId;

    public MiPushMessageReceiver() {

    }

    // 消息通知被打开时调用
    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        Log.d(TAG, "onNotificationMessageClicked is called. " + message.toString());
        Log.d(TAG, getSimpleDate() + " " + message.c());
        Map<String, String> map = message.m();
        if (map != null) {
            Log.d(TAG, "自定义消息中有值");
            for (Map.Entry<String,String> entry : map.entrySet())
            {
                System.out.println("key= "+ entry.getKey() + " and value= " + entry.getValue());
            }
            // Only the "ext" key drives navigation; the other entries are just printed.
            String ext = map.get("ext");
            if(!TextUtils.isEmpty(ext)) {
                Intent mainIntent = new Intent(WePlayGameApplication.appContext, DeepJoinActivity.class);
                mainIntent.setData(Uri.parse(ext));
                // The activity is started from the application context, not from an activity, so
                // Android requires FLAG_ACTIVITY_NEW_TASK.
                mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                WePlayGameApplication.appContext.startActivity(mainIntent);
            }
        }
    }

    // 消息送达时调用
    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        Log.d(TAG, "onNotificationMessageArrived is called. " + message.toString());
        Log.d(TAG, getSimpleDate() + " " + message.c());
    }

    // 注册结果
    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        Log.d(TAG, "onReceiveRegisterResult is called. " + message.toString());
        String command = message.a();
        List<String> arguments = message.b();
        // The first argument, or null when the list is null or empty.
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        Log.d(TAG, "cmd: " + command + " | arg: " + cmdArg1 + " | result: " + message.c() +  " | reason: " + message.d());
        if ("register".equals(command)) {
            // The id is stored only when c() returns 0; any other value leaves mRegId and
            // MiPushRegistry unchanged.
            if (message.c() == 0) {
                mRegId = cmdArg1;
                MiPushRegistry.setRegId(mRegId);
            }

        }
        // Logs null when this receiver instance has not stored an id.
        Log.d(TAG, "regId: " + mRegId);
    }

    // 用于获取时间
    @SuppressLint("SimpleDateFormat")
    private static String getSimpleDate() {
        // Timestamp for log lines only; it includes no year.
        SimpleDateFormat format = new SimpleDateFormat("MM-dd hh:mm:ss");
        return format.format(new Date());
    }
}
