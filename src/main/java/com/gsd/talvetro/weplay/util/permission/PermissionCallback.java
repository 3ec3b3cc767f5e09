package com.gsd.talvetro.weplay.util.permission;

import android.os.Bundle;

/**
 * 权限申请结果: result 中每个权限对应 PackageManager.PERMISSION_GRANTED 或 PERMISSION_DENIED
 */
public interface PermissionCallback {
    void onPermissionResult(Bundle result);
}
