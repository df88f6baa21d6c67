/*
 * Unit conversions on long values. Division truncates: 1,999,999 ns gives 1 ms, and 1999 ms gives
 * 1 s.
 */
package com.dalmenix.app.utils;

public final class TimeUtils {

    public static long fromNanosToMillis(long nanosTime) {
        return nanosTime / 1000000;
    }

    public static long fromMillisToSeconds(long millisTime) {
        return millisTime / 1000;
    }

    public static long fromSecondsToMillis(long secondsTime) {
        return 1000 * secondsTime;
    }
}
