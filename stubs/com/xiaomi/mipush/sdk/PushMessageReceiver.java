// Stand-in for Xiaomi MiPush's PushMessageReceiver: turns the SDK's broadcast into the callbacks below.
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class PushMessageReceiver extends BroadcastReceiver {

    static final String KEY_COMMAND = "key_command";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only register results reach a callback here, so the notification callbacks below never
        // run; MiPush also calls them for notifications that arrive or are clicked.
        Object command = intent.getSerializableExtra(KEY_COMMAND);
        if (command instanceof MiPushCommandMessage
                && MiPushClient.COMMAND_REGISTER.equals(((MiPushCommandMessage) command).a())) {
            onReceiveRegisterResult(context, (MiPushCommandMessage) command);
        }
    }

    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
    }

    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
    }
}
