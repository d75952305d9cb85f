package com.mivanix.AppSetting.DB.database;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The top bar's items, from the settings JSON's "action_bar" section, in three slots (right, left,
 * center). An item's type is "text" (value: its label), "button" (value: an icon-font code point in
 * hex) or "image" (value: an image URL); it runs the action code action with actionValue. A null
 * action does nothing.
 */
public class Item_ActionBar {
    public String type = "";
    public String value = "";
    public Integer action;
    public String actionValue = "";
    private final List<Item_ActionBar> right = new ArrayList<>();
    private final List<Item_ActionBar> left = new ArrayList<>();
    private final List<Item_ActionBar> center = new ArrayList<>();

    public Item_ActionBar(String settingJson) {
        JSONObject section;
        try {
            section = new JSONObject(settingJson).optJSONObject("action_bar");
        } catch (Exception e) {
            section = null;
        }
        if (section == null)
            return;
        read(section.optJSONArray("right"), right);
        read(section.optJSONArray("left"), left);
        read(section.optJSONArray("center"), center);
    }

    private Item_ActionBar(JSONObject json) {
        type = json.optString("type", "");
        value = json.optString("value", "");
        action = json.has("action") ? json.optInt("action") : null;
        actionValue = json.optString("action_value", "");
    }

    private static void read(JSONArray list, List<Item_ActionBar> items) {
        for (int i = 0; list != null && i < list.length(); i++)
            items.add(new Item_ActionBar(list.optJSONObject(i)));
    }

    public List<Item_ActionBar> MenuRight() {
        return right;
    }

    public List<Item_ActionBar> MenuLeft() {
        return left;
    }

    public List<Item_ActionBar> MenuCenter() {
        return center;
    }
}
