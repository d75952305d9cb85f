/*
 * Hands a tab's action code, value and title to a new ActionManager for the held activity, which
 * carries out the tab's tap.
 */
package com.mivanix.FeaturesZone.Tabbar;

import android.app.Activity;

import com.mivanix.AppSetting.ActionManager;

/**
 * Runs a tab's action through ActionManager's action-code table.
 */
public class TabbarActionManager {
    private final Activity activity;

    public TabbarActionManager(Activity activity) {
        this.activity = activity;
    }

    public void action(TabbarModel tabbar) {
        new ActionManager(activity).action(tabbar.getAction(), tabbar.getValue(), tabbar.getTitle());
    }
}
