/*
 * Integer division truncates, so 190,800,000 ms (2 days 5 hours) gives 2 days, 53 hours or 3180
 * minutes.
 */
package com.zy.utils;

/** Whole units in a span of milliseconds. */
public class TimeUtil {

    public static int millisToDay(long millis) {
        return (int) (millis / (24 * 60 * 60 * 1000L));
    }

    public static int millisToHour(long millis) {
        return (int) (millis / (60 * 60 * 1000L));
    }

    public static int millisToMinute(long millis) {
        return (int) (millis / (60 * 1000L));
    }
}
