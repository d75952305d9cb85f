// Stand-in for TimePickerDialog of MaterialDateTimePicker's Jalali fork (not served here): a
// dialog with hour, minute and (optionally) second wheels, in 24-hour or AM/PM form; the JALALI
// type labels AM/PM in Persian. OK calls the OnTimeSetListener with the hour of day (0-23).
package com.wdullaer.materialdatetimepicker.time;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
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

import java.text.DateFormatSymbols;
import java.util.Locale;

public class TimePickerDialog extends DialogFragment {

    public enum Type {
        GREGORIAN,
        JALALI
    }

    public enum Version {
        VERSION_1,
        VERSION_2
    }

    public interface OnTimeSetListener {
        void onTimeSet(TimePickerDialog view, int hourOfDay, int minute, int second);
    }

    private Type type = Type.GREGORIAN;
    private OnTimeSetListener listener;
    private int hourOfDay;
    private int minute;
    private boolean is24HourMode;
    private String title;
    private boolean themeDark;
    private boolean vibrate = true;
    private boolean dismissOnPause;
    private boolean enableSeconds;
    private Version version = Version.VERSION_2;
    private Typeface font;
    private Integer accentColor;

    public static TimePickerDialog newInstance(Type type, OnTimeSetListener listener,
                                               int hourOfDay, int minute, boolean is24HourMode) {
        TimePickerDialog dialog = new TimePickerDialog();
        dialog.type = type;
        dialog.listener = listener;
        dialog.hourOfDay = hourOfDay;
        dialog.minute = minute;
        dialog.is24HourMode = is24HourMode;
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

    public void enableSeconds(boolean enableSeconds) {
        this.enableSeconds = enableSeconds;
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

    /**
     * Builds the picker from NumberPicker wheels, whereas MaterialDateTimePicker shows a clock
     * face on which the user picks the hour and then the minute.
     */
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LinearLayout wheels = new LinearLayout(requireContext());
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        wheels.setGravity(Gravity.CENTER);
        // Hours, minutes and seconds read left to right even in a right-to-left layout.
        wheels.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);

        NumberPicker hourPicker = is24HourMode ? picker(0, 23, true) : picker(1, 12, false);
        hourPicker.setValue(is24HourMode ? hourOfDay : (hourOfDay + 11) % 12 + 1);
        wheels.addView(hourPicker);
        NumberPicker minutePicker = picker(0, 59, true);
        minutePicker.setValue(minute);
        wheels.addView(minutePicker);
        NumberPicker secondPicker = picker(0, 59, true);
        if (enableSeconds) {
            wheels.addView(secondPicker);
        }
        NumberPicker amPmPicker = picker(0, 1, false);
        amPmPicker.setDisplayedValues(type == Type.JALALI
                ? new String[]{"ق.ظ", "ب.ظ"}
                : DateFormatSymbols.getInstance().getAmPmStrings());
        amPmPicker.setValue(hourOfDay < 12 ? 0 : 1);
        if (!is24HourMode) {
            wheels.addView(amPmPicker);
        }

        int theme = themeDark ? android.R.style.Theme_DeviceDefault_Dialog_Alert
                : android.R.style.Theme_DeviceDefault_Light_Dialog_Alert;
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext(), theme)
                .setView(wheels)
                .setPositiveButton(android.R.string.ok, (d, which) -> {
                    int hour = hourPicker.getValue();
                    if (!is24HourMode) {
                        hour = hour % 12 + 12 * amPmPicker.getValue();
                    }
                    if (listener != null) {
                        listener.onTimeSet(this, hour, minutePicker.getValue(),
                                enableSeconds ? secondPicker.getValue() : 0);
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

    private NumberPicker picker(int min, int max, boolean twoDigits) {
        NumberPicker picker = new NumberPicker(requireContext());
        picker.setMinValue(min);
        picker.setMaxValue(max);
        if (twoDigits) {
            picker.setFormatter(value -> String.format(Locale.US, "%02d", value));
        }
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        picker.setOnValueChangedListener((p, oldValue, newValue) -> {
            if (vibrate) {
                p.performHapticFeedback(HapticFeedbackConstants.CLOCK_TICK);
            }
        });
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        int margin = Math.round(8 * getResources().getDisplayMetrics().density);
        params.setMargins(margin, 0, margin, 0);
        picker.setLayoutParams(params);
        return picker;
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
            button.setTextColor(accentColor);
        }
    }
}
