/*
 * Wraps one private SharedPreferences file with typed getters and setters; the static shortcuts
 * build a fresh Pref for each call. Fonts are read from assets/fonts on first request and cached
 * in static fields, so later callers share the same Typeface objects for the rest of the process.
 */
package com.mivanix.AppSetting.pref;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * The app's stored values (one SharedPreferences file) and its fonts from assets/fonts.
 */
public class Pref {
    public static final boolean Pref_IsLogin_Defult = false;
    private static final String NAME = "mive_pref";
    private static final String FONT_APP = "iransans.ttf";
    private static final String FONT_APP_BOLD = "iransans_bold.ttf";
    private static final String FONT_AWESOME = "fontawesome.ttf";
    /**
     * Null until first requested, then shared by all Pref instances and all Contexts.
     */
    private static Typeface fontApp, fontAppBold, fontAwesome;

    private final SharedPreferences sp;

    public Pref(Context context) {
        sp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public String GetValue(String key, String def) {
        return sp.getString(key, def);
    }

    public int GetValue(String key, int def) {
        return sp.getInt(key, def);
    }

    public boolean GetValue(String key, boolean def) {
        return sp.getBoolean(key, def);
    }

    public void SetValue(String key, String value) {
        // apply() changes the in-memory values at once and writes the file in the background, so a
        // following GetValue already sees the new value.
        sp.edit().putString(key, value).apply();
    }

    public void SetValue(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    public void SetValue(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    public static String GetValue(Context context, String key, String def) {
        return new Pref(context).GetValue(key, def);
    }

    public static void SetValue(Context context, String key, String value) {
        new Pref(context).SetValue(key, value);
    }

    public static String GetNameFontApp(Context context) {
        // The context is not used; the result is the constant asset file name.
        return FONT_APP;
    }

    public static Typeface GetFontApp(Context context) {
        // Only the first call reads the asset; later calls return the cached Typeface whatever
        // context they pass.
        if (fontApp == null)
            fontApp = Typeface.createFromAsset(context.getAssets(), "fonts/" + FONT_APP);
        return fontApp;
    }

    public static Typeface FontIransansBold(Context context) {
        if (fontAppBold == null)
            fontAppBold = Typeface.createFromAsset(context.getAssets(), "fonts/" + FONT_APP_BOLD);
        return fontAppBold;
    }

    public static Typeface GetFontAwesome(Context context) {
        if (fontAwesome == null)
            fontAwesome = Typeface.createFromAsset(context.getAssets(), "fonts/" + FONT_AWESOME);
        return fontAwesome;
    }

    /** Sets the app font on every TextView in the tree under view. */
    public static void SetFontView(Context context, View view) {
        // Subclasses such as Button and EditText match here too; views that are neither a TextView
        // nor a group are left alone.
        if (view instanceof TextView) {
            ((TextView) view).setTypeface(GetFontApp(context));
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Recurses into each child, so nested groups at any depth are covered.
            for (int i = 0; i < group.getChildCount(); i++)
                SetFontView(context, group.getChildAt(i));
        }
    }
}
