/*
 * Shows the product category tree one level at a time inside a fragment. It reads the flat
 * category list saved in preferences and filters it by parent id. parentStack records the path
 * from a synthetic root to the level on screen, and lst_Cats holds that level's children.
 * goForward pushes onto the stack and goBack pops it, and both end in PrePare, which rebuilds the
 * list layout, the adapter and the product strips below it. Tapping a category with no children
 * leaves the tree and opens a product list filtered by its slug, while an "update_cat" broadcast
 * reruns PrePare to redraw the current level in place.
 */
package com.mivanix.FeaturesZone.MainPage.Views.Frg;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivanix.AppSetting.ActionManager;
import com.mivanix.AppSetting.App_Setting;
import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.CustomViewes.SpacesItemDecoration;
import com.mivanix.FeaturesZone.Language.Helper.MyDirection;
import com.mivanix.FeaturesZone.PageBuilder.Elements.ProductsList.Adaptors.Adp_Product;
import com.mivanix.FeaturesZone.PageBuilder.Elements.ProductsList.PBE_ProductsList;
import com.mivanix.FeaturesZone.Product.Adaptors.AdpProductCategory;
import com.mivanix.FeaturesZone.Product.Objects.ObjProductCategory;
import com.mivanix.FeaturesZone.Product.Objects.ProductFilter;
import com.mive.online.R;

import java.util.ArrayList;
import java.util.List;

import org.imaginativeworld.whynotimagecarousel.utils.Utils;

public class Frg_Main_Category extends Fragment {

    /**
     * Children of the category on top of parentStack. It stays null until the first successful
     * goForward, and PrePare uses that null to detect its first call.
     */
    private List<ObjProductCategory> lst_Cats;
    private AdpProductCategory Adp_Cats;
    private RecyclerView LstView;
    private Context context;
    Activity act;


    View view;
    /**
     * Path of opened categories, starting with the synthetic root. Its size is the level that
     * loadProducts passes to App_Setting, so the top-level list is level 1.
     */
    public final List<ObjProductCategory> parentStack = new ArrayList<>();
    /**
     * Flat cache of every category. It is loaded from preferences on first use and reused while it
     * is non-empty.
     */
    private List<ObjProductCategory> lstAll = new ArrayList<>();
    private Pref pref;


    /**
     * Set by the constructors that take an Activity. FindView compares it with menu2 to decide
     * whether the bar is shown.
     */
    App_Setting.modelMenu modelMenu = null;
    private LinearLayout linear_scroll;
    private LinearLayout llProductsList;
    private LinearLayout Rl_Back;

    /** For the framework, which makes the fragment again when its host is recreated. */
    public Frg_Main_Category() {
    }

    public Frg_Main_Category(Activity activity) {
        this.act = activity;
        this.modelMenu = App_Setting.modelMenu.menu1;
    }

    public Frg_Main_Category(Activity activity, App_Setting.modelMenu modelMenu) {
        this.act = activity;
        this.modelMenu = modelMenu;
    }

    public static Frg_Main_Category newInstance(Activity act) {
        return new Frg_Main_Category(act);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.act_pcat, container, false);
        // This returned context, not act, backs the preferences, fonts, layout managers and
        // adapter in this fragment.
        context = new MyDirection(act).Init();
        pref = new Pref(context);
        act.registerReceiver(brc, new IntentFilter("update_cat"));
        // Order matters here. FindView binds Rl_Back and LstView, which Listener needs, and
        // Listener creates onClickItem, which PrePare hands to the adapter.
        FindView();
        Listener();
        PrePare();
        return view;
    }

    private List<ObjProductCategory> getCatsByParent(int parent) {
        List<ObjProductCategory> children = new ArrayList<>();
        // Loading happens only while the cache is empty. The custom list under pref_custome_cat
        // wins, and pref_product_cat is read only if that yields nothing. A parse exception is
        // swallowed and leaves the cache empty, so this call returns no children and the next call
        // tries again.
        if (lstAll.size() == 0) {
            String strBufferCustom = pref.GetValue("pref_custome_cat", "");
            try {
                lstAll = ObjProductCategory.initFromJsonArray(strBufferCustom);
            } catch (Exception e) {
            }
            if (lstAll.size() == 0) {

                String buffer = pref.GetValue("pref_product_cat", "");
                try {
                    lstAll = ObjProductCategory.initFromJsonArray(buffer);
                } catch (Exception e) {

                }
            }
        }


        // Linear scan on parent id. For the root (id 0), for example, this returns every category
        // stored with parent 0.
        for (ObjProductCategory item : lstAll) {
            if (item.getParent() == parent)
                children.add(item);
        }

        return children;
    }

    private void PrePare() {
        // On the first call, a synthetic root (id 0, empty slug, parent -1) is built and goForward
        // pushes it, which calls PrePare again with lst_Cats filled. If no category has parent 0,
        // goForward opens the product list for the empty slug instead, and lst_Cats stays null.
        if (lst_Cats == null) {
            {

                ObjProductCategory first = new ObjProductCategory();
                first.setId(0);
                first.setSlug("");
                first.setParent(-1);
                goForward(first);
                return;
            }

        }
        // The bar's back control shows below the top level.
        Rl_Back.setVisibility(parentStack.size() > 1 ? View.VISIBLE : View.GONE);
        App_Setting appSetting = new App_Setting(act);
        int state = appSetting.getInt("AppListState", "CategoryState");
        RecyclerView.LayoutManager LayoutManager;

        // 3001 gives a two-column grid. 3002 and 3003 give a vertical list, and any other stored
        // value is treated as 3003. The state is also passed to the adapter so it can choose its
        // cell type. PrePare runs on every level change and on every broadcast, so the decoration
        // of the last call goes before the new one is added.
        while (LstView.getItemDecorationCount() > 0)
            LstView.removeItemDecorationAt(0);
        switch (state) {
            case 3002:

                LayoutManager = new LinearLayoutManager(context);
                ((LinearLayoutManager) LayoutManager).setOrientation(LinearLayoutManager.VERTICAL);
                LstView.addItemDecoration(new SpacesItemDecoration(0, 0, 0, 0));
                LstView.setLayoutManager(LayoutManager);
                break;
            case 3001:
                LayoutManager = new GridLayoutManager(context, 2);
                LstView.addItemDecoration(new SpacesItemDecoration(2, 2, 2, 2));

                LstView.setLayoutManager(LayoutManager);
                break;
            case 3003:

                LayoutManager = new LinearLayoutManager(context);
                ((LinearLayoutManager) LayoutManager).setOrientation(LinearLayoutManager.VERTICAL);
                LstView.addItemDecoration(new SpacesItemDecoration(0, 0, 0, 0));
                LstView.setLayoutManager(LayoutManager);
                break;
            default:
                state = 3003;
                LayoutManager = new LinearLayoutManager(context);
                ((LinearLayoutManager) LayoutManager).setOrientation(LinearLayoutManager.VERTICAL);
                LstView.addItemDecoration(new SpacesItemDecoration(0, 0, 0, 0));
                LstView.setLayoutManager(LayoutManager);
                break;
        }

        // Rebuilds the product strips for the category now on top of parentStack. PrePare runs
        // after every push and pop, so the strips always follow the visible level.
        loadProducts();


        // A new adapter is made on each call instead of notifying the old one, so it reads
        // lst_Cats and the chosen cell state afresh.
        Adp_Cats = new AdpProductCategory(context, state, lst_Cats, onClickItem);
        LstView.setAdapter(Adp_Cats);
    }

    private void Listener() {
        Rl_Back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });


        onClickItem = new AdpProductCategory.OnClickCallback() {
            @Override
            public void onClick(int pos) {
                // pos indexes lst_Cats, which is the same list instance the current adapter was
                // built with.
                goForward(lst_Cats.get(pos));
            }
        };
    }

    private AdpProductCategory.OnClickCallback onClickItem;

    private void FindView() {
        Typeface tf_iranSans = Pref.GetFontApp(context);
        Typeface tf_icon = Pref.GetFontAwesome(context);

        linear_scroll = view.findViewById(R.id.linear_scroll);

        RelativeLayout bar = view.findViewById(R.id.bar);
        // Colours are stored as hex digits without '#', so one is prepended. A stored value that
        // Color.parseColor cannot read makes it throw here.
        bar.setBackgroundColor(Color.parseColor("#" + pref.GetValue(
                "COLOR_GENERAL_ACTIONBAR_BG",
                "f5363e"
        )));


        // In the menu2 mode the bar is hidden, and the scroll area gets 60dp of padding at top and
        // bottom, converted to pixels for the current screen density.
        if (modelMenu.equals(App_Setting.modelMenu.menu2)) {
            bar.setVisibility(View.GONE);
            linear_scroll.setPadding(0,
                    Utils.dpToPx(60, context),
                    0,
                    Utils.dpToPx(60, context)
            );
        }


        TextView txt_alarm = view.findViewById(R.id.cats_txtalarm);
        txt_alarm.setTypeface(tf_iranSans);
        TextView txt_back = view.findViewById(R.id.bar_txt_back);
        txt_back.setTypeface(tf_iranSans);

        TextView txt_cats = view.findViewById(R.id.bar_txt_cat);
        txt_cats.setTypeface(tf_iranSans);

        Rl_Back = view.findViewById(R.id.bar_rl_back);
        // The back button starts hidden; PrePare shows it below the top level.
        Rl_Back.setVisibility(View.GONE);

        LstView = view.findViewById(R.id.act_cat_lstview);
        LstView.setNestedScrollingEnabled(false);
        TextView img_cat = view.findViewById(R.id.bar_img_cat);
        img_cat.setTypeface(tf_icon);
        TextView img_back = view.findViewById(R.id.bar_img_back);
        img_back.setTypeface(tf_icon);

        txt_back.setTextColor(
                Color.parseColor("#" + pref.GetValue(
                        "COLOR_GENERAL_ACTIONBAR_TXT",
                        "ffffff"))
        );

        img_back.setTextColor(
                Color.parseColor("#" + pref.GetValue(
                        "COLOR_GENERAL_ACTIONBAR_TXT",
                        "ffffff"))
        );

        txt_cats.setTextColor(
                Color.parseColor("#" + pref.GetValue(
                        "COLOR_GENERAL_ACTIONBAR_TXT",
                        "ffffff"))
        );

        img_cat.setTextColor(
                Color.parseColor("#" + pref.GetValue(
                        "COLOR_GENERAL_ACTIONBAR_TXT",
                        "ffffff"))

        );

        RelativeLayout pcatLayout = view.findViewById(R.id.act_pcat);
        pcatLayout.setBackgroundColor(
                Color.parseColor(
                        "#" + pref.GetValue(
                                "COLOR_GENERAL_MAIN_BG",
                                "eeeeee"))
        );
        CardView cardView = view.findViewById(R.id.act_cat_cv_list);
        cardView.setBackgroundColor(
                Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_MAIN_BG",
                        "eeeeee"))
        );

        // Container that loadProducts empties and refills on each level.
        llProductsList = view.findViewById(R.id.act_pcat_ll_product_list);
    }


    /**
     * Pops one level, just as the bar's back control does, through a public entry point that
     * callers outside the fragment can use.
     */
    public void onBackPressed() {
        goBack();
    }

    private void loadProducts() {
        // Cleared first because PrePare calls this on every level change and every broadcast.
        // Without the clear, strips from earlier levels would pile up.
        llProductsList.removeAllViews();

        ObjProductCategory category = parentStack.get(parentStack.size() - 1);

        // The level counts the root, so the top categories are level 1, their subcategories are
        // level 2, and so on. App_Setting decides for each level whether each strip appears.
        int level = parentStack.size();
        App_Setting appSetting = new App_Setting(act);

        // new product
        if (appSetting.getCategoryLevelNew(level)) {
            // Newest strip: asks for 10 products of this category, ordered by date, newest first.
            ProductFilter filter = new ProductFilter();
            filter.cat_slug = category.getSlug();
            filter.sort = "orderby=date&order=DESC";
            filter.count = 10;


            PBE_ProductsList element = new PBE_ProductsList(
                    act,
                    PBE_ProductsList.LayoutType.TYPE1,
                    Adp_Product.CELL_TYPE.TYPE2,
                    getString(R.string.newest),
                    "",
                    filter);

            llProductsList.addView(element);
        }

        // best selling product
        if (appSetting.getCategoryLevelSelling(level)) {
            // Best-selling strip: built the same way, but asks for 10 products ordered by sales,
            // highest first.
            ProductFilter filter = new ProductFilter();
            filter.cat_slug = category.getSlug();
            filter.sort = "orderby=selling&order=DESC";
            filter.count = 10;


            PBE_ProductsList element = new PBE_ProductsList(
                    act,
                    PBE_ProductsList.LayoutType.TYPE1,
                    Adp_Product.CELL_TYPE.TYPE2,
                    getString(R.string.best_selling),
                    "",
                    filter);

            llProductsList.addView(element);
        }
    }

    private void goForward(ObjProductCategory objProductCat) {
        List<ObjProductCategory> childCat = getCatsByParent(objProductCat.getId());
        // A leaf has no children to list, so the tree is left and a product list for its slug
        // opens. parentStack and lst_Cats are left as they were.
        if (childCat.size() == 0) {
            ProductFilter filter = new ProductFilter();
            filter.cat_slug = objProductCat.getSlug();
            new ActionManager(act).goProductList(filter);

            return;
        }

        // A fresh list is made here, so the previous adapter keeps its own data until PrePare
        // replaces it.
        parentStack.add(objProductCat);
        lst_Cats = new ArrayList<>();
        lst_Cats.addAll(childCat);

        PrePare();

    }

    private void goBack() {

        // Drops the current level and lists the children of the new top again from the cached flat
        // list. For example, the stack [root, A, B] becomes [root, A], and the list then shows A's
        // children.
        parentStack.remove(parentStack.size() - 1);
        lst_Cats.clear();
        lst_Cats.addAll(getCatsByParent(parentStack.get(parentStack.size() - 1).getId()));
        PrePare();
    }

    // -----------------broadcasting ----------------  //
    private final BroadcastReceiver brc = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Redraws the current level from lst_Cats. lstAll is not cleared, so categories
            // already cached stay as they were.
            PrePare();
        }

    };

    @Override
    public void onDestroyView() {
        try {
            // The exception is caught so that a receiver that was never registered, or was already
            // removed, does not stop super.onDestroyView from running.
            act.unregisterReceiver(brc);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroyView();
    }


}
