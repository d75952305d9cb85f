/*
 * Hosts the main screen: a pager of fragments that cannot be swiped, whose pages are switched by a
 * custom animated bottom menu, while the MeowBottomNavigation view from the layout is hidden.
 * onCreate applies the locale-aware context and preference colours, builds the pager adapter, and
 * then runs findview, Prepare and Listener in that order. Prepare and Listener depend on the menu
 * and pager that findview creates. The static State_Frg_Curent remembers the selected tab between
 * instances. Back presses and activity results are routed to whichever fragment the pager is
 * showing.
 */
package com.mivanix.FeaturesZone.MainPage.Views;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.etebarian.meowbottomnavigation.MeowBottomNavigation;
import com.mivanix.AppSetting.App_Setting;
import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.CustomViewes.pager.CustomViewPager;
import com.mivanix.FeaturesZone.Language.Helper.MyDirection;
import com.mivanix.FeaturesZone.MainPage.Views.Frg.Frg_Main_Basket;
import com.mivanix.FeaturesZone.MainPage.Views.Frg.Frg_Main_Category;
import com.mivanix.FeaturesZone.MainPage.Views.Frg.Frg_Main_CategoryBlog;
import com.mivanix.FeaturesZone.MainPage.Views.Frg.Frg_Main_Home;
import com.mivanix.FeaturesZone.MainPage.Views.Frg.Frg_Main_Pfile;
import com.mivanix.FeaturesZone.MainPage.Views.Frg.Frg_Main_Search;
import com.mivanix.FeaturesZone.MainPage.Views.Frg.Frg_Main_Search_Post;
import com.mivanix.FeaturesZone.MainPage.Views.Frg.Frg_Main_Webview;
import com.mivanix.FeaturesZone.PageBuilder.Menu.CustomViewMenuAnim;
import com.mivanix.FeaturesZone.Tabbar.MainTabbar;
import com.mivanix.FeaturesZone.Tabbar.TabbarActionManager;
import com.mivanix.FeaturesZone.Tabbar.TabbarModel;
import com.mive.online.R;

public class Act_NavigationButtomDesign2 extends AppCompatActivity {
    MeowBottomNavigation bottomNavigation;
    /**
     * These are menu item ids, not pager positions. Chenge_Fragment maps 5→3, 4→2, 2→1 and 1→0,
     * and id 3 (basket) has no page of its own.
     */
    private static final int ID_PageOne = 1;
    private static final int ID_PageTwo = 2;
    private static final int ID_PageThree = 3;
    private static final int ID_PageFure = 4;
    private static final int ID_PageFive = 5;
    ViewPagerAdapter AdpPager;
    CustomViewPager viewPager;
    MyDirection dir;
    Context context;
    /**
     * Because it is static, the value outlives this activity instance, and Prepare reopens that
     * tab on the next create. It defaults to ID_PageFive, which is pager position 3.
     */
    public static int State_Frg_Curent = ID_PageFive;
    private Pref pref;
    private App_Setting setting;
    MainTabbar maintabbar;

    CustomViewMenuAnim customViewMenuAnim;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dir = new MyDirection(this);
        // The context returned by dir.Init() is the one passed to Pref and MainTabbar, so they use
        // the direction/locale that MyDirection applies.
        context = dir.Init();
        pref = new Pref(context);
        setting = new App_Setting(pref.GetValue("pref_jsonsetting", ""));

        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        // Stored colours have no leading '#', so it is added here. Color.parseColor throws
        // IllegalArgumentException if the stored value is malformed.
        window.setStatusBarColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_STATUSBAR_BG", "f53600")));
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR only exists from API 23, which is why the version check
        // is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (App_Setting.ColorStatusbarIsLight(getBaseContext())) {
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        }
        setContentView(R.layout.act_navigation_buttom);


        // The adapter must exist before findview, because findview attaches it to the pager. The
        // MenuFloating callback reads customViewMenuAnim when it fires, so it only works once
        // findview has assigned that field.
        AdpPager = new ViewPagerAdapter(getSupportFragmentManager(), this, App_Setting.modelMenu.menu2, new Act_NavigationButtom.onNavigationState() {
            @Override
            public void MenuFloating(boolean enable) {
                customViewMenuAnim.stateMenuBottom(enable);
            }

            @Override
            public void tangle() {

            }
        });


        findview();
        Prepare();
        Listener();

        GetPermisionNotification();
    }

    /**
     * The launcher is registered from onCreate because registerForActivityResult throws if it is
     * called after the activity has started. The result callback is empty, so a denial simply
     * leaves notifications off.
     */
    private void GetPermisionNotification() {

        // Check Android version
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Check if permission is already granted
            if (ContextCompat.checkSelfPermission(this, "android.permission.POST_NOTIFICATIONS") == PackageManager.PERMISSION_GRANTED) {
                // When the permission is already granted, or on API levels below 33, nothing is
                // registered or requested.
                return;
            } else {
                // Request the permission
                final ActivityResultLauncher<String> launcher = registerForActivityResult(
                        new ActivityResultContracts.RequestPermission(),
                        isGranted -> {
                        }
                );

                launcher.launch("android.permission.POST_NOTIFICATIONS");
            }
        }
    }

    /**
     * The bar background comes from the pref store, while item tints in SetColorBtn come from the
     * parsed JSON setting.
     */
    private void Prepare() {
        customViewMenuAnim.setColorNavigationBottomBG(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_TABBAR_BG", "f5363e")));
        // This reselects the remembered tab, which also colours the menu items for it.
        Chenge_Fragment(State_Frg_Curent);
        viewPager.addOnPageChangeListener(null);
    }

    private void Listener() {


        customViewMenuAnim.setOnListener(new CustomViewMenuAnim.onListener() {
            @Override
            public void onClickItems(int id) {
                switch (id) {
                    case ID_PageOne:
                        Chenge_Fragment(ID_PageOne);
                        break;
                    case ID_PageTwo:
                        Chenge_Fragment(ID_PageTwo);
                        break;
                    case ID_PageThree:
                        // Basket does not switch pages. Instead, the basket item from the tabbar
                        // list is passed to TabbarActionManager, and State_Frg_Curent and the
                        // pager stay as they were.
                        new TabbarActionManager(Act_NavigationButtomDesign2.this).action(maintabbar.getItem(TabbarModel.Action_BASKET));
                        break;
                    case ID_PageFure:
                        Chenge_Fragment(ID_PageFure);
                        break;
                    case ID_PageFive:
                        Chenge_Fragment(ID_PageFive);
                        break;
                }
            }
        });
    }

    private void findview() {
        bottomNavigation = findViewById(R.id.act_navigathion_buttom_bottomNavigation);
        // The layout's bottom navigation is hidden, and the menu is drawn by CustomViewMenuAnim on
        // the decor root view instead.
        bottomNavigation.setVisibility(View.GONE);

        customViewMenuAnim = new CustomViewMenuAnim(this, getWindow().getDecorView().getRootView());

        maintabbar = new MainTabbar(context);

        // Each tabbar entry is matched on its trimmed type and bound to a fixed menu id, e.g.
        // HOME→5 and PROFILE→1. Entries with any other type get no menu item.
        for (TabbarModel item : maintabbar.getLstTabbar()) {
            if (item.getType().trim().equals(TabbarModel.Action_HOME)) {
                customViewMenuAnim.setValueNavigation(item.getTitle(), item.getUrl(), ID_PageFive);
            } else if (item.getType().trim().equals(TabbarModel.Action_CATEGORY)) {
                customViewMenuAnim.setValueNavigation(item.getTitle(), item.getUrl(), ID_PageFure);
            } else if (item.getType().trim().equals(TabbarModel.Action_BASKET)) {
                customViewMenuAnim.setValueNavigation(item.getTitle(), item.getUrl(), ID_PageThree);
            } else if (item.getType().trim().equals(TabbarModel.Action_SERACH)) {
                customViewMenuAnim.setValueNavigation(item.getTitle(), item.getUrl(), ID_PageTwo);
            } else if (item.getType().trim().equals(TabbarModel.Action_PROFILE)) {
                customViewMenuAnim.setValueNavigation(item.getTitle(), item.getUrl(), ID_PageOne);
            }

        }

        viewPager = findViewById(R.id.act_navigathion_buttom_pager);
        // Paging is disabled, so only Chenge_Fragment can move the pager. An offscreen limit of 4
        // keeps up to four pages on each side alive, so switching tabs does not rebuild them.
        viewPager.setPagingEnabled(false);
        viewPager.setOffscreenPageLimit(4);
        viewPager.setAdapter(AdpPager);
        findViewById(R.id.constraintlayout).setBackgroundColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_MAIN_BG", "eeeeee")));


    }

    void SetColorBtn(int id) {
        // The 8-digit default is read as ARGB, so "95ffffff" is white with alpha 0x95 (149/255).
        String tintSelOption = "#" + setting.GetValue("COLOR_GENERAL_TABBAR_SEL", "95ffffff");
        String tintNoOption = "#" + setting.GetValue("COLOR_GENERAL_TABBAR_TXT", "ffffff");
        customViewMenuAnim.setColorNavigationBottomItems(Color.parseColor(tintNoOption), Color.parseColor(tintSelOption), id);

    }

    /**
     * The id is stored and the item colours are updated even when the id matches no page. In that
     * case, e.g. 3, the pager keeps its current position.
     */
    public void Chenge_Fragment(int id) {
        State_Frg_Curent = id;
        if (id == ID_PageFive) {
            viewPager.setCurrentItem(3);
        } else if (id == ID_PageFure) {
            viewPager.setCurrentItem(2);
        } else if (id == ID_PageTwo) {
            viewPager.setCurrentItem(1);
        } else if (id == ID_PageOne) {
            viewPager.setCurrentItem(0);
        }
        SetColorBtn(id);

    }

    @Override
    public void onBackPressed() {
        // Back is handled in this order: the open menu, then the current page's own state, then a
        // jump to the home tab, and only from the home tab does it close the activity.
        if (customViewMenuAnim.onBack()) return;

        if (AdpPager.getItem(viewPager.getCurrentItem()) instanceof Frg_Main_Webview) {
            Frg_Main_Webview win_Main_Webview = (Frg_Main_Webview) AdpPager.getItem(viewPager.getCurrentItem());
            // An open floating menu is closed by simulating a click on its button before any web
            // history is used.
            if (win_Main_Webview.isShowFloating) {
                win_Main_Webview.fb_menu.callOnClick();
            } else {
                if (win_Main_Webview.getWebView().canGoBack()) {
                    win_Main_Webview.onback();
                } else {
                    // Position 3 is the home tab (ID_PageFive), so back from there leaves the
                    // activity. Any other web page returns to home.
                    if (viewPager.getCurrentItem() == 3) {
                        super.onBackPressed();
                    } else {
                        Chenge_Fragment(ID_PageFive);
                    }
                }

            }
            return;
        } else if (AdpPager.getItem(viewPager.getCurrentItem()) instanceof Frg_Main_Home) {
            ((Frg_Main_Home) AdpPager.getItem(viewPager.getCurrentItem())).onBackPressed();
            return;
        } else if (viewPager.getCurrentItem() == 3) {
            super.onBackPressed();
        }
        // Category pages pop their own parent stack until one level remains, and the next back
        // press then goes to home.
        if (AdpPager.getItem(viewPager.getCurrentItem()) instanceof Frg_Main_Category) {
            Frg_Main_Category category = (Frg_Main_Category) AdpPager.getItem(viewPager.getCurrentItem());
            if (category.parentStack.size() > 1) {
                category.onBackPressed();
            } else {
                Chenge_Fragment(ID_PageFive);
            }

        } else if (AdpPager.getItem(viewPager.getCurrentItem()) instanceof Frg_Main_CategoryBlog) {
            Frg_Main_CategoryBlog category = (Frg_Main_CategoryBlog) AdpPager.getItem(viewPager.getCurrentItem());
            if (category.parentStack.size() > 1) {
                category.onBackPressed();
            } else {
                Chenge_Fragment(ID_PageFive);
            }

        } else if (AdpPager.getItem(viewPager.getCurrentItem()) instanceof Frg_Main_Search) {
            ((Frg_Main_Search) AdpPager.getItem(viewPager.getCurrentItem())).onBackPressed();
            // Search pages run their own back handling first and then always return to the home
            // tab.
            Chenge_Fragment(ID_PageFive);
        } else if (AdpPager.getItem(viewPager.getCurrentItem()) instanceof Frg_Main_Search_Post) {
            ((Frg_Main_Search_Post) AdpPager.getItem(viewPager.getCurrentItem())).onBackPressed();
            Chenge_Fragment(ID_PageFive);
        } else if (AdpPager.getItem(viewPager.getCurrentItem()) instanceof Frg_Main_Basket) {
            // Basket and profile pages have no inner navigation, so back goes straight to home.
            Chenge_Fragment(ID_PageFive);
        } else if (AdpPager.getItem(viewPager.getCurrentItem()) instanceof Frg_Main_Pfile) {
            Chenge_Fragment(ID_PageFive);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // The result is given to the visible page's fragment first and then to the superclass.
        AdpPager.getItem(viewPager.getCurrentItem()).onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // unregisterReceiver throws IllegalArgumentException when the receiver was never
        // registered, so this is wrapped to let onDestroy still reach super.
        try {
            unregisterReceiver(customViewMenuAnim.brcLoginChanged);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        super.onDestroy();
    }
}
