/*
 * Starts Boxing pickers for a single image or for an avatar, and turns the single-image result
 * into file Uris. The two request codes tell the results apart in the host Activity's
 * onActivityResult, and obtainResult only answers REQUEST_IMAGE.
 */
package com.gsd.talvetro.weplay.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.bilibili.boxing.b_2;
import com.bilibili.boxing.model.entity.BaseMedia;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 选图 (Boxing): pickImage 的结果用 obtainResult 读取; pickAvatar 的结果以请求码 1024 返回 (b_2.a(Intent) 读取)
 */
public class ImagePicker {

    /**
     * These request codes come back in onActivityResult and are how the host tells the two picks
     * apart.
     */
    public static final int REQUEST_IMAGE = 1023;
    public static final int REQUEST_AVATAR = 1024;

    /**
     * Eagerly created shared instance; the class keeps no state of its own.
     */
    private static final ImagePicker INSTANCE = new ImagePicker();

    public static ImagePicker getInstance() {
        return INSTANCE;
    }

    /** 单选一张图片 */
    public void pickImage(Activity activity) {
        b_2.a(activity, REQUEST_IMAGE);
    }

    /** 选一张头像 (aspectX:aspectY 由选图界面处理) */
    public static void pickAvatar(Activity activity, float aspectX, float aspectY) {
        b_2.a(activity, REQUEST_AVATAR);
    }

    /** pickImage 的结果 (file:// Uri); 其他请求或取消时为 null */
    public static List<Uri> obtainResult(int requestCode, int resultCode, Intent data) {
        // Returns null for any other request code, a non-OK result, or missing data.
        if (requestCode != REQUEST_IMAGE || resultCode != Activity.RESULT_OK || data == null) return null;
        List<BaseMedia> medias = b_2.a(data);
        if (medias == null) return null;
        List<Uri> uris = new ArrayList<>();
        for (BaseMedia media : medias) {
            uris.add(Uri.fromFile(new File(media.c())));
        }
        return uris;
    }
}
