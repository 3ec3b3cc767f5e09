/*
 * Resolves layout and view ids by resource name inside the app's own package at runtime.
 */
package com.gsd.talvetro.weplay.util;

import android.content.Context;
import android.view.View;

/**
 * 按名字查资源 id
 */
public class ResourceUtil {

    public static int getLayoutId(Context context, String name) {
        // getIdentifier returns 0 when no resource has that name.
        return context.getResources().getIdentifier(name, "layout", context.getPackageName());
    }

    public static View findViewByName(Context context, View root, String idName) {
        return root.findViewById(context.getResources().getIdentifier(idName, "id", context.getPackageName()));
    }
}
