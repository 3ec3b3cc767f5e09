package com.gsd.talvetro.weplay.util;

/**
 * MD5 摘要, 小写十六进制 (与 com.hash.util.HashUtils 同一算法, 缓存文件名两边一致)
 */
public class HashUtils {

    public static String hash(String text) {
        return com.hash.util.HashUtils.hash(text);
    }
}
