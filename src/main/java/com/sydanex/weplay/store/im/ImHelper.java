/*
 * Sets up the Tencent IM SDK with the application context. It registers the offline push listener,
 * a user status listener, and MessageObservable as the message listener. Both status callbacks
 * mark IM as logged out in ImStatus and post a BusEvent, so other code can react.
 */
package com.sydanex.weplay.store.im;

import android.content.Context;

import com.gsd.talvetro.weplay.event.BusEvent;
import com.sydanex.weplay.store.message.MessageDispatcher;
import com.tencent.TIMManager;
import com.tencent.TIMOfflinePushListener;
import com.tencent.TIMUserConfig;
import com.tencent.TIMUserStatusListener;

import org.greenrobot.eventbus.EventBus;

/**
 * 腾讯 IM 初始化：离线推送监听、账号状态监听，新消息交给 MessageObservable
 */
public class ImHelper {

    /**
     * @param notificationIcon 通知图标；这一版 SDK 在 TIMOfflinePushNotification.doNotify 时才传图标，这里不用
     */
    public static void init(Context context, int notificationIcon, TIMOfflinePushListener pushListener) {
        TIMManager manager = TIMManager.getInstance();
        // Uses the application context, so the SDK never keeps the calling component alive.
        manager.init(context.getApplicationContext());
        manager.setOfflinePushListener(pushListener);
        manager.setUserConfig(new TIMUserConfig().setUserStatusListener(new TIMUserStatusListener() {
            @Override
            public void onForceOffline() {
                // 被踢下线，MainActivity 收到 (2,5) 后提示并退出登录
                ImStatus.getInstance().setLoggedIn(false);
                EventBus.getDefault().post(new BusEvent(2, 5));
            }

            @Override
            public void onUserSigExpired() {
                // Handled like a forced logout but posted with a different event code.
                ImStatus.getInstance().setLoggedIn(false);
                EventBus.getDefault().post(new BusEvent(2, 6));
            }
        }));
        manager.addMessageListener(MessageObservable.getInstance());
        // 管理员/助手消息转成 EventBus 事件
        MessageDispatcher.getInstance();
    }
}
