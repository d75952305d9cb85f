/*
 * Builds the store's home screen as a fragment: it inflates the layout, styles the bar and content
 * from saved preferences, and fills the page with an auto-advancing image slider and page-builder
 * elements. Menus come from the same stored JSON setting and become right and left drawers or a
 * floating button menu. onCreateView sets things up in a fixed order: context and preferences,
 * then views, then listeners, then broadcast receivers, then the page. The receivers rebuild parts
 * of the screen when the basket or login changes, and onDestroyView stops the slider timer and
 * unregisters them. Back presses close open menus first, then follow a double-press rule.
 */
package com.mivanix.FeaturesZone.MainPage.Views.Frg;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import io.github.florent37.shapeofview.shapes.RoundRectView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.mivanix.AppSetting.ActionManager;
import com.mivanix.AppSetting.AppControl.FeatureValidation;
import com.mivanix.AppSetting.App_Setting;
import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.CustomViewes.CircularTextView;
import com.mivanix.CustomViewes.DrawableHelper;
import com.mivanix.CustomViewes.Fragment_Slider;
import com.mivanix.CustomViewes.RecyclerItemClickListener;
import com.mivanix.CustomViewes.StyleShape;
import com.mivanix.CustomViewes.indicator.CirclePageIndicator;
import com.mivanix.CustomViewes.materialmenu.MaterialMenuView;
import com.mivanix.FeaturesZone.Feedback.Views.FrgFeedback;
import com.mivanix.FeaturesZone.FloatingMenu.adb_FloatingMenu;
import com.mivanix.FeaturesZone.Language.Helper.MyDirection;
import com.mivanix.FeaturesZone.MainPage.Views.Act_NavigationButtom;
import com.mivanix.FeaturesZone.MainPage.Views.Dialog_Popup;
import com.mivanix.FeaturesZone.MainPage.Views.Frg.Page.Page;
import com.mivanix.FeaturesZone.MultiDomain.Objects.Obj_SubDomain;
import com.mivanix.FeaturesZone.Order.Helper.BasketManager;
import com.mivanix.FeaturesZone.Order.Objects.OrderObjects.ObjOrderItem;
import com.mivanix.FeaturesZone.PageBuilder.Elements.Slider.Adp_GalleryPager;
import com.mivanix.FeaturesZone.PageBuilder.Menu.MenuActionManager;
import com.mivanix.FeaturesZone.PageBuilder.Menu.Objects.ObjSlideMenu;
import com.mivanix.FeaturesZone.PageBuilder.Menu.PBSlideMenu;
import com.mivanix.FeaturesZone.PageBuilder.Obj_Slider;
import com.mivanix.FeaturesZone.PageBuilder.PBHandler;
import com.mivanix.FeaturesZone.PageBuilder.PBObject;
import com.mivanix.Helper.Convert;
import com.mive.online.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.imaginativeworld.whynotimagecarousel.utils.Utils;

import render.animations.Render;
import render.animations.Slide;

public class Frg_Main_Home extends Page {
    /**
     * Overwritten with the application's package name on each onCreateView.
     */
    public static String PACKAGE_NAME;
    Activity act;
    /**
     * Deadline in epoch milliseconds for a second back press; 0 means no press is pending.
     */
    private long time_cur_back = 0;
    private MyDirection dir;
    private Pref pref;


    //app setting
    private App_Setting setting;

    //components
    private LinearLayout Rl_Main;
    private RelativeLayout rl_pager;
    private NestedScrollView scroll;
    private ViewPager pager;
    private CirclePageIndicator ViewPagerIndicator;
    private CircularTextView txt_countbuy;
    private DrawerLayout drawerlayout;
    private LinearLayout btn_find;
    private Typeface TF,Iconfont;
    private TextView txt_NameApp;
    private RelativeLayout btn_buy;
    private RelativeLayout btn_listcat;
    private TextView txt_listcat;
    private TextView ico_buy;
    private TextView ico_search;
    private CardView cardCatList;
    private LinearLayout ln_content_scroll;
    private AppBarLayout barLayout;
    private Context context;
    private RelativeLayout Rl_Bar;

    //interval
    private Timer timer;
    private List<Obj_Slider> images;
    /**
     * Index of the slider page the next timer tick will select; swipes and the timer both write
     * it.
     */
    private int pslider = 0;


    //Menu
    private LinearLayout abllCenter, abllLeft, abllRight;
    private RelativeLayout rlRightMenuContainer,rlLeftMenuContainer;
    private LinearLayout llRightMenuButton,llLeftMenuButton;


    //floatMenu

    FloatingActionButton fb_menu;
    FrameLayout frameLayout;

    /**
     * True while the floating menu panel is open; the floating button's click handler flips it.
     */
    boolean isShowFloating = false;
    RoundRectView roundRectView;
    App_Setting.modelMenu modelMenu = null;
    Act_NavigationButtom.onNavigationState onNavigationState;
    View view;

    /** For the framework, which makes the fragment again when its host is recreated. */
    public Frg_Main_Home() {
    }

    /**
     * Layout model given by the caller; menu2 hides the action bar and pads the content, and menu1
     * shows the bar and manages the drawers.
     */
    public Frg_Main_Home(Activity act, App_Setting.modelMenu menu, Act_NavigationButtom.onNavigationState onNavigationState) {
        this.act = act;
        this.onNavigationState = onNavigationState;
        this.modelMenu = menu;
    }

    /**
     * Defaults the layout model to menu1, so the action bar is shown and the drawers are built.
     */
    public Frg_Main_Home(Activity act, Act_NavigationButtom.onNavigationState onNavigationState) {
        this.act = act;
        this.onNavigationState = onNavigationState;
        this.modelMenu = App_Setting.modelMenu.menu1;

    }

    /**
     * Refreshes the basket badge each time a "basket-was-changed" broadcast arrives while this
     * view exists.
     */
    private final BroadcastReceiver brcBasketChanged = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            refreshBasketCounter();
        }
    };
    /**
     * On a "Login-Changed" broadcast, checks the login rule again and rebuilds both the page
     * content and the menus, because both may depend on login state.
     */
    private final BroadcastReceiver brcLoginChanged = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            checkLoginRequired();
            buildPage();
            buildMenu();
        }
    };

    /**
     * Uses the two-argument constructor, so the layout model is always menu1.
     */
    public static Frg_Main_Home newInstance(Activity act, Act_NavigationButtom.onNavigationState onNavigationState){
        return new Frg_Main_Home(act, onNavigationState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout must be inflated first, because findViews reads every control from this view.
        view = inflater.inflate(R.layout.act_main, container, false);

        context = act;
        dir = new MyDirection(act);
        // The context returned by MyDirection.Init replaces the activity as the context, and Pref
        // and App_Setting are then built from it.
        context = dir.Init();
        pref = new Pref(context);
        PACKAGE_NAME = act.getApplicationContext().getPackageName();
        setting = new App_Setting(context);
        // خط دست راست بودن زبان
        act.getWindow().getDecorView().setLayoutDirection(dir.GetLayoutDirection());

        // Resets this flag to false each time the view is created.
        new Pref(context).SetValue("pref_iswalletInMenu", false);

        // findViews must run before setListeners, which attaches handlers to the views it stores.
        findViews();
        setListeners();
        checkNewPopup();

        // These receivers are registered here and unregistered in onDestroyView.
        act.registerReceiver(brcBasketChanged, new IntentFilter("basket-was-changed"));
        // Registered before buildPage, so changes to the basket or login during the build still
        // reach the receivers.
        act.registerReceiver(brcLoginChanged, new IntentFilter("Login-Changed"));

        buildPage();
        return view;
    }

    @Override
    public void onResume() {
        // Rebuilds the menus on each resume and then closes both drawers, so the user comes back
        // to a closed screen.
        buildMenu();
        drawerlayout.closeDrawer(rlRightMenuContainer);
        drawerlayout.closeDrawer(rlLeftMenuContainer);
        checkLoginRequired();
        super.onResume();
    }

    /**
     * Handles back in order: close the floating menu, else close any open drawer, else apply the
     * double-press rule. Example: a press at t=10000 ms sets the deadline to 12000. A second press
     * at 11000 increments pref_visit_app, showing feedback when it reaches 2 and exiting
     * otherwise. A press at 13000 only sets a new deadline.
     */
    public void onBackPressed() {

        if(isShowFloating){
            // Clicking the floating button runs its toggle, which closes the open panel.
            fb_menu.callOnClick();
            return;
        }

        if (drawerlayout.isDrawerOpen(rlRightMenuContainer) || drawerlayout.isDrawerOpen(rlLeftMenuContainer)) {
            drawerlayout.closeDrawer(rlRightMenuContainer);
            drawerlayout.closeDrawer(rlLeftMenuContainer);

            return;
        }

        if (time_cur_back < System.currentTimeMillis()) {
            time_cur_back = System.currentTimeMillis() + 2000;
        } else {
            int num = pref.GetValue("pref_visit_app", 0) + 1;
            pref.SetValue("pref_visit_app", num);
            if (num == 2) {
                checkFeedback("direct");
            } else {
                System.exit(0);
            }
        }
    }

    /*
    init
     */
    private void buildPage() {
        //remove elememts
        Rl_Main.removeAllViews();

        // scroll back to the top of the slider
        new Handler().postDelayed(() -> scroll.scrollTo(0, pager.getTop()), 100);

        // The slider is built before setup and the element attachment, and it fills the pager
        // above the element list.
        headerGallery();
        setup(Rl_Main, scroll);
        initActionBar(abllLeft, abllCenter, abllRight);
        initDrawerViews(drawerlayout, rlLeftMenuContainer, rlRightMenuContainer);

        // A map element is added only when the feature is enabled and SHOW_MAP is 1 (its default).
        // It is attached ahead of the main page elements.
        if (FeatureValidation.isValid("F-dokan")) {
            if (setting.GetValue("SHOW_MAP", 1) == 1) {
                attachElement(new PBObject(50));
            }
        }
        attachElements(new PBHandler().getMainPageElements(act));
        // Updates the badge after each rebuild, since the element list is rebuilt but the bar
        // counter is not.
        refreshBasketCounter();
    }

    private void setListeners() {
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageSelected(int i) {
                // Keeps the timer in step with manual swipes and restarts the timer, so the next
                // automatic advance comes one period after the latest selection.
                pslider = i;
                pageSwitcher(5);
            }
        });
        scroll.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (view, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            // Scrolling down past the top brings the floating button back into place, and
            // scrolling up slides it away.
            if (scrollY > oldScrollY && scrollY > 0) {
                show_fb_menu();
            }
            if (scrollY < oldScrollY) {
                hide_fb_menu();
            }
        });
        btn_listcat.setOnClickListener(view -> new ActionManager(context).goProductCatList(0));
        btn_buy.setOnClickListener(view -> new ActionManager(act).goShoppingCard());
        btn_find.setOnClickListener(view -> new ActionManager(act).goSearchProduct());
        llLeftMenuButton.setOnClickListener(view -> toogleLeftView());
        llRightMenuButton.setOnClickListener(view -> toogleRightView());
    }

    /**
     * Reads the views and applies colors and fonts from preferences. Stored colors are hex strings
     * without '#', so each is prefixed before parsing.
     */
    private void findViews() {


        Iconfont=Pref.GetFontAwesome(context);
        TF=Pref.GetFontApp(context);

        //content
        ln_content_scroll = view.findViewById(R.id.linear_content_scroll);
        // In menu2 mode the bar is hidden, and 60 dp of padding above and below keeps content
        // clear of surrounding controls.
        if(modelMenu.equals(App_Setting.modelMenu.menu2)) {
                ln_content_scroll.setPadding(0,
                        Utils.dpToPx(60, context),
                        0,
                        Utils.dpToPx(60, context));
        }

        Rl_Bar = view.findViewById(R.id.bar);
        barLayout = view.findViewById(R.id.action_bar_bar);

        switch (modelMenu) {
            case menu1:
                barLayout.setVisibility(View.VISIBLE);
                break;
            case menu2:
                barLayout.setVisibility(View.GONE);
                break;
        }



        // The floating button is stored here, but buildFloatingMenu makes it visible and wires it
        // only when a floating menu is configured.
        fb_menu = view.findViewById(R.id.add_fab);

        rl_pager = view.findViewById(R.id.act_main_content_rl_pager);
        scroll = view.findViewById(R.id.act_main_content_scroll);
        pager = view.findViewById(R.id.act_main_content_pager);
        ViewPagerIndicator = view.findViewById(R.id.indicator);
        txt_countbuy = view.findViewById(R.id.bar_txt_countbuy);
        drawerlayout = view.findViewById(R.id.main_drawer_layout);
        btn_buy = view.findViewById(R.id.bar_rl_buy);
        btn_find = view.findViewById(R.id.bar_rl_search);
        txt_NameApp = view.findViewById(R.id.bar_txt_name);
        txt_listcat = view.findViewById(R.id.act_main_content_txt_listcat);
        TextView img_listcat = view.findViewById(R.id.act_main_content_img_listcat);
        btn_listcat = view.findViewById(R.id.act_main_content_btn_listcat);
        cardCatList = view.findViewById(R.id.act_main_content_card_listcat);
        ico_buy = view.findViewById(R.id.bar_img_buy);
        ico_search = view.findViewById(R.id.bar_img_search);
        Rl_Main = view.findViewById(R.id.act_main_content_lnmain);
        // ایجاد فاصله توسط
        Rl_Main.setPadding(0, 0, 0, Convert.dpToPx(context, 65));
        //Menu
        abllLeft = view.findViewById(R.id.bar_ll_left);
        abllCenter = view.findViewById(R.id.bar_ll_center);
        abllRight = view.findViewById(R.id.bar_ll_right);
        rlRightMenuContainer = view.findViewById(R.id.act_main_rl_right_menu_container);
        rlLeftMenuContainer = view.findViewById(R.id.act_main_rl_left_menu_container);
        llLeftMenuButton = view.findViewById(R.id.bar_rl_menu_lefti);
        llRightMenuButton = view.findViewById(R.id.bar_rl_menu_righti);

        RelativeLayout mainContent = view.findViewById(R.id.main_content);

        // slider height is half the screen width
        DisplayMetrics dm = new DisplayMetrics();
        act.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Slider height is half the screen width, e.g. a 1080-pixel-wide screen gives a 540-pixel
        // pager.
        rl_pager.getLayoutParams().height = dm.widthPixels / 2;

        txt_countbuy.setStrokeWidth(2);
        txt_countbuy.setSolidColor("#ffffff");
        txt_countbuy.setTypeface(TF);

        txt_NameApp.setTypeface(TF);
        // The title shows the sub-domain name resolved from the saved subdomain_url, with an empty
        // string when none is saved.
        String nameSubDomain = Obj_SubDomain.GetNameSubDomain(pref.GetValue("subdomain_url", ""), context);
        txt_NameApp.setText(nameSubDomain);

        txt_listcat.setTypeface(TF);
        img_listcat.setTypeface(Iconfont);
        ico_buy.setTypeface(Iconfont);
        ico_search.setTypeface(Iconfont);

        // With NAVIGATION_BUTTON set to 1, the search and basket buttons are removed from the bar.
        // Any other value, including the default -1, keeps them.
        if (setting.GetValue("NAVIGATION_BUTTON", -1) == 1) {
            btn_find.setVisibility(View.GONE);
            btn_buy.setVisibility(View.GONE);
        }


        Rl_Bar.setBackgroundColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_ACTIONBAR_BG", "f5363e")));
        mainContent.setBackgroundColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_MAIN_BG", "eeeeee")));

        barLayout.setBackgroundColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_MAIN_BG", "eeeeee")));

        txt_countbuy.setTextColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_ACTIONBAR_BG", "f5363e")));
        txt_countbuy.setStrokeColor("#" + pref.GetValue("COLOR_GENERAL_ACTIONBAR_BG", "f5363e"));
        // The category button fill uses COLOR_CATLISTBUTTON_BG, and its stroke uses the integer
        // ten below that parsed ARGB value.
        btn_listcat.setBackgroundDrawable(StyleShape.StrockShape(2, 1,
                Color.parseColor("#" + pref.GetValue("COLOR_CATLISTBUTTON_BG", "1aac1a")) - 10,
                Color.parseColor("#" + pref.GetValue("COLOR_CATLISTBUTTON_BG", "1aac1a"))));

        txt_listcat.setTextColor(Color.parseColor("#" + pref.GetValue("COLOR_CATLISTBUTTON_TEXT", "ffffff")));

        // Only the exact string "0" hides the category-list card; any other value, including the
        // default "1", shows it.
        if (pref.GetValue("SHOW_BTN_CATLST", "1").equals("0")){
            cardCatList.setVisibility(View.GONE);
        } else {
            cardCatList.setVisibility(View.VISIBLE);
        }

        txt_NameApp.setTextColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_ACTIONBAR_TXT", "ffffff")));
        ico_buy.setTextColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_ACTIONBAR_TXT", "ffffff")));
        ico_search.setTextColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_ACTIONBAR_TXT", "ffffff")));
        txt_countbuy.setSolidColor("#" + pref.GetValue("COLOR_GENERAL_ACTIONBAR_TXT", "ffffff"));

        ((MaterialMenuView) view.findViewById(R.id.bar_material_menu_button_left)).setColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_ACTIONBAR_TXT", "ffffff")));
        ((MaterialMenuView) view.findViewById(R.id.bar_material_menu_button_right)).setColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_ACTIONBAR_TXT", "ffffff")));

    }

    //region Alert Controller
    private void checkNewPopup() {
        // The popup content is saved as oldPopupMSG before the comparison. The dialog therefore
        // appears only when the content differs from the last saved copy, and only once per
        // change.
        if (setting.Popup_visibility("enable")) {
            String allMSG = Pref.GetValue(context, "html", setting.Popup_content("html"));
            String oldPopMSG = Pref.GetValue(context, "oldPopupMSG", "");
            Pref.SetValue(context, "oldPopupMSG", allMSG);
            if (oldPopMSG.equals(allMSG)) return;
            // Turns escaped quotes (backslash then quote) into plain quotes before the HTML is
            // shown.
            String newMSG = allMSG.replace("\\\"", "\"");
            new Dialog_Popup(act, newMSG).show();
        }
    }
    //endregion

    //region Menu Controller

    private void buildMenu() {
        // Each menu slot keeps the last entry found for its position. Positions 1 and 2 fill the
        // right and left drawers, and positions 3 and 4 both fill the single floating menu.
        ObjSlideMenu objSlideMenuRight = null;
        ObjSlideMenu objSlideMenuLeft = null;
        ObjSlideMenu objSlideFloatingMenu = null;

        List<ObjSlideMenu> menus = ObjSlideMenu.GetMenu(pref.GetValue("pref_jsonsetting", ""));
        for (ObjSlideMenu objSlideMenu : menus) {
            if (objSlideMenu.GetPositon() == 1) {
                objSlideMenuRight = objSlideMenu;
            } else if (objSlideMenu.GetPositon() == 2) {
                objSlideMenuLeft = objSlideMenu;
            } else if (objSlideMenu.GetPositon() == 3 || objSlideMenu.GetPositon() == 4) {
                objSlideFloatingMenu = objSlideMenu;
            }
        }

        // The floating menu is built before the menu2 early return, so it is set up in both layout
        // models while the drawers are touched only in menu1.
        buildFloatingMenu(objSlideFloatingMenu);
        // فول اسکرین
        if (modelMenu.equals(App_Setting.modelMenu.menu2)) return;
        // Both drawers are locked closed and their buttons hidden first. Each is unlocked and
        // shown below only if its menu has at least one item, so an empty or missing menu leaves
        // that side unavailable.
        drawerlayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, rlLeftMenuContainer);
        drawerlayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, rlRightMenuContainer);
        llLeftMenuButton.setVisibility(View.GONE);
        llRightMenuButton.setVisibility(View.GONE);

        // right drawer menu
        if (objSlideMenuRight != null && objSlideMenuRight.GetItems(act).size() > 0) {
            drawerlayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, rlRightMenuContainer);
            PBSlideMenu pbSlideMenuRight = new PBSlideMenu(act, objSlideMenuRight, drawerlayout, rlRightMenuContainer);
            // Old content is cleared before the new menu view is added, because buildMenu runs on
            // every resume and login change.
            rlRightMenuContainer.removeAllViews();
            rlRightMenuContainer.addView(pbSlideMenuRight);
            llRightMenuButton.setVisibility(View.VISIBLE);
        }

        // left drawer menu
        if (objSlideMenuLeft != null && objSlideMenuLeft.GetItems(act).size() > 0) {
            PBSlideMenu pbSlideMenuLeft = new PBSlideMenu(act, objSlideMenuLeft, drawerlayout, rlLeftMenuContainer);
            rlLeftMenuContainer.removeAllViews();
            rlLeftMenuContainer.addView(pbSlideMenuLeft);
            drawerlayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, rlLeftMenuContainer);
            llLeftMenuButton.setVisibility(View.VISIBLE);
        }
    }
    //end region

    //region Floating Controller
    private RecyclerItemClickListener floatingMenuListener;
    @SuppressLint("ClickableViewAccessibility")
    private void buildFloatingMenu(ObjSlideMenu objSlideFloatingMenu) {
        // With no floating menu configured, nothing is changed and the button gets no click
        // handler.
        if (objSlideFloatingMenu == null) {
            return;
        }

        fb_menu.setVisibility(View.VISIBLE);
        fb_menu.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#" + pref.GetValue("COLOR_MENU_FLOT_BG", "f5363e"))));
        fb_menu.setRippleColor(Color.WHITE);
        fb_menu.setColorFilter(Color.WHITE);

        TextView closeText = view.findViewById(R.id.floating_menu_close_text);
        closeText.setTypeface(TF, Typeface.BOLD);

        RoundRectView floating_menu_close_round_view = view.findViewById(R.id.floating_menu_close_round_view);

        floating_menu_close_round_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fb_menu.callOnClick();
            }
        });

        roundRectView = view.findViewById(R.id.round_view_floating_menu);
        frameLayout = view.findViewById(R.id.frame_floating);

        RecyclerView recyclerView = view.findViewById(R.id.recyclerview_floating_menu);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        // Position 4 anchors the panel and the button to the bottom-left, and position 3 anchors
        // them to the bottom-right.
        if (objSlideFloatingMenu.GetPositon() == 4) {
            FrameLayout.LayoutParams layoutParams =
                    (FrameLayout.LayoutParams) roundRectView.getLayoutParams();
            layoutParams.gravity = Gravity.BOTTOM | Gravity.LEFT;


            layoutParams =
                    (FrameLayout.LayoutParams) fb_menu.getLayoutParams();
            layoutParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
        } else if (objSlideFloatingMenu.GetPositon() == 3) {
            FrameLayout.LayoutParams layoutParams =
                    (FrameLayout.LayoutParams) roundRectView.getLayoutParams();
            layoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;


            layoutParams =
                    (FrameLayout.LayoutParams) fb_menu.getLayoutParams();
            layoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;

        }


        recyclerView.setAdapter(new adb_FloatingMenu(getActivity(), objSlideFloatingMenu.GetItems(getActivity())));
        AnimationUtils.loadAnimation(getActivity(), R.anim.fab_scale_bottom_to_top);


        // Any touch on the dimmed overlay closes the panel. Returning false leaves the event
        // unconsumed.
        View.OnTouchListener touchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                fb_menu.callOnClick();
                return false;
            }
        };
        // Toggles the panel. Opening slides it up, dims the frame, catches outside touches, hides
        // the button and shows a close icon. Closing reverses each step and restores the menu
        // icon. The host is told the new state after the flag changes.
        fb_menu.setOnClickListener(view -> {
            roundRectView.setVisibility(View.VISIBLE);
            if (onNavigationState != null){
                onNavigationState.tangle();
            }
            Render render = new Render(getActivity());

            if (!isShowFloating) {
                isShowFloating = true;

                render.setAnimation(Slide.InUp(roundRectView));
                frameLayout.setOnTouchListener(touchListener);
                frameLayout.setBackgroundColor(getResources().getColor(R.color.bblack_25));
                hide_fb_menu();

                Drawable drawable = DrawableHelper.withContext(getActivity())
                        .withColor("#" + Integer.toHexString(getActivity().getResources().getColor(R.color.white)))
                        .withDrawable(R.drawable.ic_close).tint().get();
                fb_menu.setImageDrawable(drawable);
            } else {
                isShowFloating = false;

                render.setAnimation(Slide.OutDown(roundRectView));
                frameLayout.setOnTouchListener(null);
                frameLayout.setBackgroundColor(Color.TRANSPARENT);
                show_fb_menu();

                Drawable drawable = DrawableHelper.withContext(getActivity())
                        .withColor("#" + Integer.toHexString(getActivity().getResources().getColor(R.color.white)))
                        .withDrawable(R.drawable.ic_baseline_menu_24).tint().get();
                fb_menu.setImageDrawable(drawable);
            }

            onNavigationState.MenuFloating(isShowFloating);
            render.start();
        });
        // The previous item listener is removed before a new one is added, so repeated buildMenu
        // calls don't stack click handlers on the same list.
        recyclerView.removeOnItemTouchListener(floatingMenuListener);
        floatingMenuListener =
                new RecyclerItemClickListener(context, new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        //click
                        new MenuActionManager(getActivity()).action(objSlideFloatingMenu.GetItems(context).get(position));
                        fb_menu.callOnClick();
                    }
                });
        recyclerView.addOnItemTouchListener(floatingMenuListener);
    }

    void hide_fb_menu() {
        fb_menu.animate().setDuration(500);
        // Moves the button down by twice its height plus 60 pixels over 200 ms. For example, a
        // 150-pixel button moves down 360 pixels.
        fb_menu.animate().translationY(fb_menu.getHeight() * 2 + 60).setInterpolator(new AccelerateInterpolator(1)).setDuration(200);


    }

    void show_fb_menu() {
        // Returns the button to its layout position over 500 ms with deceleration.
        fb_menu.animate().translationY(0).setInterpolator(new DecelerateInterpolator(1)).setDuration(500);


    }
    //endregion

    //region Feedback
    private void checkFeedback(String markt) {


        // Only "direct" opens the in-app rating dialog. The three market names open the market
        // rating dialog, and any other value does nothing.
        switch (markt) {
            case "bazar":
                FrgFeedback.Market_App = "bazar";
                showFeedbackDialog(true, false);
                break;
            case "gplay":
                FrgFeedback.Market_App = "gplay";
                showFeedbackDialog(true, false);
                break;
            case "myket":
                FrgFeedback.Market_App = "myket";
                showFeedbackDialog(true, false);
                break;
            case "direct":
                FrgFeedback.Market_App = "direct";
                showFeedbackDialog(false, true);
                break;
        }
    }

    private void showFeedbackDialog(boolean isDlgMarket, boolean isDlgApp) {
        // The static flags are set before the fragment is created, so FrgFeedback can read which
        // dialog to show.
        FrgFeedback.dlg_rateInMarket = isDlgMarket;
        FrgFeedback.dlg_rateInApp = isDlgApp;

        FragmentTransaction ft = getFragmentManager().beginTransaction();
        // Replacing by tag in the feedback frame keeps at most one feedback fragment in that
        // container.
        ft.replace(R.id.frame_show_frg_feedback, FrgFeedback.newInstance(), "FrgFeedback");
        ft.commit();

    }


    //endregion

    //region SlideShow
    private void headerGallery() {
        List<String> miniImages = new ArrayList<>();
        try {
            // Any exception while reading or building the slider is caught below and hides the
            // whole pager container.
            images = Obj_Slider.GetSlider(context, pref.GetValue("pref_jsonsetting", ""));
            // An empty list hides the container and returns before any adapter or timer is set up.
            if (images.size() == 0) {
                rl_pager.setVisibility(View.GONE);
                return;
            }
            for (Obj_Slider img : images) {
                // Every slide receives the full list of picture URLs, not just its own.
                miniImages.add(img.getPic());
            }
            Adp_GalleryPager adapter = new Adp_GalleryPager(getFragmentManager());
            for (Obj_Slider img : images) {
                Fragment_Slider pgallery = Fragment_Slider.newInstance(img.getTitle(), img.getPic(), img.getAction(), img.getValue(), miniImages, R.layout.fragment_main_slider);
                adapter.addFragment(pgallery);
            }
            pager.setAdapter(adapter);

            ViewPagerIndicator.setViewPager(pager);
            // One image hides the indicator and starts no timer; two or more start auto-advance
            // every five seconds.
            if (images.size() < 2) {
                ViewPagerIndicator.setVisibility(View.INVISIBLE);
            } else {
                pageSwitcher(5);
            }

            if (images.size() == 0) {
                pager.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            rl_pager.setVisibility(View.GONE);
        }
    }

    //endregion

    //region Switcher
    private void pageSwitcher(int seconds) {
        // Cancels any earlier timer so only one schedule runs. The new one fires at once and then
        // every seconds×1000 ms, e.g. 5 gives 5000 ms.
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer(); // At this line a new Thread will be created
        timer.schedule(new RemindTask(), 0, seconds * 1000); // period in milliseconds
    }

    private class RemindTask extends TimerTask {
        public void run() {
            // Ticks run on a timer thread, so the pager is changed only through the activity's UI
            // thread.
            act.runOnUiThread(() -> {
                // Runs on the main thread every five seconds while the slider has two or more
                // images. Past the last image the index goes back to 0, so with 3 images the
                // ticks select 0, 1, 2, 0, ...
                if (pslider >= images.size()) {
                    pslider = 0;
                }
                pager.setCurrentItem(pslider++);
            });
        }
    }


    //endregion

    //region Basket
    private void refreshBasketCounter() {
        List<ObjOrderItem> basketProducts = new ArrayList<ObjOrderItem>();
        BasketManager bm = new BasketManager(act);
        basketProducts = bm.getOrder().items;
        // An empty basket hides the badge but keeps its space; otherwise the badge shows the item
        // count.
        if (basketProducts.size() == 0) {
            txt_countbuy.setVisibility(View.INVISIBLE);
        } else {
            txt_countbuy.setVisibility(View.VISIBLE);
            txt_countbuy.setText(String.format("%d", basketProducts.size()));
        }
    }
    //endregion

    //region Intent
    private void checkLoginRequired() {
        // The login screen opens only when ENTER_WITH_LOGIN is on and pref_islogin2 is false; both
        // default to false, so login is not required unless set.
        if (setting.GetValue("ENTER_WITH_LOGIN", false) && !pref.GetValue("pref_islogin2", false)) {
            new ActionManager(act).goCustomerLogin();
        }
    }

    //endregion


    private long speedTime = 0;

    @Override
    public void onDestroyView() {
        // Stops the slider timer so no tick tries to change a pager that is being destroyed.
        if (timer != null) {
            timer.cancel();
        }
        try {
            // unregisterReceiver throws IllegalArgumentException when a receiver is not
            // registered. Catching it keeps teardown going, so super.onDestroyView is still called.
            act.unregisterReceiver(brcBasketChanged);
            act.unregisterReceiver(brcLoginChanged);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        super.onDestroyView();

    }




}
