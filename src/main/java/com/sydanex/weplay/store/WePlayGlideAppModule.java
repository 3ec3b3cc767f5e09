/*
 * Glide configuration module. applyOptions makes RGB_565 the preferred decode format, disallows
 * hardware bitmaps, and sizes the memory cache to one eighth of the heap ceiling.
 * registerComponents routes GlideUrl loads through OkHttp. Manifest parsing is off, so Glide
 * modules declared in the manifest are not read.
 */
package com.sydanex.weplay.store;

import android.app.ActivityManager;
import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.AppGlideModule;
import com.bumptech.glide.request.RequestOptions;
import com.gsd.talvetro.weplay.util.Logger;

import java.io.InputStream;

@GlideModule
public class WePlayGlideAppModule extends AppGlideModule {
    private static final String TAG = WePlayGlideAppModule.class.getSimpleName();
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        super.applyOptions(context, builder);
        RequestOptions options = new RequestOptions()
                .format(DecodeFormat.PREFER_RGB_565)
                .disallowHardwareConfig();//解码格式优先使用RGB_565
        builder.setDefaultRequestOptions(options);

        // maxMemory is the heap ceiling in bytes; the logs show it in whole megabytes, truncated
        // by integer division.
        long maxRuntime = Runtime.getRuntime().maxMemory();

        Logger.info(TAG,"max runtime memory : " + maxRuntime/(1024*1024) + "");

        ActivityManager activityManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        if(activityManager != null) {
            // memoryClass is only logged; it has no effect on the cache size.
            int memoryClass = activityManager.getMemoryClass();
            Logger.info(TAG," device app can use : " + memoryClass + "");
        }


        // Example: a 256 MB ceiling of 268435456 bytes gives 33554432 bytes, a 32 MB LRU memory
        // cache.
        long memoryAssign = maxRuntime / 8;

        Logger.info(TAG," memory assign to glide : " + memoryAssign/(1024*1024) + "");

        builder.setMemoryCache(new LruResourceCache(memoryAssign));    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        // Replacing the GlideUrl-to-InputStream loader sends network image loads through the
        // OkHttp integration instead of Glide's default HTTP stack.
        super.registerComponents(context, glide, registry);
        //将OkHttp注入到Glide
        registry.replace(GlideUrl.class, InputStream.class,
                new OkHttpUrlLoader.Factory());
    }
    @Override
    public boolean isManifestParsingEnabled() {
        return false;
    }
}
