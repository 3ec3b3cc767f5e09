// Stand-in for the Tencent IM SDK 3.x TIMCustomElem (desc and ext feed the offline push).
package com.tencent;

public class TIMCustomElem extends TIMElem {
    private byte[] data;
    private String desc;
    private byte[] ext;

    public TIMCustomElem() {
        type = TIMElemType.Custom;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }

    public void setExt(byte[] ext) {
        this.ext = ext;
    }

    public byte[] getExt() {
        return ext;
    }
}
