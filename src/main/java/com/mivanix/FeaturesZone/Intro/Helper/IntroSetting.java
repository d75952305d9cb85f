package com.mivanix.FeaturesZone.Intro.Helper;

import android.content.Context;

import com.mivanix.AppSetting.App_Setting;
import com.mivanix.AppSetting.pref.Pref;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The intro's part of the settings ("intro": pics, display_next_prev, btn_color,
 * btn_text_color, btn_title) and the first-launch flag.
 */
public class IntroSetting {
    private static final String KEY_FIRST_LUNCH = "pref_first_lunch";
    private final Pref pref;
    public List<String> lstPics = new ArrayList<>();
    public boolean displayNextPrevButtons;
    public String endBtnColor, endBtnTextColor, endBtnitle;

    public IntroSetting(Context context) {
        pref = new Pref(context);
        JSONObject intro = new App_Setting(context).getSection("intro");
        JSONArray pics = intro.optJSONArray("pics");
        for (int i = 0; pics != null && i < pics.length(); i++)
            lstPics.add(pics.optString(i));
        displayNextPrevButtons = intro.optBoolean("display_next_prev", true);
        endBtnColor = intro.optString("btn_color", "f5363e");
        endBtnTextColor = intro.optString("btn_text_color", "ffffff");
        endBtnitle = intro.optString("btn_title", "");
    }

    /** True until the intro is left with Continue, and only when the settings hold pictures. */
    public boolean isFirstLunch() {
        return pref.GetValue(KEY_FIRST_LUNCH, true) && !lstPics.isEmpty();
    }

    public void falseFirstLunch() {
        pref.SetValue(KEY_FIRST_LUNCH, false);
    }
}
