/*
 * Converts Gregorian dates to Jalali using integer day arithmetic, and formats dates four ways:
 * numeric Jalali, Jalali with the Persian month name, numeric Gregorian, and a relative "ago"
 * text. The relative text falls back to the numeric Jalali date after 30 days. Date inputs go
 * through the default Calendar, so the day used depends on the default time zone.
 */
package com.mivanix.Helper.Calender;

import android.content.Context;

import com.mive.online.R;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/** Dates in the Jalali (Shamsi) calendar, in the Gregorian one, and as "some time ago". */
public class HamiCalendar {
    /**
     * Days before each month in a common year, indexed by month - 1; leap days come from the gy2
     * terms.
     */
    private static final int[] GREGORIAN_DAYS_BEFORE_MONTH = {0, 31, 59, 90, 120, 151, 181, 212, 243, 273, 304, 334};
    private static final String[] JALALI_MONTHS = {"فروردین", "اردیبهشت", "خرداد", "تیر", "مرداد", "شهریور",
            "مهر", "آبان", "آذر", "دی", "بهمن", "اسفند"};

    /** The Jalali year, month (1-12) and day of a Gregorian date. */
    public static int[] toJalali(int gy, int gm, int gd) {
        // From March on, the leap-day terms use the next year, so this year's 29 February is
        // counted once it has passed.
        int gy2 = gm > 2 ? gy + 1 : gy;
        long days = 355666 + 365L * gy + (gy2 + 3) / 4 - (gy2 + 99) / 100 + (gy2 + 399) / 400 + gd + GREGORIAN_DAYS_BEFORE_MONTH[gm - 1];
        // Example, 2024-03-20: days = 1094997, so jy = -1595 + 33 * 90 = 1375; the remainder 10227
        // is 7 * 1461, giving jy 1403 and days 0, which yields 1403/1/1.
        long jy = -1595 + 33 * (days / 12053);
        days %= 12053;
        jy += 4 * (days / 1461);
        days %= 1461;
        if (days > 365) {
            jy += (days - 1) / 365;
            days = (days - 1) % 365;
        }
        int jm, jd;
        // Months 1 to 6 take 31 days each (186 in all) and the rest take 30, so day index 186
        // becomes month 7, day 1.
        if (days < 186) {
            jm = 1 + (int) days / 31;
            jd = 1 + (int) days % 31;
        } else {
            jm = 7 + (int) (days - 186) / 30;
            jd = 1 + (int) (days - 186) % 30;
        }
        return new int[]{(int) jy, jm, jd};
    }

    private static int[] toJalali(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        return toJalali(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
    }

    /** Such as 1402/10/05. */
    public static String getShamsidateHalf(Date date) {
        int[] j = toJalali(date);
        // Locale.US keeps the digits ASCII whatever the default locale is.
        return String.format(Locale.US, "%d/%02d/%02d", j[0], j[1], j[2]);
    }

    /** Such as 5 دی 1402. */
    public static String getShamsidateFull(Date date) {
        int[] j = toJalali(date);
        return j[2] + " " + JALALI_MONTHS[j[1] - 1] + " " + j[0];
    }

    /** Such as 2023/12/26. */
    public static String getGregorainDate(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        return String.format(Locale.US, "%d/%02d/%02d", c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
    }

    /** How long ago the date was: now, minutes, hours, days, or the Jalali date after a month. */
    public static String getBeforeDate(Date date, Context context) {
        // Integer division truncates, so 119 seconds is 1 minute and 119 minutes is 1 hour; a
        // future date gives a negative count and reads as just now.
        long minutes = (System.currentTimeMillis() - date.getTime()) / 60000;
        if (minutes < 1)
            return context.getString(R.string.time_just_now);
        if (minutes < 60)
            return context.getString(R.string.time_minutes_ago, minutes);
        if (minutes < 24 * 60)
            return context.getString(R.string.time_hours_ago, minutes / 60);
        if (minutes < 30 * 24 * 60)
            return context.getString(R.string.time_days_ago, minutes / (24 * 60));
        return getShamsidateHalf(date);
    }
}
