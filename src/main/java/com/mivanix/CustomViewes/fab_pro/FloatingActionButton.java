package com.mivanix.CustomViewes.fab_pro;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * A small round action badge (its round look comes from the drawable it shows).
 */
public class FloatingActionButton extends ImageView {
    public FloatingActionButton(Context context) {
        super(context);
    }

    public FloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
