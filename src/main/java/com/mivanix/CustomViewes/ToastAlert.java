package com.mivanix.CustomViewes;

import android.content.Context;
import android.widget.Toast;

/** The app's short messages to the user. */
public class ToastAlert {
    public static Toast makeText(Context context, CharSequence text, int duration) {
        return Toast.makeText(context, text, duration);
    }
}
