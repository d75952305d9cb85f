// Stand-in for DateRangeLimiter of MaterialDateTimePicker's Jalali fork (not served here): the
// caller's rule for which days DatePickerDialog lets the user pick.
package com.wdullaer.materialdatetimepicker.date;

import android.os.Parcelable;

import java.util.Calendar;

public interface DateRangeLimiter extends Parcelable {
    Calendar getStartDate();

    Calendar getEndDate();

    boolean isOutOfRange(int year, int month, int day);

    Calendar setToNearestDate(Calendar day);
}
