/*
 * Singleton front end for image loading. Each public method builds optional Glide RequestOptions
 * and passes the request to the ImageEngine set by init, so until init gets a non-null engine
 * every load and clearMemory does nothing. Loads into a View go through into, which also skips a
 * null view, while Bitmap loads call the engine directly. The many load and display methods differ
 * only in the model type and the rounding they pass.
 */
package com.gsd.talvetro.weplay.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.File;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

/**
 * 图片加载门面; 具体加载由 init 传入的 ImageEngine 完成, 未 init 时不加载。
 * 圆角半径单位为 px。
 */
public class ImageLoader {

    /**
     * Created eagerly; every caller shares this one instance and its engine.
     */
    private static final ImageLoader INSTANCE = new ImageLoader();

    /**
     * Stays null until init, and each method checks it before calling.
     */
    private ImageEngine engine;

    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    public void init(ImageEngine engine) {
        this.engine = engine;
    }

    public void clearMemory(Context context) {
        if (engine != null) engine.clearMemory(context);
    }

    private void into(View view, Object model, @Nullable RequestOptions options) {
        // A null view is ignored in the same way as a missing engine.
        if (engine != null && view != null) engine.load(view, model, options);
    }

    private static RequestOptions rounded(int radius) {
        // A radius of 0 or less gives null options, so the image loads with no crop or rounding. A
        // positive radius center-crops first so the corners are cut on the cropped bounds.
        return radius > 0 ? new RequestOptions().transforms(new CenterCrop(), new RoundedCorners(radius)) : null;
    }

    private static RequestOptions rounded(int radius, RoundedCornersTransformation.CornerType type) {
        // Unlike the one-argument form, this always builds options, even for radius 0. The 0 is
        // the margin and type selects which corners are rounded.
        return new RequestOptions().transforms(new CenterCrop(), new RoundedCornersTransformation(radius, 0, type));
    }

    // ---- 加载到 View ----

    public void load(String url, View view) {
        into(view, url, null);
    }

    public void display(String url, View view) {
        into(view, url, null);
    }

    public void displayImage(String url, ImageView view) {
        into(view, url, null);
    }

    public void loadImage(String url, ImageView view) {
        into(view, url, null);
    }

    public void loadToView(String path, ImageView view) {
        into(view, path, null);
    }

    /**
     * The resource id goes to the engine as an Integer model, which ImageEngine.load treats as a
     * drawable.
     */
    public void displayResource(@DrawableRes int resId, ImageView view) {
        into(view, resId, null);
    }

    public void display(String url, ImageView view, RequestOptions options) {
        into(view, url, options);
    }

    public void display(String url, ImageView view, int radius) {
        // Same as display(url, view) when radius is 0 or less, because rounded returns null.
        into(view, url, rounded(radius));
    }

    public void displayRoundImage(String url, ImageView view, int radius) {
        into(view, url, rounded(radius));
    }

    public void loadImage(String url, ImageView view, int radius) {
        into(view, url, rounded(radius));
    }

    public void loadImage(@DrawableRes int resId, ImageView view, int radius) {
        into(view, resId, rounded(radius));
    }

    public void display(String url, ImageView view, int radius, RoundedCornersTransformation.CornerType type) {
        into(view, url, rounded(radius, type));
    }

    public void loadRoundedImage(String url, ImageView view, int radius, RoundedCornersTransformation.CornerType type) {
        into(view, url, rounded(radius, type));
    }

    // ---- 加载为 Bitmap ----

    public void loadBitmap(Context context, String url, SimpleTarget<Bitmap> target) {
        if (engine != null) engine.loadBitmap(context, url, null, target);
    }

    /** size: 目标边长 (px) */
    public void loadImage(Activity activity, String url, SimpleTarget<Bitmap> target, int size) {
        // override(size) requests a size x size bitmap.
        if (engine != null) engine.loadBitmap(activity, url, new RequestOptions().override(size), target);
    }

    /** 引擎的默认图 (默认头像) */
    public void loadDefaultBitmap(Activity activity, SimpleTarget<Bitmap> target, int size) {
        // A null model makes the engine load its default image.
        if (engine != null) engine.loadBitmap(activity, null, new RequestOptions().override(size), target);
    }

    /**
     * 预加载封面到本地文件 getExternalFilesDir(Pictures)/HashUtils.hash(地址).png;
     * 有封面地址用封面, 否则取视频第 1 秒的帧。
     */
    public void preload(@Nullable String videoUrl, @Nullable String coverUrl) {
        // A non-empty cover URL wins; otherwise the video URL is the source, and the file name is
        // the hash of whichever URL is used.
        Context context = AppContext.get();
        boolean hasCover = !TextUtils.isEmpty(coverUrl);
        String source = hasCover ? coverUrl : videoUrl;
        // Returns with no work when there is no engine, no context, or neither URL is set.
        if (engine == null || context == null || TextUtils.isEmpty(source)) return;
        // The same source always maps to the same file name in the app's external Pictures
        // directory.
        final File file = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), HashUtils.hash(source) + ".png");
        // Glide's frame value is in microseconds, so 1000000 picks the frame at 1 second. It is
        // used only when the source is the video.
        RequestOptions options = hasCover ? null : new RequestOptions().frame(1000000L);
        engine.loadBitmap(context, source, options, new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                // Called only when the bitmap has loaded; when loading fails, nothing is written.
                AssetFileUtil.writePng(resource, file);
            }
        });
    }
}
