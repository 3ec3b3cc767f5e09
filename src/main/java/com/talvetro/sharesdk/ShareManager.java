/*
 * Turns one ShareContent into a OnekeyShare request. share copies each non-empty field onto the
 * request and sets the platform when one is given. It then wires a callback that forwards
 * completion, error and cancel to the optional ShareListener, and opens the share UI. The listener
 * field is read when a result arrives, so a listener set after share but before the result still
 * receives it.
 */
package com.talvetro.sharesdk;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;

import java.util.HashMap;

public class ShareManager {

    private ShareContent content;

    public ShareManager(final ShareContent content) {
        this.content = content;
    }

    public void share(Context context, String platform, boolean isSilent) {
        // Null content logs an error and returns, so no listener callback ever fires for this
        // call.
        if (content == null) {
            Log.e("ShareManager", " share object is null!");
            return;
        }
        if (ShareHelper.debugEnabled) {
            Log.d("ShareManager", "shareContent : " + content.toString());
        }
        final OnekeyShare oks = new OnekeyShare();
        // The flag is inverted: isSilent false, as ShareHelper always passes, sets silent to true.
        oks.setSilent(!isSilent);
        // 指定分享平台
        if (platform != null) {
            oks.setPlatform(platform);
        }
        //关闭sso授权
        oks.disableSSOWhenAuthorize();

        // 分享内容
        if (!TextUtils.isEmpty(content.title)) {
            // 标题名称
            oks.setTitle(content.title);
        }
        // content.url is used three times: as title link, share link and site URL.
        if (!TextUtils.isEmpty(content.url)) {
            // 标题链接
            oks.setTitleUrl(content.url);
        }
        if (!TextUtils.isEmpty(content.content)) {
            // content是分享文本
            oks.setText(content.content);
        }
        if (!TextUtils.isEmpty(content.url)) {
            // 分享链接
            oks.setUrl(content.url);
        }
        // 设置分享: 图片
        if (!TextUtils.isEmpty(content.imagePath)) {
            // 本地图片路径
            oks.setImagePath(content.imagePath);
        }

        // siteUrl是分享此内容的网站地址
        if (!TextUtils.isEmpty(content.url)) {
            oks.setSiteUrl(content.url);
        }

        // 设置分享: 照片链接
        if (!TextUtils.isEmpty(content.imageUrl)) {
            // imageUrl takes precedence; for example, with imageUrl empty and icon set, the icon
            // becomes the image URL.
            oks.setImageUrl(content.imageUrl);
        } else if (!TextUtils.isEmpty(content.icon)) {
            oks.setImageUrl(content.icon);
        }
        // 设置分享: 照片二进制数据
        if (content.image != null) {
            // 本地图片二进制数据
            oks.setImageData(content.image);
        }
        // The callback drops the action code and result map and passes only the platform, plus the
        // throwable's message for errors, to the listener.
        oks.setCallback(new PlatformActionListener() {

            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
                if (listener != null) {
                    listener.onComplete2(platform);
                }
            }

            @Override
            public void onError(Platform platform, int action, Throwable t) {
                if (listener != null) {
                    listener.onError2(platform, t.getMessage());
                }
            }

            @Override
            public void onCancel(Platform platform, int action) {
                if (listener != null) {
                    listener.onCancel2(platform);
                }
            }
        });

        // 启动分享GUI
        oks.show(context);


    }


    /**
     * Optional; while null, all three share results are dropped.
     */
    private ShareListener listener;


    public void setListener(ShareListener listener) {
        this.listener = listener;
    }


    /**
     * Results reported by share, each with the platform that produced it; onError2 also gets the
     * error message.
     */
    public static interface ShareListener {

        /**
         * 分享成功
         */
        public void onComplete2(Platform platform);

        /**
         * 出现异常
         *
         * @param errStr
         */
        public void onError2(Platform platform, String errStr);

        /**
         * 取消分享
         */
        public void onCancel2(Platform platform);
    }

}
