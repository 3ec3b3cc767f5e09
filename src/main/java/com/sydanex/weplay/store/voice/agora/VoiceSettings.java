/*
 * Builds voice channel names from a pair of user ids and stores the mic and speaker switches in
 * preferences.
 */
package com.sydanex.weplay.store.voice.agora;

import com.gsd.talvetro.weplay.config.AppConfig;
import com.gsd.talvetro.weplay.util.Logger;
import com.gsd.talvetro.weplay.config.PreferenceHelper;
import com.gsd.talvetro.weplay.util.StringUtils;
import com.sydanex.weplay.store.manager.UserManager;

public class VoiceSettings {
    private static final String TAG = "d";

    /**
     * 从两个用户ID构造频道名
     *
     * @param uid User ID
     * @param gid Game ID
     * @return Channel Name
     */
    public static String buildRoomKey(int uid, String gid) {
        String pre = "";
        int platformType = AppConfig.getInstance().getPlatformType();
        // Platform types 0 to 3 map to a two-character prefix; any other value leaves the prefix
        // empty.
        switch (platformType) {
            case 0:
                pre = "D_";
                break;
            case 1:
                pre = "T_";
                break;
            case 2:
                pre = "S_";
                break;
            case 3:
                pre = "O_";
                break;
        }
        int mid = UserManager.getUserIdAsInt();
        int left, right;
        // Ordering the ids by value makes both users derive the same key. With ids 42 and 7,
        // platform 1 and gid "g", either side formats "T_", then 42 and 7 each zero-padded to 32
        // digits, then "g", before encoding.
        if (mid > uid) {
            left = uid;
            right = mid;
        } else {
            left = mid;
            right = uid;
        }
        // larger id first, then smaller id
        String key = String.format("%s%032d%032d%s", pre, right, left, gid);
        Logger.d(TAG, "src:" + key);
        return StringUtils.encode(key);
    }

    /**
     * 用户麦克风静音状态
     *
     * @return 静音状态
     */
    public static boolean isMicEnabled() {
        // Both switches read true until a value has been saved.
        return PreferenceHelper.getBoolean(TAG, "sp_key_mic", true);
    }

    /**
     * 用户扩音器开关状态
     *
     * @return 开启状态
     */
    public static boolean isSpeakerEnabled() {
        return PreferenceHelper.getBoolean(TAG, "sp_key_speaker", true);
    }

    /**
     * 保存用户麦克风静音状态
     *
     * @param micEnabled 静音状态
     */
    public static void setMicEnabled(boolean micEnabled) {
        // Uses the same key as isMicEnabled, so the saved value is what that getter returns next.
        PreferenceHelper.putBoolean(TAG, "sp_key_mic", micEnabled);
    }

    /**
     * 保存用户扩音器开关状态
     *
     * @param speakerEnabled 开关状态
     */
    public static void setSpeakerEnabled(boolean speakerEnabled) {
        PreferenceHelper.putBoolean(TAG, "sp_key_speaker", speakerEnabled);
    }
}
