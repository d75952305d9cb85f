/*
 * Dispatches a top-bar item's action code: two codes toggle the page's side drawers through the
 * listener the host passes in, and any other code is handed to ActionManager with the item's
 * action value and value.
 */
package com.mivanix.FeaturesZone.MainPage.Views.Frg.Page;

import android.app.Activity;

import com.mivanix.AppSetting.ActionManager;
import com.mivanix.AppSetting.DB.database.Item_ActionBar;

/**
 * Runs a top-bar item's action: the two top-bar codes below open or close the page's drawers,
 * every other code goes to ActionManager's action-code table.
 */
public class ActionBarManager {
    /**
     * These two codes are caught here before ActionManager sees them, so an item with 101 or 102
     * always toggles a drawer.
     */
    public static final int ACTION_TOGGLE_RIGHT_MENU = 101;
    public static final int ACTION_TOGGLE_LEFT_MENU = 102;

    private final Activity activity;
    private final ListenerMenu listenerMenu;

    public interface ListenerMenu {
        void toogleLeftView();

        void toogleRightView();
    }

    public ActionBarManager(Activity activity, ListenerMenu listenerMenu) {
        this.activity = activity;
        this.listenerMenu = listenerMenu;
    }

    public void Action(Item_ActionBar item) {
        // The action is boxed, and switching on null would throw, so an item without an action
        // does nothing.
        if (item.action == null)
            return;
        switch (item.action) {
            case ACTION_TOGGLE_RIGHT_MENU:
                listenerMenu.toogleRightView();
                break;
            case ACTION_TOGGLE_LEFT_MENU:
                listenerMenu.toogleLeftView();
                break;
            default:
                new ActionManager(activity).action(item.action, item.actionValue, item.value);
                break;
        }
    }
}
