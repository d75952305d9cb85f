/*
 * Paints two concentric circles behind the text before the TextView draws itself: the outer one in
 * the stroke colour and the inner one in the fill colour, so the ring is the strip between them.
 * Each setter converts its input and invalidates so the next draw uses it.
 */
package com.mivanix.CustomViewes;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A TextView on a filled circle with a ring around it, as for a count badge.
 */
public class CircularTextView extends AppCompatTextView {
    private float strokeWidth;
    private int strokeColor = Color.TRANSPARENT;
    private int solidColor = Color.TRANSPARENT;

    public CircularTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void draw(Canvas canvas) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Half the smaller side, so the circle fits: a 40x30 view gets radius 15 centred at (20,
        // 15).
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        paint.setColor(strokeColor);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, paint);
        paint.setColor(solidColor);
        // Smaller by strokeWidth: radius 15 with a 2px stroke gives 13, leaving a 2px ring.
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius - strokeWidth, paint);
        // Called last so the text lands on top of both circles.
        super.draw(canvas);
    }

    public void setStrokeWidth(int dp) {
        // From dp to pixels: 2dp at density 3 gives 6px.
        strokeWidth = dp * getResources().getDisplayMetrics().density;
        invalidate();
    }

    public void setStrokeColor(String color) {
        strokeColor = Color.parseColor(color);
        invalidate();
    }

    public void setSolidColor(String color) {
        solidColor = Color.parseColor(color);
        invalidate();
    }
}
