// Stand-in for the Tencent IM SDK 3.x TIMOfflinePushListener.
package com.tencent;

public interface TIMOfflinePushListener {
    void handleNotification(TIMOfflinePushNotification notification);
}
