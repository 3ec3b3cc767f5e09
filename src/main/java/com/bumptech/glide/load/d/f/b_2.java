/*
 * Wraps a decoded bitmap resource as a BitmapDrawable resource built with the Resources given at
 * construction.
 */
package com.bumptech.glide.load.d.f;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bumptech.glide.util.Preconditions;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.bitmap.LazyBitmapDrawableResource;

/**
 * {@link ResourceTranscoder} that converts {@link Bitmap}s into
 * {@link BitmapDrawable}s.
 */
public class b_2 implements ResourceTranscoder<Bitmap, BitmapDrawable> {
    private final Resources a;

    public b_2(@NonNull Resources resources) {
        // The null check runs once here, so transcode can pass the field on without checking it
        // again.
        this.a = Preconditions.checkNotNull(resources);
    }

    @Nullable
    @Override
    public Resource<BitmapDrawable> transcode(@NonNull Resource<Bitmap> toTranscode, @NonNull Options options) {
        // Options are not used; the bitmap resource and the stored Resources are handed to
        // LazyBitmapDrawableResource.obtain as they are.
        return LazyBitmapDrawableResource.obtain(a, toTranscode);
    }
}
