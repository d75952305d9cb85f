/*
 * Shows the blog post category tree one level at a time, using the same stack navigation as the
 * product category screen. Here the data comes from PostCategoryHelper and the leaves lead to post
 * lists. parentStack holds the path from a synthetic root, and lst_Cats holds the children on
 * screen. goForward, goBack and the "update_blog" broadcast each end in PrePare, which rebuilds
 * the vertical list and its adapter. A tapped category with no children, or the adapter's separate
 * show-posts action, opens the post list for that category's term id and name.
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivanix.AppSetting.ActionManager;
import com.mivanix.AppSetting.App_Setting;
import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.CustomViewes.SpacesItemDecoration;
import com.mivanix.FeaturesZone.Language.Helper.MyDirection;
import com.mivanix.FeaturesZone.Wordpress.Adaptors.AdpPostCategory;
import com.mivanix.FeaturesZone.Wordpress.Helper.PostCategoryHelper;
import com.mivanix.FeaturesZone.Wordpress.Objects.ObjPostCategory;
import com.mive.online.R;

import java.util.ArrayList;
import java.util.List;

import org.imaginativeworld.whynotimagecarousel.utils.Utils;

public class Frg_Main_CategoryBlog extends Fragment {

    /**
     * Children shown at the current level. It stays null until the first successful goForward,
     * which is how PrePare spots its first call.
     */
    private List<ObjPostCategory> lst_Cats;
    private AdpPostCategory Adp_Cats;
    private RecyclerView LstView;
    private Context context;
    private Activity act;


    View view;
    /**
     * Opened categories from the synthetic root down. The last entry's term id selects the
     * children that goBack restores.
     */
    public final List<ObjPostCategory> parentStack = new ArrayList<>();
    /**
     * Flat list of every post category, fetched once from PostCategoryHelper. Only goBack reads
     * it, through getCatsByParent.
     */
    private List<ObjPostCategory> lstAll = new ArrayList<>();
    private Pref pref;
    private LinearLayout linear_scroll;
    private LinearLayout llProductsList;
    private LinearLayout Rl_Back;

    /**
     * Set to menu1 when the fragment is built with only an Activity. menu2 makes FindView hide the
     * bar.
     */
    private App_Setting.modelMenu modelMenu;

    /** For the framework, which makes the fragment again when its host is recreated. */
    public Frg_Main_CategoryBlog() {
    }

    public Frg_Main_CategoryBlog(Activity activity) {
        this.act = activity;
        this.modelMenu = App_Setting.modelMenu.menu1;
    }

    public Frg_Main_CategoryBlog(Activity activity, App_Setting.modelMenu modelMenu) {
        this.act = activity;
        this.modelMenu = modelMenu;
    }

    public static Frg_Main_CategoryBlog newInstance(Activity act) {
        return new Frg_Main_CategoryBlog(act);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.act_pcat, container, false);
        // This returned context, not act, backs the preferences, fonts, helper calls and list in
        // this fragment.
        context = new MyDirection(act).Init();
        pref = new Pref(context);
        // The receiver is registered on every onCreateView and removed in onDestroyView.
        act.registerReceiver(brc, new IntentFilter("update_blog"));
        // FindView must run first so that Rl_Back and LstView exist. Listener must run before
        // PrePare so the adapter receives a non-null onClickItem.
        FindView();
        Listener();
        PrePare();
        return view;
    }

    // get childs categories
    private List<ObjPostCategory> getCatsByParent(int parent) {
        List<ObjPostCategory> children = new ArrayList<>();
        // Fetched only while the cache is empty. An exception from the helper is ignored and
        // leaves the cache empty, so a later call retries.
        if (lstAll.size() == 0) {
            if (lstAll.size() == 0) {

                try {
                    lstAll = new PostCategoryHelper(context).getAllCategory();
                } catch (Exception ignored) {

                }
            }
        }

        // Matches getParent against the given term id. A term id of 5, for example, returns every
        // category whose parent is 5.
        for (ObjPostCategory item : lstAll) {
            if (item.getParent() == parent)
                children.add(item);
        }

        return children;
    }

    // prepare categories list
    private void PrePare() {
        // On the first call, a synthetic root built from zeros and empty strings is handed to
        // goForward, which fetches its children, pushes it and calls PrePare again with lst_Cats
        // set. If the root has no children, goForward opens its post list instead, and lst_Cats
        // stays null.
        if (lst_Cats == null) {

            ObjPostCategory first = new ObjPostCategory(0, "", 0, 0, "");
            goForward(first);

            return;
        }
        // The bar's back control shows below the top level.
        Rl_Back.setVisibility(parentStack.size() > 1 ? View.VISIBLE : View.GONE);
        App_Setting appSetting = new App_Setting(act);
        appSetting.getInt("AppListState", "CategoryState");

        // Unlike the product screen, the layout here is always a vertical list with no spacing,
        // and the adapter always gets the state 3002.
        LinearLayoutManager LayoutManager = new LinearLayoutManager(context);
        LayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // PrePare runs on every level change and broadcast, so the last call's decoration goes first.
        while (LstView.getItemDecorationCount() > 0)
            LstView.removeItemDecorationAt(0);
        LstView.addItemDecoration(new SpacesItemDecoration(0, 0, 0, 0));
        LstView.setLayoutManager(LayoutManager);

        Adp_Cats = new AdpPostCategory(context, 3002, lst_Cats, onClickItem);
        LstView.setAdapter(Adp_Cats);
    }

    // on click items listener
    private void Listener() {
        Rl_Back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });

        onClickItem = new AdpPostCategory.OnClickCallback() {
            @Override
            public void onClick(int pos) {
                // Drills into the tapped category. pos indexes lst_Cats, the list this adapter was
                // built with.
                goForward(lst_Cats.get(pos));

            }

            @Override
            public void onClickShowPost(int pos) {
                // Opens the posts of the tapped category directly, without looking at or entering
                // its subcategories.
                new ActionManager(context).goPostsListWithCatID(lst_Cats.get(pos).getTerm_id(), lst_Cats.get(pos).getName());
            }
        };
    }

    private AdpPostCategory.OnClickCallback onClickItem;

    private void FindView() {
        Typeface tf_iranSans = Pref.GetFontApp(context);
        Typeface tf_icon = Pref.GetFontAwesome(context);

        linear_scroll = view.findViewById(R.id.linear_scroll);

        RelativeLayout bar = view.findViewById(R.id.bar);
        // Colours are stored as hex digits without '#', so one is prepended. A value that
        // Color.parseColor cannot read makes it throw.
        bar.setBackgroundColor(Color.parseColor("#" + pref.GetValue(
                "COLOR_GENERAL_ACTIONBAR_BG",
                "f5363e"
        )));


        // In the menu2 mode the bar is hidden, and 60dp of padding, converted to pixels, replaces
        // it at top and bottom.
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

        llProductsList = view.findViewById(R.id.act_pcat_ll_product_list);
    }


    /**
     * Pops one level, just as the bar's back control does, for callers outside the fragment.
     */
    public void onBackPressed() {
        goBack();
    }


    // go forward from category to sub child categories
    private void goForward(ObjPostCategory objPostCat) {
        // Children come straight from PostCategoryHelper here, not from the lstAll cache that
        // goBack reads.
        List<ObjPostCategory> childCat = new PostCategoryHelper(context).getCategoryByParent(objPostCat.getTerm_id());
        // A leaf has nothing to drill into, so its post list opens by term id and name, and the
        // stack stays unchanged.
        if (childCat.size() == 0) {
            new ActionManager(context).goPostsListWithCatID(objPostCat.getTerm_id(), objPostCat.getName());

            return;
        }

        // A fresh list is made, so the previous adapter keeps its data until PrePare replaces it.
        parentStack.add(objPostCat);
        lst_Cats = new ArrayList<>();
        lst_Cats.addAll(childCat);

        PrePare();

    }

    // go back from child categories to top categories
    private void goBack() {
        // Drops the current level and lists the cached children of the new top. For example, the
        // stack [root, A, B] becomes [root, A], and the list then shows A's children.
        parentStack.remove(parentStack.size() - 1);
        lst_Cats.clear();
        lst_Cats.addAll(getCatsByParent(parentStack.get(parentStack.size() - 1).getTerm_id()));
        PrePare();
    }

    // -----------------broadcasting ----------------  //
    private final BroadcastReceiver brc = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Redraws the current level from lst_Cats. Neither lstAll nor parentStack is reloaded.
            PrePare();
        }

    };

    @Override
    public void onDestroyView() {
        try {
            // Guarded so that a missing registration does not keep super.onDestroyView from running.
            act.unregisterReceiver(brc);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroyView();
    }


}
