// Stand-in for the Tencent IM SDK 3.x enum TIMConversationType.
package com.tencent;

public enum TIMConversationType {
    Invalid, C2C, Group, System
}
