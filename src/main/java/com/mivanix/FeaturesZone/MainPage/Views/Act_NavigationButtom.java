/*
 * Runs the main screen: a five-tab bottom bar sits over a pager that cannot be swiped, and the
 * pager's page follows tab taps, back presses and the last tab used. onCreate loads the colors and
 * settings, then builds the pager adapter with a callback that slides the bar out or in. It then
 * wires the views (findview), the listeners (Listener) and the first page (Prepare), and finally
 * asks for notification permission. Tab IDs 1, 2, 4 and 5 map to pager pages 0 to 3 through
 * Chenge_Fragment, while ID 3 runs the basket action instead of showing a page. Back presses and
 * activity results go to the fragment on the current page.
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
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.etebarian.meowbottomnavigation.MeowBottomNavigation;
import com.etebarian.meowbottomnavigation.MeowBottomNavigationCell;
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
import com.mivanix.FeaturesZone.Tabbar.MainTabbar;
import com.mivanix.FeaturesZone.Tabbar.TabbarActionManager;
import com.mivanix.FeaturesZone.Tabbar.TabbarModel;
import com.mive.online.R;

import java.util.ArrayList;

import render.animations.Render;
import render.animations.Slide;

public class Act_NavigationButtom extends AppCompatActivity {
    /**
     * Tab IDs given to the bar's models. Only ID_PageThree, the basket, has no pager page; the
     * other four map to pages in Chenge_Fragment as 5→3, 4→2, 2→1 and 1→0.
     */
    private static final int ID_PageOne = 1;
    private static final int ID_PageTwo = 2;
    private static final int ID_PageThree = 3;
    private static final int ID_PageFure = 4;
    private static final int ID_PageFive = 5;
    /**
     * Tab ID last passed to Chenge_Fragment. Because it is static, it outlives this activity
     * instance within the process, so Prepare reopens the last tab on a new instance; the first
     * time, it opens home (ID 5).
     */
    public static int State_Frg_Curent = ID_PageFive;
    MeowBottomNavigation bottomNavigation;
    CustomViewPager viewPager;
    /**
     * Must exist before findview runs, because findview attaches it to viewPager.
     */
    ViewPagerAdapter AdpPager;
    /**
     * These models are filled in findview from the tabbar list. The order in which findview adds
     * them fixes the cell indexes that SetColorBtn uses.
     */
    MeowBottomNavigation.Model Mdl_PageOne;
    MeowBottomNavigation.Model Mdl_PageTwo;
    MeowBottomNavigation.Model Mdl_PageFure;
    MeowBottomNavigation.Model Mdl_PageFive;
    MeowBottomNavigation.Model Mdl_PageThree;
    Context context;
    MyDirection dir;
    MainTabbar maintabbar;
    private Pref pref;
    private App_Setting setting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        Window window;
        dir = new MyDirection(this);
        // Pref, MainTabbar and the app font are built from the context returned here, not from the
        // activity itself.
        context = dir.Init();
        pref = new Pref(context);
        // App_Setting is parsed from the JSON saved under pref_jsonsetting; an empty string is
        // passed when nothing is saved.
        setting = new App_Setting(pref.GetValue("pref_jsonsetting", ""));


        /**
         * Status bar colours
         */
        window = getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // Colors are stored as hex without a '#', so the prefix is added before
            // Color.parseColor. The default is used when the key is absent.
            window.setStatusBarColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_STATUSBAR_BG", "f53600")));
                // The light-status-bar flag, which gives dark status icons, exists only from API
                // 23, so it is set only when the configured status bar color counts as light.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (App_Setting.ColorStatusbarIsLight(getBaseContext()))
                        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                }
        }

        setContentView(R.layout.act_navigation_buttom);

        // tangle flips the bar between slid out and slid in. viewed starts as true because the bar
        // is visible on creation, so the first call hides the bar and the next call shows it
        // again; each call builds a fresh Render for the bar. MenuFloating does nothing in this
        // activity.
        AdpPager = new ViewPagerAdapter(getSupportFragmentManager(), this, new onNavigationState() {
            boolean viewed = true;

            @Override
            public void tangle() {
                Render render = new Render(Act_NavigationButtom.this);
                if (viewed) {
                    render.setAnimation(Slide.OutDown(bottomNavigation));
                    viewed = false;
                } else {
                    render.setAnimation(Slide.InUp(bottomNavigation));
                    viewed = true;
                }
                render.start();
            }

            @Override
            public void MenuFloating(boolean isShow) {

            }
        });
        // The order matters. findview creates bottomNavigation and viewPager and gives the pager
        // AdpPager; Listener needs bottomNavigation; Prepare needs both.
        findview();

        Listener();

        Prepare();

        GetPermisionNotification();

    }

    /**
     * On API 33 and up, asks for POST_NOTIFICATIONS if it is not yet granted. The result callback
     * is empty, so a denial changes nothing here. The launcher is registered from onCreate, before
     * the activity starts, as registerForActivityResult requires.
     */
    private void GetPermisionNotification() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                ActivityResultLauncher<String> requestPermissionLauncher =
                        registerForActivityResult(new ActivityResultContracts.RequestPermission(), isGranted -> {
                        });
                requestPermissionLauncher.launch(android.Manifest.permission.POST_NOTIFICATIONS);
            }
        }
    }

    private void Prepare() {
        // Marks the basket cell (ID 3) as shown on the bar, then moves the pager to the remembered
        // tab through Chenge_Fragment.
        bottomNavigation.show(ID_PageThree, true);
        Chenge_Fragment(State_Frg_Curent);
        viewPager.addOnPageChangeListener(null);
    }

    private void Listener() {
        // Taps on tabs 1, 2, 4 and 5 switch pages. A tap on the basket tab (3) leaves the page as
        // it is and instead runs the basket tabbar entry's action through TabbarActionManager.
        bottomNavigation.setOnClickMenuListener(new MeowBottomNavigation.ClickListener() {
            @Override
            public void onClickItem(MeowBottomNavigation.Model item) {
                switch (item.getId()) {
                    case ID_PageOne:
                        Chenge_Fragment(ID_PageOne);
                        break;
                    case ID_PageTwo:
                        Chenge_Fragment(ID_PageTwo);
                        break;
                    case ID_PageThree:
                        new TabbarActionManager(Act_NavigationButtom.this).action(maintabbar.getItem(TabbarModel.Action_BASKET));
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

        bottomNavigation.setOnShowListener(new MeowBottomNavigation.ShowListener() {
            @Override
            public void onShowItem(MeowBottomNavigation.Model item) {

            }
        });
        // Handles a reselect the same way as a tap. Afterwards it attaches Listener_Pageview, so
        // later page changes also recolor the cells through onPageSelected.
        bottomNavigation.setOnReselectListener(new MeowBottomNavigation.ReselectListener() {
            @Override
            public void onReselectItem(MeowBottomNavigation.Model item) {
                viewPager.addOnPageChangeListener(null);
                switch (item.getId()) {
                    case ID_PageOne:
                        Chenge_Fragment(ID_PageOne);
                        break;
                    case ID_PageTwo:
                        Chenge_Fragment(ID_PageTwo);
                        break;
                    case ID_PageThree:
                        new TabbarActionManager(Act_NavigationButtom.this).action(maintabbar.getItem(TabbarModel.Action_BASKET));
                        break;
                    case ID_PageFure:
                        Chenge_Fragment(ID_PageFure);
                        break;
                    case ID_PageFive:
                        Chenge_Fragment(ID_PageFive);
                        break;
                }
                viewPager.addOnPageChangeListener(Listener_Pageview);
            }
        });
    }

    private void findview() {
        bottomNavigation = findViewById(R.id.act_navigathion_buttom_bottomNavigation);
        // Each tab's title is shown as its count label (set with setCount below), so the label
        // uses the app font. Its background matches the bar's background color, so the label
        // blends into the bar.
        bottomNavigation.setCountTypeface(Pref.GetFontApp(context));
        bottomNavigation.setCircleColor(setting.GetColor("COLOR_TABBAR_BASKET_BG", "000000"));
        bottomNavigation.setSelectedIconColor(setting.GetColor("COLOR_TABBAR_BASKET_TXT", "ffffff"));
        bottomNavigation.setBackgroundBottomColor(setting.GetColor("COLOR_GENERAL_TABBAR_BG", "ff0000"));
        bottomNavigation.setCountBackgroundColor(setting.GetColor("COLOR_GENERAL_TABBAR_BG", "ff0000"));

        maintabbar = new MainTabbar(context);

        // Each tabbar entry is matched to one tab ID by its trimmed type. getUrl supplies the
        // model's icon argument, and the title is looked up again through getItem by type. If the
        // list holds two entries of the same type, the later one replaces the earlier model.
        for (TabbarModel tabbar : maintabbar.getLstTabbar()) {
            if (tabbar.getType().trim().equals(TabbarModel.Action_HOME)) {
                Mdl_PageFive = new MeowBottomNavigation.Model(ID_PageFive, tabbar.getUrl());
                Mdl_PageFive.setCount(maintabbar.getItem(TabbarModel.Action_HOME).getTitle());

            } else if (tabbar.getType().trim().equals(TabbarModel.Action_CATEGORY)) {
                Mdl_PageFure = new MeowBottomNavigation.Model(ID_PageFure, tabbar.getUrl());
                Mdl_PageFure.setCount(maintabbar.getItem(TabbarModel.Action_CATEGORY).getTitle());
            } else if (tabbar.getType().trim().equals(TabbarModel.Action_BASKET)) {
                Mdl_PageThree = new MeowBottomNavigation.Model(ID_PageThree, tabbar.getUrl());
            } else if (tabbar.getType().trim().equals(TabbarModel.Action_SERACH)) {
                Mdl_PageTwo = new MeowBottomNavigation.Model(ID_PageTwo, tabbar.getUrl());
                Mdl_PageTwo.setCount(maintabbar.getItem(TabbarModel.Action_SERACH).getTitle());
            } else if (tabbar.getType().trim().equals(TabbarModel.Action_PROFILE)) {
                Mdl_PageOne = new MeowBottomNavigation.Model(ID_PageOne, tabbar.getUrl());
                Mdl_PageOne.setCount(maintabbar.getItem(TabbarModel.Action_PROFILE).getTitle());
            }
        }

        // The add order fixes the cell indexes: 0 is home (ID 5), 1 is category (4), 2 is basket
        // (3), 3 is search (2) and 4 is profile (1). SetColorBtn hard-codes exactly this order, so
        // the two must change together.
        bottomNavigation.add(Mdl_PageFive);
        bottomNavigation.add(Mdl_PageFure);
        bottomNavigation.add(Mdl_PageThree);
        bottomNavigation.add(Mdl_PageTwo);
        bottomNavigation.add(Mdl_PageOne);

        viewPager = findViewById(R.id.act_navigathion_buttom_pager);
        // Swiping is turned off, so pages change only through setCurrentItem calls. An offscreen
        // limit of 4 keeps pages up to four positions away alive, which covers pages 0 to 3 from
        // any one of them.
        viewPager.setPagingEnabled(false);
        viewPager.setOffscreenPageLimit(4);
        viewPager.setAdapter(AdpPager);

        ConstraintLayout constraintLayout = findViewById(R.id.constraintlayout);
        // The screen background comes from the same pref store as the status bar color, with a '#'
        // prepended.
        constraintLayout.setBackgroundColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_MAIN_BG", "eeeeee")));

    }

    /**
     * Turns a tab ID into a cell index. It paints that cell's icon and title in the selected color
     * and the other four cells in the normal color, so the basket cell 2 always gets the normal
     * color. An ID with no match, such as 3, keeps the home model's ID, so SetColorBtn(3)
     * highlights cell 0.
     */
    void SetColorBtn(int Position) {
        int ID = Mdl_PageFive.getId();
        if (Position == ID_PageFive)
            ID = Mdl_PageFive.getId();
        else if (Position == ID_PageFure)
            ID = Mdl_PageFure.getId();
        else if (Position == ID_PageTwo)
            ID = Mdl_PageTwo.getId();
        else if (Position == ID_PageOne)
            ID = Mdl_PageOne.getId();

        ArrayList<MeowBottomNavigationCell> cellArrayList = bottomNavigation.getCells();
        // Settings store colors without a '#'. An eight-digit value like this default is read by
        // Color.parseColor as alpha followed by RGB; a six-digit value is fully opaque.
        String color_sel = "#" + setting.GetValue("COLOR_GENERAL_TABBAR_SEL", "95ffffff");
        String color_normal = "#" + setting.GetValue("COLOR_GENERAL_TABBAR_TXT", "ffffff");
        // Cell index for each ID: 1→4, 2→3, 4→1 and 5→0. This matches the add order in findview.
        switch (ID) {
            case ID_PageOne:
                cellArrayList.get(4).setCountTextColor(Color.parseColor(color_sel));
                cellArrayList.get(4).setDefaultIconColor(Color.parseColor(color_sel));
                cellArrayList.get(0).setCountTextColor(Color.parseColor(color_normal));
                cellArrayList.get(0).setDefaultIconColor(Color.parseColor(color_normal));
                cellArrayList.get(2).setCountTextColor(Color.parseColor(color_normal));
                cellArrayList.get(2).setDefaultIconColor(Color.parseColor(color_normal));
                cellArrayList.get(1).setCountTextColor(Color.parseColor(color_normal));
                cellArrayList.get(1).setDefaultIconColor(Color.parseColor(color_normal));
                cellArrayList.get(3).setCountTextColor(Color.parseColor(color_normal));
                cellArrayList.get(3).setDefaultIconColor(Color.parseColor(color_normal));
                break;
            case ID_PageTwo:
                cellArrayList.get(3).setCountTextColor(Color.parseColor(color_sel));
                cellArrayList.get(3).setDefaultIconColor(Color.parseColor(color_sel));
                cellArrayList.get(0).setCountTextColor(Color.parseColor(color_normal));
                cellArrayList.get(0).setDefaultIconColor(Color.parseColor(color_normal));
                cellArrayList.get(2).setCountTextColor(Color.parseColor(color_normal));
                cellArrayList.get(2).setDefaultIconColor(Color.parseColor(color_normal));
                cellArrayList.get(1).setCountTextColor(Color.parseColor(color_normal));
                cellArrayList.get(1).setDefaultIconColor(Color.parseColor(color_normal));
                cellArrayList.get(4).setCountTextColor(Color.parseColor(color_normal));
                cellArrayList.get(4).setDefaultIconColor(Color.parseColor(color_normal));
                break;
            case ID_PageFure:
                cellArrayList.get(1).setCountTextColor(Color.parseColor(color_sel));
                cellArrayList.get(1).setDefaultIconColor(Color.parseColor(color_sel));
                cellArrayList.get(0).setCountTextColor(Color.parseColor(color_normal));
                cellArrayList.get(0).setDefaultIconColor(Color.parseColor(color_normal));
                cellArrayList.get(2).setCountTextColor(Color.parseColor(color_normal));
                cellArrayList.get(2).setDefaultIconColor(Color.parseColor(color_normal));
                cellArrayList.get(3).setCountTextColor(Color.parseColor(color_normal));
                cellArrayList.get(3).setDefaultIconColor(Color.parseColor(color_normal));
                cellArrayList.get(4).setCountTextColor(Color.parseColor(color_normal));
                cellArrayList.get(4).setDefaultIconColor(Color.parseColor(color_normal));
                break;
            case ID_PageFive:
                cellArrayList.get(0).setCountTextColor(Color.parseColor(color_sel));
                cellArrayList.get(0).setDefaultIconColor(Color.parseColor(color_sel));
                cellArrayList.get(3).setCountTextColor(Color.parseColor(color_normal));
                cellArrayList.get(3).setDefaultIconColor(Color.parseColor(color_normal));
                cellArrayList.get(2).setCountTextColor(Color.parseColor(color_normal));
                cellArrayList.get(2).setDefaultIconColor(Color.parseColor(color_normal));
                cellArrayList.get(1).setCountTextColor(Color.parseColor(color_normal));
                cellArrayList.get(1).setDefaultIconColor(Color.parseColor(color_normal));
                cellArrayList.get(4).setCountTextColor(Color.parseColor(color_normal));
                cellArrayList.get(4).setDefaultIconColor(Color.parseColor(color_normal));
                break;
        }
    }

    /**
     * Does the reverse of Chenge_Fragment's mapping: page 0 gives ID 1, page 1 gives 2, page 2
     * gives 4 and page 3 gives 5. Any other position leaves the colors untouched.
     */
    ViewPager.OnPageChangeListener Listener_Pageview = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int i) {
            if (i == 0) {
                SetColorBtn(Act_NavigationButtom.ID_PageOne);
            } else if (i == 1) {
                SetColorBtn(Act_NavigationButtom.ID_PageTwo);
            } else if (i == 2) {
                SetColorBtn(Act_NavigationButtom.ID_PageFure);
            } else if (i == 3) {
                SetColorBtn(Act_NavigationButtom.ID_PageFive);
            }
        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    };

    /**
     * Stores the ID in State_Frg_Curent, moves to the matching page and recolors the cells. For
     * example, ID 4 selects page 2 and highlights cell 1. ID 3 is stored but leaves the page
     * unchanged, while the cells show home as selected.
     */
    public void Chenge_Fragment(int ID) {
        State_Frg_Curent = ID;
        if (ID == ID_PageFive) {
            viewPager.setCurrentItem(3);
        } else if (ID == ID_PageFure) {
            viewPager.setCurrentItem(2);
        } else if (ID == ID_PageTwo) {
            viewPager.setCurrentItem(1);
        } else if (ID == ID_PageOne) {
            viewPager.setCurrentItem(0);
        }
        SetColorBtn(ID);
    }

    @Override
    public void onBackPressed() {
        // On a web page, back is handled in this order: an open floating menu first gets a click
        // on fb_menu; otherwise the web history steps back; otherwise the pager goes to home. Only
        // on page 3 does back leave the activity. The return skips all checks below.
        if (AdpPager.getItem(viewPager.getCurrentItem()) instanceof Frg_Main_Webview) {
            Frg_Main_Webview frg = (Frg_Main_Webview) AdpPager.getItem(viewPager.getCurrentItem());
            if (frg.isShowFloating) {
                frg.fb_menu.callOnClick();
            } else {
                if (frg.getWebView().canGoBack()) {
                    frg.onback();
                } else {
                    if (viewPager.getCurrentItem() == 3) {
                        super.onBackPressed();
                    } else {
                        Chenge_Fragment(ID_PageFive);
                    }
                }
            }
            return;
        } else if (AdpPager.getItem(viewPager.getCurrentItem()) instanceof Frg_Main_Home) {
            // The home fragment handles back entirely by itself.
            Frg_Main_Home frg = (Frg_Main_Home) AdpPager.getItem(viewPager.getCurrentItem());
            frg.onBackPressed();
            return;
        } else {
            // On page 3 with any other fragment, the default back runs, and the checks below still
            // run for that same page.
            if (viewPager.getCurrentItem() == 3)
                super.onBackPressed();
        }
        // A category page steps back through its own parentStack while it holds more than one
        // level. At its root, back goes to home instead.
        if (AdpPager.getItem(viewPager.getCurrentItem()) instanceof Frg_Main_Category) {
            Frg_Main_Category frg = (Frg_Main_Category) AdpPager.getItem(viewPager.getCurrentItem());
            if (frg.parentStack.size() > 1)
                frg.onBackPressed();
            else
                Chenge_Fragment(ID_PageFive);
        } else if (AdpPager.getItem(viewPager.getCurrentItem()) instanceof Frg_Main_CategoryBlog) {
            // A blog category page follows the same rule as a category page: step back through
            // parentStack while deeper than one level, else go home.
            Frg_Main_CategoryBlog frg = (Frg_Main_CategoryBlog) AdpPager.getItem(viewPager.getCurrentItem());
            if (frg.parentStack.size() > 1)
                frg.onBackPressed();
            else
                Chenge_Fragment(ID_PageFive);

        } else if (AdpPager.getItem(viewPager.getCurrentItem()) instanceof Frg_Main_Search) {
            // A search page first lets its fragment handle back, then always switches to home.
            Frg_Main_Search frg = (Frg_Main_Search) AdpPager.getItem(viewPager.getCurrentItem());
            frg.onBackPressed();
            Chenge_Fragment(ID_PageFive);
        } else if (AdpPager.getItem(viewPager.getCurrentItem()) instanceof Frg_Main_Search_Post) {
            Frg_Main_Search_Post frg = (Frg_Main_Search_Post) AdpPager.getItem(viewPager.getCurrentItem());
            frg.onBackPressed();
            Chenge_Fragment(ID_PageFive);

        } else if (AdpPager.getItem(viewPager.getCurrentItem()) instanceof Frg_Main_Basket) {
            // A basket page goes straight to home.
            Chenge_Fragment(ID_PageFive);

        } else if (AdpPager.getItem(viewPager.getCurrentItem()) instanceof Frg_Main_Pfile) {
            // A profile page also goes straight to home, with no fragment handling.
            Chenge_Fragment(ID_PageFive);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The fragment on the current page receives the result before the activity's default
        // handling runs.
        AdpPager.getItem(viewPager.getCurrentItem()).onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Callback passed to ViewPagerAdapter. In this activity, tangle toggles whether the bottom bar
     * is shown, and MenuFloating is ignored.
     */
    public interface onNavigationState {
        public void tangle();

        public void MenuFloating(boolean isShow);
    }
}
