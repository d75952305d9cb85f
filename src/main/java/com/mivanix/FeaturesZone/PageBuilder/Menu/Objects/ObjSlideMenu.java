package com.mivanix.FeaturesZone.PageBuilder.Menu.Objects;

import android.content.Context;

import com.mivanix.FeaturesZone.PageBuilder.Menu.Adp.Adp_ItemMenu;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A menu from the settings JSON ("menus" list, "profile_menu"). Its position says where it goes:
 * 1 right drawer, 2 left drawer, 3 floating bottom-right, 4 floating bottom-left, 10 the
 * design-2 tab-bar menu. Its mode picks the drawer layout (5001, 5002, 5003).
 */
public class ObjSlideMenu {
    public int mode;
    public String accountBg;
    private final int position;
    private final boolean showAccount;
    private final String cellType;
    private final List<ObjSlideMenuItem> items = new ArrayList<>();

    private ObjSlideMenu(JSONObject json) {
        position = json.optInt("position", 0);
        mode = json.optInt("mode", 5001);
        showAccount = json.optBoolean("show_account", false);
        accountBg = json.optString("account_bg", "");
        cellType = json.optString("cell_type", Adp_ItemMenu.MENU_CELL_TYPE.CELL_1_RIGHT.name());
        JSONArray list = json.optJSONArray("items");
        for (int i = 0; list != null && i < list.length(); i++)
            items.add(new ObjSlideMenuItem(list.optJSONObject(i)));
    }

    /** Every menu of the settings, in their order; none for empty or broken settings. */
    public static List<ObjSlideMenu> GetMenu(String settingJson) {
        List<ObjSlideMenu> menus = new ArrayList<>();
        JSONArray list = settings(settingJson).optJSONArray("menus");
        for (int i = 0; list != null && i < list.length(); i++)
            menus.add(new ObjSlideMenu(list.optJSONObject(i)));
        return menus;
    }

    /** The profile page's list of links; an empty menu when the settings have none. */
    public static ObjSlideMenu GetItemsProfile(String settingJson) {
        JSONObject menu = settings(settingJson).optJSONObject("profile_menu");
        return new ObjSlideMenu(menu == null ? new JSONObject() : menu);
    }

    private static JSONObject settings(String settingJson) {
        try {
            return new JSONObject(settingJson);
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    public int GetPositon() {
        return position;
    }

    public List<ObjSlideMenuItem> GetItems(Context context) {
        return items;
    }

    public boolean Flag_Show_MAcount() {
        return showAccount;
    }

    public Adp_ItemMenu.MENU_CELL_TYPE getCellType() {
        try {
            return Adp_ItemMenu.MENU_CELL_TYPE.valueOf(cellType);
        } catch (IllegalArgumentException e) {
            return Adp_ItemMenu.MENU_CELL_TYPE.CELL_1_RIGHT;
        }
    }
}
