/*
 * Opens each main-screen variant under Robolectric: Act_NavigationButtom,
 * Act_NavigationButtomDesign2, Act_Main and Act_NavigationButton. A ShopServer is started before
 * each test and stopped after it. Each test first calls settings, which fetches the server's
 * settings through FetchData, overrides chosen keys and saves them with Parse.saveSetting, so the
 * screen built next reads those values. Taps go through real click and touch events, and started
 * reads back the screens they open while skipping permission requests. Threads named Timer- are
 * counted before a screen is built and after it is destroyed, to check that its timers end.
 */
package com.mivanix.FeaturesZone.MainPage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TabHost;

import androidx.recyclerview.widget.RecyclerView;

import com.etebarian.meowbottomnavigation.MeowBottomNavigation;
import com.mive.online.R;
import com.mivanix.API.FetchData;
import com.mivanix.API.LinkMaker;
import com.mivanix.API.Parse;
import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.CustomViewes.pager.CustomViewPager;
import com.mivanix.FeaturesZone.Feedback.Views.FrgFeedback;
import com.mivanix.FeaturesZone.MainPage.Views.Act_Main;
import com.mivanix.FeaturesZone.MainPage.Views.Act_NavigationButtom;
import com.mivanix.FeaturesZone.MainPage.Views.Act_NavigationButton;
import com.mivanix.FeaturesZone.MainPage.Views.Act_NavigationButtomDesign2;
import com.mivanix.FeaturesZone.MainPage.Views.Dialog_Popup;
import com.mivanix.FeaturesZone.MainPage.Views.Frg.Frg_Main_Category;
import com.mivanix.FeaturesZone.MainPage.Views.Frg.Frg_Main_Home;
import com.mivanix.FeaturesZone.MainPage.Views.Frg.Frg_Main_Pfile;
import com.mivanix.FeaturesZone.MainPage.Views.Frg.Frg_Main_Search;
import com.mivanix.FeaturesZone.MainPage.Views.ViewPagerAdapter;
import com.mivanix.testing.ShopStart;
import com.mivanix.testing.Wait;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import server.ShopServer;

/** The main screens, driven with the stand-in server's settings. */
@RunWith(RobolectricTestRunner.class)
public class MainScreensTest {
    /**
     * Package prefix that is joined to a path under FeaturesZone to give the full class name of a
     * started screen.
     */
    private static final String VIEWS = "com.mivanix.FeaturesZone.";
    private final Application context = RuntimeEnvironment.getApplication();
    private ShopServer server;

    @Before
    public void startServer() throws Exception {
        server = ShopStart.server();
        // State_Frg_Curent is static and outlives a test, so it is reset to 5 before each one. The
        // bottom-bar test expects 5 again after Back returns home.
        Act_NavigationButtom.State_Frg_Curent = 5;
        Act_NavigationButtomDesign2.State_Frg_Curent = 5;
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Stores the server's settings as the splash does, with the given keys changed. */
    private void settings(Object... keyValues) throws Exception {
        // A one-slot array lets the callbacks hand a result out of the anonymous class. null means
        // no reply yet, and an error stores an empty string so the wait below still ends.
        String[] reply = new String[1];
        FetchData fetch = new FetchData(context);
        fetch.setCallBack(new FetchData.onComplete() {
            @Override
            public void onDone(String response) {
                reply[0] = response;
            }

            @Override
            public void onError(Exception e) {
                reply[0] = "";
            }
        });
        // excute sends the request, and Wait.until polls until one of the callbacks has filled the
        // slot.
        fetch.excute(LinkMaker.getSetting(context));
        Wait.until(() -> reply[0] != null);
        JSONObject json = new JSONObject(reply[0]);
        // keyValues alternates keys and values, so settings("MODEL_MENU", "menu2") puts
        // MODEL_MENU=menu2. An odd count throws when keyValues[i + 1] is read.
        for (int i = 0; i < keyValues.length; i += 2)
            json.put((String) keyValues[i], keyValues[i + 1]);
        // Saves the changed JSON the way the app stores its settings, so screens built afterwards
        // read it.
        Parse.saveSetting(context, json.toString());
    }

    /** The screen the activity opened next; the notification permission request is passed over. */
    private static String started(Activity activity) {
        Intent intent;
        // Drops each queued intent whose action is ACTION_REQUEST_PERMISSIONS. It returns the
        // class name of the first other intent, or null once the queue is empty.
        do intent = shadowOf(activity).getNextStartedActivity();
        while (intent != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction()));
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /** The slider's auto-advance timers alive now: java.util.Timer names its thread "Timer-n". */
    private static long timers() {
        // Counts the live threads whose name starts with "Timer-". A test takes this count before
        // building a screen and waits for it to return after destroying the screen.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("Timer-")).count();
    }

    /** A tap on a RecyclerView row, as RecyclerItemClickListener sees it. */
    private static void tapRow(RecyclerView list, int position) {
        // Exact 600x2000 specs and a layout give the list real bounds, so the layout manager
        // attaches the row at position and findViewByPosition can find it.
        list.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 600, 2000);
        View row = list.getLayoutManager().findViewByPosition(position);
        // The tap lands at the row's centre in the list's coordinates. A DOWN and an UP at the
        // same point 10 ms apart read as a single tap.
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void bottomBarOpensOnHomeEachTabShowsItsPageAndTheBasketTabOpensTheBasket() throws Exception {
        // With no overrides, the server's own settings drive this screen.
        settings();
        long timersBefore = timers();
        ActivityController<Act_NavigationButtom> controller = Robolectric.buildActivity(Act_NavigationButtom.class).setup();
        Act_NavigationButtom activity = controller.get();
        CustomViewPager pager = activity.findViewById(R.id.act_navigathion_buttom_pager);
        ViewPagerAdapter pages = (ViewPagerAdapter) pager.getAdapter();
        // The pager opens on page 3, which holds Frg_Main_Home, and home has drawn content.
        assertEquals(3, pager.getCurrentItem());
        Frg_Main_Home home = (Frg_Main_Home) pages.getItem(3);
        assertTrue(((ViewGroup) home.getView().findViewById(R.id.act_main_content_lnmain)).getChildCount() > 0);

        MeowBottomNavigation bar = activity.findViewById(R.id.act_navigathion_buttom_bottomNavigation);
        // The cell indexes map as the asserted fragments show: 1 is category, 4 is profile, 2 is
        // basket and 3 is search.
        bar.getCells().get(1).performClick();
        assertTrue(pages.getItem(pager.getCurrentItem()) instanceof Frg_Main_Category);
        bar.getCells().get(4).performClick();
        assertTrue(pages.getItem(pager.getCurrentItem()) instanceof Frg_Main_Pfile);
        // The basket cell starts ActBasket instead of showing a page, and it leaves the pager on
        // page 0.
        bar.getCells().get(2).performClick();
        assertEquals(VIEWS + "Order.Views.ActBasket", started(activity));
        assertEquals(0, pager.getCurrentItem());

        // Back from another page returns to home on page 3, and State_Frg_Curent stays 5.
        activity.onBackPressed();
        assertEquals(3, pager.getCurrentItem());
        assertEquals(5, Act_NavigationButtom.State_Frg_Curent);
        bar.getCells().get(3).performClick();
        assertTrue(pages.getItem(pager.getCurrentItem()) instanceof Frg_Main_Search);
        activity.onBackPressed();
        assertEquals(3, pager.getCurrentItem());

        // Home's menus are built again on each resume, never piled up, a floating item acts once,
        // and its slider stops with the screen.
        controller.pause().resume();
        assertEquals(1, ((ViewGroup) home.getView().findViewById(R.id.act_main_rl_right_menu_container)).getChildCount());
        home.getView().findViewById(R.id.add_fab).performClick();
        tapRow(home.getView().findViewById(R.id.recyclerview_floating_menu), 1);
        assertEquals(VIEWS + "UserAccount.Views.Act_LoginCustomer", started(activity));
        assertNull(started(activity));
        controller.pause().stop().destroy();
        // Destroying the screen must end its timer thread, so the test polls until the Timer-
        // count is back to its value before the screen was built.
        Wait.until(() -> timers() == timersBefore);
    }

    @Test
    public void designTwoComesBackWithItsPagesAndMenuStyleWhenRecreated() throws Exception {
        // MODEL_MENU=menu2 selects the second design's menu style.
        settings("MODEL_MENU", "menu2");
        ActivityController<Act_NavigationButtomDesign2> controller = Robolectric.buildActivity(Act_NavigationButtomDesign2.class).setup();
        // recreate tears the activity down and builds it again, so everything below is read from
        // the new instance through controller.get().
        controller.recreate();
        CustomViewPager pager = controller.get().findViewById(R.id.act_navigathion_buttom_pager);
        ViewPagerAdapter pages = (ViewPagerAdapter) pager.getAdapter();
        Frg_Main_Home home = (Frg_Main_Home) pages.getItem(3);
        assertTrue(((ViewGroup) home.getView().findViewById(R.id.act_main_content_lnmain)).getChildCount() > 0);
        // In this design, page 1's bar view is hidden.
        assertEquals(View.GONE, pages.getItem(1).getView().findViewById(R.id.bar).getVisibility());
        controller.get().findViewById(R.id.navigation_button_category_linear).performClick();
        // The category button moves the pager to page 2, whose category list must already be
        // filled.
        assertEquals(2, pager.getCurrentItem());
        assertTrue(((RecyclerView) pages.getItem(2).getView().findViewById(R.id.act_cat_lstview)).getAdapter().getItemCount() > 0);
    }

    @Test
    public void designTwoOpensAndClosesItsMenuAndItsButtonsChangePages() throws Exception {
        settings("MODEL_MENU", "menu2");
        Act_NavigationButtomDesign2 activity = Robolectric.buildActivity(Act_NavigationButtomDesign2.class).setup().get();
        // The overlay that holds the top bar, the menu and the bottom buttons is taken by
        // position, as the third child of the constraint layout.
        View overlay = ((ViewGroup) activity.findViewById(R.id.constraintlayout)).getChildAt(2);
        assertEquals(View.VISIBLE, overlay.getVisibility());

        // The top bar's menu button (action 101) opens the menu with its tab-bar card in place of
        // the bottom buttons, Back closes it and brings them back.
        View menuButton = ((LinearLayout) overlay.findViewById(R.id.bar_ll_right)).getChildAt(0);
        View tabBarMenu = overlay.findViewById(R.id.card_navigation_menu), buttons = overlay.findViewById(R.id.card_navigation_bottom);
        menuButton.performClick();
        // Idling the main looper for a second lets the opening animation finish, so visibility,
        // background and alphas have their final values.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, overlay.findViewById(R.id.frame_menu_right).getVisibility());
        // While the menu is open the overlay's background is bblack_25. After closing it is 0,
        // which is fully transparent in ARGB.
        assertEquals(context.getResources().getColor(R.color.bblack_25), ((ColorDrawable) overlay.getBackground()).getColor());
        assertTrue(tabBarMenu.isShown() && tabBarMenu.getAlpha() == 1 && !buttons.isShown());
        activity.onBackPressed();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(0, ((ColorDrawable) overlay.getBackground()).getColor());
        assertTrue(tabBarMenu.getAlpha() == 0 && buttons.isShown() && buttons.getAlpha() == 1);
        // Back closed the menu instead of leaving the screen.
        assertFalse(activity.isFinishing());

        // A row of the tab-bar menu runs its action.
        menuButton.performClick();
        // Row 1 of the tab-bar menu starts ActBasket.
        tapRow(overlay.findViewById(R.id.menu_navigation_menu_recyclerview), 1);
        assertEquals(VIEWS + "Order.Views.ActBasket", started(activity));

        CustomViewPager pager = activity.findViewById(R.id.act_navigathion_buttom_pager);
        // The category button switches the pager to page 2, while the basket button starts
        // ActBasket instead of changing page.
        overlay.findViewById(R.id.navigation_button_category_linear).performClick();
        assertEquals(2, pager.getCurrentItem());
        overlay.findViewById(R.id.navigation_button_basket_linear).performClick();
        assertEquals(VIEWS + "Order.Views.ActBasket", started(activity));
    }

    @Test
    public void homeAloneShowsTheTopBarDrawersAndFloatingMenuWhoseItemsReachTheirScreens() throws Exception {
        // The top bar leaves out an item of a type it does not know.
        JSONArray left = new JSONArray().put(new JSONObject().put("type", "button").put("value", "f07a").put("action", 5))
                .put(new JSONObject().put("type", "link").put("value", "f007").put("action", 10));
        // NAVIGATION_BUTTON is set to 0, and action_bar is replaced by an object that has only a
        // left array holding a button item and a link item.
        settings("NAVIGATION_BUTTON", 0, "action_bar", new JSONObject().put("left", left));
        long timersBefore = timers();
        ActivityController<Act_Main> controller = Robolectric.buildActivity(Act_Main.class).setup();
        Act_Main activity = controller.get();
        assertTrue(((ViewGroup) activity.findViewById(R.id.act_main_content_lnmain)).getChildCount() > 0);

        // Only the button item is drawn, so the single child is that button, and its click starts
        // ActBasket.
        assertEquals(1, ((LinearLayout) activity.findViewById(R.id.bar_ll_left)).getChildCount());
        ((LinearLayout) activity.findViewById(R.id.bar_ll_left)).getChildAt(0).performClick();
        assertEquals(VIEWS + "Order.Views.ActBasket", started(activity));

        ViewGroup rightDrawer = activity.findViewById(R.id.act_main_rl_right_menu_container);
        assertEquals(1, rightDrawer.getChildCount());
        // Row 1 of the right drawer's slide menu opens product search.
        tapRow(rightDrawer.findViewById(R.id.pb_slide_menu_rcv), 1);
        assertEquals(VIEWS + "Product.Views.ActSearchProduct", started(activity));

        activity.findViewById(R.id.add_fab).performClick();
        tapRow(activity.findViewById(R.id.recyclerview_floating_menu), 1);
        assertEquals(VIEWS + "UserAccount.Views.Act_LoginCustomer", started(activity));

        // Menus are built again on each resume, never piled up, and a floating item acts once.
        controller.pause().resume();
        assertEquals(1, rightDrawer.getChildCount());
        activity.findViewById(R.id.add_fab).performClick();
        tapRow(activity.findViewById(R.id.recyclerview_floating_menu), 1);
        assertEquals(VIEWS + "UserAccount.Views.Act_LoginCustomer", started(activity));
        assertNull(started(activity));

        // The slider stops with the screen.
        controller.pause().stop().destroy();
        Wait.until(() -> timers() == timersBefore);
    }

    @Test
    public void popupShowsOncePerNewContentAndSecondExitAttemptAsksForARating() throws Exception {
        // The first Act_Main shows a Dialog_Popup. A second one built with unchanged settings adds
        // nothing to ShadowDialog's list of shown dialogs.
        settings("NAVIGATION_BUTTON", 0);
        Act_Main first = Robolectric.buildActivity(Act_Main.class).setup().get();
        assertTrue(ShadowDialog.getLatestDialog() instanceof Dialog_Popup);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        int shown = ShadowDialog.getShownDialogs().size();
        Robolectric.buildActivity(Act_Main.class).setup();
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
        // New popup content, with enable true and new html, counts as new, so the next Act_Main
        // shows one more dialog.
        settings("NAVIGATION_BUTTON", 0, "popup", new JSONObject().put("enable", true).put("html", "<p>New offer</p>"));
        Robolectric.buildActivity(Act_Main.class).setup();
        assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
        // Html kept with escaped quotes shows with plain ones.
        settings("NAVIGATION_BUTTON", 0, "html", "<p class=\\\"offer\\\">Sale</p>");
        Robolectric.buildActivity(Act_Main.class).setup();
        WebView content = ShadowDialog.getLatestDialog().findViewById(R.id.popup_content);
        assertTrue(shadowOf(content).getLastLoadDataWithBaseURL().data.contains("<p class=\"offer\">Sale</p>"));

        new Pref(context).SetValue("pref_visit_app", 1);
        // Both presses go to the first Act_Main. Idling the main looper then lets the fragment
        // transaction run before FrgFeedback is looked up.
        first.onBackPressed();
        first.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertTrue(first.getSupportFragmentManager().findFragmentById(R.id.frame_show_frg_feedback) instanceof FrgFeedback);
    }

    @Test
    public void loginGateOpensTheLoginScreenUntilTheCustomerLogsIn() throws Exception {
        // With ENTER_WITH_LOGIN set, Act_Main starts the login screen while pref_islogin2 is not
        // true. Once the pref is true, a resume starts nothing.
        settings("NAVIGATION_BUTTON", 0, "ENTER_WITH_LOGIN", true);
        ActivityController<Act_Main> controller = Robolectric.buildActivity(Act_Main.class).setup();
        assertEquals(VIEWS + "UserAccount.Views.Act_LoginCustomer", started(controller.get()));
        new Pref(context).SetValue("pref_islogin2", true);
        controller.pause().resume();
        assertNull(started(controller.get()));
    }

    @Test
    public void tabHostOpensOnHomeEachTabShowsItsScreenAndBackReturnsHome() throws Exception {
        settings("MODEL_MENU", "tabs");
        Act_NavigationButton activity = Robolectric.buildActivity(Act_NavigationButton.class).setup().get();
        TabHost tabs = activity.getTabHost();
        // The tab host opens on the tab tagged tabId_home.
        assertEquals("tabId_home", tabs.getCurrentTabTag());
        // Robolectric's TabHost keeps each tab's indicator view among its own children, in the order added.
        String[] screens = {"Product.Views.ActSearchProduct", "Product.Views.ActProductCategoryList", "Order.Views.ActBasket", "MainPage.Views.Act_Main"};
        // Tab i's content intent must name screens[i]; index 3, Act_Main, is the home tab.
        for (int i = 0; i < screens.length; i++) {
            tabs.getChildAt(i).performClick();
            assertEquals(i, tabs.getCurrentTab());
            assertEquals(VIEWS + screens[i], shadowOf(shadowOf(tabs).getCurrentTabSpec()).getContentAsIntent().getComponent().getClassName());
        }
        // From tab 1, Back switches to tab 3, home, and keeps the activity open.
        tabs.getChildAt(1).performClick();
        activity.onBackPressed();
        assertEquals(3, tabs.getCurrentTab());
        assertFalse(activity.isFinishing());
    }
}
