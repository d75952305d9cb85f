/*
 * Turns a menu item tap into an ActionManager call, reading the item's action, value and title
 * through its getters.
 */
package com.mivanix.FeaturesZone.PageBuilder.Menu;

import android.content.Context;

import com.mivanix.AppSetting.ActionManager;
import com.mivanix.FeaturesZone.PageBuilder.Menu.Objects.ObjSlideMenuItem;

/**
 * Runs a menu item's action through ActionManager's action-code table.
 */
public class MenuActionManager {
    private final Context context;

    public MenuActionManager(Context context) {
        this.context = context;
    }

    /**
     * Each call builds a new ActionManager on the stored context, so no state carries between
     * taps.
     */
    public void action(ObjSlideMenuItem item) {
        new ActionManager(context).action(item.GetAction(), item.GetValue(), item.GetTitle());
    }
}
