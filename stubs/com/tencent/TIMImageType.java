// Stand-in for the Tencent IM SDK 3.x enum TIMImageType.
package com.tencent;

public enum TIMImageType {
    Original, Thumb, Large
}
