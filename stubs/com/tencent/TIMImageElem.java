// Stand-in for the Tencent IM SDK 3.x TIMImageElem: its image list is filled when the message is sent.
package com.tencent;

import android.graphics.BitmapFactory;

import java.util.ArrayList;

public class TIMImageElem extends TIMElem {
    private String path;
    private int level;
    private final ArrayList<TIMImage> images = new ArrayList<>();

    public TIMImageElem() {
        type = TIMElemType.Image;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    /** 0 = original, 1 = compressed. */
    public void setLevel(int level) {
        this.level = level;
    }

    public int getLevel() {
        return level;
    }

    public ArrayList<TIMImage> getImageList() {
        return images;
    }

    /** The "upload": every size points at the local file. */
    void fill(String msgId) {
        if (path == null || !images.isEmpty()) return;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        for (TIMImageType t : TIMImageType.values()) {
            images.add(new TIMImage(t, path, options.outWidth, options.outHeight, msgId + "_" + t.ordinal()));
        }
    }
}
