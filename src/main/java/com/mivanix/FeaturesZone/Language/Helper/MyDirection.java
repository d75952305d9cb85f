package com.mivanix.FeaturesZone.Language.Helper;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;

import com.mivanix.AppSetting.pref.Pref;

import java.util.Locale;

/**
 * The app's language (pref pref_lang) and the layout and text direction that follow from it.
 */
public class MyDirection {
    public static final String KEY_LANG = "pref_lang";
    public static final String DEFAULT_LANG = "fa";
    private final Context context;

    public MyDirection(Context context) {
        this.context = context;
    }

    private Locale locale() {
        return new Locale(new Pref(context).GetValue(KEY_LANG, DEFAULT_LANG));
    }

    /** Applies the app's language to the context's resources and returns the same context. */
    public Context Init() {
        Locale locale = locale();
        Locale.setDefault(locale);
        Resources res = context.getResources();
        Configuration config = res.getConfiguration();
        config.setLocale(locale);
        config.setLayoutDirection(locale);
        res.updateConfiguration(config, res.getDisplayMetrics());
        return context;
    }

    public int GetLayoutDirection() {
        return TextUtils.getLayoutDirectionFromLocale(locale());
    }

    public int GetTextDirection() {
        return GetLayoutDirection() == View.LAYOUT_DIRECTION_RTL ? View.TEXT_DIRECTION_RTL : View.TEXT_DIRECTION_LTR;
    }
}
