// Stand-in for DatePickerDialog of MaterialDateTimePicker's Jalali fork (not served here): a
// dialog with year, month and day wheels (NumberPickers) on the Jalali or Gregorian calendar.
// Days the DateRangeLimiter rules out cannot be confirmed. OK calls the OnDateSetListener with
// the picked date (month 0-based) in the dialog's calendar.
package com.wdullaer.materialdatetimepicker.date;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.HapticFeedbackConstants;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.wdullaer.materialdatetimepicker.JalaliCalendar;

import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.GregorianCalendar;

public class DatePickerDialog extends DialogFragment {
    private static final String[] JALALI_MONTHS = {"فروردین", "اردیبهشت", "خرداد", "تیر", "مرداد",
            "شهریور", "مهر", "آبان", "آذر", "دی", "بهمن", "اسفند"};

    public enum Type {
        GREGORIAN,
        JALALI
    }

    public enum Version {
        VERSION_1,
        VERSION_2
    }

    public interface OnDateSetListener {
        void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth);
    }

    private Type type = Type.GREGORIAN;
    private OnDateSetListener listener;
    private int year;
    private int month;
    private int day;
    private String title;
    private boolean themeDark;
    private boolean vibrate = true;
    private boolean dismissOnPause;
    private boolean yearPickerFirst;
    private Version version = Version.VERSION_2;
    private Typeface font;
    private Integer accentColor;
    private DateRangeLimiter limiter;
    private NumberPicker yearPicker;
    private NumberPicker monthPicker;
    private NumberPicker dayPicker;

    public static DatePickerDialog newInstance(Type type, OnDateSetListener listener,
                                               int year, int monthOfYear, int dayOfMonth) {
        DatePickerDialog dialog = new DatePickerDialog();
        dialog.type = type;
        dialog.listener = listener;
        dialog.year = year;
        dialog.month = monthOfYear;
        dialog.day = dayOfMonth;
        return dialog;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setThemeDark(boolean themeDark) {
        this.themeDark = themeDark;
    }

    public void vibrate(boolean vibrate) {
        this.vibrate = vibrate;
    }

    public void dismissOnPause(boolean dismissOnPause) {
        this.dismissOnPause = dismissOnPause;
    }

    public void showYearPickerFirst(boolean yearPickerFirst) {
        this.yearPickerFirst = yearPickerFirst;
    }

    // Both versions look the same here.
    public void setVersion(Version version) {
        this.version = version;
    }

    public void setFont(Typeface font) {
        this.font = font;
    }

    public void setAccentColor(int color) {
        accentColor = color;
    }

    public void setDateRangeLimiter(DateRangeLimiter limiter) {
        this.limiter = limiter;
    }

    /**
     * Builds the picker from three NumberPicker wheels for year, month and day, whereas
     * MaterialDateTimePicker shows a header, a grid of the month's days and a separate year list.
     */
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        int minYear = year - 100;
        int maxYear = year + 100;
        if (limiter != null) {
            minYear = limiter.getStartDate().get(Calendar.YEAR);
            maxYear = Math.max(minYear, limiter.getEndDate().get(Calendar.YEAR));
        }
        yearPicker = picker(minYear, maxYear, null);
        String[] months = type == Type.JALALI ? JALALI_MONTHS : DateFormatSymbols.getInstance().getMonths();
        monthPicker = picker(0, 11, months);
        dayPicker = picker(1, 31, null);

        LinearLayout wheels = new LinearLayout(requireContext());
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        wheels.setGravity(Gravity.CENTER);
        if (yearPickerFirst) {
            wheels.addView(yearPicker);
            wheels.addView(monthPicker);
            wheels.addView(dayPicker);
        } else {
            wheels.addView(dayPicker);
            wheels.addView(monthPicker);
            wheels.addView(yearPicker);
        }
        showDate(Math.max(minYear, Math.min(maxYear, year)), month, day);
        if (isOutOfRange()) {
            moveToFirstDayInRange();
        }

        int theme = themeDark ? android.R.style.Theme_DeviceDefault_Dialog_Alert
                : android.R.style.Theme_DeviceDefault_Light_Dialog_Alert;
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext(), theme)
                .setView(wheels)
                .setPositiveButton(android.R.string.ok, (d, which) -> {
                    if (listener != null) {
                        listener.onDateSet(this, yearPicker.getValue(), monthPicker.getValue(), dayPicker.getValue());
                    }
                })
                .setNegativeButton(android.R.string.cancel, null);
        if (title != null) {
            builder.setCustomTitle(titleView());
        }
        AlertDialog dialog = builder.create();
        dialog.setOnShowListener(d -> {
            styleButton(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
            styleButton(dialog.getButton(DialogInterface.BUTTON_NEGATIVE));
            updateOkButton();
        });
        return dialog;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (dismissOnPause) {
            dismiss();
        }
    }

    private NumberPicker picker(int min, int max, String[] labels) {
        NumberPicker picker = new NumberPicker(requireContext());
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setDisplayedValues(labels);
        picker.setWrapSelectorWheel(false);
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        picker.setOnValueChangedListener((p, oldValue, newValue) -> {
            if (vibrate) {
                p.performHapticFeedback(HapticFeedbackConstants.CLOCK_TICK);
            }
            showDate(yearPicker.getValue(), monthPicker.getValue(), dayPicker.getValue());
            updateOkButton();
        });
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        int margin = Math.round(8 * getResources().getDisplayMetrics().density);
        params.setMargins(margin, 0, margin, 0);
        picker.setLayoutParams(params);
        return picker;
    }

    // Sets the wheels, keeping the day within the chosen month's length.
    private void showDate(int y, int m, int d) {
        Calendar calendar = newCalendar();
        calendar.set(y, m, 1);
        int length = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        yearPicker.setValue(y);
        monthPicker.setValue(m);
        dayPicker.setMaxValue(length);
        dayPicker.setValue(Math.max(1, Math.min(length, d)));
    }

    private void moveToFirstDayInRange() {
        Calendar calendar = newCalendar();
        calendar.set(yearPicker.getValue(), monthPicker.getValue(), dayPicker.getValue());
        for (int i = 0; i < 400; i++) {
            calendar.add(Calendar.DAY_OF_MONTH, 1);
            int y = calendar.get(Calendar.YEAR);
            if (y > yearPicker.getMaxValue()) {
                return;
            }
            if (!limiter.isOutOfRange(y, calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH))) {
                showDate(y, calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                return;
            }
        }
    }

    private boolean isOutOfRange() {
        return limiter != null
                && limiter.isOutOfRange(yearPicker.getValue(), monthPicker.getValue(), dayPicker.getValue());
    }

    private void updateOkButton() {
        Dialog dialog = getDialog();
        if (dialog instanceof AlertDialog) {
            Button ok = ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE);
            if (ok != null) {
                ok.setEnabled(!isOutOfRange());
            }
        }
    }

    private Calendar newCalendar() {
        return type == Type.JALALI ? JalaliCalendar.getInstance() : new GregorianCalendar();
    }

    private View titleView() {
        TextView view = new TextView(requireContext());
        int pad = Math.round(16 * getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(18);
        view.setText(title);
        if (font != null) {
            view.setTypeface(font);
        }
        if (accentColor != null) {
            view.setBackgroundColor(accentColor);
            view.setTextColor(Color.WHITE);
        }
        return view;
    }

    private void styleButton(Button button) {
        if (button == null) {
            return;
        }
        if (font != null) {
            button.setTypeface(font);
        }
        if (accentColor != null) {
            button.setTextColor(new ColorStateList(
                    new int[][]{{-android.R.attr.state_enabled}, {}},
                    new int[]{0x61000000, accentColor}));
        }
    }
}
