package com.zenrira.yixun.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats a time in seconds since 1970 as a date, e.g. 1719792000 gives "2024-07-01" in China's
 * time zone.
 */
public class TimeFormatter {
    public static String format(long seconds) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(seconds * 1000));
    }
}
