package com.library.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date and time formats.
 */
public class TimeUtils {

    /**
     * The date as yyyyMMddHH, e.g. 2024051309 for 13 May 2024, 09:xx.
     */
    public static String getShortTime(Date date) {
        return new SimpleDateFormat("yyyyMMddHH", Locale.getDefault()).format(date);
    }

    /**
     * Turns a time "yyyy-MM-dd HH:mm:ss" into the printed form "yyyy.MM.dd HH:mm".
     */
    public static String getDealPrintTime(String time) {
        return reformat(time, "yyyy.MM.dd HH:mm");
    }

    /**
     * Turns a time "yyyy-MM-dd HH:mm:ss" into the given pattern. A value of another form comes
     * back unchanged, null as "".
     */
    public static String reformat(String time, String pattern) {
        if (time == null) {
            return "";
        }
        try {
            Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(time);
            return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
        } catch (ParseException e) {
            return time;
        }
    }
}
