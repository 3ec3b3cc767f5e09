/*
 * Returns the text after the last slash, so "a/b.png" gives "b.png"; a path without a slash gives
 * null.
 */
package com.sydanex.weplay.store.helper;

public class PathUtils {
    public static String getFileName(String path) {
        int slashIndex = path.lastIndexOf("/");
        String filename = slashIndex != -1 ? path.substring(slashIndex + 1) : null;
        return filename;
    }
}
