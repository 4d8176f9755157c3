package cn.sh.library.app.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Time formats of the event lists.
 */
public class TimeUtil {

    /**
     * Cuts the seconds off a time "yyyy-MM-dd HH:mm:ss", giving "yyyy-MM-dd HH:mm". A value of
     * another form comes back unchanged, null as "".
     */
    public static String fotmatTime(String time) {
        if (time == null) {
            return "";
        }
        try {
            Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(time);
            return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(date);
        } catch (ParseException e) {
            return time;
        }
    }
}
