package com.sydanex.weplay.store;

import android.app.ActivityManager;
import android.content.Context;

import com.bumptech.glide.e.e;
import com.bumptech.glide.i;
import com.bumptech.glide.integration.okhttp3.c;
import com.bumptech.glide.load.b.b.g;
import com.gsd.talvetro.weplay.utils.Logger;

import java.io.InputStream;

public class WePlayGlideAppModule extends com.bumptech.glide.c.a_2 {
    private static final String TAG = WePlayGlideAppModule.class.getSimpleName();
    @Override
    public void a(Context context, com.bumptech.glide.e_2 builder) {
        super.a(context, builder);
        e options = new e()
                .a(com.bumptech.glide.load.b_2.PREFER_RGB_565)
                .d();//解码格式优先使用RGB_565
        builder.a(options);

        long maxRuntime = Runtime.getRuntime().maxMemory();

        Logger.info(TAG,"max runtime memory : " + maxRuntime/(1024*1024) + "");

        ActivityManager activityManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        if(activityManager != null) {
            int memoryClass = activityManager.getMemoryClass();
            Logger.info(TAG," device app can use : " + memoryClass + "");
        }


        long memoryAssign = maxRuntime / 8;

        Logger.info(TAG," memory assign to glide : " + memoryAssign/(1024*1024) + "");

        builder.a(new g(memoryAssign));    }

    @Override
    public void a(Context context, com.bumptech.glide.d_2 glide, i registry) {
        super.a(context, glide, registry);
        //将OkHttp注入到Glide
        registry.b(com.bumptech.glide.load.c.g.class, InputStream.class,
                new c.a_2());
    }
    @Override
    public boolean c() {
        return false;
    }
}
