/*
 * Formats a timestamp string in seconds with one of three patterns; text that is not a number is
 * returned as it was.
 */
package com.evrivo.www.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间戳（秒）转时间字符串
 */
public class GetStrTime {

    /** yyyy-MM-dd HH:mm:ss */
    public static String getStrTimeYMDHSM(String time) {
        return format(time, "yyyy-MM-dd HH:mm:ss");
    }

    /** yyyy-MM-dd */
    public static String getStrTimeYMD(String time) {
        return format(time, "yyyy-MM-dd");
    }

    /** HH:mm:ss */
    public static String getStrTimeHSM(String time) {
        return format(time, "HH:mm:ss");
    }

    /** 不是数字的时间原样返回 */
    private static String format(String time, String pattern) {
        long seconds;
        try {
            // The input is trimmed first, so " 86400 " parses as 86400 seconds.
            seconds = Long.parseLong(time.trim());
        } catch (Exception e) {
            // A null time makes trim throw, which is caught here, so null comes back as null.
            return time;
        }
        // Seconds are multiplied by 1000 because Date takes milliseconds. The formatter uses the
        // device's default time zone.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(seconds * 1000L));
    }
}
