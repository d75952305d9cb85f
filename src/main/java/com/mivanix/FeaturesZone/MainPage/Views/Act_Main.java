/*
 * Builds the app's home screen. onCreate applies preference colors and fonts to the bar and
 * widgets, wires the listeners, shows a changed popup and asks for notification permission.
 * buildPage then fills the content area with the slider and page-builder elements. A
 * "Login-Changed" broadcast rebuilds the page, while "basket-was-changed" only refreshes the
 * basket badge. Each resume rebuilds the drawers and the floating menu from the stored JSON
 * settings and checks again whether login is required. The slider advances on a Timer that posts
 * to the UI thread, and back presses close the floating menu, then the drawers, then need a double
 * press to exit.
 */
package com.mivanix.FeaturesZone.MainPage.Views;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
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
import com.mivanix.FeaturesZone.PageBuilder.Page.Page;
import com.mive.online.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import render.animations.Render;
import render.animations.Slide;

public class Act_Main extends Page {
  /**
   * Set in onCreate from the application context, so it is null until the first Act_Main has been
   * created.
   */
  public static String PACKAGE_NAME;
  /**
   * Deadline in milliseconds for a second back press to count as exit. Its starting value of 0
   * means the first press always arms it.
   */
  private long time_cur_back = 0;
  /**
   * Index of the slider page to show next. The page-change listener and RemindTask both update it,
   * and both run on the UI thread.
   */
  private int pslider = 0;
  private App_Setting setting;
  private AppBarLayout barLayout;
  private RelativeLayout btn_buy, btn_listcat, Rl_Bar;
  private LinearLayout btn_find;
  private ViewPager pager;
  private RelativeLayout rl_pager;
  private CirclePageIndicator ViewPagerIndicator;
  /**
   * At most one Timer is live: pageSwitcher cancels the old one before replacing it, and onDestroy
   * cancels the last one.
   */
  private Timer timer;
  private TextView txt_listcat;
  private CircularTextView txt_countbuy;
  private TextView txt_NameApp;
  private TextView ico_buy, ico_search;
  private DrawerLayout drawerlayout;
  private LinearLayout llLeftMenuButton, llRightMenuButton;
  private RelativeLayout rlLeftMenuContainer, rlRightMenuContainer;
  private LinearLayout Rl_Main;
  private LinearLayout abllLeft, abllCenter, abllRight;
  private CardView cardCatList;
  /**
   * Filled by headerGallery. RemindTask reads its size to wrap the slider index.
   */
  private List<Obj_Slider> images;
  private Typeface Iconfont, TF;
  /**
   * The context returned by MyDirection.Init. Prefs, fonts and receiver registration all use it
   * rather than the activity itself.
   */
  private Context context;
  private NestedScrollView scroll;
  private Pref pref;
  //buy notifier
  private final BroadcastReceiver brcBasketChanged = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      // Runs on each "basket-was-changed" broadcast. It only updates the badge and leaves the page
      // as it is.
      refreshBasketCounter();
    }
  };
  private final BroadcastReceiver brcLoginChanged = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      // The login check runs first and may open the login screen. The page is then rebuilt so
      // login-dependent elements reflect the new state.
      checkLoginRequired();
      buildPage();
    }
  };
  private MyDirection dir;
  FloatingActionButton fb_menu;
  /**
   * True while the floating panel is open. The fab click toggles it, and onBackPressed reads it to
   * close the panel first.
   */
  boolean isShowFloating = false;
  FrameLayout frameLayout;
  RoundRectView roundRectView;
  private long speedTime = 0;
  /**
   * Kept so buildFloatingMenu can remove the previous listener before adding a new one, because it
   * runs on every resume. Without this, one click would fire once per past resume.
   */
  private RecyclerItemClickListener floatingMenuListener;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    dir = new MyDirection(this);
    // The direction helper must be initialised first, because its returned context is used to
    // build pref and every later lookup.
    context = dir.Init();
    pref = new Pref(context);
    PACKAGE_NAME = getApplicationContext().getPackageName();
    Window window = getWindow();
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
      // Colors are stored as hex strings without the leading '#', so it is prefixed here. When the
      // key is missing, the given default is used.
      window.setStatusBarColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_STATUSBAR_BG", "f53600")));

      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        // The light-status-bar flag exists only from M on, so it is applied only when the stored
        // bar color counts as light.
        if (App_Setting.ColorStatusbarIsLight(context)) {
          getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
      }
    }
    // The layout must be set before findViews, which looks up every view from it.
    setContentView(R.layout.act_main);
    setting = new App_Setting(this);
    // The direction from MyDirection is applied to the decor view so the whole window follows the
    // language direction.
    getWindow().getDecorView().setLayoutDirection(dir.GetLayoutDirection());
    new Pref(context).SetValue("pref_iswalletInMenu", false);
    // findViews must run before setListeners, which attaches to the views found there. Both
    // receivers stay registered until onDestroy.
    findViews();
    setListeners();
    checkNewPopup();
    GetPermisionNotification();
    context.registerReceiver(brcBasketChanged, new IntentFilter("basket-was-changed"));
    context.registerReceiver(brcLoginChanged, new IntentFilter("Login-Changed"));

    // Runs last, once the views, settings and receivers are in place.
    buildPage();
  }


  private void GetPermisionNotification() {

    // The permission request runs only from TIRAMISU on, where POST_NOTIFICATIONS applies.
    // The result is ignored.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
      // Permission is requested only when it is not already granted.
      if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {


        ActivityResultLauncher<String> requestPermissionLauncher =
            registerForActivityResult(new ActivityResultContracts.RequestPermission(), isGranted -> {
            });
        requestPermissionLauncher.launch(android.Manifest.permission.POST_NOTIFICATIONS);
      }
    }


  }

  @Override
  protected void onResume() {

    // Menus are rebuilt on each resume so they follow setting changes. Both drawers are then
    // closed, so the screen always returns with its menus shut.
    buildMenu();
    drawerlayout.closeDrawer(rlRightMenuContainer);
    drawerlayout.closeDrawer(rlLeftMenuContainer);

    // While login is required and the user is not logged in, every resume opens the login screen
    // again.
    checkLoginRequired();
    super.onResume();
  }

  @Override
  public void onBackPressed() {
    // An open floating panel is closed first, by simulating the fab click that toggles it.
    if (isShowFloating) {
      fb_menu.callOnClick();
      return;
    }
    // Both drawers are closed whichever one is open, and the back press ends there.
    if (drawerlayout.isDrawerOpen(rlRightMenuContainer) || drawerlayout.isDrawerOpen(rlLeftMenuContainer)) {
      drawerlayout.closeDrawer(rlRightMenuContainer);
      drawerlayout.closeDrawer(rlLeftMenuContainer);
    } else {
      // For a press at t=10000 the deadline becomes 12000. A press at 11500 takes the exit path,
      // while a press at 12500 only re-arms the deadline.
      if (time_cur_back < System.currentTimeMillis()) {
        time_cur_back = System.currentTimeMillis() + 2000;
      } else {
        // Each exit attempt increments the stored visit counter. At exactly 2 the feedback
        // fragment is shown instead. Any other count finishes the activity and ends the process.
        int i = pref.GetValue("pref_visit_app", 0);
        i++;
        pref.SetValue("pref_visit_app", i);
        if (i == 2) {
          checkFeedback("direct");
        } else {
          super.onBackPressed();
          System.exit(0);
        }
      }
    }
  }

  @Override
  protected void onDestroy() {
    // The timer stays null when the slider had no images or failed to load.
    if (timer != null) {
      timer.cancel();
    }
    // unregisterReceiver throws IllegalArgumentException for a receiver that is not registered.
    // The exception is printed and destruction continues.
    try {
      this.unregisterReceiver(brcBasketChanged);
      this.unregisterReceiver(brcLoginChanged);
    } catch (Exception e) {
      e.printStackTrace();
    }
    super.onDestroy();
  }


  private void buildPage() {
    // Cleared first so that repeated builds, such as after a login broadcast, do not stack
    // duplicate elements.
    Rl_Main.removeAllViews();
    Handler globalHandler = new Handler();
    // The scroll is delayed 100 ms so that layout has run and pager.getTop() holds the slider's
    // measured position.
    globalHandler.postDelayed(() -> scroll.scrollTo(0, pager.getTop()), 100);
    headerGallery();
    // The base Page receives the container and scroll view here, before any attachElement call
    // below.
    setup(Rl_Main, scroll);
    initActionBar(abllLeft, abllCenter, abllRight);
    initDrawerViews(drawerlayout, rlLeftMenuContainer, rlRightMenuContainer);

    // The map element is attached only when feature "F-dokan" is valid and SHOW_MAP is 1. The
    // default of 1 keeps it shown when the setting is unset.
    if (FeatureValidation.isValid("F-dokan") && setting.GetValue("SHOW_MAP", 1) == 1)
      attachElement(new PBObject(50));

    PBHandler pbHandler = new PBHandler();
    // Attached after the optional map, so the map comes first on the page.
    attachElements(pbHandler.getMainPageElements(this));

    refreshBasketCounter();
  }

  private void setListeners() {
    pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrollStateChanged(int position) {
      }

      @Override
      public void onPageSelected(int position) {
        // Suppose a swipe or auto-advance selects page 2. pslider becomes 2 and the timer
        // restarts. Its immediate first tick re-selects page 2, which fires no new selection, and
        // leaves pslider at 3. So the next advance comes 5 s after the last change.
        pslider = position;
        pageSwitcher(5);
      }

      @Override
      public void onPageScrolled(int position, float positionOffset,
                                 int positionOffsetPixels) {
      }
    });
    scroll.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
      @Override
      public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // Scrolling down past the top brings the fab back into view, and any upward scroll slides
        // it away.
        if (scrollY > oldScrollY && scrollY > 0) {
          show_fb_menu();
        }
        if (scrollY < oldScrollY) {
          hide_fb_menu();
        }
      }
    });

    btn_listcat.setOnClickListener(v -> {
      new ActionManager(context).goProductCatList(0);
    });
    btn_buy.setOnClickListener(v -> {
      new ActionManager(Act_Main.this).goShoppingCard();

    });
    btn_find.setOnClickListener(v -> {
      new ActionManager(Act_Main.this).goSearchProduct();
    });

    llLeftMenuButton.setOnClickListener(view -> {
      toogleLeftView();
    });

    llRightMenuButton.setOnClickListener(view -> {
      toogleRightView();
    });
  }

  void hide_fb_menu() {
    fb_menu.animate().setDuration(500);
    // Moving the fab down by twice its height puts it fully out of view. show_fb_menu returns it
    // with translationY(0).
    fb_menu.animate().translationY(fb_menu.getHeight() * 2).setInterpolator(new AccelerateInterpolator(1.0f)).setDuration(200);
  }

  void show_fb_menu() {
    fb_menu.animate().translationY(0).setInterpolator(new DecelerateInterpolator(1.0f)).setDuration(500);
  }

  private void findViews() {
    // The fonts are loaded first because the setTypeface calls below need them.
    Iconfont = Pref.GetFontAwesome(context);
    TF = Pref.GetFontApp(context);
    Rl_Bar = findViewById(R.id.bar);
    barLayout = findViewById(R.id.action_bar_bar);
    fb_menu = findViewById(R.id.add_fab);
    rl_pager = findViewById(R.id.act_main_content_rl_pager);
    scroll = findViewById(R.id.act_main_content_scroll);
    pager = findViewById(R.id.act_main_content_pager);
    ViewPagerIndicator = findViewById(R.id.indicator);
    txt_countbuy = findViewById(R.id.bar_txt_countbuy);
    drawerlayout = findViewById(R.id.main_drawer_layout);
    btn_buy = findViewById(R.id.bar_rl_buy);
    btn_find = findViewById(R.id.bar_rl_search);
    txt_NameApp = findViewById(R.id.bar_txt_name);
    txt_listcat = findViewById(R.id.act_main_content_txt_listcat);
    TextView imgListCat = findViewById(R.id.act_main_content_img_listcat);
    btn_listcat = findViewById(R.id.act_main_content_btn_listcat);
    cardCatList = findViewById(R.id.act_main_content_card_listcat);
    ico_buy = findViewById(R.id.bar_img_buy);
    ico_search = findViewById(R.id.bar_img_search);
    Rl_Main = findViewById(R.id.act_main_content_lnmain);
    //bar
    abllLeft = findViewById(R.id.bar_ll_left);
    abllCenter = findViewById(R.id.bar_ll_center);
    abllRight = findViewById(R.id.bar_ll_right);

    rlRightMenuContainer = findViewById(R.id.act_main_rl_right_menu_container);
    rlLeftMenuContainer = findViewById(R.id.act_main_rl_left_menu_container);
    llLeftMenuButton = findViewById(R.id.bar_rl_menu_lefti);
    llRightMenuButton = findViewById(R.id.bar_rl_menu_righti);
    RelativeLayout mainContent = findViewById(R.id.main_content);

    DisplayMetrics metrics = new DisplayMetrics();
    getWindowManager().getDefaultDisplay().getMetrics(metrics);
    int screenWidth = metrics.widthPixels;
    ViewGroup.LayoutParams layoutParams = rl_pager.getLayoutParams();
    // The slider container gets half the screen width as its height, a 2:1 ratio. A 1080 px wide
    // screen gives 540 px.
    layoutParams.height = screenWidth / 2;


    txt_countbuy.setStrokeWidth(2);
    txt_countbuy.setSolidColor("#ffffff");
    txt_countbuy.setTypeface(TF);
    txt_NameApp.setTypeface(TF);


    // The title shown in the bar is derived from the stored subdomain URL.
    String url = pref.GetValue("subdomain_url", "");
    String nameApp = Obj_SubDomain.GetNameSubDomain(url, context);
    txt_NameApp.setText(nameApp);
    txt_listcat.setTypeface(TF);
    imgListCat.setTypeface(Iconfont);
    ico_buy.setTypeface(Iconfont);
    ico_search.setTypeface(Iconfont);

    // A NAVIGATION_BUTTON value of 1 hides search and basket from the bar. The default of -1 keeps
    // them.
    if (setting.GetValue("NAVIGATION_BUTTON", -1) == 1) {
      btn_find.setVisibility(View.GONE);
      btn_buy.setVisibility(View.GONE);
    }

    Rl_Bar.setBackgroundColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_ACTIONBAR_BG", "f5363e")));
    mainContent.setBackgroundColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_MAIN_BG", "eeeeee")));
    barLayout.setBackgroundColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_MAIN_BG", "eeeeee")));
    txt_countbuy.setTextColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_ACTIONBAR_BG", "f5363e")));
    txt_countbuy.setStrokeColor("#" + pref.GetValue("COLOR_GENERAL_ACTIONBAR_BG", "f5363e"));
    btn_listcat.setBackgroundDrawable(StyleShape.StrockShape(2, 1,
            Color.parseColor("#" + pref.GetValue("COLOR_CATLISTBUTTON_BG", "1aac1a")) - 10,
            Color.parseColor("#" + pref.GetValue("COLOR_CATLISTBUTTON_BG", "1aac1a"))));
    txt_listcat.setTextColor(Color.parseColor("#" + pref.GetValue("COLOR_CATLISTBUTTON_TEXT", "ffffff")));
    // The category card is hidden only when the value is exactly "0". Any other value, or a
    // missing one, shows it.
    if (pref.GetValue("SHOW_BTN_CATLST", "1").equals("0")) {
      cardCatList.setVisibility(View.GONE);
    } else {
      cardCatList.setVisibility(View.VISIBLE);
    }
    txt_NameApp.setTextColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_ACTIONBAR_TXT", "ffffff")));
    ico_buy.setTextColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_ACTIONBAR_TXT", "ffffff")));
    ico_search.setTextColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_ACTIONBAR_TXT", "ffffff")));
    // Replaces the white fill set earlier in this method, so the badge fill follows the bar text
    // color while its text and stroke follow the bar background.
    txt_countbuy.setSolidColor("#" + pref.GetValue("COLOR_GENERAL_ACTIONBAR_TXT", "ffffff"));

    MaterialMenuView leftMenuView = findViewById(R.id.bar_material_menu_button_left);
    leftMenuView.setColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_ACTIONBAR_TXT", "ffffff")));
    MaterialMenuView rightMenuView = findViewById(R.id.bar_material_menu_button_right);
    rightMenuView.setColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_ACTIONBAR_TXT", "ffffff")));
  }

  private void checkNewPopup() {
    // The popup is shown only when it is enabled and its content differs from the content seen
    // last time.
    if (!setting.Popup_visibility("enable"))
      return;

    String msg = Pref.GetValue(context, "html", setting.Popup_content("html"));
    String OldMsg = Pref.GetValue(context, "oldPopupMSG", "");

    // The content is stored before the comparison, so a given content appears at most once.
    // Changed content appears once, on the next creation.
    Pref.SetValue(context, "oldPopupMSG", msg);
    if (OldMsg.equals(msg))
      return;

    // Escaped quotes (\") are turned into plain quotes before the HTML reaches the dialog.
    String unescapedMsg = msg.replace("\\\"", "\"");
    Dialog_Popup dlg = new Dialog_Popup(this, unescapedMsg);
    dlg.show();
  }

  private void buildMenu() {
    ObjSlideMenu itemRight = null, itemLeft = null, itemFloating = null;
    // Position 1 is the right drawer, 2 the left one, and 3 or 4 the floating menu. When several
    // items share a slot, the last one wins.
    for (ObjSlideMenu item : ObjSlideMenu.GetMenu(pref.GetValue("pref_jsonsetting", ""))) {
      if (item.GetPositon() == 1) {
        itemRight = item;
      } else if (item.GetPositon() == 2) {
        itemLeft = item;
      } else if (item.GetPositon() == 3 || item.GetPositon() == 4) {
        itemFloating = item;
      }
    }
    // Both drawers are locked shut and their buttons hidden first. A menu removed from the
    // settings therefore disappears on the next resume, and only menus with at least one item
    // unlock.
    drawerlayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, rlLeftMenuContainer);
    drawerlayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, rlRightMenuContainer);
    llLeftMenuButton.setVisibility(View.GONE);
    llRightMenuButton.setVisibility(View.GONE);
    if (itemRight != null) {
      if (itemRight.GetItems(this).size() > 0) {
        drawerlayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, rlRightMenuContainer);
        PBSlideMenu rightMenu = new PBSlideMenu(this, itemRight, drawerlayout, rlRightMenuContainer);
        rlRightMenuContainer.removeAllViews();
        rlRightMenuContainer.addView(rightMenu);
        llRightMenuButton.setVisibility(View.VISIBLE);
      }
    }
    if (itemLeft != null) {
      if (itemLeft.GetItems(this).size() > 0) {
        PBSlideMenu leftMenu = new PBSlideMenu(this, itemLeft, drawerlayout, rlLeftMenuContainer);
        rlLeftMenuContainer.removeAllViews();
        rlLeftMenuContainer.addView(leftMenu);
        drawerlayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, rlLeftMenuContainer);
        llLeftMenuButton.setVisibility(View.VISIBLE);
      }
    }
    if (itemFloating != null) {
      buildFloatingMenu(itemFloating);
    }
  }

  private void buildFloatingMenu(ObjSlideMenu floatingMenu) {
    if (floatingMenu == null)
      return;
    // The fab is made visible only here. When no floating entry exists, it keeps the visibility
    // set by the layout.
    fb_menu.setVisibility(View.VISIBLE);
    fb_menu.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#" + pref.GetValue("COLOR_MENU_FLOT_BG", "f5363e"))));
    fb_menu.setRippleColor(Color.WHITE);
    fb_menu.setColorFilter(Color.WHITE);

    TextView txtClose = findViewById(R.id.floating_menu_close_text);
    RoundRectView linerClose = findViewById(R.id.floating_menu_close_round_view);
    txtClose.setTypeface(TF, Typeface.BOLD);
    // The close row behaves like the fab click, so it toggles the panel shut.
    linerClose.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        fb_menu.callOnClick();
      }
    });

    roundRectView = findViewById(R.id.round_view_floating_menu);
    frameLayout = findViewById(R.id.frame_floating);
    RecyclerView recyclerView = findViewById(R.id.recyclerview_floating_menu);
    recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

    // Position 4 anchors both the panel and the fab bottom-left, and position 3 bottom-right.
    if (floatingMenu.GetPositon() == 4) {
      ((FrameLayout.LayoutParams) roundRectView.getLayoutParams()).gravity = Gravity.BOTTOM | Gravity.LEFT;
      ((FrameLayout.LayoutParams) fb_menu.getLayoutParams()).gravity = Gravity.BOTTOM | Gravity.LEFT;
    } else if (floatingMenu.GetPositon() == 3) {
      ((FrameLayout.LayoutParams) roundRectView.getLayoutParams()).gravity = Gravity.BOTTOM | Gravity.RIGHT;
      ((FrameLayout.LayoutParams) fb_menu.getLayoutParams()).gravity = Gravity.BOTTOM | Gravity.RIGHT;
    }

    recyclerView.setAdapter(new adb_FloatingMenu(this, floatingMenu.GetItems(this)));

    AnimationUtils.loadAnimation(getBaseContext(), R.anim.fab_scale_bottom_to_top);

    // Attached to the backdrop only while the panel is open. A touch there triggers the fab click,
    // closing the panel. Returning false leaves the event unconsumed.
    View.OnTouchListener onTouchListener = new View.OnTouchListener() {
      @Override
      public boolean onTouch(View view, MotionEvent motionEvent) {
        fb_menu.callOnClick();
        return false;
      }
    };
    // At build time the panel is moved down by its own height, so it starts out of view.
    roundRectView.animate().translationY(roundRectView.getHeight()).setInterpolator(new AccelerateInterpolator(1.0f)).setDuration(500);

    fb_menu.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        roundRectView.setVisibility(View.VISIBLE);
        Render render = new Render(Act_Main.this);
        // Opening slides the panel in, dims and arms the backdrop, hides the fab and switches its
        // icon to close. Closing undoes each of these steps.
        if (!isShowFloating) {
          isShowFloating = true;
          render.setAnimation(Slide.InUp(roundRectView));
          frameLayout.setOnTouchListener(onTouchListener);
          frameLayout.setBackgroundColor(getResources().getColor(R.color.bblack_25));
          hide_fb_menu();
          fb_menu.setImageDrawable(DrawableHelper.withContext(Act_Main.this)
                  .withColor("#" + Integer.toHexString(getResources().getColor(R.color.white)))
                  .withDrawable(R.drawable.ic_close)
                  .tint()
                  .get());
        } else {
          isShowFloating = false;
          render.setAnimation(((Slide.OutDown(roundRectView))));

          frameLayout.setOnTouchListener(null);
          frameLayout.setBackgroundColor(Color.TRANSPARENT);
          show_fb_menu();

          fb_menu.setImageDrawable(DrawableHelper.withContext(Act_Main.this)
                  .withColor("#" + Integer.toHexString(getResources().getColor(R.color.white)))
                  .withDrawable(R.drawable.ic_baseline_menu_24)
                  .tint()
                  .get());
        }
        render.start();
      }
    });

    // The previous listener is removed before the new one is added, because this method runs on
    // every resume.
    recyclerView.removeOnItemTouchListener(floatingMenuListener);
    floatingMenuListener =
            new RecyclerItemClickListener(context, new RecyclerItemClickListener.OnItemClickListener() {
              @Override
              public void onItemClick(View view, int position) {
                // The tapped item is looked up by position, its action is run, and the panel is
                // then closed through the fab toggle.
                new MenuActionManager(Act_Main.this).action(floatingMenu.GetItems(context).get(position));
                fb_menu.callOnClick();
              }
            }
            );
    recyclerView.addOnItemTouchListener(floatingMenuListener);
  }

  private void checkFeedback(String Source) {
    // Each known source is stored in FrgFeedback.Market_App. "direct" asks for an in-app rating
    // and the market sources for a market rating, while an unknown source does nothing.
    switch (Source) {
      case "direct":
        FrgFeedback.Market_App = Source;
        showFeedbackDialog(false, true);
        break;
      case "bazar":
        FrgFeedback.Market_App = Source;
        showFeedbackDialog(true, false);
        break;
      case "myket":
        FrgFeedback.Market_App = Source;
        showFeedbackDialog(true, false);
        break;
      case "gplay":
        FrgFeedback.Market_App = Source;
        showFeedbackDialog(true, false);
        break;
    }
  }

  private void showFeedbackDialog(boolean dlg_rateInMarket, boolean dlg_rateInApp) {
    // The choice reaches the fragment through static FrgFeedback fields, which are set before the
    // fragment is created.
    FrgFeedback.dlg_rateInMarket = dlg_rateInMarket;
    FrgFeedback.dlg_rateInApp = dlg_rateInApp;
    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
    // Because the container is replaced under a fixed tag, repeated calls swap the fragment
    // instead of stacking copies.
    ft.replace(R.id.frame_show_frg_feedback, FrgFeedback.newInstance(), "FrgFeedback");
    ft.commit();
  }

  private void headerGallery() {
    // Collects the image of every slide, and the full list is handed to each slide fragment.
    final List<String> pics = new ArrayList<>();
    try {
      images = Obj_Slider.GetSlider(context, pref.GetValue("pref_jsonsetting", ""));
      // With no images the container is hidden and the method returns before any timer starts, so
      // timer stays null.
      if (images.size() == 0) {
        rl_pager.setVisibility(View.GONE);
        return;
      } else {

        for (Obj_Slider obj : images) {
          pics.add(obj.getPic());
        }
      }

      Adp_GalleryPager adapter = new Adp_GalleryPager(getSupportFragmentManager());
      for (Obj_Slider obj : images) {
        adapter.addFragment(Fragment_Slider.newInstance(obj.getTitle(), obj.getPic(), obj.getAction(), obj.getValue(), pics, R.layout.fragment_main_slider));
      }
      pager.setAdapter(adapter);
      ViewPagerIndicator.setViewPager(pager);
      // A single image hides the indicator and starts no auto-advance. Two or more start a
      // 5-second cycle.
      if (images.size() < 2)
        ViewPagerIndicator.setVisibility(View.INVISIBLE);
      else
        pageSwitcher(5);
      if (images.size() == 0)
        pager.setVisibility(View.GONE);
    } catch (Exception e) {
      // Any failure while loading or building the slider hides the whole container.
      rl_pager.setVisibility(View.GONE);
    }

  }

  // this is an inner class...
  private class RemindTask extends TimerTask {

    @Override
    public void run() {
      // As the TimerTask run on a seprate thread from UI thread we have
      // to call runOnUiThread to do work on UI thread.
      runOnUiThread(() -> {
        // Runs on the UI thread because pager and pslider are also touched there. Past the last
        // image the index goes back to 0, so with 3 images the ticks show 0, 1, 2, 0, ...
        if (pslider >= images.size()) {
          pslider = 0;
        }
        // The post-increment shows the current index and then points pslider at the next page.
        pager.setCurrentItem(pslider++);
      });
    }
  }

  /**
   * Each call replaces the timer thread. For seconds=5 the task runs at once and then every 5000
   * ms.
   */
  private void pageSwitcher(int seconds) {
    if (timer != null) {
      timer.cancel();
    }
    timer = new Timer(); // At this line a new Thread will be created
    timer.schedule(new RemindTask(), 0, seconds * 1000);
  }

  private void refreshBasketCounter() {
    List<ObjOrderItem> ListItem = new ArrayList<>();
    BasketManager basketManager = new BasketManager(this);
    ListItem = basketManager.getOrder().items;
    // Shows the number of entries in the order's item list, and hides the badge when the list is
    // empty.
    if (ListItem.size() == 0) {
      txt_countbuy.setVisibility(View.INVISIBLE);
    } else {
      txt_countbuy.setVisibility(View.VISIBLE);
      txt_countbuy.setText(String.format("%d", ListItem.size()));

    }
  }

  private void checkLoginRequired() {
    // Login opens only when ENTER_WITH_LOGIN is true and pref_islogin2 is false. The default of
    // false never forces login.
    if (setting.GetValue("ENTER_WITH_LOGIN", false)) {
      if (!pref.GetValue("pref_islogin2", false)) {
        new ActionManager(this).goCustomerLogin();
      }
    }
  }
}
