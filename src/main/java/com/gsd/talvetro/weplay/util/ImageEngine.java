package com.gsd.talvetro.weplay.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.Nullable;
import android.view.View;

import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

/**
 * ImageLoader 的图片加载引擎, 由应用在启动时通过 ImageLoader.init 提供
 */
public interface ImageEngine {

    /**
     * 加载图片到 view: ImageView 设为图片, 其他 View 设为背景。
     *
     * @param model   网络地址或本地路径 (String), 或 drawable 资源 id (Integer)
     * @param options 附加选项 (圆角、占位图等), 可为 null
     */
    void load(View view, Object model, @Nullable RequestOptions options);

    /**
     * 加载为 Bitmap。
     *
     * @param model   同 load; null 时加载引擎的默认图 (默认头像)
     * @param options 附加选项 (尺寸、视频帧等), 可为 null
     */
    void loadBitmap(Context context, @Nullable Object model, @Nullable RequestOptions options, Target<Bitmap> target);

    /** 清理内存缓存 */
    void clearMemory(Context context);
}
