/*
 * Parses the saved settings string into PBObject elements, skipping any entry that is not a JSON
 * object.
 */
package com.mivanix.FeaturesZone.PageBuilder;

import android.app.Activity;

import com.mivanix.AppSetting.App_Setting;
import com.mivanix.AppSetting.pref.Pref;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the home page's elements, in page order, from the settings JSON (its "main_page" array).
 */
public class PBHandler {

    public List<PBObject> getMainPageElements(Activity activity) {
        List<PBObject> list = new ArrayList<>();
        try {
            // Settings come from Pref under App_Setting.PREF_KEY. Unreadable settings throw here
            // and end in an empty list.
            JSONArray array = new JSONObject(new Pref(activity).GetValue(App_Setting.PREF_KEY, "")).optJSONArray("main_page");
            for (int i = 0; array != null && i < array.length(); i++) {
                JSONObject json = array.optJSONObject(i);
                // Non-object entries are skipped, so a list index can differ from the array index.
                if (json != null)
                    list.add(new PBObject(json));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }
}
