// Stand-in for the Tencent IM SDK 3.x TIMImage: one size of a sent image; its url is the local file.
package com.tencent;

import android.net.Uri;

import java.io.File;

public class TIMImage {
    private final TIMImageType type;
    private final String path;
    private final long width;
    private final long height;
    private final String uuid;

    TIMImage(TIMImageType type, String path, long width, long height, String uuid) {
        this.type = type;
        this.path = path;
        this.width = width;
        this.height = height;
        this.uuid = uuid;
    }

    public TIMImageType getType() {
        return type;
    }

    public long getWidth() {
        return width;
    }

    public long getHeight() {
        return height;
    }

    public String getUrl() {
        return Uri.fromFile(new File(path)).toString();
    }

    public String getUuid() {
        return uuid;
    }

    public void getImage(TIMValueCallBack<byte[]> cb) {
        TIMManager.readFile(path, cb);
    }
}
