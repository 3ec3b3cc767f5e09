package com.sydanex.weplay.store;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

public final class GlideUtils {

    @NonNull
    public static com.bumptech.glide.d_2 with(@NonNull Context context) {
        return com.bumptech.glide.d_2.a(context);
    }

    @NonNull
    public static GlideRequests withContext(@NonNull Context context) {
        return (GlideRequests)com.bumptech.glide.d_2.b(context);
    }

    @NonNull
    public static GlideRequests withActivity(@NonNull Activity activity) {
        return (GlideRequests)com.bumptech.glide.d_2.a(activity);
    }

    @NonNull
    public static GlideRequests withView(@NonNull View view) {
        return (GlideRequests)com.bumptech.glide.d_2.a(view);
    }
}
