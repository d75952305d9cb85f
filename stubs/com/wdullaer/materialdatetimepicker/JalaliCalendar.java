// Stand-in for JalaliCalendar of the Jalali fork of MaterialDateTimePicker (not served here): a
// java.util.Calendar whose YEAR, MONTH (0-based) and DAY_OF_MONTH are Jalali (Persian
// calendar) values. The time of day and zone come from a GregorianCalendar on the same instant;
// Jalali and Gregorian dates meet through a day number, with the usual 33-year-cycle rules of
// the Jalali calendar.
package com.wdullaer.materialdatetimepicker;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * computeFields copies every field from the GregorianCalendar on the same instant, then overwrites
 * the date fields with Jalali ones reached through the day number; computeTime goes back through
 * jalaliToDayNumber and dayNumberToGregorian. The computed array holds the last computed fields,
 * so computeTime can see that HOUR or AM_PM changed while HOUR_OF_DAY did not, and then uses HOUR
 * + 12 * AM_PM: HOUR 3 with AM_PM 1 gives 15. add and roll change YEAR and MONTH on the Jalali
 * date and cap the day at the new month's length, so day 31 of month 5 plus one month gives day 30
 * of month 6. Other fields are added on the GregorianCalendar. The week fields count whole 7-day
 * blocks from day 1, without regard to the first day of the week. Months 0 to 5 have 31 days, 6 to
 * 10 have 30, and month 11 has 30 in a leap year and 29 otherwise.
 */
public class JalaliCalendar extends Calendar {
    // Jalali years in which the leap-year pattern restarts.
    private static final int[] BREAKS = {-61, 9, 38, 199, 426, 686, 756, 818, 1111, 1181, 1210,
            1635, 2060, 2097, 2192, 2262, 2324, 2394, 2456, 3178};

    private GregorianCalendar gregorian;
    // The fields as last computed, to see which ones a caller has set since.
    private int[] computed = new int[FIELD_COUNT];

    public JalaliCalendar() {
        this(TimeZone.getDefault(), Locale.getDefault());
    }

    public JalaliCalendar(TimeZone zone, Locale locale) {
        super(zone, locale);
        gregorian = new GregorianCalendar(zone, locale);
        setTimeInMillis(System.currentTimeMillis());
    }

    public static JalaliCalendar getInstance() {
        return new JalaliCalendar();
    }

    @Override
    protected void computeFields() {
        gregorian.setTimeZone(getTimeZone());
        gregorian.setTimeInMillis(time);
        for (int field = 0; field < FIELD_COUNT; field++) {
            fields[field] = gregorian.get(field);
            isSet[field] = true;
        }
        int gy = gregorian.get(ERA) == GregorianCalendar.BC ? 1 - gregorian.get(YEAR) : gregorian.get(YEAR);
        int dayNumber = gregorianToDayNumber(gy, gregorian.get(MONTH) + 1, gregorian.get(DAY_OF_MONTH));
        int[] jalali = dayNumberToJalali(dayNumber);
        int dayOfYear = dayNumber - jalaliToDayNumber(jalali[0], 1, 1) + 1;
        fields[ERA] = GregorianCalendar.AD;
        fields[YEAR] = jalali[0];
        fields[MONTH] = jalali[1] - 1;
        fields[DAY_OF_MONTH] = jalali[2];
        fields[DAY_OF_YEAR] = dayOfYear;
        fields[WEEK_OF_YEAR] = (dayOfYear - 1) / 7 + 1;
        fields[WEEK_OF_MONTH] = (jalali[2] - 1) / 7 + 1;
        fields[DAY_OF_WEEK_IN_MONTH] = (jalali[2] - 1) / 7 + 1;
        System.arraycopy(fields, 0, computed, 0, FIELD_COUNT);
    }

    @Override
    protected void computeTime() {
        // Month and day may be out of range (lenient): they are counted on from the year's start.
        int year = fields[YEAR] + Math.floorDiv(fields[MONTH], 12);
        int month = Math.floorMod(fields[MONTH], 12);
        int dayNumber = jalaliToDayNumber(year, month + 1, 1) + fields[DAY_OF_MONTH] - 1;
        int[] g = dayNumberToGregorian(dayNumber);
        int hour = fields[HOUR_OF_DAY];
        if (hour == computed[HOUR_OF_DAY]
                && (fields[HOUR] != computed[HOUR] || fields[AM_PM] != computed[AM_PM])) {
            hour = fields[HOUR] + 12 * fields[AM_PM];
        }
        gregorian.clear();
        gregorian.setTimeZone(getTimeZone());
        gregorian.set(g[0], g[1] - 1, g[2], hour, fields[MINUTE], fields[SECOND]);
        gregorian.set(MILLISECOND, fields[MILLISECOND]);
        time = gregorian.getTimeInMillis();
    }

    @Override
    public void add(int field, int amount) {
        if (amount == 0) {
            return;
        }
        complete();
        switch (field) {
            case YEAR:
                setDateKeepingDay(fields[YEAR] + amount, fields[MONTH]);
                break;
            case MONTH:
                int month = fields[MONTH] + amount;
                setDateKeepingDay(fields[YEAR] + Math.floorDiv(month, 12), Math.floorMod(month, 12));
                break;
            case DAY_OF_MONTH:
            case DAY_OF_YEAR:
            case DAY_OF_WEEK:
                addOnGregorian(DAY_OF_MONTH, amount);
                break;
            case WEEK_OF_YEAR:
            case WEEK_OF_MONTH:
            case DAY_OF_WEEK_IN_MONTH:
                addOnGregorian(DAY_OF_MONTH, amount * 7);
                break;
            default:
                addOnGregorian(field, amount);
        }
    }

    @Override
    public void roll(int field, boolean up) {
        roll(field, up ? 1 : -1);
    }

    @Override
    public void roll(int field, int amount) {
        complete();
        switch (field) {
            case YEAR:
                setDateKeepingDay(fields[YEAR] + amount, fields[MONTH]);
                break;
            case MONTH:
                setDateKeepingDay(fields[YEAR], Math.floorMod(fields[MONTH] + amount, 12));
                break;
            case DAY_OF_MONTH:
                int length = monthLength(fields[YEAR], fields[MONTH]);
                set(DAY_OF_MONTH, Math.floorMod(fields[DAY_OF_MONTH] - 1 + amount, length) + 1);
                break;
            default:
                gregorian.setTimeZone(getTimeZone());
                gregorian.setTimeInMillis(getTimeInMillis());
                gregorian.roll(field, amount);
                setTimeInMillis(gregorian.getTimeInMillis());
        }
    }

    @Override
    public int getActualMaximum(int field) {
        if (field == DAY_OF_MONTH) {
            return monthLength(get(YEAR), get(MONTH));
        }
        if (field == DAY_OF_YEAR) {
            return isLeapYear(get(YEAR)) ? 366 : 365;
        }
        return super.getActualMaximum(field);
    }

    @Override
    public int getMinimum(int field) {
        switch (field) {
            case YEAR:
            case DAY_OF_MONTH:
            case DAY_OF_YEAR:
                return 1;
            case MONTH:
                return 0;
            default:
                return gregorian.getMinimum(field);
        }
    }

    @Override
    public int getGreatestMinimum(int field) {
        return getMinimum(field);
    }

    @Override
    public int getMaximum(int field) {
        switch (field) {
            case YEAR:
                return BREAKS[BREAKS.length - 1] - 1;
            case MONTH:
                return 11;
            case DAY_OF_MONTH:
                return 31;
            case DAY_OF_YEAR:
                return 366;
            default:
                return gregorian.getMaximum(field);
        }
    }

    @Override
    public int getLeastMaximum(int field) {
        switch (field) {
            case DAY_OF_MONTH:
                return 29;
            case DAY_OF_YEAR:
                return 365;
            default:
                return getMaximum(field);
        }
    }

    @Override
    public Object clone() {
        JalaliCalendar copy = (JalaliCalendar) super.clone();
        copy.gregorian = (GregorianCalendar) gregorian.clone();
        copy.computed = computed.clone();
        return copy;
    }

    private void setDateKeepingDay(int year, int month) {
        set(YEAR, year);
        set(MONTH, month);
        set(DAY_OF_MONTH, Math.min(fields[DAY_OF_MONTH], monthLength(year, month)));
    }

    private void addOnGregorian(int field, int amount) {
        gregorian.setTimeZone(getTimeZone());
        gregorian.setTimeInMillis(getTimeInMillis());
        gregorian.add(field, amount);
        setTimeInMillis(gregorian.getTimeInMillis());
    }

    private static int monthLength(int year, int month) {
        if (month < 6) {
            return 31;
        }
        if (month < 11) {
            return 30;
        }
        return isLeapYear(year) ? 30 : 29;
    }

    private static boolean isLeapYear(int year) {
        return cycle(year)[0] == 0;
    }

    // For a Jalali year: {years since its last leap year (0 = leap), Gregorian year in which it
    // starts, day of March on which it starts}.
    private static int[] cycle(int jy) {
        int gy = jy + 621;
        int leapJ = -14;
        int jp = BREAKS[0];
        int jump = 0;
        for (int i = 1; i < BREAKS.length; i++) {
            int jm = BREAKS[i];
            jump = jm - jp;
            if (jy < jm) {
                break;
            }
            leapJ += jump / 33 * 8 + jump % 33 / 4;
            jp = jm;
        }
        int n = jy - jp;
        leapJ += n / 33 * 8 + (n % 33 + 3) / 4;
        if (jump % 33 == 4 && jump - n == 4) {
            leapJ++;
        }
        int leapG = gy / 4 - (gy / 100 + 1) * 3 / 4 - 150;
        int march = 20 + leapJ - leapG;
        if (jump - n < 6) {
            n = n - jump + (jump + 4) / 33 * 33;
        }
        int leap = ((n + 1) % 33 - 1) % 4;
        if (leap == -1) {
            leap = 4;
        }
        return new int[]{leap, gy, march};
    }

    private static int jalaliToDayNumber(int jy, int jm, int jd) {
        int[] c = cycle(jy);
        return gregorianToDayNumber(c[1], 3, c[2]) + (jm - 1) * 31 - jm / 7 * (jm - 7) + jd - 1;
    }

    private static int[] dayNumberToJalali(int dayNumber) {
        int gy = dayNumberToGregorian(dayNumber)[0];
        int jy = gy - 621;
        int[] c = cycle(jy);
        int k = dayNumber - gregorianToDayNumber(gy, 3, c[2]);
        if (k >= 0) {
            if (k <= 185) {
                return new int[]{jy, 1 + k / 31, k % 31 + 1};
            }
            k -= 186;
        } else {
            jy--;
            k += 179;
            if (c[0] == 1) {
                k++;
            }
        }
        return new int[]{jy, 7 + k / 30, k % 30 + 1};
    }

    // Julian day number of a proleptic Gregorian date.
    private static int gregorianToDayNumber(int gy, int gm, int gd) {
        int d = (gy + (gm - 8) / 6 + 100100) * 1461 / 4 + (153 * ((gm + 9) % 12) + 2) / 5 + gd - 34840408;
        return d - (gy + 100100 + (gm - 8) / 6) / 100 * 3 / 4 + 752;
    }

    private static int[] dayNumberToGregorian(int dayNumber) {
        int j = 4 * dayNumber + 139361631;
        j += (4 * dayNumber + 183187720) / 146097 * 3 / 4 * 4 - 3908;
        int i = j % 1461 / 4 * 5 + 308;
        int gd = i % 153 / 5 + 1;
        int gm = i / 153 % 12 + 1;
        int gy = j / 1461 - 100100 + (8 - gm) / 6;
        return new int[]{gy, gm, gd};
    }
}
