// Stand-in for the Tencent IM SDK 3.x TIMElem, the base of all message elements.
package com.tencent;

public class TIMElem {
    protected TIMElemType type = TIMElemType.Invalid;

    public TIMElemType getType() {
        return type;
    }
}
