/*
 * Formats millisecond timestamps in the device's default locale and time zone, either by a pattern
 * or as a relative phrase. Each call builds its own SimpleDateFormat, since an instance keeps
 * mutable state.
 */
package com.raldeto.maiysdk.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {

    public static final String dateFormatYMD = "yyyy-MM-dd";

    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    /** Formats a time in milliseconds with the pattern, in the device's time zone. */
    public static String formatData(String dateFormat, long timeStamp) {
        return new SimpleDateFormat(dateFormat, Locale.getDefault()).format(new Date(timeStamp));
    }

    /**
     * How long ago a time in milliseconds was: 刚刚, N分钟前, N小时前, N天前 (under 30 days), else the
     * date as yyyy-MM-dd.
     */
    public static String formatDateStr(long time) {
        // A future time gives a negative diff and falls into the first case. Division truncates:
        // 90 minutes is 5,400,000 ms, which divided by HOUR is 1, so one hour.
        long diff = System.currentTimeMillis() - time;
        if (diff < MINUTE) {
            return "刚刚";
        } else if (diff < HOUR) {
            return diff / MINUTE + "分钟前";
        } else if (diff < DAY) {
            return diff / HOUR + "小时前";
        } else if (diff < 30 * DAY) {
            return diff / DAY + "天前";
        }
        return new SimpleDateFormat(dateFormatYMD, Locale.getDefault()).format(new Date(time));
    }
}
