/*
 * A custom View drawn entirely in onDraw from a three-value state: idle shows the text, loading
 * shows an ellipsis in the loading colour, and result shows a tick or a cross. A tap moves idle to
 * loading through performClick; the caller then reports the outcome with doResult and goes back to
 * idle with reset. setFontColors can change the font and colours, and each setter invalidates so
 * the next draw picks the change up.
 */
package com.mivanix.CustomViewes;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

/**
 * A button that shows its text, then a loading state once tapped, then the result (success or
 * failure colour) until reset. The result-end listener runs a moment after doResult.
 */
public class SubmitButton extends View {
    /**
     * The only values state takes; onDraw picks colour and label from it.
     */
    private static final int STATE_IDLE = 0, STATE_LOADING = 1, STATE_RESULT = 2;
    private static final long RESULT_SHOW_MS = 600;
    private final Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private String text = "";
    /**
     * Defaults until setFontColors replaces them.
     */
    private int bgColor = Color.parseColor("#1aac1a"), loadingColor = Color.GRAY, failColor = Color.RED;
    private int state = STATE_IDLE;
    private boolean succeed;
    private OnResultEndListener resultEndListener;

    public interface OnResultEndListener {
        void onResultEnd();
    }

    public SubmitButton(Context context) {
        this(context, null);
    }

    public SubmitButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // 14sp in pixels; scaledDensity follows the user's font size setting, so 14 at 3.0 gives
        // 42px.
        textPaint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
        if (attrs != null) {
            // Reads android:text from the XML: a resource reference gives its id, else 0 and the
            // raw string is used.
            int res = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "text", 0);
            text = res != 0 ? context.getString(res) : String.valueOf(attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "text"));
            // String.valueOf turns a missing attribute into "null", so that case is mapped back to
            // no text.
            if (text.equals("null")) text = "";
        }
    }

    public void setText(String text) {
        this.text = text;
        invalidate();
    }

    /** Font, text colour, button colour, loading colour, failure colour and paint style. */
    public void setFontColors(Typeface typeface, int textColor, int bgColor, int loadingColor, int failColor, Paint.Style style) {
        textPaint.setTypeface(typeface);
        textPaint.setColor(textColor);
        this.bgColor = bgColor;
        this.loadingColor = loadingColor;
        this.failColor = failColor;
        bgPaint.setStyle(style);
        invalidate();
    }

    @Override
    public boolean performClick() {
        // Taps while loading or showing a result are ignored and never reach the click listener,
        // so one submit cannot start twice.
        if (state != STATE_IDLE)
            return false;
        // State changes before super.performClick, so the click listener already sees the button
        // loading.
        state = STATE_LOADING;
        invalidate();
        return super.performClick();
    }

    public void doResult(boolean succeed) {
        this.succeed = succeed;
        state = STATE_RESULT;
        invalidate();
        // The listener is read when the 600 ms end, so one set during the delay still runs; reset
        // does not cancel this callback.
        postDelayed(() -> {
            if (resultEndListener != null) resultEndListener.onResultEnd();
        }, RESULT_SHOW_MS);
    }

    public void reset() {
        state = STATE_IDLE;
        invalidate();
    }

    public boolean isSucceed() {
        return succeed;
    }

    public void setOnResultEndListener(OnResultEndListener listener) {
        this.resultEndListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Loading wins, then a failed result; idle and a successful result both use bgColor.
        int color = state == STATE_LOADING ? loadingColor : state == STATE_RESULT && !succeed ? failColor : bgColor;
        bgPaint.setColor(color);
        rect.set(0, 0, getWidth(), getHeight());
        // Half the height rounds both ends into semicircles.
        float radius = getHeight() / 2f;
        canvas.drawRoundRect(rect, radius, radius, bgPaint);
        String label = state == STATE_LOADING ? "…" : state == STATE_RESULT ? (succeed ? "✓" : "✗") : text;
        // Centres the text vertically: ascent is negative, so ascent -30 and descent 8 put the
        // baseline 11px below the middle.
        float y = getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2;
        canvas.drawText(label, getWidth() / 2f, y, textPaint);
    }
}
