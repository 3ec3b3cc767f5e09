// Stand-in for the Tencent IM SDK 3.x enum TIMElemType.
package com.tencent;

public enum TIMElemType {
    Invalid, Text, Image, Sound, Custom, GroupTips, Face
}
