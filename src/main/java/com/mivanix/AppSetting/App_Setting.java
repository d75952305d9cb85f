package com.mivanix.AppSetting;

import android.content.Context;
import android.graphics.Color;

import androidx.core.graphics.ColorUtils;

import com.mivanix.AppSetting.pref.Pref;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads the shop's settings JSON, stored under the pref key pref_jsonsetting by the splash.
 * Colours are hex without '#'. An empty or broken JSON reads as no settings: every getter
 * gives its default.
 */
public class App_Setting {
    public static final String PREF_KEY = "pref_jsonsetting";
    /** Whether buying needs a logged-in customer when the settings lack BUY_WITH_LOGIN. */
    public static final boolean BUY_WITH_LOGIN_DEFULT = false;

    public enum modelMenu {menu1, menu2}

    private JSONObject json;
    /** The price labels (out_off_stock, unavailable, inquiry, variables); never null. */
    public JSONObject price_view;
    /** The login screen's pictures: {banner, background}. */
    public JSONObject loginPage;

    public App_Setting(Context context) {
        this(new Pref(context).GetValue(PREF_KEY, ""));
    }

    public App_Setting(String settingJson) {
        try {
            json = new JSONObject(settingJson);
        } catch (Exception e) {
            json = new JSONObject();
        }
        price_view = getSection("price_view");
        loginPage = getSection("loginPage");
    }

    public String GetValue(String key, String def) {
        return json.optString(key, def);
    }

    public int GetValue(String key, int def) {
        return json.optInt(key, def);
    }

    public boolean GetValue(String key, boolean def) {
        return json.optBoolean(key, def);
    }

    public int GetColor(String key, String defHex) {
        return Color.parseColor("#" + GetValue(key, defHex));
    }

    /** The main screen design: MODEL_MENU "menu2" is design 2, anything else the bottom bar. */
    public modelMenu getModelMenu() {
        return GetValue("MODEL_MENU", "menu1").equals("menu2") ? modelMenu.menu2 : modelMenu.menu1;
    }

    /** A part of the settings; empty when the settings lack it. */
    public JSONObject getSection(String key) {
        JSONObject section = json.optJSONObject(key);
        return section == null ? new JSONObject() : section;
    }

    /** A string of a part of the settings, such as order_rules.btn_text; def when absent. */
    public String getPrimaryString(String section, String key, String def) {
        return getSection(section).optString(key, def);
    }

    public boolean getPrimaryBoolean(String section, String key, boolean def) {
        return getSection(section).optBoolean(key, def);
    }

    /** A string of a part of the settings; "" when absent. */
    public String getString(String section, String key) {
        return getSection(section).optString(key, "");
    }

    /** A flag of the announcement popup (section "popup"), such as "enable". */
    public boolean Popup_visibility(String key) {
        return getSection("popup").optBoolean(key, false);
    }

    /** A text of the announcement popup (section "popup"), such as "html". */
    public String Popup_content(String key) {
        return getSection("popup").optString(key, "");
    }

    /**
     * The ways to pay an order: each has an id, a title and, for card-to-card payment, the
     * accounts to pay to (card, sheba, bank, name).
     */
    public JSONArray getPaymentMethods() {
        JSONArray methods = json.optJSONArray("payment_methods");
        return methods == null ? new JSONArray() : methods;
    }

    /** The codes of the features that the shop's plan holds. */
    public JSONArray getFeatures() {
        JSONArray features = json.optJSONArray("features");
        return features == null ? new JSONArray() : features;
    }

    /** The languages the shop offers: [{lang, title}]. */
    public JSONArray getLanguages() {
        JSONArray languages = json.optJSONArray("languages");
        return languages == null ? new JSONArray() : languages;
    }

    /** True when the status bar colour is light, so its icons must be dark. */
    public static boolean ColorStatusbarIsLight(Context context) {
        int color = Color.parseColor("#" + new Pref(context).GetValue("COLOR_GENERAL_STATUSBAR_BG", "f53600"));
        return ColorUtils.calculateLuminance(color) > 0.5;
    }

    /** True when one basket may hold the products of one store only (multi-vendor shops). */
    public boolean Get_Buy_From_Unit_Store() {
        return GetValue("buy_from_unit_store", false);
    }

    /** An int of a part of the settings, such as getInt("AppListState", "CategoryState"); 0 when absent. */
    public int getInt(String section, String key) {
        return getSection(section).optInt(key);
    }

    /** Whether the category page shows a newest-products strip at this level (1 = top). */
    public boolean getCategoryLevelNew(int level) {
        return getCategoryLevel(level).optBoolean("new");
    }

    /** Whether the category page shows a best-selling strip at this level (1 = top). */
    public boolean getCategoryLevelSelling(int level) {
        return getCategoryLevel(level).optBoolean("selling");
    }

    private JSONObject getCategoryLevel(int level) {
        JSONArray levels = json.optJSONArray("category_levels");
        JSONObject item = levels == null ? null : levels.optJSONObject(level - 1);
        return item == null ? new JSONObject() : item;
    }
}
