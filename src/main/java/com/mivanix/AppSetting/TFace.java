/*
 * Hands out Pref's shared, lazily loaded FontAwesome typeface.
 */
package com.mivanix.AppSetting;

import android.content.Context;
import android.graphics.Typeface;

import com.mivanix.AppSetting.pref.Pref;

public class TFace {
    public static Typeface GetFontAwesome(Context context) {
        return Pref.GetFontAwesome(context);
    }
}
