// Stand-in for AndPermission 2.x (com.yanzhenjie.permission): obfuscated Permission, names permission groups for the user.
package com.yanzhenjie.permission;

import android.Manifest;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class d_2 {

    /** 混淆名：transformText，权限转成去重的分组名 */
    public static List<String> a(Context context, List<String> permissions) {
        // The context is not used, and the names are fixed Chinese text; AndPermission reads the
        // group names from its string resources.
        List<String> names = new ArrayList<>();
        for (String permission : permissions) {
            String name = nameOf(permission);
            if (!names.contains(name)) {
                names.add(name);
            }
        }
        return names;
    }

    private static String nameOf(String permission) {
        switch (permission) {
            case Manifest.permission.RECORD_AUDIO:
                return "麦克风";
            case Manifest.permission.CAMERA:
                return "相机";
            case Manifest.permission.READ_CONTACTS:
            case Manifest.permission.WRITE_CONTACTS:
            case Manifest.permission.GET_ACCOUNTS:
                return "通讯录";
            case Manifest.permission.ACCESS_FINE_LOCATION:
            case Manifest.permission.ACCESS_COARSE_LOCATION:
                return "位置信息";
            case Manifest.permission.READ_EXTERNAL_STORAGE:
            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                return "存储空间";
            case Manifest.permission.READ_PHONE_STATE:
            case Manifest.permission.CALL_PHONE:
                return "电话";
            default:
                return permission.substring(permission.lastIndexOf('.') + 1);
        }
    }
}
