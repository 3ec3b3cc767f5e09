// Stand-in for ShareSDK's cn.sharesdk.onekeyshare.OnekeyShare: hands the params to the chosen platform.
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.graphics.Bitmap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

/**
 * Collects the share fields into one ShareParams and passes that object to the named platform when
 * show is called.
 */
public class OnekeyShare {

    private final Platform.ShareParams params = new Platform.ShareParams();
    private String platform;
    private PlatformActionListener callback;

    /**
     * setSilent and disableSSOWhenAuthorize have no effect in this stub.
     */
    public void setSilent(boolean silent) {
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void disableSSOWhenAuthorize() {
    }

    public void setTitle(String title) {
        params.setTitle(title);
    }

    public void setTitleUrl(String titleUrl) {
        params.setTitleUrl(titleUrl);
    }

    public void setText(String text) {
        params.setText(text);
    }

    public void setUrl(String url) {
        params.setUrl(url);
    }

    public void setImagePath(String imagePath) {
        params.setImagePath(imagePath);
    }

    public void setSiteUrl(String siteUrl) {
        params.setSiteUrl(siteUrl);
    }

    public void setImageUrl(String imageUrl) {
        params.setImageUrl(imageUrl);
    }

    public void setImageData(Bitmap imageData) {
        params.setImageData(imageData);
    }

    public void setCallback(PlatformActionListener callback) {
        this.callback = callback;
    }

    /** With a platform set, shares to it; without one there is no chooser here, so it reports a cancel. */
    public void show(Context context) {
        if (platform == null) {
            if (callback != null) {
                callback.onCancel(null, Platform.ACTION_SHARE);
            }
            return;
        }
        Platform target = ShareSDK.getPlatform(platform);
        target.setPlatformActionListener(callback);
        target.share(params);
    }
}
