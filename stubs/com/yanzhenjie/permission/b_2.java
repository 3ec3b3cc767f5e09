// Stand-in for AndPermission 2.x (com.yanzhenjie.permission): obfuscated AndPermission, checks and requests runtime permissions through a headless fragment.
package com.yanzhenjie.permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class b_2 {

    /** 混淆名：hasPermissions */
    public static boolean b(Context context, String... permissions) {
        return denied(context, Arrays.asList(permissions)).isEmpty();
    }

    /** 混淆名：hasAlwaysDeniedPermission，被拒绝且系统不再弹出说明 */
    public static boolean a(Activity activity, String... permissions) {
        for (String permission : denied(activity, Arrays.asList(permissions))) {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                return true;
            }
        }
        return false;
    }

    /** 混淆名：with */
    public static Options a(Activity activity) {
        return new Options(activity);
    }

    static List<String> denied(Context context, List<String> permissions) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        return denied;
    }

    public static class Options {
        final Activity activity;

        Options(Activity activity) {
            this.activity = activity;
        }

        /** 混淆名：runtime */
        public RuntimeOption a() {
            return new RuntimeOption(this);
        }

        /** 加一个无界面的 fragment 接收请求结果；activity 不是 FragmentActivity 时返回 null */
        PermissionFragment attachFragment() {
            if (!(activity instanceof FragmentActivity)) {
                return null;
            }
            FragmentManager fm = ((FragmentActivity) activity).getSupportFragmentManager();
            PermissionFragment fragment = new PermissionFragment();
            fm.beginTransaction().add(fragment, PermissionFragment.TAG).commitNowAllowingStateLoss();
            return fragment;
        }
    }

    public static class RuntimeOption {
        private final Options options;

        RuntimeOption(Options options) {
            this.options = options;
        }

        /** 混淆名：permission */
        public Request a(String... permissions) {
            return new Request(options, permissions);
        }

        /** 混淆名：setting */
        public g a() {
            return new g(options);
        }
    }

    public static class Request implements f {
        private final Options options;
        private final String[] permissions;
        private a_2<List<String>> granted;
        private a_2<List<String>> denied;
        private e_2<List<String>> rationale;

        Request(Options options, String[] permissions) {
            this.options = options;
            this.permissions = permissions;
        }

        /** 混淆名：onGranted */
        public Request a(a_2<List<String>> action) {
            granted = action;
            return this;
        }

        /** 混淆名：onDenied */
        public Request b(a_2<List<String>> action) {
            denied = action;
            return this;
        }

        /** 混淆名：rationale */
        public Request a(e_2<List<String>> rationale) {
            this.rationale = rationale;
            return this;
        }

        /** 混淆名：start */
        public void g_() {
            Activity activity = options.activity;
            List<String> deniedList = denied(activity, Arrays.asList(permissions));
            if (deniedList.isEmpty()) {
                dispatch();
                return;
            }
            List<String> rationaleList = new ArrayList<>();
            for (String permission : deniedList) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                    rationaleList.add(permission);
                }
            }
            if (!rationaleList.isEmpty() && rationale != null) {
                rationale.a(activity, rationaleList, this);
            } else {
                a();
            }
        }

        /** execute */
        @Override
        public void a() {
            PermissionFragment fragment = options.attachFragment();
            if (fragment == null) {
                // Without a FragmentActivity the callbacks run straight after the system request
                // is made, before the user answers, so they see the permissions as they were;
                // AndPermission waits for the user's answer before calling back.
                ActivityCompat.requestPermissions(options.activity, permissions, PermissionFragment.REQUEST_CODE);
                dispatch();
                return;
            }
            fragment.request = this;
            fragment.requestPermissions(permissions, PermissionFragment.REQUEST_CODE);
        }

        /** cancel */
        @Override
        public void b() {
            dispatch();
        }

        void dispatch() {
            List<String> deniedList = denied(options.activity, Arrays.asList(permissions));
            if (deniedList.isEmpty()) {
                if (granted != null) {
                    granted.a(Arrays.asList(permissions));
                }
            } else if (denied != null) {
                denied.a(deniedList);
            }
        }
    }

    /** 无界面 fragment：收权限请求结果和设置页返回 */
    public static class PermissionFragment extends Fragment {
        static final String TAG = "AndPermissionFragment";
        static final int REQUEST_CODE = 0x2A;

        Request request;
        g setting;

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            Request r = request;
            detach();
            if (r != null) {
                r.dispatch();
            }
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            g s = setting;
            detach();
            if (s != null) {
                s.onComeback();
            }
        }

        private void detach() {
            request = null;
            setting = null;
            if (getFragmentManager() != null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
        }
    }
}
