/*
 * Glide-based image engine handed to the shared library, with load, loadBitmap and clearMemory as
 * its three entry points. load starts a Glide request tied to the view, applies any extra options,
 * and either fills an ImageView or sets the result as the view's background. loadBitmap does the
 * same for a caller-supplied bitmap target, falling back to the default head picture when no model
 * is given.
 */
package com.sydanex.weplay.store.manager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.gsd.talvetro.weplay.util.ImageEngine;
import com.sydanex.weplay.store.GlideUtils;
import com.sydanex.weplay.store.R;

/**
 * @desc : 应用的图片加载引擎（Glide），在 Application 里交给基础库的 ImageLoader
 */
public class ImageLoader implements ImageEngine {

    @Override
    public void load(final View view, Object model, @Nullable RequestOptions options) {
        // The request is built from the view itself, so Glide ties its lifetime to whatever screen
        // holds that view.
        RequestBuilder<Drawable> request = GlideUtils.withView(view).load(model);
        if (options != null) {
            // apply returns a new builder, so the result must be reassigned or the options would
            // be lost.
            request = request.apply(options);
        }
        if (view instanceof ImageView) {
            request.into((ImageView) view);
        } else {
            // 非 ImageView 设为背景
            request.into(new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                    // ViewCompat picks the right background setter for the running API level.
                    ViewCompat.setBackground(view, resource);
                }
            });
        }
    }

    @Override
    public void loadBitmap(Context context, @Nullable Object model, @Nullable RequestOptions options, Target<Bitmap> target) {
        // 没有地址时加载默认头像
        RequestBuilder<Bitmap> request = GlideUtils.withContext(context).asBitmap()
                .load(model != null ? model : R.drawable.widget_head_default);
        if (options != null) {
            request = request.apply(options);
        }
        request.into(target);
    }

    @Override
    public void clearMemory(Context context) {
        // Only Glide's memory cache is cleared here; the disk cache is left alone.
        GlideUtils.with(context).clearMemory();
    }
}
