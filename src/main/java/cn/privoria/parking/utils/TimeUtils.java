/*
 * Formats Unix seconds with a pattern in the default time zone; multiplying by 1000 gives Date's
 * milliseconds.
 */
package cn.privoria.parking.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtils {

    public static String formatData(String pattern, long seconds) {
        return new SimpleDateFormat(pattern).format(new Date(seconds * 1000));
    }
}
