/*
 * Holds a Context and reports whether a given permission is currently granted to the app, through
 * ContextCompat.checkSelfPermission.
 */
package com.gsd.talvetro.weplay.util.permission;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

public class PermissionChecker {

    private final Context context;

    public PermissionChecker(Context context) {
        this.context = context;
    }

    public boolean checkPermission(String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
