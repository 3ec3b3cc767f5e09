// Stand-in for the Tencent IM SDK 3.x enum TIMGroupReceiveMessageOpt.
package com.tencent;

public enum TIMGroupReceiveMessageOpt {
    ReceiveAndNotify, ReceiveNotNotify
}
