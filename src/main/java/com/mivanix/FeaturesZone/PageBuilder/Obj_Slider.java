package com.mivanix.FeaturesZone.PageBuilder;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One slide of a slider: its picture, title, and the action code (ActionManager's table) with the
 * value that a tap runs.
 */
public class Obj_Slider {
    private final String title;
    private final String pic;
    private final String value;
    private final long action;

    public Obj_Slider(JSONObject json) {
        title = json.optString("title", "");
        pic = json.optString("pic", "");
        value = json.optString("value", "");
        action = json.optLong("action", 0);
    }

    /** The slides of a JSON array such as [{"title","pic","value","action"}]; none when absent. */
    public static List<Obj_Slider> GetList(JSONArray array) {
        List<Obj_Slider> list = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject json = array.optJSONObject(i);
            if (json != null)
                list.add(new Obj_Slider(json));
        }
        return list;
    }

    /** The header slider of the settings JSON (its "slider" array); none when absent. */
    public static List<Obj_Slider> GetSlider(Context context, String settingJson) {
        try {
            return GetList(new JSONObject(settingJson).optJSONArray("slider"));
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }

    public String getTitle() {
        return title;
    }

    public String getPic() {
        return pic;
    }

    public String getValue() {
        return value;
    }

    public long getAction() {
        return action;
    }
}
