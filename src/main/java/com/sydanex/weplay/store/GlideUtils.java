/*
 * Static shortcuts to Glide. with returns the Glide singleton itself. The other three return
 * Glide.with results cast to GlideRequests, the request-manager type Glide generates for the app's
 * @GlideModule.
 */
package com.sydanex.weplay.store;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import com.bumptech.glide.Glide;

public final class GlideUtils {

    @NonNull
    public static Glide with(@NonNull Context context) {
        return Glide.get(context);
    }

    @NonNull
    public static GlideRequests withContext(@NonNull Context context) {
        return (GlideRequests)Glide.with(context);
    }

    @NonNull
    public static GlideRequests withActivity(@NonNull Activity activity) {
        return (GlideRequests)Glide.with(activity);
    }

    @NonNull
    public static GlideRequests withView(@NonNull View view) {
        return (GlideRequests)Glide.with(view);
    }
}
