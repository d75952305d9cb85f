/*
 * Builds the navigation drawer's content from one of three layouts: a header with the user's name,
 * details and avatar, a language row, and a list of menu items. The constructor inflates the
 * layout picked by the menu's mode, then looks up and colors the views, wires click listeners, and
 * finally fills user data and the item adapter. The item list is shared state: fillData replaces
 * it, and the list click listener reads it at click time, so onRefresh can rebuild the data
 * without re-adding listeners. Clicks run their actions and close the drawer when one was given.
 */
package com.mivanix.FeaturesZone.PageBuilder.Menu;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.mivanix.AppSetting.ActionManager;
import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.FeaturesZone.Language.Helper.LangSetting;
import com.mivanix.FeaturesZone.Language.Helper.MyDirection;
import com.mivanix.FeaturesZone.Language.Objects.ObjLanguage;
import com.mivanix.FeaturesZone.Language.Views.Act_LangSetting;
import com.mivanix.FeaturesZone.PageBuilder.Menu.Adp.Adp_ItemMenu;
import com.mivanix.FeaturesZone.PageBuilder.Menu.Objects.ObjSlideMenu;
import com.mivanix.FeaturesZone.PageBuilder.Menu.Objects.ObjSlideMenuItem;
import com.mivanix.FeaturesZone.UserAccount.Objects.ObjCustomer;
import com.mivanix.CustomViewes.RecyclerItemClickListener;
import com.mive.online.R;

import java.util.List;

public class PBSlideMenu extends LinearLayout {
    ImageView imgHeaderBg;
    ImageView imgAvatar;
    TextView txtAvatarIcon;
    TextView txtUserInfo;
    TextView txtUser;
    RelativeLayout rlHeader;

    LinearLayout llLang;
    TextView txtLangTitle;
    ImageView imgLang;

    RecyclerView rvMenu;

    TextView txtLogout;
    TextView txtEdit;
    TextView txtOrders;

    private final ObjSlideMenu menu;
    private final DrawerLayout drawerLayout;
    /**
     * The drawer's child view, passed to closeDrawer by the item and header clicks; the language
     * row instead closes by START gravity.
     */
    private final View parent;
    /**
     * Set by fillData and read by the item click listener at click time; it is null until fillData
     * has run.
     */
    List<ObjSlideMenuItem> Lst_RMenu;

    /**
     * drawerLayout may be null, in which case clicks run their actions without closing anything.
     */
    public PBSlideMenu(Context context, ObjSlideMenu menu, @Nullable DrawerLayout drawerLayout, View parent) {
        super(context);
        this.menu = menu;
        this.parent = parent;
        this.drawerLayout = drawerLayout;
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Mode 5002 picks layout 2 and 5003 picks layout 3; any other value, e.g. 0, falls back to
        // layout 1.
        switch (menu.mode) {
            case 5002:
                inflater.inflate(R.layout.pb_slide_menu_layout_2, this, true);
                break;
            case 5003:
                inflater.inflate(R.layout.pb_slide_menu_layout_3, this, true);
                break;
            default:
                inflater.inflate(R.layout.pb_slide_menu_layout_1, this, true);
                break;
        }
        // findViews must run first because both later steps use its fields; the listeners read
        // Lst_RMenu lazily, so they can be set before fillData fills it.
        findViews();
        setListeners();
        fillData();
    }

    /**
     * rlHeader, llLang, rvMenu, imgHeaderBg, txtAvatarIcon, txtLangTitle and imgLang are used
     * without null checks, so every layout must contain them; the user texts, avatar and the edit,
     * logout and orders texts are optional.
     */
    private void findViews() {
        rlHeader = findViewById(R.id.pb_slide_menu_rl_header);
        imgHeaderBg = findViewById(R.id.pb_slide_menu_img_header_bg);
        imgAvatar = findViewById(R.id.pb_slide_menu_img_avatar);
        txtAvatarIcon = findViewById(R.id.pb_slide_menu_txt_avatar);
        txtUser = findViewById(R.id.pb_slide_menu_txt_user_title);
        txtUserInfo = findViewById(R.id.pb_slide_menu_txt_user_info);

        llLang = findViewById(R.id.pb_slide_menu_ll_lang);
        txtLangTitle = findViewById(R.id.pb_slide_menu_txt_lang);
        imgLang = findViewById(R.id.pb_slide_menu_img_lang_icon);
        rvMenu = findViewById(R.id.pb_slide_menu_rcv);

        txtLogout = findViewById(R.id.pb_slide_menu_txt_logout);
        txtEdit = findViewById(R.id.pb_slide_menu_txt_edit);
        txtOrders = findViewById(R.id.pb_slide_menu_txt_orders);

        Pref pref = new Pref(getContext());
        // Colors are stored as hex without '#'; the defaults "ffffff", "f5363e" and "eeeeee" apply
        // when nothing is stored, and a malformed value makes parseColor throw.
        int txtColor = Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_ACTIONBAR_TXT", "ffffff"));
        int bgColor = Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_ACTIONBAR_BG", "f5363e"));
        int rvBgColor = Color.parseColor("#" + pref.GetValue("COLOR_MENU_BG", "eeeeee"));
        Typeface typeface = Pref.GetFontAwesome(getContext());

        txtAvatarIcon.setTypeface(Pref.GetFontAwesome(getContext()));
        txtLangTitle.setTypeface(Pref.GetFontApp(getContext()));

        if (txtUserInfo != null) {
            txtUserInfo.setTypeface(Pref.GetFontApp(getContext()));
            txtUserInfo.setTextColor(txtColor);
        }
        if (txtUser != null) {
            txtUser.setTypeface(Pref.GetFontApp(getContext()));
            txtUser.setTextColor(txtColor);
        }
        // Orders, logout and edit use the GetFontAwesome typeface rather than the app font.
        if (txtOrders != null) {
            txtOrders.setTextColor(txtColor);
            txtOrders.setTypeface(typeface);
        }
        if (txtLogout != null) {
            txtLogout.setTextColor(txtColor);
            txtLogout.setTypeface(typeface);
        }
        if (txtEdit != null) {
            txtEdit.setTextColor(txtColor);
            txtEdit.setTypeface(typeface);
        }

        rlHeader.setBackgroundColor(bgColor);
        rvMenu.setBackgroundColor(rvBgColor);

        txtLangTitle.setTextColor(txtColor);
        txtAvatarIcon.setTextColor(txtColor);

        LangSetting langSetting = new LangSetting(getContext());
        ObjLanguage objLanguage = langSetting.getCurrentLang();
        // Shows the current language code in upper case, with that language's image beside it.
        txtLangTitle.setText(objLanguage.lang.toUpperCase());
        imgLang.setImageResource(objLanguage.getImg_lang());

        // With only one language available the row is hidden, since there is nothing to switch to.
        if (langSetting.getLangList().size() == 1)
            llLang.setVisibility(GONE);
    }

    /**
     * Can run more than once through onRefresh; each run rereads login state, resets header texts
     * and avatar, and installs a new adapter over a freshly fetched item list.
     */
    private void fillData() {
        String userName = getResources().getString(R.string.guest_user);
        String userInfo = getContext().getResources().getString(R.string.login_or_register);
        String avatarUrl = "";
        Pref pref = new Pref(getContext());
        // Logged out keeps the guest strings and an empty avatar URL; logged in parses the stored
        // customer and picks the avatar source by whether the login was through Google.
        boolean is_ligin = pref.GetValue("pref_islogin2", Pref.Pref_IsLogin_Defult);
        if (is_ligin) {
            ObjCustomer objCustomer = ObjCustomer.GetCustomer(pref.GetValue("pref_infologin2", ""));
            userName = objCustomer.GetFullName();
            userInfo = objCustomer.GetUsername();
            if (pref.GetValue("pref_is_logingoogle", false)) {
                avatarUrl = objCustomer.GetAvatarGoogle(getContext());
            } else {
                avatarUrl = objCustomer.GetAvatarGravatar();
            }
            // The parent of txtOrders is toggled, not the text itself, so its whole container is
            // hidden for guests.
            if (txtOrders != null)
                ((View) txtOrders.getParent()).setVisibility(VISIBLE);
        } else {
            if (txtOrders != null)
                ((View) txtOrders.getParent()).setVisibility(GONE);
        }
        if (txtUser != null)
            txtUser.setText(userName);
        if (txtUserInfo != null)
            txtUserInfo.setText(userInfo);
        if (imgAvatar != null)
            Glide.with(this).load(avatarUrl).into(imgAvatar);

        // Header visibility follows the menu flag; its background image is loaded either way.
        if (menu.Flag_Show_MAcount()) {
            rlHeader.setVisibility(VISIBLE);
        } else {
            rlHeader.setVisibility(GONE);
        }
        Glide.with(this).load(menu.accountBg).into(imgHeaderBg);

        Lst_RMenu = menu.GetItems(getContext());
        Adp_ItemMenu adp_itemMenu = new Adp_ItemMenu(getContext(), menu.getCellType(), Lst_RMenu);
        MyDirection myDirection = new MyDirection(getContext());

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvMenu.setLayoutManager(linearLayoutManager);
        // The list takes the app's layout direction so its rows follow right-to-left languages.
        rvMenu.setLayoutDirection(myDirection.GetLayoutDirection());
        rvMenu.setAdapter(adp_itemMenu);
    }

    private void setListeners() {
        // Lst_RMenu is read when the tap happens, so after onRefresh taps map to the new list.
        rvMenu.addOnItemTouchListener(new RecyclerItemClickListener(getContext(), (view, position) -> {
                new MenuActionManager(getContext()).action(Lst_RMenu.get(position));
                if (drawerLayout != null)
                    drawerLayout.closeDrawer(parent);
        }));

        // Guests are sent to login and the drawer closes; logged-in users get the profile dialog
        // and the drawer stays open.
        rlHeader.setOnClickListener(view -> {
            Pref pref = new Pref(getContext());
            boolean is_login = pref.GetValue("pref_islogin2", Pref.Pref_IsLogin_Defult);
            if (!is_login) {
                new ActionManager(getContext()).goCustomerLogin();
                if (drawerLayout != null)
                    drawerLayout.closeDrawer(parent);
            } else {
                new ActionManager(getContext()).showUserProfileDialog();
            }
        });
        // Opens language settings; the drawer closes only if it is open on the START edge.
        llLang.setOnClickListener(view -> {
            Intent intent = new Intent(getContext(), Act_LangSetting.class);
            getContext().startActivity(intent);
            if (drawerLayout != null) {
                if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                    drawerLayout.closeDrawer(GravityCompat.START);
                }
            }
        });
        // These listeners are attached only when the current layout has the view.
        if (txtEdit != null)
            txtEdit.setOnClickListener(view -> new ActionManager(getContext()).goCustomerEditProfile());
        if (txtLogout != null)
            txtLogout.setOnClickListener(view -> new ActionManager(getContext()).showLogoutDialog());
        if (txtOrders != null)
            txtOrders.setOnClickListener(view -> new ActionManager(getContext()).goCustomerOrders());
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Re-runs fillData only; the views and listeners set up at construction stay, and the existing
     * item listener reads the new list.
     */
    public void onRefresh() {
        fillData();
    }
}
