/*
 * File helpers over the app's private storage: new cache files per media type, PNGs saved by name
 * in the files directory, whole-asset text reads, and turning a picked Uri into a local path.
 * Failures are logged or swallowed and come back as false or null rather than being thrown.
 * Streams are closed quietly in finally blocks. Methods not given a Context or Activity reach
 * storage through AppContext.
 */
package com.gsd.talvetro.weplay.util;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 应用文件: 按类型的缓存文件, 按名字保存的图片, assets 读取, Uri 转路径
 */
public class AssetFileUtil {

    public enum FileType {
        /**
         * Each type names its cache subdirectory and file suffix; AUDIO is the only one.
         */
        AUDIO("audio", ".amr");

        final String dir;
        final String suffix;

        FileType(String dir, String suffix) {
            this.dir = dir;
            this.suffix = suffix;
        }
    }

    /** 缓存目录下该类型的一个新文件 */
    public static File getFile(FileType type) {
        File dir = new File(AppContext.get().getCacheDir(), type.dir);
        dir.mkdirs();
        // Builds a path only and creates no file, e.g. cache/audio/audio_<millis>.amr; two calls
        // in the same millisecond return the same path.
        return new File(dir, type.dir + "_" + System.currentTimeMillis() + type.suffix);
    }

    /** 按名字保存的文件 (files 目录) 的绝对路径 */
    public static String getFilePath(String fileName) {
        return new File(AppContext.get().getFilesDir(), fileName).getAbsolutePath();
    }

    public static boolean exists(String fileName) {
        // True only for an existing regular file; a null name or a directory gives false.
        return fileName != null && new File(getFilePath(fileName)).isFile();
    }

    /** 以 PNG 保存到 files 目录, 成功返回 true */
    public static boolean saveBitmap(Bitmap bitmap, String fileName) {
        return writePng(bitmap, new File(getFilePath(fileName)));
    }

    static boolean writePng(Bitmap bitmap, File file) {
        if (bitmap == null) return false;
        OutputStream out = null;
        try {
            // Parent directories are created first, so a name with subfolders can be written.
            file.getParentFile().mkdirs();
            out = new FileOutputStream(file);
            // Returns compress's own result, so an encoding failure gives false without a log
            // entry.
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            Logger.e("AssetFileUtil", "save " + file, e);
            return false;
        } finally {
            IoUtils.closeQuietly(out);
        }
    }

    /** assets 文件的文本内容, 读取失败为 null */
    public static String readAsset(Context context, String name) {
        InputStream in = null;
        try {
            in = context.getAssets().open(name);
            // Reads the whole asset into memory and decodes it as UTF-8.
            return new String(readAll(in), "UTF-8");
        } catch (IOException e) {
            Logger.e("AssetFileUtil", "read asset " + name, e);
            return null;
        } finally {
            IoUtils.closeQuietly(in);
        }
    }

    /** file:// 或 content:// 转本地路径; 没有路径的 content 先复制到缓存目录; 失败为 null */
    public static String getPathFromUri(Activity activity, Uri uri) {
        if (uri == null) return null;
        if ("file".equals(uri.getScheme())) return uri.getPath();
        Cursor cursor = null;
        try {
            // First tries the provider's DATA column; any error here is ignored and falls through
            // to copying.
            cursor = activity.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null) return cursor.getString(0);
        } catch (Exception ignored) {
        } finally {
            if (cursor != null) cursor.close();
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            in = activity.getContentResolver().openInputStream(uri);
            if (in == null) return null;
            // The copy goes into the activity's cache directory with no extension and is not
            // removed here; the whole content is held in memory while copying.
            File file = new File(activity.getCacheDir(), "picked_" + System.currentTimeMillis());
            out = new FileOutputStream(file);
            out.write(readAll(in));
            return file.getAbsolutePath();
        } catch (Exception e) {
            return null;
        } finally {
            IoUtils.closeQuietly(in);
            IoUtils.closeQuietly(out);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Reads in 8 KB chunks until the end of the stream.
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) out.write(buffer, 0, n);
        return out.toByteArray();
    }
}
