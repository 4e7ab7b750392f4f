package com.lorvemex.core.utilities;

import java.util.Date;

/**
 * Date and time helpers.
 */
public final class DateUtils {

    private DateUtils() {
    }

    /**
     * Returns the current time.
     */
    public static Date getNow() {
        return new Date();
    }

    /**
     * Tells whether a time-out of the given length (ms), started at the start time, has run out at
     * the given time. A time-out of zero or less never runs out.
     */
    public static boolean testTimeout(long startTime, long now, long timeout) {
        return timeout > 0 && now - startTime >= timeout;
    }
}
