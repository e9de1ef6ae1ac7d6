package com.zennorel.baselib.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateTimeUtils {

    /**
     * Formats a time given in milliseconds, as text, with the pattern.
     */
    public static String stampToDate(String millis, String pattern) {
        // millis must be whole milliseconds as decimal text, or parseLong throws; the result uses
        // the default time zone.
        return new SimpleDateFormat(pattern).format(new Date(Long.parseLong(millis)));
    }

    /**
     * The current time in seconds, as the server counts it.
     */
    public static long getCurrentTime() {
        // Integer division drops the milliseconds, e.g. 1700000000999 ms gives 1700000000.
        return System.currentTimeMillis() / 1000;
    }
}
