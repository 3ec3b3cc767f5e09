// Stand-in for AndServer 1.x (com.yanzhenjie.andserver): obfuscated HttpCacheFilter, Last-Modified / If-Modified-Since handling.
package com.yanzhenjie.andserver.c;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public class b_2 {

    private static SimpleDateFormat httpDate() {
        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format;
    }

    /** 加上 Last-Modified；请求里的 If-Modified-Since 不早于文件时间时返回 true（应答 304） */
    public boolean notModified(File file, Map<String, String> requestHeaders, Map<String, String> responseHeaders) {
        long modified = file.lastModified() / 1000 * 1000;
        responseHeaders.put("Last-Modified", httpDate().format(new Date(modified)));
        responseHeaders.put("Cache-Control", "no-cache");
        String since = requestHeaders.get("if-modified-since");
        if (since == null) {
            return false;
        }
        try {
            return httpDate().parse(since).getTime() >= modified;
        } catch (ParseException e) {
            return false;
        }
    }
}
