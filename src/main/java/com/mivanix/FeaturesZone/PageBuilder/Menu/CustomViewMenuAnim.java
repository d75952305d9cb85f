/*
 * Lays a slide-in menu overlay and a bottom navigation bar over a view the host already inflated,
 * and fills that view's action bar. The constructor reads one JSON settings string from Pref,
 * sorts its slide menus by position into right, tab-bar and left, then binds views, attaches
 * listeners and builds the action bar items, in that order. onStartAnim toggles between an open
 * and a closed state, tracked by isShowMenu; every close path (back, a quick tap on the dimmed
 * background, the action bar, a menu item) calls it again. Taps on the five bottom buttons go to
 * the host through onListener as page ids, and the host pushes labels, icons and colours back
 * through the public setters using the same ids.
 */
package com.mivanix.FeaturesZone.PageBuilder.Menu;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.mivanix.AppSetting.AppControl.FeatureValidation;
import com.mivanix.AppSetting.App_Setting;
import com.mivanix.AppSetting.DB.database.Item_ActionBar;
import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.CustomViewes.RecyclerItemClickListener;
import com.mivanix.CustomViewes.SpacesItemDecoration;
import com.mivanix.FeaturesZone.FloatingMenu.adb_FloatingMenu;
import com.mivanix.FeaturesZone.MainPage.Views.Frg.Page.ActionBarManager;
import com.mivanix.FeaturesZone.PageBuilder.Menu.Objects.ObjSlideMenu;
import com.mivanix.FeaturesZone.PageBuilder.Menu.Objects.ObjSlideMenuItem;
import com.mivanix.Helper.Convert;
import com.mive.online.R;

import java.util.ArrayList;
import java.util.List;

import render.animations.Fade;
import render.animations.Flip;
import render.animations.Render;
import render.animations.Slide;

/**
 * Extends LinearLayout but inflates nothing of its own; every view it drives is looked up in the
 * view passed to the constructor, and nothing is ever added to this object itself.
 */
public class CustomViewMenuAnim extends LinearLayout {
    //---------------------------------------------------------------------------------------------------

    public final static int ID_PageOne   =  1;
    /**
     * Together with ID_PageOne above, these ids name the bottom buttons as wired in Listener: 1
     * profile, 2 search, 3 basket, 4 category, 5 home; setValueNavigation and
     * setColorNavigationBottomItems pick a button by the same id.
     */
    public final static int ID_PageTwo   =  2;
    public final static int ID_PageThree =  3;
    public final static int ID_PageFure  =  4;
    public final static int ID_PageFive  =  5;
    /**
     * The last id given to setColorNavigationBottomItems; it starts at 1 and is written and read
     * only inside that method.
     */
    private int Id_State                 =  1;
    //------------------------------------------------------------------------------------------
    int colorItems, colorItemsSelected;
    /**
     * True while the overlay is open; onStartAnim flips it on each call, and onBack, the action
     * bar click and the menu item clicks read it.
     */
    boolean isShowMenu          = false;
    /**
     * Each of the three menus stays null when the settings hold no menu at its position; findView
     * and the click handlers test for null before using it.
     */
    ObjSlideMenu menuRight      = null;
    ObjSlideMenu menuTabBar     = null;
    ObjSlideMenu menuLeft       = null;
    //---------------------------------------------------------------------------------------------------
    PBSlideMenu pbSlideMenu;
    Pref pref;
    App_Setting setting;
    Activity activity;
    View view;
    //---------------------------------------------------------------------------------------------------
    RelativeLayout rl_actionBar,rl_bar;
    LinearLayout btn_find, abllLeft, abllCenter, abllRight;
    LinearLayout llLeftMenuButton,llRightMenuButton,lnMain;
    LinearLayout ln_MenuRight,ln_menu_floating,ln_navigationBottom,ln_navigationMenu;
    LinearLayout ln_navigation_home,ln_navigation_category,ln_navigation_basket,ln_navigation_search,ln_navigation_profile;
    CardView card_navigationBottom,card_navigationMenu,card_menu_bottom;
    //---------------------------------------------------------------------------------------------------
    FrameLayout frame_menu_right;
    /**
     * One Render per animated panel, reused for both directions of every toggle; findView sets
     * 1500 ms on the bottom and navigation-menu renders and leaves the other two at the Render
     * default.
     */
    Render render_menuRight,render_menuFloating,render_navigationBottom,render_navigationMenu;
    //---------------------------------------------------------------------------------------------------
    RecyclerView recyclerView_left,recyclerView_navigationMenu;
    //---------------------------------------------------------------------------------------------------
    onListener onListener;
    //---------------------------------------------------------------------------------------------------
    //Icon font & app font
    private final Typeface Iconfont;
    private final Typeface TF ;
    /**
     * Order matters here: pref and the fonts must be set before findView styles text, the menus
     * must be sorted before pbSlideMenu and the adapters are built from them, and findView must
     * bind the views that Listener and initActionBar then use.
     */
    public CustomViewMenuAnim(Activity activity,View view) {
        super(activity);
        this.activity = activity;
        this.view = view;
        pref = new Pref(activity);
        setting = new App_Setting(pref.GetValue("pref_jsonsetting", ""));
        Iconfont = Pref.GetFontAwesome(activity);
        TF = Pref.GetFontApp(activity);
        // The receiver is registered on the activity, not on this view, and refreshes pbSlideMenu
        // on every broadcast with the action "Login-Changed".
        activity.registerReceiver(brcLoginChanged, new IntentFilter("Login-Changed"));
        {
            // Any item whose position is not 1, 10 or 2 is ignored; if two items share a position,
            // the later one in the list wins because each match overwrites the field.
            List<ObjSlideMenu> menuMain = ObjSlideMenu.GetMenu(pref.GetValue("pref_jsonsetting", ""));
            for (ObjSlideMenu item : menuMain) {
                // positions: 1 = right, 10 = tab bar, 2 = left
                if (item.GetPositon() == 1) {
                    menuRight = item;
                } else if (item.GetPositon() == 10) {
                    menuTabBar = item;
                } else if (item.GetPositon() == 2) {
                    menuLeft = item;
                }
            }
        }
        // The right menu is the only one passed to PBSlideMenu; the left and tab-bar menus go to
        // RecyclerView adapters in findView instead.
        pbSlideMenu = new PBSlideMenu(activity, menuRight, null, null);

        findView();
        findViewNavigationBottom();

        Listener();

        initActionBar(abllLeft,abllCenter,abllRight);
    }

    /**
     * This is the instance the constructor registers on the activity.
     */
    public final BroadcastReceiver brcLoginChanged = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            pbSlideMenu.onRefresh();
        }
    };

    /**
     * The click position indexes a list fetched again with GetItems(activity) at tap time, so that
     * list must keep the same order and size as the one findView gave the adapter. onBack runs
     * after every item tap, even when the menu is null, so a tap always closes an open overlay.
     */
    private void Listener() {
        recyclerView_left.addOnItemTouchListener(new RecyclerItemClickListener(activity, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (menuLeft != null) {
                    new MenuActionManager(activity).action(menuLeft.GetItems(activity).get(position));
                }
                onBack();
            }
        }));

        recyclerView_navigationMenu.addOnItemTouchListener(new RecyclerItemClickListener(activity, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (menuTabBar != null) {
                    new MenuActionManager(activity).action(menuTabBar.GetItems(activity).get(position));
                }
                onBack();
            }
        }));

        // A tap on the action bar area only closes the overlay; when the overlay is closed it does
        // nothing.
        rl_actionBar.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
               if(isShowMenu){
                   onStartAnim();
               }
            }
        });

        // Each bottom button calls onListener without a null check, so setOnListener must be
        // called before the first tap or the click throws a NullPointerException.
        ln_navigation_profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onListener.onClickItems(CustomViewMenuAnim.ID_PageOne);
            }
        });

        ln_navigation_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onListener.onClickItems(CustomViewMenuAnim.ID_PageTwo);
            }
        });

        ln_navigation_basket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onListener.onClickItems(CustomViewMenuAnim.ID_PageThree);
            }
        });

        ln_navigation_category.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onListener.onClickItems(CustomViewMenuAnim.ID_PageFure);
            }
        });

        ln_navigation_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onListener.onClickItems(CustomViewMenuAnim.ID_PageFive);
            }
        });
    }

    /**
     * Binds the container, image and label of each of the five bottom buttons and sets the label
     * typeface to bold; every id must exist in view, otherwise setTypeface throws on a null label.
     */
    private void findViewNavigationBottom(){
        ln_navigation_home                = view.findViewById(R.id.navigation_button_home_linear);
        ln_navigation_category            = view.findViewById(R.id.navigation_button_category_linear);
        ln_navigation_basket              = view.findViewById(R.id.navigation_button_basket_linear);
        ln_navigation_search              = view.findViewById(R.id.navigation_button_search_linear);
        ln_navigation_profile             = view.findViewById(R.id.navigation_button_profile_linear);
        //----------------------------------------------------------------------
        img_navigation_home         = view.findViewById(R.id.navigation_button_home_image);
        img_navigation_category     = view.findViewById(R.id.navigation_button_category_image);
        img_navigation_basket       = view.findViewById(R.id.navigation_button_basket_image);
        img_navigation_search       = view.findViewById(R.id.navigation_button_search_image);
        img_navigation_profile      = view.findViewById(R.id.navigation_button_profile_image);
        //----------------------------------------------------------------------
        txt_navigation_home         = view.findViewById(R.id.navigation_button_home_text);
        txt_navigation_category     = view.findViewById(R.id.navigation_button_category_text);
        txt_navigation_basket       = view.findViewById(R.id.navigation_button_basket_text);
        txt_navigation_search       = view.findViewById(R.id.navigation_button_search_text);
        txt_navigation_profile      = view.findViewById(R.id.navigation_button_profile_text);
        //----------------------------------------------------------------------
        txt_navigation_home.setTypeface(TF, Typeface.BOLD);
        txt_navigation_category.setTypeface(TF, Typeface.BOLD);
        txt_navigation_basket.setTypeface(TF, Typeface.BOLD);
        txt_navigation_search.setTypeface(TF, Typeface.BOLD);
        txt_navigation_profile.setTypeface(TF, Typeface.BOLD);
        //----------------------------------------------------------------------
    }
    /**
     * Filled by findViewNavigationBottom and used afterwards only by setValueNavigation and
     * setColorNavigationBottomItems.
     */
    ImageView img_navigation_home,img_navigation_category,img_navigation_basket,img_navigation_search,img_navigation_profile;
    TextView txt_navigation_home,txt_navigation_category,txt_navigation_basket,txt_navigation_search,txt_navigation_profile;
    /**
     * Binds the overlay and action bar views, builds both menu lists and creates the Render
     * objects; it must run before Listener and initActionBar, which use the fields set here.
     */
    private void findView() {
        //----------------------------------------------------------------------
        recyclerView_left = view.findViewById(R.id.menu_left_recyclerview);
        recyclerView_left.addItemDecoration(new SpacesItemDecoration(0, 0, 4, 4));
        LinearLayoutManager linearLayoutManager_left = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        recyclerView_left.setLayoutManager(linearLayoutManager_left);
        // An empty list stands in when there is no left menu, so the adapter always gets a
        // non-null list; the click handler's own null check covers the same case.
        List<ObjSlideMenuItem> itemsLeft = menuLeft != null ? menuLeft.GetItems(activity) : new ArrayList<ObjSlideMenuItem>();
        adb_FloatingMenu menu_leftadb = new adb_FloatingMenu(activity, itemsLeft, adb_FloatingMenu.Layout_Design_Two);
        recyclerView_left.setAdapter(menu_leftadb);
        //-----------------------------------------------------------------------
        card_menu_bottom = view.findViewById(R.id.card_menu_bottom);;
        recyclerView_navigationMenu = view.findViewById(R.id.menu_navigation_menu_recyclerview);
        recyclerView_navigationMenu.addItemDecoration(new SpacesItemDecoration(10, 10, 0, 0));
        LinearLayoutManager linearLayoutManager_NavigationMenu = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        recyclerView_navigationMenu.setLayoutManager(linearLayoutManager_NavigationMenu);
        // Same fallback for the horizontal tab-bar list: with no menu at position 10 the adapter
        // shows no items.
        List<ObjSlideMenuItem> items = new ArrayList<>();
        if(menuTabBar != null){
            items = menuTabBar.GetItems(activity);
        }
        adb_FloatingMenu menu_NavigationMenuadb = new adb_FloatingMenu(activity, items, adb_FloatingMenu.Layout_NavigationMenu);
        recyclerView_navigationMenu.setAdapter(menu_NavigationMenuadb);
        //----------------------------------------------------------------------
        btn_find = view.findViewById(R.id.bar_rl_search);
        abllLeft = view.findViewById(R.id.bar_ll_left);
        abllCenter = view.findViewById(R.id.bar_ll_center);
        abllRight = view.findViewById(R.id.bar_ll_right);
        llLeftMenuButton = view.findViewById(R.id.bar_rl_menu_lefti);
        llRightMenuButton = view.findViewById(R.id.bar_rl_menu_righti);
        //-----------------------------------------------------------------------
        lnMain = view.findViewById(R.id.ln_main);
        // lnMain is made visible here; after that only onStartAnim changes its background and
        // touch handling.
        lnMain.setVisibility(LinearLayout.VISIBLE);
        //-----------------------------------------------------------------------
        ln_MenuRight = view.findViewById(R.id.ln_view_floating_menu);
        // pbSlideMenu is placed inside this container, while frame_menu_right is the view that
        // onStartAnim slides in and out.
        ln_MenuRight.addView(pbSlideMenu);
        frame_menu_right = view.findViewById(R.id.frame_menu_right);
        //-----------------------------------------------------------------------
        ln_menu_floating = view.findViewById(R.id.ln_menu_floating);
        rl_bar = view.findViewById(R.id.bar);
        // The stored colour is kept without its leading '#' and one is prefixed here, so a stored
        // "1e88e5" becomes "#1e88e5"; a value that is not 6 or 8 hex digits makes Color.parseColor
        // throw IllegalArgumentException.
        rl_bar.setBackgroundColor(Color.parseColor("#"+pref.GetValue("COLOR_GENERAL_ACTIONBAR_BG","f5363e")));
        //-----------------------------------------------------------------------
        ln_navigationBottom =view.findViewById(R.id.ln_navigation_bottom);
        ln_navigationMenu   =view.findViewById(R.id.ln_navigation_menu);
        //-----------------------------------------------------------------------
        card_navigationBottom = view.findViewById(R.id.card_navigation_bottom);
        card_navigationMenu   = view.findViewById(R.id.card_navigation_menu);
        //-----------------------------------------------------------------------
        rl_actionBar = view.findViewById(R.id.rl_actionbar);
        //-----------------------------------------------------------------------
        render_menuRight        = new Render(activity);
        render_menuFloating     = new Render(activity);
        render_navigationBottom = new Render(activity);
        // The two navigation cards get 1500 ms; the right panel and the floating list keep the
        // Render default duration.
        render_navigationBottom.setDuration(1500);
        render_navigationMenu   = new Render(activity);
        render_navigationMenu.setDuration(1500);
        //-----------------------------------------------------------------------
        //-------------------------------------------------------------------------------------------

    }

    //Menu VIEW
    private void initActionBar(LinearLayout viewLeft, LinearLayout viewCenter, LinearLayout viewRight) {
        // Reads the action bar layout from the same JSON settings string. When all three lists are
        // empty it returns before removeAllViews, so the children already in the layout stay;
        // otherwise all three sides are cleared and refilled.
        Item_ActionBar item_actionBar = new Item_ActionBar(pref.GetValue("pref_jsonsetting", ""));
        List<Item_ActionBar> menu_Right = item_actionBar.MenuRight();
        List<Item_ActionBar> menu_Left = item_actionBar.MenuLeft();
        List<Item_ActionBar> menu_Center = item_actionBar.MenuCenter();
        if (menu_Right.size() == 0 && menu_Center.size() == 0 && menu_Left.size() == 0) {
            return;
        }

        viewLeft.removeAllViews();
        viewCenter.removeAllViews();
        viewRight.removeAllViews();

        for (Item_ActionBar item : menu_Right) {
            AddViewAction(viewRight, item, ABRight);
        }
        for (Item_ActionBar item : menu_Left) {
            AddViewAction(viewLeft, item, ABLeft);
        }
        for (Item_ActionBar item : menu_Center) {
            AddViewAction(viewCenter, item, ABCenter);
        }

        // The multi-domain text is added by reusing the same Item_ActionBar object, changed to a
        // "text" item with an empty value and no action, and it is appended after the configured
        // center items.
        if (FeatureValidation.isValid("F-multi-domain") && !Pref.GetValue(activity, "subdomain_store_name", "").equals("")) {
            item_actionBar.value    = "";
            item_actionBar.type     = "text";
            item_actionBar.action   = null;
            AddViewAction(viewCenter, item_actionBar, ABCenter);
        }
    }

    /**
     * Only ABLeft changes anything in AddViewAction: left items get padding on their left side and
     * all others on their right.
     */
    private static final int ABCenter   = 2;
    private static final int ABRight    = 3;
    private static final int ABLeft     = 1;
    /**
     * item_actionBar.type must be "text", "button" or "image"; an item of any other type is left
     * out.
     */
    private void AddViewAction(LinearLayout main, Item_ActionBar item_actionBar, int side) {
        View v = null;
        LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        switch (item_actionBar.type) {
            case "text":
                v = layoutInflater.inflate(R.layout.layout_item_actbar_txt, null);
                TextView txt = v.findViewById(R.id.layout_item_actbar_txt);
                txt.setTypeface(TF);
                txt.setText(item_actionBar.value);
                txt.setTextColor(Color.parseColor("#"+pref.GetValue("COLOR_GENERAL_ACTIONBAR_TXT","ffffff")));
                v.setTag(item_actionBar);
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //------------------------------------------------------------------------------------------------------------------------------------------------
                        Item_ActionBar item = (Item_ActionBar) v.getTag();
                        Action_Handler(item);
                    }
                });
                break;
            case "button":
                v = layoutInflater.inflate(R.layout.layout_item_actbar_txt, null);
                TextView txtIco = v.findViewById(R.id.layout_item_actbar_txt);
                txtIco.setTypeface(Iconfont);
                // The value is parsed as a base-16 code point and drawn in the icon font: "f07a"
                // becomes code point 0xF07A and a single char. A code point above 0xFFFF becomes a
                // surrogate pair, and a value that is not hex throws NumberFormatException.
                txtIco.setText(new String(Character.toChars(Integer.parseInt(item_actionBar.value, 16))));
                txtIco.getLayoutParams().width = LayoutParams.WRAP_CONTENT;
                // Icons get a fixed height of 24 dp and a text size of 20, which
                // setTextSize(float) reads as sp.
                txtIco.getLayoutParams().height = Convert.dpToPx(activity, 24);
                txtIco.setTextSize(20);
                txtIco.setTextColor(Color.parseColor("#"+pref.GetValue("COLOR_GENERAL_ACTIONBAR_TXT","ffffff")));
                v.setTag(item_actionBar);
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //------------------------------------------------------------------------------------------------------------------------------------------------
                        Item_ActionBar item = (Item_ActionBar) v.getTag();
                        Action_Handler(item);
                    }
                });
                break;
            case "image":
                v = layoutInflater.inflate(R.layout.layout_item_actbar_img, null);
                ImageView img = v.findViewById(R.id.layout_item_actbar_img);
                img.getLayoutParams().width = LayoutParams.WRAP_CONTENT;
                img.getLayoutParams().height = LayoutParams.WRAP_CONTENT;
                img.setAdjustViewBounds(true);
                // For images the value is handed to Glide as the load source, and the view's size
                // follows the loaded image because both dimensions wrap content and bounds are
                // adjusted.
                Glide.with(activity).load(item_actionBar.value).into(img);
                v.setTag(item_actionBar);
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Item_ActionBar item = (Item_ActionBar) v.getTag();
                        Action_Handler(item);
                    }
                });
                break;
            default:
                // Returning here skips the padding and the addView below, so an item of an unknown
                // type adds nothing.
                return;
        }
        if (side == ABLeft) {
            v.setPadding(Convert.dpToPx(activity, 15), 0, 0, 0);
        } else {
            v.setPadding(0, 0, Convert.dpToPx(activity, 15), 0);
        }
        main.addView(v);
    }

    //*****************************************************************************************************************************************************************************
    private void Action_Handler(Item_ActionBar item) {
        new ActionBarManager(activity, new ActionBarManager.ListenerMenu() {
            @Override
            public void toogleLeftView() {
            }

            @Override
            public void toogleRightView() {
                onStartAnim();
            }
        }).Action(item);
    }
    //*****************************************************************************************************************************************************************************
    private void onStartAnim(){
        frame_menu_right.setVisibility(View.VISIBLE);
        ln_menu_floating.setVisibility(View.VISIBLE);
        card_navigationBottom.setVisibility(View.VISIBLE);
        // Trace: with isShowMenu false the first call opens and sets it to true; the next call
        // takes the else branch, closes and sets it back to false.
        if(!isShowMenu){
            isShowMenu = true;
            //----------------------------------------------------------------
            render_menuRight.setAnimation(Slide.InRight(frame_menu_right));
            render_menuFloating.setAnimation(Slide.InLeft(ln_menu_floating));
            //----------------------------------------------------------------
            AnimatorSet animatorSet_navigationBottom = Fade.Out(card_navigationBottom);
            animatorSet_navigationBottom.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animator) {
                    super.onAnimationEnd(animator);
                    animator.clone();
                    // The bottom card is set to GONE only after its fade ends, so it takes no
                    // space and gets no touches while the overlay is open.
                    card_navigationBottom.setVisibility(View.GONE);
                }
            });
            render_navigationBottom.setAnimation(animatorSet_navigationBottom);
            //----------------------------------------------------------------
            render_navigationMenu.setAnimation(Flip.InX(card_navigationMenu));
            //----------------------------------------------------------------
            lnMain.setBackgroundColor(activity.getResources().getColor(R.color.bblack_25));
            // The dimmed lnMain takes touches while the overlay is open, so a quick tap outside
            // the panels closes it through onTouchListener.
            lnMain.setOnTouchListener(onTouchListener);
        }
        else {
            isShowMenu = false;
            //----------------------------------------------------------------
            render_menuRight.setAnimation(Slide.OutRight(frame_menu_right));
            render_menuFloating.setAnimation(Slide.OutLeft(ln_menu_floating));
            //----------------------------------------------------------------
            AnimatorSet animatorSet_navigationBottom = Fade.Out(card_navigationMenu);
            animatorSet_navigationBottom.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animator) {
                    super.onAnimationEnd(animator);
                    animator.clone();
                }
            });
            render_navigationMenu.setAnimation(animatorSet_navigationBottom);
            //----------------------------------------------------------------
            render_navigationBottom.setAnimation(Flip.InX(card_navigationBottom));
            //----------------------------------------------------------------
            lnMain.setBackgroundColor(Color.TRANSPARENT);
            // Removing the listener when the overlay closes means lnMain no longer handles
            // touches.
            lnMain.setOnTouchListener(null);

        }
        //----------------------------------------------------------------
        render_menuRight.start();
        render_menuFloating.start();
        render_navigationBottom.start();
        render_navigationMenu.start();
        //----------------------------------------------------------------
    }
    //*****************************************************************************************************************************************************************************
    public boolean onBack(){
        if(isShowMenu){
            onStartAnim();
            return  true;
        }
        return false;
    }
    //*****************************************************************************************************************************************************************************
    long timeClick = 0;

    // A quick tap (under 500 ms) on the dimmed background closes the menu
    View.OnTouchListener onTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    timeClick = System.currentTimeMillis();
                    break;
                case MotionEvent.ACTION_UP:
                    if (System.currentTimeMillis() - timeClick < 500) {
                        onStartAnim();
                    }
                    break;
                default:
                    return false;
            }
            return true;
        }
    };

    /**
     * Both navigation cards take the same background, so the bar keeps its colour when onStartAnim
     * swaps one card for the other.
     */
    public void setColorNavigationBottomBG(int color){
        card_navigationBottom.setCardBackgroundColor(ColorStateList.valueOf(color));
        card_navigationMenu.setCardBackgroundColor(ColorStateList.valueOf(color));
    }

    /**
     * A value that is empty or only whitespace hides the matching label with GONE; the text is set
     * either way, and this method never sets the label back to VISIBLE. img goes straight to Glide
     * for the matching icon, and an id outside 1 to 5 changes nothing.
     */
    public void setValueNavigation(String value,String img,int idcallNo){
        switch(idcallNo){
            case CustomViewMenuAnim.ID_PageOne:
                //Profile
                if(value.trim().equals("")){
                    txt_navigation_profile.setVisibility(View.GONE);
                }
                txt_navigation_profile.setText(value);
                Glide.with(activity).load(img).into(img_navigation_profile);
                break;
            case CustomViewMenuAnim.ID_PageTwo:
                //Search
                if(value.trim().equals("")){
                    txt_navigation_search.setVisibility(View.GONE);
                }
                txt_navigation_search.setText(value);
                Glide.with(activity).load(img).into(img_navigation_search);
                break;
            case CustomViewMenuAnim.ID_PageThree:
                //Basket
                if(value.trim().equals("")){
                    txt_navigation_basket.setVisibility(View.GONE);
                }
                txt_navigation_basket.setText(value);
                Glide.with(activity).load(img).into(img_navigation_basket);
                break;
            case CustomViewMenuAnim.ID_PageFure:
                //Category
                if(value.trim().equals("")){
                    txt_navigation_category.setVisibility(View.GONE);
                }
                txt_navigation_category.setText(value);
                Glide.with(activity).load(img).into(img_navigation_category);
                break;
            case CustomViewMenuAnim.ID_PageFive:
                //Home
                if(value.trim().equals("")){
                    txt_navigation_home.setVisibility(View.GONE);
                }
                txt_navigation_home.setText(value);
                Glide.with(activity).load(img).into(img_navigation_home);
                break;
        }
    }

    /**
     * The button whose id is given gets colorItemsSelected and the other three of profile, search,
     * category and home get colorItems. For example, id 5 colours home as selected and profile,
     * category and search as normal. Id 3 and unknown ids only store the values.
     */
    public void setColorNavigationBottomItems(int colorItems,int colorItemsSelected,int idcallNo) {
        //----------------------------------------------------------------------
        Id_State = idcallNo;
        this.colorItems         = colorItems;
        this.colorItemsSelected = colorItemsSelected;
        //----------------------------------------------------------------------
        switch(Id_State){
            case CustomViewMenuAnim.ID_PageOne:
                //Profile
                txt_navigation_profile.setTextColor(colorItemsSelected);
                txt_navigation_category.setTextColor(colorItems);
                txt_navigation_search.setTextColor(colorItems);
                txt_navigation_home.setTextColor(colorItems);
                break;
            case CustomViewMenuAnim.ID_PageTwo:
                //Search
                txt_navigation_search.setTextColor(colorItemsSelected);
                txt_navigation_home.setTextColor(colorItems);
                txt_navigation_category.setTextColor(colorItems);
                txt_navigation_profile.setTextColor(colorItems);
                break;
            case CustomViewMenuAnim.ID_PageFure:
                //Category
                txt_navigation_category.setTextColor(colorItemsSelected);
                txt_navigation_home.setTextColor(colorItems);
                txt_navigation_search.setTextColor(colorItems);
                txt_navigation_profile.setTextColor(colorItems);
                break;
            case CustomViewMenuAnim.ID_PageFive:
                //Home
                txt_navigation_home.setTextColor(colorItemsSelected);
                txt_navigation_profile.setTextColor(colorItems);
                txt_navigation_category.setTextColor(colorItems);
                txt_navigation_search.setTextColor(colorItems);
                break;
        }
        // The basket label takes its colour from the settings on every call, whatever the id, with
        // the second argument as the fallback passed to GetColor.
        txt_navigation_basket.setTextColor(setting.GetColor("COLOR_TABBAR_BASKET_TXT","ffffff"));
    }

    /**
     * Must be called before any bottom button is tapped, since the click handlers call onListener
     * directly.
     */
    public void setOnListener(onListener onListener) {
        this.onListener = onListener;
    }

    public interface onListener{
        void onClickItems(int pageId);
    }

    /**
     * card_menu_bottom comes from findViewById, which returns null when the view has no such id;
     * in that case this method does nothing.
     */
    public void stateMenuBottom(boolean hide) {
        if(card_menu_bottom!=null){
            if(hide){
                card_menu_bottom.setVisibility(View.GONE);
            } else {
                card_menu_bottom.setVisibility(View.VISIBLE);
            }
        }
    }
}
