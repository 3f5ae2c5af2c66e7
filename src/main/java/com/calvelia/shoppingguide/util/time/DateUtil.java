/*
 * Gets the month and the day of the month from epoch milliseconds, in the device's default time
 * zone.
 */
package com.calvelia.shoppingguide.util.time;

import java.util.Calendar;

public class DateUtil {

    /** 月份 1-12 */
    public static int getMonth(long millis) {
        // Calendar.MONTH counts from 0, so adding 1 turns January from 0 into 1.
        return calendar(millis).get(Calendar.MONTH) + 1;
    }

    public static int getDay(long millis) {
        return calendar(millis).get(Calendar.DAY_OF_MONTH);
    }

    private static Calendar calendar(long millis) {
        // getInstance uses the default time zone and locale, so the same millis can fall on a
        // different day on another device.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        return calendar;
    }
}
