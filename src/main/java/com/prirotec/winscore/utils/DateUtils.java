package com.prirotec.winscore.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * All timestamps are in milliseconds and formatted in the device time zone.
 */
public class DateUtils {

    private static final String[] WEEKS = {"Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat"};

    /**
     * Formats time with pattern, for example "HH:mm".
     */
    public static String getTime(long time, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }

    /**
     * Month and day, for example "06/15".
     */
    public static String getMonthDay(long time) {
        return getTime(time, "MM/dd");
    }

    /**
     * week is Calendar.DAY_OF_WEEK - 1, so 0 is Sunday.
     */
    public static String getWeek(int week) {
        return WEEKS[week];
    }
}
