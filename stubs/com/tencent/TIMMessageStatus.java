// Stand-in for the Tencent IM SDK 3.x enum TIMMessageStatus.
package com.tencent;

public enum TIMMessageStatus {
    Sending, SendSucc, SendFail, HasDeleted
}
