/*
 * Holds what to share: text, a link, remote and local image sources and an in-memory Bitmap, in
 * public fields that start null. toString reports only whether a Bitmap is present.
 */
package com.talvetro.sharesdk;

import android.graphics.Bitmap;

/**
 * 分享内容：ShareManager 把这些字段交给 OnekeyShare
 */
public class ShareContent {
    public String title;
    /** 分享文本 */
    public String content;
    /** 标题链接、分享链接和网站地址 */
    public String url;
    /** 网络图片地址 */
    public String imageUrl;
    /** 网络图片地址，imageUrl 为空时使用（如游戏图标） */
    public String icon;
    /** 本地图片路径 */
    public String imagePath;
    /** 本地图片数据 */
    public Bitmap image;

    @Override
    public String toString() {
        return "ShareContent{title=" + title + ", content=" + content + ", url=" + url
                + ", imageUrl=" + imageUrl + ", icon=" + icon + ", imagePath=" + imagePath
                + ", image=" + (image != null) + "}";
    }
}
