// Stand-in for Boxing (com.bilibili.boxing): obfuscated Boxing, picks images through the system ACTION_GET_CONTENT picker and reads its result.
package com.bilibili.boxing;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.bilibili.boxing.model.entity.BaseMedia;
import com.bilibili.boxing.model.entity.impl.ImageMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class b_2 {

    private static Context appContext;

    /** 打开系统图片选择，结果回到 activity 的 onActivityResult(requestCode) */
    public static void a(Activity activity, int requestCode) {
        appContext = activity.getApplicationContext();
        // The system ACTION_GET_CONTENT picker is used here, unlike Boxing, which opens its own
        // media picker screen.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        activity.startActivityForResult(intent, requestCode);
    }

    /** 混淆名：getResult；content:// 的图片先复制到缓存目录，给出本地路径 */
    public static List<BaseMedia> a(Intent data) {
        if (data == null) {
            return null;
        }
        List<Uri> uris = new ArrayList<>();
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                uris.add(clip.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        List<BaseMedia> medias = new ArrayList<>();
        for (Uri uri : uris) {
            String path = toPath(uri);
            if (path != null) {
                medias.add(new ImageMedia(uri.toString(), path));
            }
        }
        return medias;
    }

    private static String toPath(Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        if (appContext == null) {
            return null;
        }
        // Picked images are copied into the app cache under a time-stamped name, whereas Boxing
        // gives back paths of files already on the device.
        File dir = new File(appContext.getCacheDir(), "boxing");
        File file = new File(dir, "pick_" + System.currentTimeMillis() + ".jpg");
        try {
            InputStream in = dir.isDirectory() || dir.mkdirs() ? appContext.getContentResolver().openInputStream(uri) : null;
            if (in == null) {
                return null;
            }
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            } finally {
                in.close();
                out.close();
            }
            return file.getAbsolutePath();
        } catch (IOException | SecurityException e) {
            return null;
        }
    }
}
