package com.raldeto.maiysdk.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {

    public static final String dateFormatYMD = "yyyy-MM-dd";

    /** Formats a time in milliseconds with the pattern, in the device's time zone. */
    public static String formatData(String dateFormat, long timeStamp) {
        return new SimpleDateFormat(dateFormat, Locale.getDefault()).format(new Date(timeStamp));
    }
}
