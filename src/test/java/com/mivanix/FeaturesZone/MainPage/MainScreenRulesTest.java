/*
 * Checks, with no server running, how settings JSON becomes top-bar items (Item_ActionBar), slide
 * menus (ObjSlideMenu) and tab entries (MainTabbar). It also checks how ActionManager,
 * MenuActionManager, TabbarActionManager and ActionBarManager turn action codes into started
 * activities or toggle callbacks. Settings come from stubs/server/data/setting.json with {BASE}
 * replaced by the app's url_base string, so expected URLs are built from the same base. MainTabbar
 * reads its settings from Pref under App_Setting.PREF_KEY, so the tests write that pref before
 * building one. Started activities are read back from Robolectric's shadow queue one at a time.
 */
package com.mivanix.FeaturesZone.MainPage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.mive.online.R;
import com.mivanix.AppSetting.ActionManager;
import com.mivanix.AppSetting.App_Setting;
import com.mivanix.AppSetting.DB.database.Item_ActionBar;
import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.FeaturesZone.MainPage.Views.Frg.Page.ActionBarManager;
import com.mivanix.FeaturesZone.PageBuilder.Menu.Adp.Adp_ItemMenu;
import com.mivanix.FeaturesZone.PageBuilder.Menu.MenuActionManager;
import com.mivanix.FeaturesZone.PageBuilder.Menu.Objects.ObjSlideMenu;
import com.mivanix.FeaturesZone.Tabbar.MainTabbar;
import com.mivanix.FeaturesZone.Tabbar.TabbarActionManager;
import com.mivanix.FeaturesZone.Tabbar.TabbarModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

/** The rules the main screens rest on: the settings' menus, top bar and tabs, and the action codes. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenRulesTest {
    private final Application context = RuntimeEnvironment.getApplication();
    private final String base = context.getString(R.string.url_base);

    /**
     * Reads the file relative to the directory the tests run from, decoded as UTF-8. Each {BASE}
     * becomes url_base, so {BASE}/images/actbar_logo.png turns into base +
     * "/images/actbar_logo.png", as asserted below.
     */
    private String serverSettings() throws Exception {
        return new String(Files.readAllBytes(Paths.get("stubs/server/data/setting.json")), "UTF-8")
                .replace("{BASE}", base);
    }

    @Test
    public void menusTopBarAndTabsReadFromEmptyBrokenAndFullSettings() throws Exception {
        // An empty string, text that is not JSON and an empty object must each give empty menus,
        // no tabs and a null basket tab, rather than an exception.
        for (String none : new String[]{"", "not json", "{}"}) {
            Item_ActionBar bar = new Item_ActionBar(none);
            assertEquals(0, bar.MenuRight().size() + bar.MenuLeft().size() + bar.MenuCenter().size());
            assertEquals(0, ObjSlideMenu.GetMenu(none).size());
            assertEquals(0, ObjSlideMenu.GetItemsProfile(none).GetItems(context).size());
            // MainTabbar takes its settings from this pref, not from a constructor argument, so
            // the pref is set to each bad value before a new MainTabbar is built.
            new Pref(context).SetValue(App_Setting.PREF_KEY, none);
            assertEquals(0, new MainTabbar(context).getLstTabbar().size());
            assertNull(new MainTabbar(context).getItem(TabbarModel.Action_BASKET));
        }

        String settings = serverSettings();
        Item_ActionBar bar = new Item_ActionBar(settings);
        assertEquals("button", bar.MenuRight().get(0).type);
        assertEquals(ActionBarManager.ACTION_TOGGLE_RIGHT_MENU, (int) bar.MenuRight().get(0).action);
        assertEquals(base + "/images/actbar_logo.png", bar.MenuCenter().get(0).value);
        assertEquals(2, bar.MenuLeft().size());

        // GetMenu keeps the order of the settings file: the first menu has position 1, and the
        // fourth has position 10.
        List<ObjSlideMenu> menus = ObjSlideMenu.GetMenu(settings);
        assertEquals(4, menus.size());
        ObjSlideMenu right = menus.get(0);
        assertEquals(1, right.GetPositon());
        assertTrue(right.Flag_Show_MAcount());
        assertEquals(Adp_ItemMenu.MENU_CELL_TYPE.CELL_1_RIGHT, right.getCellType());
        assertEquals(0, right.GetItems(context).get(2).GetAction());
        assertEquals("0", right.GetItems(context).get(0).GetValue());
        assertEquals(5002, menus.get(1).mode);
        assertEquals(Adp_ItemMenu.MENU_CELL_TYPE.CELL_2, menus.get(1).getCellType());
        assertEquals(10, menus.get(3).GetPositon());
        assertEquals(19, ObjSlideMenu.GetItemsProfile(settings).GetItems(context).get(3).GetAction());

        new Pref(context).SetValue(App_Setting.PREF_KEY, settings);
        MainTabbar tabbar = new MainTabbar(context);
        assertEquals(5, tabbar.getLstTabbar().size());
        assertEquals(ActionManager.ACTION_BASKET, tabbar.getItem(TabbarModel.Action_BASKET).getAction());
        assertEquals(base + "/images/tab_search.png", tabbar.getItem(TabbarModel.Action_SERACH).getUrl());
    }

    @Test
    public void actionCodesOpenTheirScreensAndEveryManagerHandsOnToTheTable() throws Exception {
        // A bare Activity is the caller, so shadowOf(activity) collects every intent the managers
        // start from it.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new ActionManager(activity).action(ActionManager.ACTION_BASKET, "", "");
        assertEquals("com.mivanix.FeaturesZone.Order.Views.ActBasket", started(activity).getComponent().getClassName());
        new ActionManager(activity).action(ActionManager.ACTION_LOGIN, "", "");
        assertEquals("com.mivanix.FeaturesZone.UserAccount.Views.Act_LoginCustomer", started(activity).getComponent().getClassName());
        new ActionManager(activity).action(ActionManager.ACTION_EXTERNAL_BROWSER, base + "/", "");
        Intent browser = started(activity);
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(base + "/", browser.getDataString());
        // ACTION_NONE starts nothing, so the next read of the queue is null.
        new ActionManager(activity).action(ActionManager.ACTION_NONE, "", "");
        assertNull(started(activity));

        // Outside an activity the screen opens in a new task.
        new ActionManager(context).action(ActionManager.ACTION_BASKET, "", "");
        // Reads from the application's shadow, not the activity's, because this ActionManager was
        // built on the Application context. Android requires FLAG_ACTIVITY_NEW_TASK when an
        // activity is started from a non-activity context.
        Intent fromApp = shadowOf(context).getNextStartedActivity();
        assertTrue((fromApp.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        String settings = serverSettings();
        // Item 4 of the first slide menu in the settings file carries the action that leads to the
        // login screen.
        new MenuActionManager(activity).action(ObjSlideMenu.GetMenu(settings).get(0).GetItems(activity).get(4));
        assertEquals("com.mivanix.FeaturesZone.UserAccount.Views.Act_LoginCustomer", started(activity).getComponent().getClassName());
        new Pref(context).SetValue(App_Setting.PREF_KEY, settings);
        new TabbarActionManager(activity).action(new MainTabbar(activity).getItem(TabbarModel.Action_BASKET));
        assertEquals("com.mivanix.FeaturesZone.Order.Views.ActBasket", started(activity).getComponent().getClassName());

        // toggles[0] counts left-view toggles and toggles[1] counts right-view toggles. An array
        // lets the anonymous listener change them.
        int[] toggles = new int[2];
        ActionBarManager bar = new ActionBarManager(activity, new ActionBarManager.ListenerMenu() {
            @Override
            public void toogleLeftView() {
                toggles[0]++;
            }

            @Override
            public void toogleRightView() {
                toggles[1]++;
            }
        });
        Item_ActionBar items = new Item_ActionBar(settings);
        // The first right item carries ACTION_TOGGLE_RIGHT_MENU, as the first test checks, so it
        // calls toogleRightView once. The first left item instead starts ActBasket.
        bar.Action(items.MenuRight().get(0));
        assertEquals(1, toggles[1]);
        bar.Action(items.MenuLeft().get(0));
        assertEquals("com.mivanix.FeaturesZone.Order.Views.ActBasket", started(activity).getComponent().getClassName());
        // With action null, Action starts nothing and toggles nothing; the left count stays 0
        // throughout.
        items.action = null;
        bar.Action(items);
        assertNull(started(activity));
        assertEquals(0, toggles[0]);
    }

    @Test
    public void theSettingsChooseTheMainScreen() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Each pair is a settings JSON and the simple name of the screen ACTION_MAIN_PAGE must
        // open. A missing or 0 NAVIGATION_BUTTON gives Act_Main whatever MODEL_MENU is. With 1,
        // MODEL_MENU picks the screen: none gives Act_NavigationButtom, menu2 gives the Design2
        // screen, and tabs gives Act_NavigationButton.
        String[][] cases = {
                {"{}", "Act_Main"},
                {"{\"NAVIGATION_BUTTON\":0,\"MODEL_MENU\":\"menu2\"}", "Act_Main"},
                {"{\"NAVIGATION_BUTTON\":1}", "Act_NavigationButtom"},
                {"{\"NAVIGATION_BUTTON\":1,\"MODEL_MENU\":\"menu2\"}", "Act_NavigationButtomDesign2"},
                {"{\"NAVIGATION_BUTTON\":1,\"MODEL_MENU\":\"tabs\"}", "Act_NavigationButton"}};
        for (String[] c : cases) {
            // The main screen is chosen from the pref, so it is rewritten before each action.
            new Pref(context).SetValue(App_Setting.PREF_KEY, c[0]);
            new ActionManager(activity).action(ActionManager.ACTION_MAIN_PAGE, "", "");
            assertEquals("com.mivanix.FeaturesZone.MainPage.Views." + c[1], started(activity).getComponent().getClassName());
        }
    }

    /**
     * Pops the oldest intent the activity started and not yet read, or null when none is left.
     */
    private static Intent started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }
}
