/*
 * Creates the single notification channel that app notifications use on Android 8.0 and later.
 */
package com.sydanex.weplay.store.manager;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

/**
 * 推送通知渠道：Android 8.0 起通知必须属于一个渠道
 */
public class PushChannelManager {

    public static final String CHANNEL_ID = "weplay_message";

    public void init(Context context) {
        // NotificationChannel exists only from API 26, so older versions skip this step.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (manager != null) {
                // Calling this again with the same CHANNEL_ID does not make a second channel.
                manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "消息通知",
                        NotificationManager.IMPORTANCE_DEFAULT));
            }
        }
    }
}
