// Stand-in for Boxing (com.bilibili.boxing): BaseMedia, one picked media file.
package com.bilibili.boxing.model.entity;

public abstract class BaseMedia {

    protected String mId;
    protected String mPath;

    public BaseMedia(String id, String path) {
        mId = id;
        mPath = path;
    }

    public String getId() {
        return mId;
    }

    /** 混淆名：getPath，本地文件路径 */
    public String c() {
        return mPath;
    }
}
