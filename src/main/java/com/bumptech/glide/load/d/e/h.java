/*
 * Turns a GIF decoder's next frame into a bitmap resource tied to the pool given at construction,
 * and accepts every source.
 */
package com.bumptech.glide.load.d.e;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;

import com.bumptech.glide.gifdecoder.GifDecoder;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;

/**
 * GIF帧画面处理
 * Decodes a single frame from a GIF into a {@link Bitmap}
 */
public final class h implements ResourceDecoder<GifDecoder, Bitmap> {
    private final BitmapPool a;

    public h(BitmapPool bitmapPool) {
        this.a = bitmapPool;
    }

    @Override
    public Resource<Bitmap> decode(@NonNull GifDecoder source, int width, int height, @NonNull Options options) {
        // The frame comes from the decoder's own position, not from width or height, so two decode
        // calls in a row yield consecutive frames.
        Bitmap result = source.getNextFrame(); // 获取帧数据
        return BitmapResource.obtain(result, a);
    }

    @Override
    public boolean handles(@NonNull GifDecoder source, @NonNull Options options) {
        return true;
    }
}
