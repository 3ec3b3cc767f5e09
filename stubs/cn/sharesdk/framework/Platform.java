// Stand-in for ShareSDK's cn.sharesdk.framework.Platform: one fixed stand-in account, shares recorded.
package cn.sharesdk.framework;

import android.graphics.Bitmap;

import java.util.HashMap;

/**
 * Keeps one platform's account in its PlatformDb and calls the listener before showUser or share
 * returns, with no network step, unlike ShareSDK, which authorizes or shares through the platform
 * first.
 */
public class Platform {

    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;

    private final PlatformDb db;
    private PlatformActionListener listener;
    private ShareParams lastShareParams;

    Platform(String name) {
        this.db = new PlatformDb(name);
    }

    public PlatformDb getDb() {
        return db;
    }

    /** Signs out: forgets the account. */
    public void removeAccount(boolean removeCookie) {
        // The removeCookie argument is ignored in this stub.
        db.removeAccount();
    }

    /** The client app is taken as installed. */
    public boolean isClientValid() {
        return true;
    }

    /**
     * The setting has no effect in this stub.
     */
    public void SSOSetting(boolean disabled) {
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /** Signs in the one stand-in account and reports it through the listener. */
    public void showUser(String account) {
        // The account argument is ignored.
        db.put("userID", "standin_openid_0001");
        db.put("unionid", "standin_unionid_0001");
        db.put("nickname", "Stand-in Player");
        db.put("gender", "m");
        db.put("icon", "http://localhost/sharesdk/standin_icon.png");
        if (listener != null) {
            listener.onComplete(this, ACTION_USER_INFOR, db.toMap());
        }
    }

    /** Records the params (see getLastShareParams) and reports the share as done. */
    public void share(ShareParams params) {
        lastShareParams = params;
        if (listener != null) {
            listener.onComplete(this, ACTION_SHARE, new HashMap<String, Object>());
        }
    }

    /** What the last share handed to this platform; null before any share. */
    public ShareParams getLastShareParams() {
        return lastShareParams;
    }

    public static class ShareParams {
        private String title;
        private String titleUrl;
        private String text;
        private String url;
        private String siteUrl;
        private String imagePath;
        private String imageUrl;
        private Bitmap imageData;

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTitle() {
            return title;
        }

        public void setTitleUrl(String titleUrl) {
            this.titleUrl = titleUrl;
        }

        public String getTitleUrl() {
            return titleUrl;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getText() {
            return text;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }

        public void setSiteUrl(String siteUrl) {
            this.siteUrl = siteUrl;
        }

        public String getSiteUrl() {
            return siteUrl;
        }

        public void setImagePath(String imagePath) {
            this.imagePath = imagePath;
        }

        public String getImagePath() {
            return imagePath;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageData(Bitmap imageData) {
            this.imageData = imageData;
        }

        public Bitmap getImageData() {
            return imageData;
        }
    }
}
