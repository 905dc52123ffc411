/*
 * Formats second-based timestamps and durations as text, using the device's default locale and
 * time zone through SimpleDateFormat.
 */
package cn.privoria.parking.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 时间戳均为秒
 */
public class DateUtils {

    public static long timeStamp() {
        return System.currentTimeMillis() / 1000;
    }

    /**
     * 秒转日期文字；format 为空时用 "yyyy-MM-dd HH:mm:ss"，seconds 为空或 "null" 时返回 ""
     */
    public static String timeStamp2Date(String seconds, String format) {
        if (StringUtil.isEmpty(seconds) || "null".equals(seconds)) {
            return "";
        }
        if (StringUtil.isEmpty(format)) {
            format = "yyyy-MM-dd HH:mm:ss";
        }
        // Non-numeric input makes parseLong throw. Multiplying by 1000 converts seconds to
        // milliseconds for Date.
        return new SimpleDateFormat(format).format(new Date(Long.parseLong(seconds) * 1000));
    }

    /**
     * 同 timeStamp2Date，format 为空时只显示日期
     */
    public static String timeStamp2Date2(String seconds, String format) {
        return timeStamp2Date(seconds, StringUtil.isEmpty(format) ? "yyyy-MM-dd" : format);
    }

    public static String getTime(Date date) {
        // Year and month only, for example "2024-03".
        return new SimpleDateFormat("yyyy-MM").format(date);
    }

    /**
     * 时长：如 "1小时15分钟"
     */
    public static String secondToTime(int seconds) {
        int hours = seconds / 3600;
        // Example: 4500 gives hours 1, and 900 seconds remain, which is 15 minutes. Hours are not
        // split into days, and minutes are shown even when they are 0.
        return (hours > 0 ? hours + "小时" : "") + seconds % 3600 / 60 + "分钟";
    }

    /**
     * 停车时长：如 "1天2小时5分钟"，省略为零的天和小时
     */
    public static String secondToTimeNewChargeShowDetail(long seconds) {
        long days = seconds / 86400;
        long hours = seconds % 86400 / 3600;
        // Example: 93900 gives 1 day, 7500 seconds leave 2 hours, and 300 seconds are 5 minutes.
        // Leftover seconds are dropped.
        return (days > 0 ? days + "天" : "") + (hours > 0 ? hours + "小时" : "") + seconds % 3600 / 60 + "分钟";
    }
}
