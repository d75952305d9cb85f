package com.mivanix.AppSetting.AppControl;

import android.content.Context;

import com.mivanix.AppSetting.App_Setting;

import org.json.JSONArray;

/**
 * The features of the shop's plan: a code such as "F-dokan" is valid only when the stored
 * settings list it under "features".
 */
public class FeatureValidation {
    private static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static Boolean isValid(String code) {
        if (appContext == null)
            return false;
        JSONArray features = new App_Setting(appContext).getFeatures();
        for (int i = 0; i < features.length(); i++) {
            if (code.equals(features.optString(i)))
                return true;
        }
        return false;
    }
}
