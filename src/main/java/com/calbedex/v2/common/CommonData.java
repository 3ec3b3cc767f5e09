package com.calbedex.v2.common;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;

/**
 * Fields shared by every report. Here that is the event time, taken anew at each refresh.
 */
public class CommonData {
    private static volatile String eventTime;

    public static void refresh() {
        eventTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
    }

    /**
     * Only a key the payload already holds is overwritten, so the field order (the wire format)
     * stays as it was.
     */
    public static void fillParams(LinkedHashMap<String, Object> map) {
        if (eventTime != null && map.containsKey("dtEventTime")) {
            map.put("dtEventTime", eventTime);
        }
    }
}
