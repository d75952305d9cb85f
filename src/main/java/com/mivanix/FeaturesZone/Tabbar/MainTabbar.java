package com.mivanix.FeaturesZone.Tabbar;

import android.content.Context;

import com.mivanix.AppSetting.App_Setting;
import com.mivanix.AppSetting.pref.Pref;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The bottom bar's tabs, from the settings JSON's "tabbar" list.
 */
public class MainTabbar {
    private final List<TabbarModel> lstTabbar = new ArrayList<>();

    public MainTabbar(Context context) {
        JSONArray list;
        try {
            list = new JSONObject(new Pref(context).GetValue(App_Setting.PREF_KEY, "")).optJSONArray("tabbar");
        } catch (Exception e) {
            list = null;
        }
        for (int i = 0; list != null && i < list.length(); i++)
            lstTabbar.add(new TabbarModel(list.optJSONObject(i)));
    }

    public List<TabbarModel> getLstTabbar() {
        return lstTabbar;
    }

    /** The tab of a type (TabbarModel.Action_*), or null when the settings lack it. */
    public TabbarModel getItem(String type) {
        for (TabbarModel tabbar : lstTabbar)
            if (tabbar.getType().trim().equals(type))
                return tabbar;
        return null;
    }
}
