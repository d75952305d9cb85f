package com.mivanix.CustomViewes;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

/**
 * Plain shapes for backgrounds.
 */
public class StyleShape {

    /** A rectangle filled with fillColor, with rounded corners and a strokeColor border. */
    public static Drawable StrockShape(int strokeWidth, int radius, int strokeColor, int fillColor) {
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.RECTANGLE);
        shape.setCornerRadius(radius);
        shape.setColor(fillColor);
        shape.setStroke(strokeWidth, strokeColor);
        return shape;
    }
}
