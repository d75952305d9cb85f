/*
 * A builder that carries the context, a parsed colour and a drawable between calls; withColor and
 * withDrawable both have to run before tint, and get returns what tint left.
 */
package com.mivanix.CustomViewes;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

/**
 * Tints a drawable resource in one colour: withContext(c).withColor("#..").withDrawable(id).tint().get().
 * The colour is "#RRGGBB" or "#AARRGGBB".
 */
public class DrawableHelper {
    private final Context context;
    private int color;
    private Drawable drawable;

    private DrawableHelper(Context context) {
        this.context = context;
    }

    public static DrawableHelper withContext(Context context) {
        return new DrawableHelper(context);
    }

    public DrawableHelper withColor(String color) {
        // Stored as an ARGB int; Color.parseColor throws on an unknown string, before any drawable
        // is touched.
        this.color = Color.parseColor(color);
        return this;
    }

    public DrawableHelper withDrawable(int drawableRes) {
        drawable = ContextCompat.getDrawable(context, drawableRes);
        return this;
    }

    public DrawableHelper tint() {
        // mutate() gives this drawable its own state, so the tint does not spread to other
        // drawables loaded from the same resource.
        drawable = DrawableCompat.wrap(drawable.mutate());
        DrawableCompat.setTint(drawable, color);
        return this;
    }

    public Drawable get() {
        return drawable;
    }
}
