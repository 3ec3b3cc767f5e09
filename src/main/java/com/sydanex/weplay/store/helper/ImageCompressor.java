/*
 * Hands a single image path to Luban, which compresses files above 100KB and reports the result to
 * the given listener.
 */
package com.sydanex.weplay.store.helper;

import android.content.Context;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * @desc : 头像上传前压缩（Luban），回调在主线程
 */
public class ImageCompressor {

    /** 不超过 100KB 的图片不压缩 */
    private static final int IGNORE_SIZE_KB = 100;

    public static void compress(Context context, String path, OnCompressListener listener) {
        Luban.with(context)
                .load(path)
                .ignoreBy(IGNORE_SIZE_KB)
                .setCompressListener(listener)
                .launch();
    }
}
