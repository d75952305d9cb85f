/*
 * Shows a web page inside a fragment with a themed action bar, optional left and right slide-out
 * drawers and an optional floating menu. onCreateView finds the views, builds the bar, wires
 * listeners, configures the WebView and then routes the start URL through prepareURL.
 * MyWebViewClient sends every in-page navigation through that same method, so each link either
 * opens in the external browser or loads here. onResume rebuilds all menus from the stored JSON
 * settings and may send the user to login. The floating menu's open or closed state lives in
 * isShowFloating and changes only through fb_menu's click listener, which the close button, the
 * backdrop and the menu items all trigger.
 */
package com.mivanix.FeaturesZone.MainPage.Views.Frg;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.github.florent37.shapeofview.shapes.RoundRectView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.mivanix.AppSetting.ActionManager;
import com.mivanix.AppSetting.App_Setting;
import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.CustomViewes.CircularTextView;
import com.mivanix.CustomViewes.DrawableHelper;
import com.mivanix.CustomViewes.RecyclerItemClickListener;
import com.mivanix.CustomViewes.materialmenu.MaterialMenuView;
import com.mivanix.FeaturesZone.FloatingMenu.adb_FloatingMenu;
import com.mivanix.FeaturesZone.Language.Helper.MyDirection;
import com.mivanix.FeaturesZone.MainPage.Views.Act_NavigationButtom;
import com.mivanix.FeaturesZone.MainPage.Views.Frg.Page.Page;
import com.mivanix.FeaturesZone.MultiDomain.Objects.Obj_SubDomain;
import com.mivanix.FeaturesZone.PageBuilder.Menu.MenuActionManager;
import com.mivanix.FeaturesZone.PageBuilder.Menu.Objects.ObjSlideMenu;
import com.mivanix.FeaturesZone.PageBuilder.Menu.PBSlideMenu;
import com.mivanix.FeaturesZone.Splash.Helper.BaseUrlExternal;
import com.mivanix.Helper.VideoEnabledWebView.VideoEnabledWebChromeClient_AdvanveWebview;
import com.mivanix.Helper.VideoEnabledWebView.WebAppInterface;
import com.mive.online.R;

import im.delight.android.webview.AdvancedWebView;

import render.animations.Render;
import render.animations.Slide;

/**
 * Covers the JavaScript enabling done in prepareWebView.
 */
@SuppressLint("SetJavaScriptEnabled")
public class Frg_Main_Webview extends Page {

    /**
     * Loaded from Pref in findView: Iconfont draws the glyph icons ico_buy and ico_search, and
     * FontApp is used for text such as the app name and the cart badge.
     */
    private Typeface Iconfont, FontApp;
    private MyDirection dir;
    /**
     * Holds the context returned by dir.Init() rather than the activity itself; Pref, App_Setting,
     * BaseUrlExternal and several ActionManager calls are built from it.
     */
    private Context context;
    private Pref pref;
    App_Setting setting;

    /**
     * Root of the inflated layout; findView and buildFloatingMenu look up their children through
     * it, so it must be set before either runs.
     */
    private View view;
    //-------bar-----------------
    private LinearLayout abllLeft, abllCenter, abllRight;
    private TextView txt_NameApp, ico_buy, ico_search;
    private CircularTextView txt_countbuy;
    private RelativeLayout btn_buy, Rl_Bar;
    private LinearLayout btn_find;
    private AppBarLayout barLayout;

    /**
     * buildFloatingMenu shows this button only when a floating menu entry exists, and its click
     * listener opens and closes the menu panel.
     */
    public FloatingActionButton fb_menu;
    private NestedScrollView scroll;

    /**
     * True while the floating panel is open; it flips only inside fb_menu's click listener, so
     * every close path calls fb_menu.callOnClick() to keep it in step.
     */
    public boolean isShowFloating = false;
    FrameLayout frameLayout;
    RoundRectView roundRectView;

    private DrawerLayout drawerlayout;
    private RelativeLayout rlRightMenuContainer, rlLeftMenuContainer;
    private LinearLayout llLeftMenuButton, llRightMenuButton;
    /**
     * Where this name is used in an expression, as in WebView.loadUrl, it means this field; in a
     * declaration such as MyWebViewClient's parameters it still names the android.webkit type. It
     * is null until findView runs, and onResume, onPause, onback and onActivityResult use it
     * without a check.
     */
    private AdvancedWebView WebView;
    /**
     * Set only by the three-argument constructor; with the no-argument constructor it stays null,
     * and that null is what onCreateView hands to prepareURL.
     */
    private String url;
    private VideoEnabledWebChromeClient_AdvanveWebview webChromeClient;

    /**
     * fb_menu's click listener calls tangle() on every open and close, so this must be non-null
     * before the floating menu is used; only the three-argument constructor sets it.
     */
    public Act_NavigationButtom.onNavigationState onNavigationState;

    /** For the framework, which makes the fragment again when its host is recreated. */
    public Frg_Main_Webview() {
    }

    /**
     * Keeps the start URL for onCreateView and the callback for the floating menu.
     */
    public Frg_Main_Webview(String url, String params, Act_NavigationButtom.onNavigationState onNavigationState) {
        this.url = url;
        this.onNavigationState = onNavigationState;
    }

    /**
     * Builds the fragment through the three-argument constructor with the same arguments.
     */
    public static Frg_Main_Webview newInstance(String url, String params, Act_NavigationButtom.onNavigationState onNavigationState) {

        return new Frg_Main_Webview(url, params, onNavigationState);
    }

    /**
     * Returns null before onCreateView has found the view.
     */
    public AdvancedWebView getWebView() {
        return WebView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The call order below matters: findView sets the fields that buildPage, listener and
        // prepareWebView dereference. prepareWebView must also run before prepareURL, so the
        // clients, settings and script interface are in place before the first load.
        view = inflater.inflate(R.layout.frg_webview, container, false);
        dir = new MyDirection(getActivity());
        context = dir.Init();
        pref = new Pref(context);
        setting = new App_Setting(context);
        // Applies the direction from MyDirection to the whole activity window, not only to this
        // fragment's view.
        getActivity().getWindow().getDecorView().setLayoutDirection(dir.GetLayoutDirection());
        findView();
        buildPage();
        listener();
        prepareWebView();
        prepareURL(url);
        return view;
    }

    /**
     * Hands the bar containers and drawer views found in findView to the Page base class helpers.
     */
    private void buildPage() {
        setup(null, null);
        initActionBar(abllLeft, abllCenter, abllRight);
        initDrawerViews(drawerlayout, rlLeftMenuContainer, rlRightMenuContainer);
    }

    /**
     * Both the start URL and every link the page follows arrive here. When BaseUrlExternal reports
     * the link as external, it goes to the external browser and the WebView keeps its current
     * page; otherwise it loads in place.
     */
    private void prepareURL(String url) {
        if (new BaseUrlExternal(context).IsChackExternalLink(url)) {
            new ActionManager(context).goExternalBrowserWithUrl(url);
        } else {
            this.WebView.loadUrl(url);
        }
    }

    private void prepareWebView() {

        // The chrome client receives both layouts and a loading view so it can swap the normal
        // content for a full-screen video; frg_webview must contain both ids.
        View nonVideoLayout = view.findViewById(R.id.nonVideoLayout);
        ViewGroup videoLayout = view.findViewById(R.id.videoLayout);
        View loadingView = getLayoutInflater().inflate(R.layout.view_loading_video, null);
        webChromeClient = new VideoEnabledWebChromeClient_AdvanveWebview(nonVideoLayout, videoLayout, loadingView, WebView)
        {
            @Override
            public void onProgressChanged(WebView view, int progress) {

            }
        };

        // Passes a download URL to an ACTION_VIEW intent, so another app handles the file instead
        // of the WebView.
        WebView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype,
                                        long contentLength) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                startActivity(intent);
            }
        });
        // Entering full screen lets the sensor choose the orientation, adds the fullscreen and
        // keep-screen-on flags and dims the system bars. Leaving clears the same flags and forces
        // portrait, whatever orientation was in use before.
        webChromeClient.setOnToggledFullscreen(new VideoEnabledWebChromeClient_AdvanveWebview.ToggledFullscreenCallback() {
            @Override
            public void toggledFullscreen(boolean fullscreen) {
                if (fullscreen) {

                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
                    WindowManager.LayoutParams attrs = getActivity().getWindow().getAttributes();
                    // OR-ing keeps the window's other flags; if flags held only KEEP_SCREEN_ON,
                    // after these two lines it holds both bits.
                    attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
                    attrs.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
                    getActivity().getWindow().setAttributes(attrs);
                    getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
                } else {
                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    WindowManager.LayoutParams attrs = getActivity().getWindow().getAttributes();
                    // AND with the complement clears just that bit and leaves every other flag as
                    // it was.
                    attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
                    attrs.flags &= ~WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
                    getActivity().getWindow().setAttributes(attrs);
                    getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);

                }

            }
        });
        WebView.setWebChromeClient(webChromeClient);
        WebAppInterface webAppInterface = new WebAppInterface(getActivity());
        // Page scripts reach WebAppInterface through a global object named "Android"; this works
        // only because JavaScript is enabled below.
        WebView.addJavascriptInterface(webAppInterface, "Android");
        // The page start, finish and error callbacks have empty bodies. Download requests and
        // requests for external pages both open the URL through ActionManager's external browser
        // action.
        WebView.setListener(getActivity(), new AdvancedWebView.Listener() {
            @Override
            public void onPageStarted(String url, Bitmap favicon) {


            }

            @Override
            public void onPageFinished(String url) {


            }

            @Override
            public void onPageError(int errorCode, String description, String failingUrl) {


            }

            @Override
            public void onDownloadRequested(String url, String suggestedFilename, String mimeType, long contentLength, String contentDisposition, String userAgent) {

                new ActionManager(context).goExternalBrowserWithUrl(url);

            }

            @Override
            public void onExternalPageRequest(String url) {
                new ActionManager(context).goExternalBrowserWithUrl(url);

            }
        });
        // Routes link clicks through MyWebViewClient and therefore through prepareURL.
        WebView.setWebViewClient(new MyWebViewClient());
        WebSettings webSettings = this.WebView.getSettings();
        webSettings.setJavaScriptEnabled(true);

        webSettings.setDomStorageEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowContentAccess(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        // Lets audio and video start without a tap, which the chrome client's full-screen video
        // handling can rely on.
        webSettings.setMediaPlaybackRequiresUserGesture(false);
        webSettings.setSaveFormData(true);
        webSettings.setDatabaseEnabled(true);

        webSettings.setUseWideViewPort(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On API 21 and later, an HTTPS page may not load HTTP subresources; older versions
            // keep the WebView default.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
    }

    /**
     * Bar buttons open the cart and search screens, the menu buttons toggle the drawers, and
     * scrolling moves the floating button.
     */
    private void listener() {
        btn_buy.setOnClickListener(view -> new ActionManager(getActivity())
                .goShoppingCard());
        btn_find.setOnClickListener(view -> new ActionManager(getActivity())
                .goSearchProduct());

        llLeftMenuButton.setOnClickListener(view -> toogleLeftView());
        llRightMenuButton.setOnClickListener(view -> toogleRightView());
        // Scrolling from 100 down to 140 slides the button down by its own height; scrolling back
        // from 140 to 120 returns it to 0. Equal values change nothing.
        scroll.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (view, scrollX, scrollY, oldScrollX, oldScrollY) -> {

            // on scroll change we are checking when users scroll as per our need
            if (scrollY > oldScrollY && scrollY > 0) {
                // Both calls set up the same view animator, so the 200 ms set just below is the
                // duration that applies.
                fb_menu.animate().setDuration(500);
                fb_menu.animate().translationY(fb_menu.getHeight())
                        .setInterpolator(new AccelerateInterpolator(1))
                        .setDuration(200);
                // User scrolled down -> hide the FAB
            }
            if (scrollY < oldScrollY) {
                fb_menu.animate().translationY(0)
                        .setInterpolator(new DecelerateInterpolator(1))
                        .setDuration(200);
            }

        });

    }

    @SuppressLint("WrongViewCast")
    private void findView() {
        Iconfont = Pref.GetFontAwesome(context);
        FontApp = Pref.GetFontApp(context);
        Rl_Bar = view.findViewById(R.id.bar);
        // Colours are stored as hex without '#', which is added here, so the default "f5363e"
        // becomes "#f5363e". A stored value that is not valid hex makes Color.parseColor throw
        // IllegalArgumentException.
        Rl_Bar.setBackgroundColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_ACTIONBAR_BG", "f5363e")));
        barLayout = view.findViewById(R.id.action_bar_bar);
        barLayout.setBackgroundColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_MAIN_BG", "eeeeee")));

        fb_menu = view.findViewById(R.id.add_fab);
        scroll = view.findViewById(R.id.act_main_content_scroll);
        //--------------bar-----------
        txt_countbuy = view.findViewById(R.id.bar_txt_countbuy);
        // The badge inverts the bar's scheme: its text and stroke take the bar background colour,
        // and its final solid colour is the bar text colour.
        txt_countbuy.setStrokeWidth(2);
        txt_countbuy.setSolidColor("#ffffff");
        txt_countbuy.setTypeface(FontApp);
        txt_countbuy.setTextColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_ACTIONBAR_BG", "f5363e")));
        txt_countbuy.setStrokeColor("#" + pref.GetValue("COLOR_GENERAL_ACTIONBAR_BG", "f5363e"));
        txt_countbuy.setSolidColor("#" + pref.GetValue("COLOR_GENERAL_ACTIONBAR_TXT", "ffffff"));

        drawerlayout = view.findViewById(R.id.main_drawer_layout);
        btn_buy = view.findViewById(R.id.bar_rl_buy);
        btn_find = view.findViewById(R.id.bar_rl_search);
        txt_NameApp = view.findViewById(R.id.bar_txt_name);
        abllLeft = view.findViewById(R.id.bar_ll_left);
        abllCenter = view.findViewById(R.id.bar_ll_center);
        abllRight = view.findViewById(R.id.bar_ll_right);
        rlRightMenuContainer = view.findViewById(R.id.frg_webview_rl_right_menu_container);
        rlLeftMenuContainer = view.findViewById(R.id.frg_webview_rl_left_menu_container);
        llLeftMenuButton = view.findViewById(R.id.bar_rl_menu_lefti);
        llRightMenuButton = view.findViewById(R.id.bar_rl_menu_righti);
        WebView = view.findViewById(R.id.actWebview);

        txt_NameApp.setTypeface(FontApp);
        // An empty default is passed on when no subdomain is stored, and Obj_SubDomain maps the
        // value to the name shown in the bar.
        String subDomain = pref.GetValue("subdomain_url", "");
        String name_Company = Obj_SubDomain.GetNameSubDomain(subDomain, context);
        txt_NameApp.setText(name_Company);
        btn_buy = view.findViewById(R.id.bar_rl_buy);
        btn_find = view.findViewById(R.id.bar_rl_search);
        // The buy and search buttons are hidden only when NAVIGATION_BUTTON is exactly 1; the
        // default of -1 keeps them when the setting is missing.
        if (setting.GetValue("NAVIGATION_BUTTON", -1) == 1) {
            btn_find.setVisibility(View.GONE);
            btn_buy.setVisibility(View.GONE);
        }
        ico_buy = view.findViewById(R.id.bar_img_buy);
        ico_search = view.findViewById(R.id.bar_img_search);
        ico_buy.setTypeface(Iconfont);
        ico_search.setTypeface(Iconfont);
        // Both icons and both menu buttons use the bar text colour, so they contrast with the bar
        // background set above.
        ico_buy.setTextColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_ACTIONBAR_TXT", "ffffff")));
        ico_search.setTextColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_ACTIONBAR_TXT", "ffffff")));
        MaterialMenuView iconMenuLeft = view.findViewById(R.id.bar_material_menu_button_left);
        iconMenuLeft.setColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_ACTIONBAR_TXT", "ffffff")));
        MaterialMenuView iconMenuRight = view.findViewById(R.id.bar_material_menu_button_right);
        iconMenuRight.setColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_ACTIONBAR_TXT", "ffffff")));
    }


    @Override
    public void onDestroy() {
        // The check covers a fragment whose view was never created, since the field is set only in
        // findView.
        if (WebView != null) {
            WebView.getSettings().setBuiltInZoomControls(true);
            WebView.destroy();
        }

        super.onDestroy();
    }

    /**
     * Runs on every return to the screen. It resumes the WebView, rebuilds the menus so changed
     * settings show at once, closes both drawers and then checks login, which may start the login
     * screen.
     */
    @Override
    public void onResume() {
        WebView.onResume();
        buildMenu();
        drawerlayout.closeDrawer(rlRightMenuContainer);
        drawerlayout.closeDrawer(rlLeftMenuContainer);
        checkLoginRequired();

        super.onResume();
    }

    @Override
    public void onPause() {
        WebView.onPause();
        super.onPause();
    }

    public void onback() {
        WebView.onBackPressed();
    }

    /**
     * Forwarded so AdvancedWebView receives results for requests it started itself.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        WebView.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Returning true from shouldOverrideUrlLoading tells the WebView the app handled the link.
     * prepareURL then opens the browser or calls loadUrl; loadUrl does not pass through
     * shouldOverrideUrlLoading again, so this does not loop.
     */
    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            prepareURL(url);
            return true;

        }

        /**
         * The other overrides only defer to WebViewClient.
         */
        @Override
        public void onPageFinished(WebView view, final String url) {
            super.onPageFinished(view, url);

        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }


    }


    /**
     * Parses pref_jsonsetting into menus: position 1 goes to the right drawer, 2 to the left
     * drawer, and 3 or 4 to the floating menu. When several entries share a slot, the last one
     * wins. For positions [2, 3], the left drawer and a bottom-right floating menu are built,
     * while the right drawer stays locked and its button hidden.
     */
    private void buildMenu() {
        ObjSlideMenu rightObj = null,
                leftObj = null,
                floatingObj = null;
        for (ObjSlideMenu obj : ObjSlideMenu.GetMenu(pref.GetValue("pref_jsonsetting", ""))) {
            if (obj.GetPositon() == 1) {
                rightObj = obj;
            } else if (obj.GetPositon() == 2) {
                leftObj = obj;
            } else if (obj.GetPositon() == 3 || obj.GetPositon() == 4) {
                floatingObj = obj;
            }
        }
        // Both drawers are locked and both buttons hidden on every rebuild, so a menu removed from
        // the settings disappears. Each drawer is unlocked again only when its menu has at least
        // one item.
        drawerlayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, rlLeftMenuContainer);
        drawerlayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, rlRightMenuContainer);
        llLeftMenuButton.setVisibility(View.GONE);
        llRightMenuButton.setVisibility(View.GONE);
        if (rightObj != null && rightObj.GetItems(getActivity()).size() > 0) {
            drawerlayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, rlRightMenuContainer);
            PBSlideMenu pbSlideMenu = new PBSlideMenu(getActivity(), rightObj, drawerlayout, rlRightMenuContainer);
            // Clearing first stops repeated onResume calls from stacking menus in the container.
            rlRightMenuContainer.removeAllViews();
            rlRightMenuContainer.addView(pbSlideMenu);
            llRightMenuButton.setVisibility(View.VISIBLE);
        }
        if (leftObj != null && leftObj.GetItems(getActivity()).size() > 0) {
            PBSlideMenu pbSlideMenu = new PBSlideMenu(getActivity(), leftObj, drawerlayout, rlLeftMenuContainer);
            rlLeftMenuContainer.removeAllViews();
            rlLeftMenuContainer.addView(pbSlideMenu);
            drawerlayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, rlLeftMenuContainer);
            llLeftMenuButton.setVisibility(View.VISIBLE);
        }
        // Also called with null, in which case it returns at once.
        buildFloatingMenu(floatingObj);
    }

    /**
     * Kept so the next rebuild can remove the old item listener before adding a new one on the
     * same RecyclerView; otherwise each onResume would add another.
     */
    private RecyclerItemClickListener floatingMenuListener;

    private void buildFloatingMenu(ObjSlideMenu objMenu) {
        // With no floating menu, fb_menu is left exactly as it was.
        if (objMenu == null) return;
        fb_menu.setVisibility(View.VISIBLE);
        fb_menu.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#" + pref.GetValue("COLOR_MENU_FLOT_BG", "f5363e"))));
        fb_menu.setRippleColor(Color.WHITE);

        fb_menu.setColorFilter(Color.WHITE);
        TextView menu_close_text = view.findViewById(R.id.floating_menu_close_text);
        menu_close_text.setTypeface(Pref.GetFontApp(context), Typeface.BOLD);
        RoundRectView menu_close_round_view = view.findViewById(R.id.floating_menu_close_round_view);
        // Reuses fb_menu's click, so the close button changes state in the same place.
        menu_close_round_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fb_menu.callOnClick();
            }
        });

        roundRectView = view.findViewById(R.id.round_view_floating_menu);
        frameLayout = view.findViewById(R.id.frame_floating);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerview_floating_menu);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));

        // Position 4 anchors the panel and button bottom-left and position 3 anchors them
        // bottom-right; buildMenu passes no other positions here.
        if (objMenu.GetPositon() == 4) {
            ((FrameLayout.LayoutParams) roundRectView.getLayoutParams()).gravity = Gravity.BOTTOM | Gravity.LEFT;
            ((FrameLayout.LayoutParams) fb_menu.getLayoutParams()).gravity = Gravity.BOTTOM | Gravity.LEFT;
        } else if (objMenu.GetPositon() == 3) {
            ((FrameLayout.LayoutParams) roundRectView.getLayoutParams()).gravity = Gravity.BOTTOM | Gravity.RIGHT;
            ((FrameLayout.LayoutParams) fb_menu.getLayoutParams()).gravity = Gravity.BOTTOM | Gravity.RIGHT;
        }

        // The adapter gets the item list, and the item click looks up the same position again
        // through GetItems.
        adb_FloatingMenu adapter = new adb_FloatingMenu(getActivity(), objMenu.GetItems(getActivity()));

        recyclerView.setAdapter(adapter);
        // Any touch on the dimmed backdrop closes the panel. Returning false leaves the touch
        // unconsumed. The listener is attached only while the panel is open, so it cannot reopen
        // the panel.
        View.OnTouchListener onTouchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                fb_menu.callOnClick();
                return false;
            }
        };

        fb_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The panel is made visible before either animation, so the slide-in is visible
                // from its first frame.
                roundRectView.setVisibility(View.VISIBLE);
                onNavigationState.tangle();
                Render render = new Render(getActivity());
                if (isShowFloating == false) {
                    isShowFloating = true;
                    render.setAnimation(Slide.InUp(roundRectView));
                    frameLayout.setOnTouchListener(onTouchListener);
                    frameLayout.setBackgroundColor(getResources().getColor(R.color.bblack_25));
                    hide_fb_menu();
                    // Integer.toHexString of opaque white gives "ffffffff", so the tint string
                    // becomes "#ffffffff" in ARGB form.
                    fb_menu.setImageDrawable(DrawableHelper.withContext(getActivity())
                            .withColor("#" + Integer.toHexString(getActivity().getResources().getColor(R.color.white)))
                            .withDrawable(R.drawable.ic_close)
                            .tint()
                            .get());

                } else {
                    isShowFloating = false;
                    render.setAnimation(Slide.OutDown(roundRectView));
                    frameLayout.setOnTouchListener(null);
                    frameLayout.setBackgroundColor(Color.TRANSPARENT);

                    show_fb_menu();
                    fb_menu.setImageDrawable(DrawableHelper.withContext(getActivity())
                            .withColor("#" + Integer.toHexString(getActivity().getResources().getColor(R.color.white)))
                            .withDrawable(R.drawable.ic_baseline_menu_24)
                            .tint()
                            .get());
                }
                render.start();
            }
        });


        // removeOnItemTouchListener drops the listener left by the previous rebuild before the new
        // one is added.
        recyclerView.removeOnItemTouchListener(floatingMenuListener);
        floatingMenuListener =
                new RecyclerItemClickListener(context, new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // The item's action runs first, and then callOnClick closes the panel and
                        // restores the menu icon.
                        new MenuActionManager(getActivity())
                                .action(objMenu.GetItems(context).get(position));
                        fb_menu.callOnClick();
                    }
                });
        recyclerView.addOnItemTouchListener(floatingMenuListener);

    }

    /**
     * Moves the button twice its height, e.g. 112 px for a 56 px button, further than the scroll
     * hide. As with the scroll listener, the 200 ms set last is the duration that applies.
     */
    void hide_fb_menu() {
        fb_menu.animate().setDuration(500);
        fb_menu.animate().translationY(fb_menu.getHeight() * 2)
                .setInterpolator(new AccelerateInterpolator(1))
                .setDuration(200);
    }

    /**
     * Brings the button back to its resting place over 500 ms.
     */
    void show_fb_menu() {
        fb_menu.animate().translationY(0)
                .setInterpolator(new DecelerateInterpolator(1))
                .setDuration(500);
    }

    /**
     * Starts the login action only when ENTER_WITH_LOGIN is on and pref_islogin2 is false. Since
     * onResume repeats this check, the action fires again on each return while the flag stays
     * false.
     */
    private void checkLoginRequired() {
        if(setting.GetValue("ENTER_WITH_LOGIN",false)) {
            if(!pref.GetValue("pref_islogin2",false)){
                new ActionManager(getActivity()).goCustomerLogin();
            }
        }
    }
}
