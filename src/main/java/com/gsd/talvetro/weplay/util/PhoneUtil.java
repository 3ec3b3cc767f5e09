/*
 * Checks whether a trimmed string is exactly 11 digits, starting with 1 and then a digit from 3 to
 * 9; null gives false.
 */
package com.gsd.talvetro.weplay.util;

import java.util.regex.Pattern;

public class PhoneUtil {

    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    /** 中国大陆手机号 (11 位, 1 开头) */
    public static boolean isMobileNumber(String number) {
        return number != null && MOBILE.matcher(number.trim()).matches();
    }
}
