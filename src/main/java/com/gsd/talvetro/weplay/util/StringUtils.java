/*
 * Display helpers. Five aliases map null to an empty string, formatPhone masks the middle of an
 * 11-character string, and encode returns the MD5 hex string from HashUtils.
 */
package com.gsd.talvetro.weplay.util;

/**
 * 字符串显示辅助: null 显示为空串, 手机号打码
 */
public class StringUtils {

    public static String nullToEmpty(String text) {
        return text == null ? "" : text;
    }

    public static String safeString(String text) {
        return nullToEmpty(text);
    }

    public static String safe(String text) {
        return nullToEmpty(text);
    }

    public static String toDisplayString(String text) {
        return nullToEmpty(text);
    }

    public static String formatText(String text) {
        return nullToEmpty(text);
    }

    public static String getGameName(String gameName) {
        return nullToEmpty(gameName);
    }

    /** 13812341234 -> 138****1234, 其他长度原样返回 */
    public static String formatPhone(String phone) {
        if (phone == null) return "";
        // Only the length is checked, not the digits: any 11-character string keeps characters 0-2
        // and 7-10. null gives an empty string.
        return phone.length() == 11 ? phone.substring(0, 3) + "****" + phone.substring(7) : phone;
    }

    /** 定长编码 (MD5 十六进制), 用作频道名等 */
    public static String encode(String text) {
        return HashUtils.hash(text);
    }
}
