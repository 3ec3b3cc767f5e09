/*
 * Birthday kept as three strings, which every conversion joins with toString and parses with a new
 * yyyy-MM-dd SimpleDateFormat in the device's default time zone. Each converter catches
 * ParseException and returns a fallback instead: an empty string, 0 or null.
 */
package com.sydanex.weplay.store.model.user_center;

import android.support.annotation.Nullable;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class WpkBirthday {
    public String year;

    public String month;

    public String day;

    public WpkBirthday(String year, String month, String day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }


    @Override
    public String toString() {
        // For ("1990","5","3") this gives "1990-5-3", which the yyyy-MM-dd pattern still parses; a
        // null part becomes "null" and makes parsing fail.
        return year + "-" + month + "-" + day;
    }

    public int getMonth(){
        // Throws NumberFormatException when month is null or not a number; getDay behaves the same
        // for day.
        return Integer.parseInt(month);
    }

    public int getDay(){
        return Integer.parseInt(day);
    }

    public boolean isFuture(){
        // A birthday that fails to parse gives 0 from toMills, so it is never in the future.
        return toMills() > System.currentTimeMillis();
    }

    public String toTimeStamp() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String ts = "";
        try {
            ts = String.valueOf(sdf.parse(toString()).getTime() / 1000);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return ts;
    }

    public String toMillSeconds(){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String ts = "";
        try {
            ts = String.valueOf(sdf.parse(toString()).getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return ts;
    }

    public long toMills(){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date date;
        long mills = 0;
        try {
            date = sdf.parse(toString());
            mills = date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return mills;
    }

    @Nullable
    public Date toDate() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;
        try {
            date = sdf.parse(toString());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }
}
