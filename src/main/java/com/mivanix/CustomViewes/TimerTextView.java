package com.mivanix.CustomViewes;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.Locale;

/** Counts down to an end time, showing the time left as days and HH:MM:SS, once a second. */
public class TimerTextView extends AppCompatTextView {
    private long endTime;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tick = this::update;

    public TimerTextView(Context context) {
        super(context);
    }

    public TimerTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The end of the countdown, in milliseconds since the epoch. */
    public void setEndTime(long endTime) {
        this.endTime = endTime;
        update();
    }

    private void update() {
        handler.removeCallbacks(tick);
        long left = Math.max(0, endTime - System.currentTimeMillis()) / 1000;
        setText(format(left));
        if (left > 0)
            handler.postDelayed(tick, 1000);
    }

    /** Such as "2 : 05:03:09" for 2 days, 5 hours, 3 minutes and 9 seconds, or "05:03:09" under a day. */
    static String format(long seconds) {
        long days = seconds / 86400;
        String time = String.format(Locale.US, "%02d:%02d:%02d", seconds % 86400 / 3600, seconds % 3600 / 60, seconds % 60);
        return days > 0 ? days + " : " + time : time;
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(tick);
        super.onDetachedFromWindow();
    }
}
