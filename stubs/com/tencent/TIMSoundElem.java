// Stand-in for the Tencent IM SDK 3.x TIMSoundElem: the sound stays as bytes or as a local file.
package com.tencent;

public class TIMSoundElem extends TIMElem {
    private byte[] data;
    private String path;
    private long duration;

    public TIMSoundElem() {
        type = TIMElemType.Sound;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getDuration() {
        return duration;
    }

    /** Answers on the main thread with the bytes, or with the file at path. */
    public void getSound(final TIMValueCallBack<byte[]> cb) {
        if (data != null) {
            TIMManager.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    cb.onSuccess(data);
                }
            });
        } else {
            TIMManager.readFile(path, cb);
        }
    }
}
