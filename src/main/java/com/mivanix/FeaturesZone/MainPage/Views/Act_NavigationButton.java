/*
 * Runs the app's bottom navigation as a TabActivity with four tabs (search, category, basket,
 * home), and each tab embeds its own activity launched with the extra "call-from-tabhost" set to
 * true. onCreate loads the context from MyDirection, the preferences and the JSON settings, and
 * colours the status bar. It then builds the tabs and starts their slide-down animation, so
 * setuptabs must run before setTabBarAnim. Every selection goes through ChangeColorbtn, which
 * records the tab id in Curent_IdAct, paints that tab in the selected colour and the others in the
 * normal colour, and switches the TabHost to the matching index. Pressing back on any tab other
 * than home returns to home.
 */
package com.mivanix.FeaturesZone.MainPage.Views;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.appolica.flubber.Flubber;
import com.mivanix.AppSetting.App_Setting;
import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.CustomViewes.DrawableHelper;
import com.mivanix.FeaturesZone.Language.Helper.MyDirection;
import com.mivanix.FeaturesZone.Order.Views.ActBasket;
import com.mivanix.FeaturesZone.Product.Views.ActProductCategoryList;
import com.mivanix.FeaturesZone.Product.Views.ActSearchProduct;
import com.mive.online.R;

public class Act_NavigationButton extends TabActivity {
    /**
     * tabHost and tabwidget are taken in onCreate after setContentView, and setuptabs and
     * ChangeColorbtn use both of them.
     */
    private TabHost tabHost;
    private TabWidget tabwidget;
    private App_Setting setting;
    private Context context;
    private Pref pref;
    /**
     * Tag of the highlighted tab. It starts as home, so the ChangeColorbtn call at the end of
     * setuptabs opens the home tab first. onBackPressed reads it to decide whether to return home.
     */
    private String Curent_IdAct = "tabId_home";
    private long time_cur_back = 0;
    /**
     * Indicator views for the four tabs, created in setuptabs. ChangeColorbtn and setTabBarAnim
     * dereference all four, so neither may run before setuptabs.
     */
    private TextView txt_search, txt_category, txt_home, txt_buy;
    /**
     * App typeface, applied to every tab indicator.
     */
    private Typeface TF;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // MyDirection supplies both the context used for preferences and strings below and the
        // layout direction applied after setContentView.
        MyDirection myD = new MyDirection(this);
        context = myD.Init();
        pref = new Pref(context);
        // Tab bar colours come from this settings object, which is built from the JSON stored
        // under "pref_jsonsetting" (an empty string when nothing is stored). The status bar colour
        // is read from the preferences directly.
        setting = new App_Setting(pref.GetValue("pref_jsonsetting", ""));
        TF = Pref.GetFontApp(context);
        Window window = getWindow();
        // setStatusBarColor needs API 21 together with the system-bar-background flag. The stored
        // hex value gets a "#" prefix, and Color.parseColor throws IllegalArgumentException if the
        // result is not a valid colour.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_STATUSBAR_BG", "f53600")));
            // On API 23 and above, the light status bar flag draws dark status icons, and it is
            // used only when the configured colour counts as light.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (App_Setting.ColorStatusbarIsLight(getBaseContext())) {
                    View decor = window.getDecorView();
                    decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                }
            }
        }
        setContentView(R.layout.act_navigationbtn);
        // Applies the direction to the whole window, tab bar included, so right-to-left layouts
        // mirror the tab order on screen.
        getWindow().getDecorView().setLayoutDirection(myD.GetLayoutDirection());

        tabHost = getTabHost();
        tabwidget = getTabWidget();
        pref.GetValue("COLOR_GENERAL_ACTIONBAR_TXT", "ffffff");

        // Order matters: setTabBarAnim animates the TextViews that setuptabs creates.
        setuptabs();
        //Animation
        setTabBarAnim();

    }

    /**
     * Builds four tab specs, each with a tagged TextView indicator and an activity intent, adds
     * them to the host, styles the indicators, and then selects the current tab.
     */
    private void setuptabs() {
        //Home btn
        Intent intent = new Intent(context, Act_Main.class);
        intent.putExtra("call-from-tabhost", true);
        // The id given to newTabSpec and to tabView must be the same string, because
        // ChangeColorbtn switches on the view tag and not on the spec.
        TabHost.TabSpec specHome = tabHost.newTabSpec("tabId_home");
        txt_home = tabView("tabId_home", R.string.main_page);
        specHome.setIndicator(txt_home);
        specHome.setContent(intent);
        //Category btn
        intent = new Intent().setClass(this, ActProductCategoryList.class);
        intent.putExtra("call-from-tabhost", true);
        TabHost.TabSpec specCat = tabHost.newTabSpec("tabId_cat");
        txt_category = tabView("tabId_cat", R.string.category);
        specCat.setIndicator(txt_category);
        specCat.setContent(intent);
        //Mycart btn
        intent = new Intent().setClass(this, ActBasket.class);
        intent.putExtra("call-from-tabhost", true);
        TabHost.TabSpec specBuy = tabHost.newTabSpec("tabId_buy");
        txt_buy = tabView("tabId_buy", R.string.basket);
        specBuy.setIndicator(txt_buy);
        specBuy.setContent(intent);
        //Search btn
        intent = new Intent(context, ActSearchProduct.class);
        intent.putExtra("call-from-tabhost", true);
        TabHost.TabSpec specSearch = tabHost.newTabSpec("tabId_search");
        txt_search = tabView("tabId_search", R.string.search);
        specSearch.setIndicator(txt_search);
        specSearch.setContent(intent);
        //Add tabs
        tabHost.addTab(specSearch);
        tabHost.addTab(specCat);
        tabHost.addTab(specBuy);
        tabHost.addTab(specHome);
        // The tab bar background comes from the JSON settings, not from the preferences.
        tabwidget.setBackgroundColor(setting.GetColor("COLOR_GENERAL_TABBAR_BG", "ff0000"));
        TextView tv;
        // search tab
        tv = txt_search;
        // All four indicators get the same styling: 13sp text, the app font, centred, with 5px of
        // top padding.
        tv.setTextSize(13);
        tv.setTypeface(TF);
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(0, 5, 0, 0);
        // The listeners are attached after addTab and read the view's tag. ChangeColorbtn both
        // recolours the indicators and calls setCurrentTab, so a tap switches tabs through this
        // path.
        tv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                String tag = (String) view.getTag();
                ChangeColorbtn(tag);
            }
        });
        // buy tab
        tv = txt_buy;
        tv.setTextSize(13);
        tv.setTypeface(TF);
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(0, 5, 0, 0);
        tv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                String tag = (String) view.getTag();
                ChangeColorbtn(tag);
            }
        });
        // category tab
        tv = txt_category;
        tv.setTextSize(13);
        tv.setTypeface(TF);
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(0, 5, 0, 0);
        tv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                String tag = (String) view.getTag();
                ChangeColorbtn(tag);
            }
        });
        //home tab
        tv = txt_home;
        tv.setTextSize(13);
        tv.setTypeface(TF);
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(0, 5, 0, 0);
        tv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                String tag = (String) view.getTag();
                ChangeColorbtn(tag);
            }
        });
        // Applies the initial selection (home by default), so colours and icons exist before the
        // first tap.
        ChangeColorbtn(Curent_IdAct);
    }

    /** A tab's indicator: a TextView tagged with its tab id, which the click handlers read. */
    private TextView tabView(String tabId, int title) {
        TextView tv = new TextView(this);
        tv.setText(context.getResources().getString(title));
        tv.setTag(tabId);
        return tv;
    }

    /**
     * Stores TabId as current, recolours all four indicators, then selects the tab index that
     * matches the id. An id that matches none of the four cases still overwrites Curent_IdAct but
     * changes neither the colours nor the shown tab. For example, "tabId_buy" paints the basket
     * text and icon with COLOR_GENERAL_TABBAR_SEL and the other three with
     * COLOR_GENERAL_TABBAR_TXT, then selects index 2.
     */
    private void ChangeColorbtn(String TabId) {
        Curent_IdAct = TabId;
        switch (Curent_IdAct) {
            case ("tabId_home"):
                // Text colours use GetColor, while the icons below use the raw hex from GetValue
                // with a "#" prefix. Both read the same keys with the same defaults.
                txt_home.setTextColor(setting.GetColor("COLOR_GENERAL_TABBAR_SEL", "95ffffff"));
                txt_buy.setTextColor(setting.GetColor("COLOR_GENERAL_TABBAR_TXT", "ffffff"));
                txt_category.setTextColor(setting.GetColor("COLOR_GENERAL_TABBAR_TXT", "ffffff"));
                txt_search.setTextColor(setting.GetColor("COLOR_GENERAL_TABBAR_TXT", "ffffff"));
                // Each icon is tinted through DrawableHelper and placed above its text as the top
                // compound drawable. Any exception while tinting is ignored: the text colours set
                // above stay, and the icons after the failing one in this case are skipped.
                try {
                    txt_home.setCompoundDrawablesWithIntrinsicBounds(
                            null,
                            DrawableHelper.withContext(this)
                                    .withColor("#" + setting.GetValue("COLOR_GENERAL_TABBAR_SEL", "95ffffff"))
                                    .withDrawable(R.drawable.ic_home24_new)
                                    .tint().get(), null, null
                    );
                    txt_buy.setCompoundDrawablesWithIntrinsicBounds(
                            null,
                            DrawableHelper.withContext(this)
                                    .withColor("#" + setting.GetValue("COLOR_GENERAL_TABBAR_TXT", "ffffff"))
                                    .withDrawable(R.drawable.ic_basket24_new)
                                    .tint().get(), null, null
                    );

                    txt_category.setCompoundDrawablesWithIntrinsicBounds(
                            null,
                            DrawableHelper.withContext(this)
                                    .withColor("#" + setting.GetValue("COLOR_GENERAL_TABBAR_TXT", "ffffff"))
                                    .withDrawable(R.drawable.ic_category24_new)
                                    .tint().get(), null, null
                    );
                    txt_search.setCompoundDrawablesWithIntrinsicBounds(
                            null,
                            DrawableHelper.withContext(this)
                                    .withColor("#" + setting.GetValue("COLOR_GENERAL_TABBAR_TXT", "ffffff"))
                                    .withDrawable(R.drawable.ic_search_black_24dp)
                                    .tint().get(), null, null
                    );
                } catch (Exception e) {
                }
                break;
            // Same pattern as home: the tapped tab gets the selected colour for text and icon, and
            // the other three get the normal colour.
            case ("tabId_buy"):
                txt_buy.setTextColor(setting.GetColor("COLOR_GENERAL_TABBAR_SEL", "95ffffff"));
                txt_category.setTextColor(setting.GetColor("COLOR_GENERAL_TABBAR_TXT", "ffffff"));
                txt_home.setTextColor(setting.GetColor("COLOR_GENERAL_TABBAR_TXT", "ffffff"));
                txt_search.setTextColor(setting.GetColor("COLOR_GENERAL_TABBAR_TXT", "ffffff"));
                try {
                    txt_buy.setCompoundDrawablesWithIntrinsicBounds(
                            null,
                            DrawableHelper.withContext(this)
                                    .withColor("#" + setting.GetValue("COLOR_GENERAL_TABBAR_SEL", "95ffffff"))
                                    .withDrawable(R.drawable.ic_basket24_new)
                                    .tint().get(), null, null
                    );
                    txt_category.setCompoundDrawablesWithIntrinsicBounds(
                            null,
                            DrawableHelper.withContext(this)
                                    .withColor("#" + setting.GetValue("COLOR_GENERAL_TABBAR_TXT", "ffffff"))
                                    .withDrawable(R.drawable.ic_category24_new)
                                    .tint().get(), null, null
                    );

                    txt_home.setCompoundDrawablesWithIntrinsicBounds(
                            null,
                            DrawableHelper.withContext(this)
                                    .withColor("#" + setting.GetValue("COLOR_GENERAL_TABBAR_TXT", "ffffff"))
                                    .withDrawable(R.drawable.ic_home24_new)
                                    .tint().get(), null, null
                    );
                    txt_search.setCompoundDrawablesWithIntrinsicBounds(
                            null,
                            DrawableHelper.withContext(this)
                                    .withColor("#" + setting.GetValue("COLOR_GENERAL_TABBAR_TXT", "ffffff"))
                                    .withDrawable(R.drawable.ic_search_black_24dp)
                                    .tint().get(), null, null
                    );
                } catch (Exception e) {
                }
                break;
            case ("tabId_cat"):
                txt_category.setTextColor(setting.GetColor("COLOR_GENERAL_TABBAR_SEL", "95ffffff"));
                txt_buy.setTextColor(setting.GetColor("COLOR_GENERAL_TABBAR_TXT", "ffffff"));
                txt_home.setTextColor(setting.GetColor("COLOR_GENERAL_TABBAR_TXT", "ffffff"));
                txt_search.setTextColor(setting.GetColor("COLOR_GENERAL_TABBAR_TXT", "ffffff"));
                try {
                    txt_category.setCompoundDrawablesWithIntrinsicBounds(
                            null,
                            DrawableHelper.withContext(this)
                                    .withColor("#" + setting.GetValue("COLOR_GENERAL_TABBAR_SEL", "95ffffff"))
                                    .withDrawable(R.drawable.ic_category24_new)
                                    .tint().get(), null, null
                    );
                    txt_buy.setCompoundDrawablesWithIntrinsicBounds(
                            null,
                            DrawableHelper.withContext(this)
                                    .withColor("#" + setting.GetValue("COLOR_GENERAL_TABBAR_TXT", "ffffff"))
                                    .withDrawable(R.drawable.ic_basket24_new)
                                    .tint().get(), null, null
                    );
                    txt_home.setCompoundDrawablesWithIntrinsicBounds(
                            null,
                            DrawableHelper.withContext(this)
                                    .withColor("#" + setting.GetValue("COLOR_GENERAL_TABBAR_TXT", "ffffff"))
                                    .withDrawable(R.drawable.ic_home24_new)
                                    .tint().get(), null, null
                    );
                    txt_search.setCompoundDrawablesWithIntrinsicBounds(
                            null,
                            DrawableHelper.withContext(this)
                                    .withColor("#" + setting.GetValue("COLOR_GENERAL_TABBAR_TXT", "ffffff"))
                                    .withDrawable(R.drawable.ic_search_black_24dp)
                                    .tint().get(), null, null
                    );
                } catch (Exception e) {
                }
                break;
            case ("tabId_search"):
                txt_search.setTextColor(setting.GetColor("COLOR_GENERAL_TABBAR_SEL", "95ffffff"));
                txt_category.setTextColor(setting.GetColor("COLOR_GENERAL_TABBAR_TXT", "ffffff"));
                txt_home.setTextColor(setting.GetColor("COLOR_GENERAL_TABBAR_TXT", "ffffff"));
                txt_buy.setTextColor(setting.GetColor("COLOR_GENERAL_TABBAR_TXT", "ffffff"));
                try {
                    txt_search.setCompoundDrawablesWithIntrinsicBounds(
                            null,
                            DrawableHelper.withContext(this)
                                    .withColor("#" + setting.GetValue("COLOR_GENERAL_TABBAR_SEL", "95ffffff"))
                                    .withDrawable(R.drawable.ic_search_black_24dp)
                                    .tint().get(), null, null
                    );
                    txt_category.setCompoundDrawablesWithIntrinsicBounds(
                            null,
                            DrawableHelper.withContext(this)
                                    .withColor("#" + setting.GetValue("COLOR_GENERAL_TABBAR_TXT", "ffffff"))
                                    .withDrawable(R.drawable.ic_category24_new)
                                    .tint().get(), null, null
                    );
                    txt_home.setCompoundDrawablesWithIntrinsicBounds(
                            null,
                            DrawableHelper.withContext(this)
                                    .withColor("#" + setting.GetValue("COLOR_GENERAL_TABBAR_TXT", "ffffff"))
                                    .withDrawable(R.drawable.ic_home24_new)
                                    .tint().get(), null, null
                    );
                    txt_buy.setCompoundDrawablesWithIntrinsicBounds(
                            null,
                            DrawableHelper.withContext(this)
                                    .withColor("#" + setting.GetValue("COLOR_GENERAL_TABBAR_TXT", "ffffff"))
                                    .withDrawable(R.drawable.ic_basket24_new)
                                    .tint().get(), null, null
                    );
                } catch (Exception e) {
                }
                break;
        }

        // Maps the tag to the index from the addTab order in setuptabs: search 0, category 1,
        // basket 2, home 3.
        switch (Curent_IdAct) {
            case ("tabId_home"):
                tabHost.setCurrentTab(3);
                break;
            case ("tabId_buy"):
                tabHost.setCurrentTab(2);
                break;
            case ("tabId_cat"):
                tabHost.setCurrentTab(1);
                break;
            case ("tabId_search"):
                tabHost.setCurrentTab(0);
                break;

        }
    }

    @Override
    public void onBackPressed() {
        // On category, basket or search, back returns to home. On home the press is consumed and
        // nothing happens, since super.onBackPressed is never called.
        if (Curent_IdAct.equals("tabId_cat") || Curent_IdAct.equals("tabId_buy") || Curent_IdAct.equals("tabId_search")) {
            ChangeColorbtn("tabId_home");
            tabHost.setCurrentTab(3);
        }
    }

    /**
     * Plays a single 1400 ms slide-down on each indicator, and all four start together.
     */
    private void setTabBarAnim() {
        Flubber.with()
                .animation(Flubber.AnimationPreset.SLIDE_DOWN)
                .repeatCount(0)
                .duration(1400)
                .createFor(txt_search)                             // Apply it to the view
                .start();
        Flubber.with()
                .animation(Flubber.AnimationPreset.SLIDE_DOWN)
                .repeatCount(0)
                .duration(1400)
                .createFor(txt_buy)                             // Apply it to the view
                .start();
        Flubber.with()
                .animation(Flubber.AnimationPreset.SLIDE_DOWN)
                .repeatCount(0)
                .duration(1400)
                .createFor(txt_category)                             // Apply it to the view
                .start();
        Flubber.with()
                .animation(Flubber.AnimationPreset.SLIDE_DOWN)
                .repeatCount(0)
                .duration(1400)
                .createFor(txt_home)                             // Apply it to the view
                .start();
    }
}
