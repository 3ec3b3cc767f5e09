// Stand-in for Xiaomi MiPush's MiPushClient: registering succeeds at once with a fixed reg id.
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.Collections;

public class MiPushClient {

    public static final String COMMAND_REGISTER = "register";

    private static final String ACTION_RECEIVE_MESSAGE = "com.xiaomi.mipush.RECEIVE_MESSAGE";

    private static final String REG_ID = "standin-mipush-regid-0001";

    /**
     * registerPush: sends the "register" result (code 0, the reg id as its argument) to each
     * PushMessageReceiver that the app's manifest declares.
     */
    public static void a(Context context, String appId, String appKey) {
        // The appId and appKey are ignored and nothing goes over the network: where MiPush
        // registers with its servers and answers later, this answers at once with a fixed reg id
        // and result code 0.
        MiPushCommandMessage result = new MiPushCommandMessage(COMMAND_REGISTER,
                Collections.singletonList(REG_ID), 0, "");
        PackageInfo info;
        try {
            info = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_RECEIVERS);
        } catch (PackageManager.NameNotFoundException e) {
            return;
        }
        if (info.receivers == null) {
            return;
        }
        for (ActivityInfo receiver : info.receivers) {
            try {
                Class<?> cls = Class.forName(receiver.name, false, context.getClassLoader());
                if (!PushMessageReceiver.class.isAssignableFrom(cls)) {
                    continue;
                }
            } catch (ClassNotFoundException e) {
                continue;
            }
            Intent intent = new Intent(ACTION_RECEIVE_MESSAGE);
            intent.setClassName(context, receiver.name);
            intent.putExtra(PushMessageReceiver.KEY_COMMAND, result);
            context.sendBroadcast(intent);
        }
    }
}
