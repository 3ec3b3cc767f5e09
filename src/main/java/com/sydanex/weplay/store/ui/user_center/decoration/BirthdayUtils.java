/*
 * Two static helpers: calculateAge counts full years from a birth date to today in the default
 * time zone, and getConstellation maps a month and day to a sign name through two parallel tables.
 */
package com.sydanex.weplay.store.ui.user_center.decoration;

import java.util.Calendar;
import java.util.Date;

/**
 * 由生日算年龄和星座
 */
public class BirthdayUtils {

    /** 每月中下一个星座开始的日子，下标为月份减一 */
    private static final int[] SIGN_START_DAYS = {20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22};
    /**
     * Thirteen entries: index m-1 is the sign before the start day of month m and index m the sign
     * from that day, so the first name repeats at the end for late December.
     */
    private static final String[] SIGNS = {"摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座",
            "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "摩羯座"};

    /**
     * 周岁：今年的生日还没到时减一。日期为空时返回 0。
     */
    public static int calculateAge(Date birthday) {
        if (birthday == null) {
            return 0;
        }
        Calendar now = Calendar.getInstance();
        Calendar birth = Calendar.getInstance();
        birth.setTime(birthday);
        int age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
        int nowMonth = now.get(Calendar.MONTH);
        int birthMonth = birth.get(Calendar.MONTH);
        // Example: born on day 15 of a month, checked on day 14 of that month 24 years later: the
        // year difference 24 drops to 23.
        if (nowMonth < birthMonth
                || (nowMonth == birthMonth && now.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH))) {
            age--;
        }
        // Keeps a birth date in the future from giving a negative age.
        return Math.max(age, 0);
    }

    /**
     * @param month 1-12
     * @param day   1-31
     */
    public static String getConstellation(int month, int day) {
        // A month outside 1-12 throws ArrayIndexOutOfBoundsException. Example: month 1, day 25: 25
        // is not below 20, so SIGNS[1]; month 12, day 25 gives SIGNS[12].
        return day < SIGN_START_DAYS[month - 1] ? SIGNS[month - 1] : SIGNS[month];
    }
}
