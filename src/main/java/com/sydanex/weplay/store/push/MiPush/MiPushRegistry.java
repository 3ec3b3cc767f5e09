/*
 * Static holder for the push registration id that the receiver stores, plus the call that starts
 * registration and a flag value chosen from the app's push switch.
 */
package com.sydanex.weplay.store.push.MiPush;

import android.content.Context;
import android.util.Log;

import com.gsd.talvetro.weplay.config.AppConfig;
import com.xiaomi.mipush.sdk.MiPushClient;

public class MiPushRegistry {

    private static String regId;

    public static void setRegId(String mRegId){
        regId = mRegId;
    }

    public static String getRegId(){
        return regId;
    }


    /**
     * 推送标志位.
     */
    public static long getPushFlags(){
        // Returns 4110 only when getPushSwitch() is 0, otherwise 0.
        return AppConfig.getInstance().getPushSwitch() == 0 ? 4110L : 0L;
    }

    public void registerPush(Context context){
        Log.d("Mi_Push", "开始注册小米推送");
        MiPushClient.a(context, "YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY");
    }

}
