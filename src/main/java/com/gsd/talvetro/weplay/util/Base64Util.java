/*
 * Encodes bytes as standard Base64 with no line breaks and returns the text as a char array.
 */
package com.gsd.talvetro.weplay.util;

import android.util.Base64;

public class Base64Util {

    /** 标准 Base64, 不换行 */
    public static char[] encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP).toCharArray();
    }
}
