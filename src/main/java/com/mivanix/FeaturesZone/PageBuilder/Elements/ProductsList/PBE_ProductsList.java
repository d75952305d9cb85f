/*
 * Builds a page-builder product strip whose look comes from two choices: layoutType picks the
 * inflated layout and therefore which views exist, and cellType picks the adapter cell, the layout
 * manager, the spacing and the placeholder count. The constructor finds the views for the chosen
 * layout, then prepare() styles them from Pref colours, applies the language direction, builds the
 * adapter over an empty list, shows shimmer and fetches page 1. The shared callback fills that
 * list or hides the shimmer on error. For TYPE2 the whole view is tinted with a colour taken from
 * headerImage. On detach, teardown is passed to the adapter.
 */
package com.mivanix.FeaturesZone.PageBuilder.Elements.ProductsList;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cooltechworks.views.shimmer.ShimmerRecyclerView;
import com.mivanix.AppSetting.ActionManager;
import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.CustomViewes.SpacesItemDecoration;
import com.mivanix.CustomViewes.fab_pro.uitools.convert.DensityConverter;
import com.mivanix.FeaturesZone.Language.Helper.MyDirection;
import com.mivanix.FeaturesZone.PageBuilder.Elements.ProductsList.Adaptors.Adp_Product;
import com.mivanix.FeaturesZone.Product.Helper.FetchProduct;
import com.mivanix.FeaturesZone.Product.Objects.ObjProduct;
import com.mivanix.FeaturesZone.Product.Objects.ProductFilter;
import com.mivanix.Helper.ColorFinder;
import com.mivanix.Helper.HelperClass;
import com.mive.online.R;

import java.util.ArrayList;
import java.util.List;

public class PBE_ProductsList extends RelativeLayout {
    private Activity context = null;
    private TextView txtTitle, txtMore;
    private RelativeLayout rlMain;
    private List<ObjProduct> lstProducts;
    private Adp_Product adp1;
    private ShimmerRecyclerView rcProducts;
    private LinearLayout lnDivider;
    private MyDirection dir;

    /**
     * Only TYPE1 inflates a title and a "more" button; with TYPE2, txtTitle and txtMore stay null.
     */
    public enum LayoutType {TYPE1, TYPE2}
    private final LayoutType layoutType;
    private final Adp_Product.CELL_TYPE cellType;
    private final String title;
    private ProductFilter pFilter = null;
    private String headerImage;

    /**
     * Same flow as a page load: the shimmer is hidden first, then the fetched products are
     * appended to the list the adapter was built with.
     */
    private final FetchProduct.FetchProductCallback callback = new FetchProduct.FetchProductCallback() {
        @Override
        public void onComplete(List<ObjProduct> fetchedProducts) {
            rcProducts.hideShimmerAdapter(); // Hide the shimmer effect
            lstProducts.addAll(fetchedProducts); // Add fetched products to the list
            adp1.notifyDataSetChanged(); // Notify the adapter of data changes
        }

        @Override
        public void onError(Exception error) {
            rcProducts.hideShimmerAdapter();
            if (error != null) {
                Log.i("mr2app-debug", String.valueOf(error.getLocalizedMessage())); // Log error message
            }
        }
    };

    public PBE_ProductsList(Activity context, LayoutType layoutType, Adp_Product.CELL_TYPE cellType, String title, String headerImage, ProductFilter filter) {
        super(context);
        this.context = context;
        this.layoutType = layoutType;
        this.cellType = cellType;
        this.title = title;
        this.pFilter = filter;
        this.headerImage = headerImage;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // A null layoutType throws NullPointerException here, because switching on an enum
        // dereferences it.
        switch (layoutType) {
            case TYPE1: {
                inflater.inflate(R.layout.pbe_productslist_6, this, true);
                txtTitle = findViewById(R.id.pbe_productslist_6_title);
                txtMore = findViewById(R.id.pbe_productslist_6_more);
                rcProducts = findViewById(R.id.pbe_productslist_6_list);
                rlMain = findViewById(R.id.pbe_productslist_6_rl_main);
                lnDivider = findViewById(R.id.ln_divider);
                break;
            }
            case TYPE2: {
                inflater.inflate(R.layout.pbe_productslist_3, this, true);
                rcProducts = findViewById(R.id.pbe_productslist_3_list);
                rlMain = findViewById(R.id.pbe_productslist_3_rl_main);
                lnDivider = findViewById(R.id.ln_divider);
                // TYPE4 cells need a taller strip, so rlMain's height is forced to 420 dp,
                // converted to pixels for this device.
                if(cellType == Adp_Product.CELL_TYPE.TYPE4)
                {
                    int minHeight  = (int)DensityConverter.dpToPx(context, 420);
                    rlMain.getLayoutParams().height = minHeight;
                }
                break;
            }
        }
        // Must run after the switch, because prepare() uses rcProducts, rlMain and, for TYPE1,
        // txtTitle and txtMore, all assigned above.
        prepare();
    }

    /**
     * Opens the full product list with the same filter this strip was built from. It is attached
     * to txtMore only for TYPE1.
     */
    View.OnClickListener onClickShowAll = view -> {
        ActionManager actionManager = new ActionManager(context);
        actionManager.goProductList(pFilter);
    };

    private void prepare() {
        dir = new MyDirection(context);
        dir.Init();
        Pref pref = new Pref(context);
        Typeface typeface = Pref.GetFontApp(context);

        if(layoutType == LayoutType.TYPE2)
        {
            ColorFinder colorFinder = new ColorFinder(context);
            // The image URL is encoded before the lookup. The resulting colour replaces the
            // background of this whole view, not only rlMain.
            colorFinder.findDominantColorFromURL(HelperClass.Encode_Url(headerImage), ColorFinder.DominantColorMode.ZERO_ZERO_PIX, color -> {
                setBackgroundColor(color);
            });
        }

        if (layoutType == LayoutType.TYPE1) {
            txtTitle.setTypeface(typeface, Typeface.BOLD);
            // Pref colours are stored without '#', so one is prefixed before parsing; the default
            // "000000" becomes "#000000", which is black.
            txtTitle.setTextColor(Color.parseColor("#" + pref.GetValue("COLOR_LIST_TITLE_TEXT", "000000")));
            txtMore.setTypeface(typeface, Typeface.BOLD);
            txtMore.setTextColor(Color.parseColor("#" + pref.GetValue("COLOR_MOREBUTTON_TEXT", "ffffff")));
            txtMore.setBackgroundColor(Color.parseColor("#" + pref.GetValue("COLOR_MOREBUTTON_BG", "f5363e")));

            txtTitle.setText(title);
            txtMore.setOnClickListener(onClickShowAll);
        }
        // Both layouts look up ln_divider, but the null check keeps a layout without it from
        // failing. The divider reuses the "more" button background colour.
        if (lnDivider != null) {
            lnDivider.setBackgroundColor(Color.parseColor("#" + pref.GetValue("COLOR_MOREBUTTON_BG", "f5363e")));
        }

        rcProducts.showShimmerAdapter();
        rlMain.setLayoutDirection(dir.GetLayoutDirection());
        rlMain.setTextDirection(dir.GetTextDirection());
        lstProducts = new ArrayList<>();

        // headerImage must not be null, because equals is called on it. A non-empty value picks
        // the adapter constructor that also takes the header image, a true flag and the filter.
        if (!headerImage.equals("")) {
            adp1 = new Adp_Product(context, cellType, lstProducts, headerImage, true, pFilter);
        } else {
            adp1 = new Adp_Product(context, cellType, lstProducts);
        }

        // Example: TYPE1 is a two-column grid whose 6 demo children show three rows of
        // placeholders. TYPE6 is a grid of 3 rows that scrolls sideways. TYPE7 and TYPE8 stack
        // cells vertically.
        switch (cellType) {
            case TYPE1: {
                rcProducts.addItemDecoration(new SpacesItemDecoration(0, 0, 0, 0));
                GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 2);
                rcProducts.setLayoutManager(gridLayoutManager);
                rcProducts.setDemoChildCount(6);
                break;
            }
            case TYPE2:
            case TYPE9:
            case TYPE3:
            case TYPE4:
            case TYPE10: {
                // prepare() runs once per instance, so exactly one decoration is added. Calling it
                // again would stack another spacing.
                rcProducts.addItemDecoration(new SpacesItemDecoration(0, 30, 5, 5));
                LinearLayoutManager llManager = new LinearLayoutManager(context);
                llManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                rcProducts.setLayoutManager(llManager);
                rcProducts.setDemoChildCount(2);
                break;
            }
            case TYPE5: {
                rcProducts.setLayoutManager(new GridLayoutManager(context, 3));
                rcProducts.setDemoChildCount(4);
                break;
            }
            case TYPE6: {
                rcProducts.setLayoutManager(new GridLayoutManager(context, 3, RecyclerView.HORIZONTAL, false));
                rcProducts.setDemoChildCount(4);
                break;
            }
            case TYPE7:
            case TYPE8: {
                rcProducts.addItemDecoration(new SpacesItemDecoration(0, 0, 0, 0));
                LinearLayoutManager llManager = new LinearLayoutManager(context);
                llManager.setOrientation(LinearLayoutManager.VERTICAL);
                rcProducts.setLayoutManager(llManager);
                rcProducts.setDemoChildCount(2);
                break;
            }
        }

        rcProducts.setAdapter(adp1);
        rcProducts.showShimmerAdapter();
        // Initialize and fetch products
        FetchProduct fetchProduct = new FetchProduct(context, pFilter, callback);
        fetchProduct.fetch(1);
    }

    /**
     * Passes the expiry time straight to the adapter. Safe any time after construction, since the
     * constructor always creates adp1 through prepare().
     */
    public void setRemainExpTime(long expTime) {
        adp1.setRemainCounterTime(expTime);
    }

    /**
     * txtMore exists only for TYPE1; with TYPE2 this call throws NullPointerException.
     */
    public void setMoreButtonVisibility(int value) {
        txtMore.setVisibility(value);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Runs on every detach from a window, not only at final disposal. A view that is detached
        // and later reattached keeps the same adapter, on which onDestroy has already been called.
        adp1.onDestroy();
        super.onDetachedFromWindow();
    }

}
