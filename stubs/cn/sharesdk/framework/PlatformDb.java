// Stand-in for ShareSDK's cn.sharesdk.framework.PlatformDb: the signed-in account of one platform.
package cn.sharesdk.framework;

import java.util.HashMap;

/**
 * Holds the account fields as strings in one map, which showUser fills and removeAccount clears.
 */
public class PlatformDb {

    private final String platformName;
    private final HashMap<String, String> data = new HashMap<>();

    PlatformDb(String platformName) {
        this.platformName = platformName;
    }

    /** The SDK's own spelling. */
    public String getPlatformNname() {
        return platformName;
    }

    public String getUserId() {
        return data.get("userID");
    }

    public String getUserName() {
        return data.get("nickname");
    }

    public String getUserGender() {
        return data.get("gender");
    }

    public String getUserIcon() {
        return data.get("icon");
    }

    public String get(String key) {
        return data.get(key);
    }

    public void put(String key, String value) {
        data.put(key, value);
    }

    HashMap<String, Object> toMap() {
        return new HashMap<String, Object>(data);
    }

    public void removeAccount() {
        data.clear();
    }
}
