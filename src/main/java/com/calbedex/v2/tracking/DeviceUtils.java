/*
 * Static readers of device and app facts from Android system services, Build constants and
 * java.net. Several of them catch failures and return "" instead of throwing. androidId falls back
 * to an id that is generated once and stored in the private prefs file "dlog_device". isKeyPresent
 * and readKey both go through metaData, which reads the manifest meta-data Bundle.
 */
package com.calbedex.v2.tracking;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.UUID;

/**
 * 设备信息：均由 Android 接口读取，读不到时返回 ""
 */
public class DeviceUtils {

    /**
     * Wraps the totalMem value that totalMemory reads from ActivityManager.MemoryInfo.
     */
    public static class Memory {
        private final long total;

        Memory(long total) {
            this.total = total;
        }

        /** Total RAM in bytes. */
        public long getTotal() {
            return total;
        }
    }

    public static String uuid() {
        // Each call gives a new random UUID, so the value is not stable from one call to the next.
        return UUID.randomUUID().toString();
    }

    public static String networkOperator(Context ctx) {
        TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
        // A missing TelephonyManager and a null operator name both come back as "".
        String name = tm == null ? null : tm.getNetworkOperatorName();
        return name == null ? "" : name;
    }

    public static Memory totalMemory(Context ctx) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ((ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
        return new Memory(info.totalMem);
    }

    public static String cpuInfo() {
        return Build.HARDWARE;
    }

    public static String osVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * Type of the connected network, e.g. "WIFI" or "MOBILE"; "NONE" when offline.
     */
    public static String networkState(Context ctx) {
        try {
            ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            // Returns "NONE" when offline but "" when the lookup itself throws, so the two cases
            // stay apart.
            return info != null && info.isConnected() ? info.getTypeName() : "NONE";
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * First IPv4 address of an interface that is not loopback.
     */
    public static String ipAddress(Context ctx) {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception ignore) {
        }
        return "";
    }

    public static String wifiName(Context ctx) {
        try {
            WifiManager wm = (WifiManager) ctx.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wm.getConnectionInfo();
            return info == null || info.getSSID() == null ? "" : info.getSSID();
        } catch (Exception e) {
            return "";
        }
    }

    public static String language(Context ctx) {
        // Uses the configuration's deprecated locale field and returns only the language code, for
        // example "en".
        return ctx.getResources().getConfiguration().locale.getLanguage();
    }

    public static String osName() {
        return "Android";
    }

    /**
     * Needs READ_PHONE_STATE, and newer Android versions refuse it to apps: then "".
     */
    public static String imei(Context ctx) {
        try {
            // A SecurityException from the missing permission is caught here and turned into "".
            String id = ((TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
            return id == null ? "" : id;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * ANDROID_ID; where the system gives none (an emulated host), an id made once and kept in the
     * app's prefs, since the reports need one (made under the class lock: threads ask at once).
     */
    public static synchronized String androidId(Context ctx) {
        // The system value always wins; the stored fallback is only read when it is null.
        String id = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (id != null) {
            return id;
        }
        android.content.SharedPreferences prefs = ctx.getSharedPreferences("dlog_device", Context.MODE_PRIVATE);
        id = prefs.getString("android_id", null);
        // The id is generated on the first call only and reused afterwards. Long.toHexString gives
        // up to 16 hex digits; for example, a random value of -1 gives "ffffffffffffffff". The
        // method lock keeps two threads from storing different ids.
        if (id == null) {
            id = Long.toHexString(new java.security.SecureRandom().nextLong());
            prefs.edit().putString("android_id", id).apply();
        }
        return id;
    }

    /**
     * Whether the app's manifest meta-data holds this key.
     */
    public static boolean isKeyPresent(Context ctx, String key) {
        Bundle metaData = metaData(ctx);
        // Missing meta-data counts as the key being absent.
        return metaData != null && metaData.containsKey(key);
    }

    /**
     * The app's manifest meta-data value for this key, or null.
     */
    public static String readKey(Context ctx, String key) {
        Bundle metaData = metaData(ctx);
        Object value = metaData == null ? null : metaData.get(key);
        // String.valueOf turns non-string meta-data into text, so an integer value 42 becomes
        // "42".
        return value == null ? null : String.valueOf(value);
    }

    private static Bundle metaData(Context ctx) {
        try {
            // Any lookup failure yields null, so both callers treat it as having no meta-data.
            return ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
        } catch (Exception e) {
            return null;
        }
    }
}
