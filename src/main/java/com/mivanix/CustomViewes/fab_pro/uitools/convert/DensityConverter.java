package com.mivanix.CustomViewes.fab_pro.uitools.convert;

import android.content.Context;

/** Converts density-independent pixels to the screen's pixels. */
public class DensityConverter {
    public static float dpToPx(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }
}
