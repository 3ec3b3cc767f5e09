/*
 * Formats timestamps given in either seconds or milliseconds, and reads today's year, month and
 * day from the default Calendar. toMillis normalises every timestamp before it reaches
 * SimpleDateFormat or Calendar. formatTime chooses a shorter pattern the closer the time is to
 * now.
 */
package com.gsd.talvetro.weplay.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期格式化与当前日期; 时间戳可以是秒或毫秒
 */
public class DateUtil {

    private static long toMillis(long time) {
        // Values below 100000000000 are treated as seconds, so 1500000000 becomes 1500000000000
        // ms; larger values are used as milliseconds.
        return time < 100000000000L ? time * 1000 : time;
    }

    private static String format(String pattern, long time) {
        // A new SimpleDateFormat is built on each call, in the default locale and time zone, so no
        // formatter instance is shared between threads.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(toMillis(time)));
    }

    /** 例: 2019.05.01 */
    public static String formatDate(long time) {
        return format("yyyy.MM.dd", time);
    }

    /** 今天: HH:mm, 今年: MM-dd, 更早: yyyy-MM-dd */
    public static String formatTime(long time) {
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(toMillis(time));
        // The year is compared first, so the same day of the year in a different year still shows
        // the full date.
        if (now.get(Calendar.YEAR) != then.get(Calendar.YEAR)) return format("yyyy-MM-dd", time);
        if (now.get(Calendar.DAY_OF_YEAR) != then.get(Calendar.DAY_OF_YEAR)) return format("MM-dd", time);
        return format("HH:mm", time);
    }

    public static int getCurrentYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    /** 1-12 */
    public static int getCurrentMonth() {
        // Calendar.MONTH is 0-based, so adding 1 gives 1-12.
        return Calendar.getInstance().get(Calendar.MONTH) + 1;
    }

    public static int getCurrentDay() {
        return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    }

    /** month: 1-12 */
    public static int getDaysInMonth(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        // clear resets every field so only the year, month and day set next count; month - 1
        // converts to Calendar's 0-based month, so (2020, 2) is February and returns 29.
        calendar.clear();
        calendar.set(year, month - 1, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }
}
