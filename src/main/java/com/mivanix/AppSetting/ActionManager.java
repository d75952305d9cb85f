package com.mivanix.AppSetting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.mivanix.FeaturesZone.MainPage.Views.Act_Main;
import com.mivanix.FeaturesZone.MainPage.Views.Act_NavigationButton;
import com.mivanix.FeaturesZone.MainPage.Views.Act_NavigationButtom;
import com.mivanix.FeaturesZone.MainPage.Views.Act_NavigationButtomDesign2;
import com.mivanix.FeaturesZone.Order.Views.ActBasket;
import com.mivanix.FeaturesZone.UserAccount.Views.Act_LoginCustomer;
import com.mivanix.API.LinkMaker;
import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.FeaturesZone.Dokan.Objects.ObjVendor;
import com.mivanix.FeaturesZone.Dokan.Views.Act_VendorProfile;
import com.mivanix.FeaturesZone.Product.Objects.ObjProduct;
import com.mivanix.FeaturesZone.Product.Objects.ObjProductCategory;
import com.mivanix.FeaturesZone.Product.Objects.ProductFilter;
import com.mivanix.FeaturesZone.Product.Views.ActProductCategoryList;
import com.mivanix.FeaturesZone.Product.Views.ActProductList;
import com.mivanix.FeaturesZone.Product.Views.ActSearchProduct;
import com.mivanix.FeaturesZone.Product.Views.Act_ProductPage;
import com.mivanix.FeaturesZone.WebBrowser.Views.Act_WebView;
import com.mivanix.FeaturesZone.Wordpress.Views.Act_PostList;
import com.mivanix.FeaturesZone.Language.Views.Act_LangSetting;
import com.mivanix.FeaturesZone.UserAccount.Helper.AgentCode;
import com.mivanix.FeaturesZone.UserAccount.Views.Act_CustomerOrders;
import com.mivanix.FeaturesZone.UserAccount.Views.Act_EditProfile;
import com.mivanix.FeaturesZone.UserAccount.Views.Act_ListAddress;
import com.mivanix.FeaturesZone.UserAccount.Views.Dialog_Logout;
import com.mivanix.FeaturesZone.UserAccount.Views.Dialog_UserProfile;
import com.mive.online.R;

import org.json.JSONException;

/**
 * Opens the app's screens. Works from an activity or from any other context.
 */
public class ActionManager {
    /*
     * The one table of action codes. Menus, the tab bar, the top bar, banners, buttons, the
     * slider and stories carry one of these with a value, and hand it to action().
     */
    public static final int ACTION_NONE = 0;               // a separator, or nothing to do
    public static final int ACTION_PRODUCT_PAGE = 1;       // value: product id
    public static final int ACTION_PRODUCT_LIST = 2;       // value: category id
    public static final int ACTION_PRODUCT_CATEGORIES = 3; // value: parent category id
    public static final int ACTION_SEARCH_PRODUCT = 4;
    public static final int ACTION_BASKET = 5;
    public static final int ACTION_WEB_VIEW = 6;           // value: url
    public static final int ACTION_EXTERNAL_BROWSER = 7;   // value: url
    public static final int ACTION_POSTS_OF_CATEGORY = 8;  // value: post category id, title: its name
    public static final int ACTION_POST_PAGE = 9;          // value: post id
    public static final int ACTION_LOGIN = 10;
    public static final int ACTION_EDIT_PROFILE = 11;
    public static final int ACTION_ORDERS = 12;
    public static final int ACTION_USER_PROFILE = 13;
    public static final int ACTION_LOGOUT = 14;
    public static final int ACTION_VENDOR_PAGE = 15;       // value: vendor id
    public static final int ACTION_LANGUAGE = 16;
    public static final int ACTION_MAIN_PAGE = 17;
    public static final int ACTION_PRODUCT_FILTER = 18;    // value: product query, such as orderby=date&order=DESC
    public static final int ACTION_INVITE = 19;
    public static final int ACTION_ADDRESSES = 20;

    /** Extras of the product screens: the product's id, its JSON (ObjProduct.GetProduct), a ProductFilter. */
    public static final String EXTRA_PRODUCT_ID = "product_id";
    public static final String EXTRA_PRODUCT_JSON = "product_json";
    public static final String EXTRA_PRODUCT_FILTER = "product_filter";

    private final Context context;

    public ActionManager(Context context) {
        this.context = context;
    }

    private void start(Intent intent) {
        if (!(context instanceof Activity))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** Runs the action of a code from the table above with its value and title. */
    public void action(int action, String value, String title) {
        switch (action) {
            case ACTION_PRODUCT_PAGE:
                goProductPageWithPID(Integer.parseInt(value));
                break;
            case ACTION_PRODUCT_LIST:
                goProductList(filterOfCategory(Integer.parseInt(value), title));
                break;
            case ACTION_PRODUCT_CATEGORIES:
                goProductCategories();
                break;
            case ACTION_SEARCH_PRODUCT:
                goSearchProduct();
                break;
            case ACTION_PRODUCT_FILTER:
                ProductFilter filter = new ProductFilter();
                filter.sort = value;
                filter.title = title;
                goProductList(filter);
                break;
            case ACTION_BASKET:
                goShoppingCard();
                break;
            case ACTION_EXTERNAL_BROWSER:
                goExternalBrowserWithUrl(value);
                break;
            case ACTION_LOGIN:
                goCustomerLogin();
                break;
            case ACTION_MAIN_PAGE:
                goMainPage();
                break;
            case ACTION_WEB_VIEW:
                goWebViewWithUrl(value);
                break;
            case ACTION_POSTS_OF_CATEGORY:
                goPostsListWithCatID(Integer.parseInt(value), title);
                break;
            case ACTION_POST_PAGE:
                goPostPageWithID(Integer.parseInt(value));
                break;
            case ACTION_VENDOR_PAGE:
                goDokanVendorProfile(Integer.parseInt(value), title);
                break;
            case ACTION_EDIT_PROFILE:
                goCustomerEditProfile();
                break;
            case ACTION_ORDERS:
                goCustomerOrders();
                break;
            case ACTION_USER_PROFILE:
                showUserProfileDialog();
                break;
            case ACTION_LOGOUT:
                showLogoutDialog();
                break;
            case ACTION_LANGUAGE:
                goLanguageSetting();
                break;
            case ACTION_INVITE:
                goInvite();
                break;
            case ACTION_ADDRESSES:
                goCustomerAddresses();
                break;
            default:
                break;
        }
    }

    /**
     * Opens the main screen that the settings choose: without NAVIGATION_BUTTON 1 the home page
     * alone (Act_Main); with it a bottom bar, by MODEL_MENU: "menu2" design 2, "tabs" the tab
     * host, anything else the bottom bar of design 1.
     */
    public void goMainPage() {
        App_Setting setting = new App_Setting(context);
        Class<?> screen = setting.GetValue("NAVIGATION_BUTTON", -1) != 1 ? Act_Main.class
                : setting.getModelMenu() == App_Setting.modelMenu.menu2 ? Act_NavigationButtomDesign2.class
                : setting.GetValue("MODEL_MENU", "").equals("tabs") ? Act_NavigationButton.class : Act_NavigationButtom.class;
        start(new Intent(context, screen));
    }

    /** Opens the basket. */
    public void goShoppingCard() {
        start(new Intent(context, ActBasket.class));
    }

    /** Opens the customer's login screen. */
    public void goCustomerLogin() {
        start(new Intent(context, Act_LoginCustomer.class));
    }

    /** Opens a link in the phone's browser. */
    public void goExternalBrowserWithUrl(String url) {
        start(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public void goExitApp() {
        if (context instanceof Activity)
            ((Activity) context).finishAffinity();
    }

    /** Opens the list of the products a filter asks for. */
    public void goProductList(ProductFilter filter) {
        start(new Intent(context, ActProductList.class).putExtra(EXTRA_PRODUCT_FILTER, filter));
    }

    /** Opens the product categories. */
    public void goProductCategories() {
        start(new Intent(context, ActProductCategoryList.class));
    }

    /** Opens the product categories (callers ask for the top ones, parentCatId 0). */
    public void goProductCatList(int parentCatId) {
        goProductCategories();
    }

    /** Opens the product search. */
    public void goSearchProduct() {
        start(new Intent(context, ActSearchProduct.class));
    }

    /** Opens a product's page; the page fetches the product by its id. */
    public void goProductPageWithPID(int productId) {
        start(new Intent(context, Act_ProductPage.class).putExtra(EXTRA_PRODUCT_ID, productId));
    }

    /** Opens a product's page with the product already loaded. */
    public void goProductPageWithObject(ObjProduct product) {
        Intent intent = new Intent(context, Act_ProductPage.class)
                .putExtra(EXTRA_PRODUCT_ID, product.getProductId());
        try {
            intent.putExtra(EXTRA_PRODUCT_JSON, ObjProduct.GetProduct(product).toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        start(intent);
    }

    /** The filter of a category's products, by the category's id among the shop's categories. */
    private ProductFilter filterOfCategory(int categoryId, String title) {
        ProductFilter filter = new ProductFilter();
        filter.title = title;
        try {
            for (ObjProductCategory category : ObjProductCategory.initFromJsonArray(new Pref(context).GetValue("pref_product_cat", "[]")))
                if (category.getId() == categoryId)
                    filter.cat_slug = category.getSlug();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return filter;
    }

    /** The in-app web view on a page of the shop's site. */
    public void goWebViewWithUrl(String url) {
        start(new Intent(context, Act_WebView.class).putExtra(Act_WebView.EXTRA_URL, url));
    }

    public void goPostsListWithCatID(int catId, String name) {
        start(new Intent(context, Act_PostList.class).putExtra(Act_PostList.EXTRA_CAT_ID, catId)
                .putExtra(Act_PostList.EXTRA_TITLE, name));
    }

    /** A post, on its page of the shop's site in the in-app web view. */
    public void goPostPageWithID(int postId) {
        goWebViewWithUrl(LinkMaker.getPostPage(context, postId));
    }

    public void goDokanVendorProfile(ObjVendor vendor) {
        goDokanVendorProfile(vendor.id, vendor.store_name);
    }

    public void goDokanVendorProfile(int vendorId, String name) {
        start(new Intent(context, Act_VendorProfile.class).putExtra(Act_VendorProfile.EXTRA_ID, vendorId)
                .putExtra(Act_VendorProfile.EXTRA_NAME, name));
    }

    public void goCustomerEditProfile() {
        start(new Intent(context, Act_EditProfile.class));
    }

    public void goCustomerOrders() {
        start(new Intent(context, Act_CustomerOrders.class));
    }

    public void goCustomerAddresses() {
        start(new Intent(context, Act_ListAddress.class));
    }

    public void showUserProfileDialog() {
        new Dialog_UserProfile(context).show();
    }

    public void showLogoutDialog() {
        new Dialog_Logout(context).show();
    }

    public void goLanguageSetting() {
        start(new Intent(context, Act_LangSetting.class));
    }

    /** Shares an invitation that carries the customer's marketer code (pref pref_info_inviter). */
    public void goInvite() {
        String code = AgentCode.ObjMyScore.GetMyscore(new Pref(context).GetValue("pref_info_inviter", "")).code;
        Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, context.getString(R.string.invite_text).replace("#", code));
        start(Intent.createChooser(share, null));
    }
}
