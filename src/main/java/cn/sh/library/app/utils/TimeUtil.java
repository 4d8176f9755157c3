package cn.sh.library.app.utils;

import com.library.utils.TimeUtils;

/**
 * Time formats of the event lists.
 */
public class TimeUtil {

    /**
     * Cuts the seconds off a time "yyyy-MM-dd HH:mm:ss", giving "yyyy-MM-dd HH:mm". A value of
     * another form comes back unchanged, null as "".
     */
    public static String fotmatTime(String time) {
        return TimeUtils.reformat(time, "yyyy-MM-dd HH:mm");
    }
}
