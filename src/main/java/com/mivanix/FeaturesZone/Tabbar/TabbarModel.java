package com.mivanix.FeaturesZone.Tabbar;

import org.json.JSONObject;

/**
 * One tab of the main screen's bottom bar: its type (one of the Action_* names), title, icon
 * image URL, and the action code (ActionManager's table) with its value that the tab runs.
 */
public class TabbarModel {
    public static final String Action_HOME = "home";
    public static final String Action_CATEGORY = "category";
    public static final String Action_BASKET = "basket";
    public static final String Action_SERACH = "search";
    public static final String Action_PROFILE = "profile";

    private final String type;
    private final String title;
    private final String url;
    private final int action;
    private final String value;

    TabbarModel(JSONObject json) {
        type = json.optString("type", "");
        title = json.optString("title", "");
        url = json.optString("icon", "");
        action = json.optInt("action", 0);
        value = json.optString("value", "");
    }

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public int getAction() {
        return action;
    }

    public String getValue() {
        return value;
    }
}
