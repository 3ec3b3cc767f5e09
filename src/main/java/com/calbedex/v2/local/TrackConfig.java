/*
 * Holds the tracker's server base URL and log switch, and chooses them at startup from an optional
 * config file under external storage. loadConfig calls readConfig when that file exists and
 * otherwise uses environment 1 with logging on. readConfig applies the file's platform and log
 * flag only when a parse result, a stored key equal to a fixed value, and the file are all
 * present; otherwise it takes the same default. applyEnvironment maps an environment number to a
 * base URL. getBaseUrl returns that URL unless a system property overrides it.
 */
package com.calbedex.v2.local;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.calbedex.v2.tracking.AppInfo;
import com.calbedex.v2.tracking.ConfigParser;
import com.calbedex.v2.tracking.ConfigProvider;
import com.calbedex.v2.tracking.DebugLog;
import com.calbedex.v2.tracking.DeviceUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

@SuppressLint("DefaultLocale")
public class TrackConfig {

    /**
     * Also read by RemoteConfig to decide whether to print parse errors.
     */
    public static boolean logEnabled = true;
    public static int environment = 1;

    private static String baseUrl = "http://192.168.0.92:8008/";
    /**
     * Evaluated at class load; the static block below creates this directory and its v3 subfolder,
     * where config.data is looked up.
     */
    public static final String dataDir = Environment.getExternalStorageDirectory().getPath() + "/idsky";

    public static String getBaseUrl() {
        // A set system property calbedex.baseUrl takes the place of the fixed servers below.
        return System.getProperty("calbedex.baseUrl", baseUrl);
    }

    /**
     * -1 按 1 处理；1：使用配置的服务器地址，2：测试服务器，3、4：本地服务器
     *
     * @param ctx
     * @param env 环境编号
     */
    public static void applyEnvironment(Context ctx, int env) {
        // Numbers outside 1 to 4 leave baseUrl unchanged but are still stored in environment.
        if(env==-1) env = 1;
        switch (env) {
            case 1:
                String url;
                if (ConfigProvider.getInstance(ctx).isEnabled()) {
                    url = ConfigProvider.getInstance(ctx).getServerUrl();
                } else {
                    url = ConfigProvider.getInstance(ctx).getValue("https://stats.example/");
                }
                Log.w("Dsv2Trackstat", url);
                // An empty or null url from the provider falls back to the default server.
                baseUrl = TextUtils.isEmpty(url)?"https://stats.example/":url;
                break;
            case 2:
                baseUrl = "http://test.stats.example/";
                break;
            case 3:
                baseUrl = "http://192.168.0.92:8008/";
                break;
            case 4:
                baseUrl = "http://192.168.0.92:8008/";
                break;
        }
        environment = env;
    }

    static {
        File dir = new File(dataDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The leading slash in the child name still resolves inside dir, giving dataDir plus /v3.
        File dataDir = new File(dir, "/v3");
        if (!dataDir.exists()) {
            dataDir.mkdirs();
        }
    }

    public static void loadConfig(Context ctx) {
        File dir = new File(TrackConfig.dataDir + "/v3", "config.data");
        Log.i("Dsv2Trackstat", "localFile=" + dir.exists());
        if (dir.exists()) {
            readConfig(ctx);
        } else {
            initDebugConfig(ctx, -1, true);
        }
    }

    public static void readConfig(Context ctx) {
        Log.i("Dsv2Trackstat", "=checkConfig=");
        BufferedReader reader = null;
        String result = null;
        File file = new File(TrackConfig.dataDir + "/v3", "config.data");
        StringBuilder sb = new StringBuilder();
        try {
            reader = new BufferedReader(new FileReader(file));
            String tempString = null;
            // Lines are joined without separators, so the parser sees the file as one string.
            while ((tempString = reader.readLine()) != null) {
                sb.append(tempString);
            }
            String localString = sb.toString();
            if (!TextUtils.isEmpty(localString)) {
                Context context = ctx;
                ConfigParser configParser = new ConfigParser(AppInfo.getAppInfo(context));
                result = configParser.parse(localString);
                DebugLog.logError("Dsv2Trackstat", configParser.describe(localString));
            }
        } catch (Exception e) {
            // A read or parse failure is logged and leaves result null, which forces the default
            // branch below.
            DebugLog.logErrorWithThrowable("Dsv2Trackstat", "读取切换环境配制出错", e);
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ignore) {
                }
            }
        }
        StringBuilder sb1 = new StringBuilder();
        // A key name is assembled from fragments; DeviceUtils then reports whether that key is
        // present and reads its value.
        sb1.append("co").append("m.sk").append("yne").append("t.con").append("fig");
        boolean bool = DeviceUtils.isKeyPresent(ctx, sb1.toString());
        String key = DeviceUtils.readKey(ctx, sb1.toString());
        StringBuilder sb2 = new StringBuilder();
        sb2.append("952f6e9586887").append("fcd3cb1ed7f2").append("4eb919e");
        // All five checks must hold; the stored key is lowercased before it is compared with the
        // assembled constant.
        if (bool && !TextUtils.isEmpty(result) && !TextUtils.isEmpty(key)
                && key.toLowerCase().equals(sb2.toString()) && file.exists()) {
            RemoteConfig config = new RemoteConfig(result);
            // For example, pf 2 selects the test server and pf 3 or 4 the local one, and enabled
            // becomes the log switch. If RemoteConfig failed to parse, platform 0 leaves baseUrl
            // unchanged and enabled false turns logging off.
            initDebugConfig(ctx, config.platform, config.enabled);
        } else {
            initDebugConfig(ctx, -1, true);
        }
    }

    /**
     * Both startup paths end here; a pf of -1 is treated as environment 1 by applyEnvironment.
     */
    private static void initDebugConfig(Context ctx, int pf, boolean enabled) {
        Log.i("Dsv2Trackstat", "initDebugConfig=" + pf + ", openLog=" + enabled);
        applyEnvironment(ctx, pf);
        logEnabled = enabled;
    }
}
