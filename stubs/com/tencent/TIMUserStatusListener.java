// Stand-in for the Tencent IM SDK 3.x TIMUserStatusListener (never called: no other device logs in).
package com.tencent;

public interface TIMUserStatusListener {
    void onForceOffline();

    void onUserSigExpired();
}
