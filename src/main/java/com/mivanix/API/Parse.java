package com.mivanix.API;

import android.content.Context;

import com.mivanix.AppSetting.App_Setting;
import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.FeaturesZone.Wordpress.Objects.ObjPost;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.List;

/**
 * Reads the shop server's replies.
 */
public class Parse {
    /**
     * Stores the settings reply under pref_jsonsetting, and each top-level string, number and
     * boolean of it under its own key, where the screens read colours and flags from Pref.
     * Throws when the reply is not a JSON object.
     */
    public static void saveSetting(Context context, String response) throws JSONException {
        JSONObject json = new JSONObject(response);
        Pref pref = new Pref(context);
        pref.SetValue(App_Setting.PREF_KEY, response);
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            Object value = json.get(key);
            if (value instanceof String) pref.SetValue(key, (String) value);
            else if (value instanceof Boolean) pref.SetValue(key, (Boolean) value);
            else if (value instanceof Integer) pref.SetValue(key, (Integer) value);
        }
    }

    /** The posts of a post list or post search reply. Throws when it is not a JSON array. */
    public static List<ObjPost> getPostSerach(Context context, String response) throws Exception {
        return ObjPost.GetList(response);
    }
}
