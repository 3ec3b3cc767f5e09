// Stand-in for the Tencent IM SDK 3.x callback TIMCallBack.
package com.tencent;

public interface TIMCallBack {
    void onError(int code, String desc);

    void onSuccess();
}
