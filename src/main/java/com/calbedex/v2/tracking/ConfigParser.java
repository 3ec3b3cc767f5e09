package com.calbedex.v2.tracking;

import org.json.JSONObject;

/**
 * Reads the local env-switch file config.data, a JSON object that RemoteConfig then reads.
 */
public class ConfigParser {
    private final AppInfo appInfo;

    public ConfigParser(AppInfo appInfo) {
        this.appInfo = appInfo;
    }

    /**
     * The JSON text, or null when the content is not a JSON object.
     */
    public String parse(String content) {
        try {
            return new JSONObject(content).toString();
        } catch (Exception e) {
            return null;
        }
    }

    public String describe(String content) {
        return "config.data for " + appInfo.packageName + " " + appInfo.versionName + ": "
                + content.length() + " chars, " + (parse(content) == null ? "not JSON" : "JSON");
    }
}
