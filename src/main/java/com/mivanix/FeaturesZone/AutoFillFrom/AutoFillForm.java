package com.mivanix.FeaturesZone.AutoFillFrom;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Remembers what the user last typed in each order form field, by the field's name, so the form
 * comes back filled. It is built before its activity is created, so it reaches the stored
 * values only when asked.
 */
public class AutoFillForm {
    private static final String NAME = "auto_fill_form";
    private final Context context;

    public AutoFillForm(Context context) {
        this.context = context;
    }

    private SharedPreferences store() {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public String findValueByKey(String key) {
        return store().getString(key, "");
    }

    public void saveValueByKey(String key, String value) {
        store().edit().putString(key, value).apply();
    }
}
