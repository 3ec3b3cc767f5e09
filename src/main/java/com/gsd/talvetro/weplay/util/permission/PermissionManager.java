/*
 * Requests that cannot be answered at once are stored in pending under a request code. The
 * matching onRequestPermissionsResult call removes the entry and answers it, with the result
 * reported in the same Bundle shape as an immediate answer.
 */
package com.gsd.talvetro.weplay.util.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.SparseArray;

/**
 * 运行时权限申请。已全部授予时立即回调; 否则向系统申请,
 * 宿主 Activity 须把 onRequestPermissionsResult 转给本类。
 */
public class PermissionManager {

    private static final PermissionManager INSTANCE = new PermissionManager();
    /**
     * Request codes cycle through 0x5100 to 0x51FF, which is 256 values.
     */
    private static final int BASE_REQUEST_CODE = 0x5100;

    private final SparseArray<PermissionCallback> pending = new SparseArray<>();
    private int nextCode = BASE_REQUEST_CODE;

    public static PermissionManager getInstance() {
        return INSTANCE;
    }

    public void requestPermissions(Activity activity, String[] permissions, PermissionCallback callback) {
        Bundle result = new Bundle();
        boolean allGranted = true;
        for (String permission : permissions) {
            // The current state of each permission is recorded, so an already granted set is
            // reported in the same Bundle shape as a system answer.
            int state = ContextCompat.checkSelfPermission(activity, permission);
            result.putInt(permission, state);
            allGranted &= state == PackageManager.PERMISSION_GRANTED;
        }
        if (allGranted) {
            // No system prompt is shown in this case.
            if (callback != null) callback.onPermissionResult(result);
            return;
        }
        int requestCode = nextCode;
        // Wraps back to the base after BASE_REQUEST_CODE + 0xff, so the 257th request reuses a
        // code, and a callback still pending under that code is replaced.
        nextCode = nextCode >= BASE_REQUEST_CODE + 0xff ? BASE_REQUEST_CODE : nextCode + 1;
        // A null callback is stored too, and its result is later dropped by the null check in
        // onRequestPermissionsResult.
        pending.put(requestCode, callback);
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        PermissionCallback callback = pending.get(requestCode);
        // Codes this class did not issue, or has already answered, are ignored.
        if (callback == null) return;
        pending.remove(requestCode);
        Bundle result = new Bundle();
        for (int i = 0; i < permissions.length; i++) {
            // A permission with no matching grant entry, as when the prompt is interrupted, counts
            // as denied.
            result.putInt(permissions[i], i < grantResults.length ? grantResults[i] : PackageManager.PERMISSION_DENIED);
        }
        callback.onPermissionResult(result);
    }
}
