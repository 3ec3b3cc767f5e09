// Stand-in for AndPermission 2.x (com.yanzhenjie.permission): obfuscated Setting, opens the app's system settings page and calls back on return.
package com.yanzhenjie.permission;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

public class g {

    private final b_2.Options options;
    private a_2 comeback;

    g(b_2.Options options) {
        this.options = options;
    }

    /** 混淆名：onComeback */
    public g a(a_2 action) {
        comeback = action;
        return this;
    }

    /** 混淆名：start */
    public void b() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", options.activity.getPackageName(), null));
        b_2.PermissionFragment fragment = options.attachFragment();
        if (fragment == null) {
            // Here the comeback action is never called on this path; AndPermission calls it when
            // the user returns from the settings page.
            options.activity.startActivity(intent);
            return;
        }
        fragment.setting = this;
        fragment.startActivityForResult(intent, b_2.PermissionFragment.REQUEST_CODE);
    }

    void onComeback() {
        if (comeback != null) {
            comeback.a();
        }
    }

    /** 混淆名：Setting.Action，从设置页回来时调用 */
    public interface a_2 {
        void a();
    }
}
