package com.mivanix.FeaturesZone.PageBuilder.Menu.Objects;

import org.json.JSONObject;

/**
 * One entry of a menu: its title, icon, and the action code (ActionManager's table) with its
 * value. Action 0 is a separator.
 */
public class ObjSlideMenuItem {
    private final String title;
    private final String pic;
    private final int action;
    private final String value;

    ObjSlideMenuItem(JSONObject json) {
        title = json.optString("title", "");
        pic = json.optString("pic", "");
        action = json.optInt("action", 0);
        value = json.optString("value", "");
    }

    public String GetTitle() {
        return title;
    }

    public String GetPic() {
        return pic;
    }

    public int GetAction() {
        return action;
    }

    public String GetValue() {
        return value;
    }
}
