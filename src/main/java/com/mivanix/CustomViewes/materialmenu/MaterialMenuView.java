/*
 * Draws three horizontal lines in one paint, evenly spaced down the view, with thickness and
 * spacing scaled to the view's size; setColor recolours them and redraws.
 */
package com.mivanix.CustomViewes.materialmenu;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The three-line menu icon, drawn in one colour.
 */
public class MaterialMenuView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MaterialMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Lines sit at a quarter, half and three quarters of the height, from a fifth to four
        // fifths of the width; for height 48 the stroke is 4 and the lines fall at y 12, 24 and
        // 36.
        float w = getWidth(), h = getHeight();
        paint.setStrokeWidth(h / 12f);
        for (int i = 1; i <= 3; i++)
            canvas.drawLine(w / 5f, h * i / 4f, w * 4 / 5f, h * i / 4f, paint);
    }
}
