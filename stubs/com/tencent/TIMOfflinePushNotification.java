// Stand-in for the Tencent IM SDK 3.x TIMOfflinePushNotification, built for each new incoming message.
package com.tencent;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

public class TIMOfflinePushNotification {
    private static final String CHANNEL = "tim_push";
    private final String title;
    private final String content;
    private final byte[] ext;

    TIMOfflinePushNotification(String title, String content, byte[] ext) {
        this.title = title;
        this.content = content;
        this.ext = ext;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public byte[] getExt() {
        return ext;
    }

    /** No custom sound in the stand-in. */
    public Uri getSound() {
        // This always gives null, while the IM SDK gives the custom sound the sender set for the
        // push, if there is one.
        return null;
    }

    /** Posts a plain notification that opens the app's launcher activity. */
    public void doNotify(Context context, int iconId) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm == null) return;
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            nm.createNotificationChannel(new NotificationChannel(CHANNEL, CHANNEL, NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL);
        } else {
            builder = new Notification.Builder(context);
        }
        builder.setSmallIcon(iconId).setContentTitle(title).setContentText(content).setAutoCancel(true);
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launch != null) {
            builder.setContentIntent(PendingIntent.getActivity(context, 0, launch,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
        nm.notify(CHANNEL.hashCode(), builder.build());
    }
}
