/*
 * Builds a page-builder block that shows a title, a description and a four-column grid of products
 * chosen by a ProductFilter. The constructor inflates the layout, colours the background from the
 * app setting and both texts from colorText, and installs the tap handler. It then calls
 * prepare(), which creates the empty product list, binds it to the adapter, shows shimmer
 * placeholders and fetches page 1. The shared callback appends the results to that same list, or
 * only hides the shimmer on error, so prepare() must create the list and adapter before any fetch
 * can complete.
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

import com.cooltechworks.views.shimmer.ShimmerRecyclerView;
import com.mivanix.AppSetting.ActionManager;
import com.mivanix.AppSetting.App_Setting;
import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.CustomViewes.RecyclerItemClickListener;
import com.mivanix.FeaturesZone.Language.Helper.MyDirection;
import com.mivanix.FeaturesZone.PageBuilder.Elements.ProductsList.Adaptors.Adp_ProductFavoriteList;
import com.mivanix.FeaturesZone.Product.Helper.FetchProduct;
import com.mivanix.FeaturesZone.Product.Objects.ObjProduct;
import com.mivanix.FeaturesZone.Product.Objects.ProductFilter;
import com.mive.online.R;

import java.util.ArrayList;
import java.util.List;

public class PBE_ProductsFavoriteList extends RelativeLayout {
    private Activity context = null;
    private TextView txtTitle, txtDescription;
    private RelativeLayout rlMain;
    private List<ObjProduct> lstProducts;
    private Adp_ProductFavoriteList adp;
    private ShimmerRecyclerView rcProducts;
    private MyDirection dir;
    private ProductFilter pFilter = null;
    private final String title;
    private final String description;
    private final String colorBg;
    private final String colorText;
    LinearLayout lnMain;
    /**
     * Invoked by FetchProduct once the page arrives. Products are appended to the list handed to
     * the adapter, and the adapter is notified. On error the list stays empty and only the
     * placeholders are removed.
     */
    private final FetchProduct.FetchProductCallback callback = new FetchProduct.FetchProductCallback() {
        @Override
        public void onComplete(List<ObjProduct> fetchedProducts) {
            rcProducts.hideShimmerAdapter();
            lstProducts.addAll(fetchedProducts);
            adp.notifyDataSetChanged();

        }

        @Override
        public void onError(Exception error) {
            rcProducts.hideShimmerAdapter();
            if (error != null) {
                // String.valueOf turns a null message into the text "null", so the log call never
                // receives null.
                Log.i("mr2app-debug", String.valueOf(error.getLocalizedMessage()));
            }
        }
    };

    public PBE_ProductsFavoriteList(Activity context, String title, String description, String colorBg, String colorText, ProductFilter pFilter) {
        super(context);
        this.context = context;
        this.title = title;
        this.description = description;
        this.pFilter = pFilter;
        this.colorBg = colorBg;
        this.colorText = colorText;

        Typeface typeface = Pref.GetFontApp(context);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.pbe_products_favorit_list, this, true);

        lnMain = findViewById(R.id.pbe_products_favorite_linear_main);
        App_Setting appSetting = new App_Setting(context);
        int favColor = appSetting.GetColor("COLOR_GENERAL_CUSTOM_LIST_BG", "ffffff");
        lnMain.setBackgroundColor(favColor);

        txtTitle = findViewById(R.id.pbe_products_favorite_title);
        txtTitle.setTypeface(typeface, Typeface.BOLD);
        // Color.parseColor throws IllegalArgumentException for text it cannot parse, such as hex
        // without a leading '#'. colorText must therefore already carry the '#', unlike the Pref
        // values elsewhere, which are stored bare.
        txtTitle.setTextColor(Color.parseColor(colorText));
        txtTitle.setText(title);

        txtDescription = findViewById(R.id.pbe_products_favorite_description);
        txtDescription.setTypeface(typeface);
        txtDescription.setTextColor(Color.parseColor(colorText));
        txtDescription.setText(description);

        rcProducts = findViewById(R.id.pbe_products_favorite_list);
        // Four columns with four demo children give exactly one row of placeholders while loading.
        rcProducts.setLayoutManager(new GridLayoutManager(context, 4));
        rcProducts.setDemoChildCount(4);

        rcProducts.addOnItemTouchListener(new RecyclerItemClickListener(context, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                //open product page with pid
                ActionManager actionManager = new ActionManager(context);
                // lstProducts is only filled once the fetch completes: a tap on a placeholder cell
                // before then opens nothing.
                if (position < lstProducts.size())
                    actionManager.goProductPageWithPID(lstProducts.get(position).getProductId());
            }
        }));
        // prepare() reads rcProducts, so it must come after the findViewById calls above.
        prepare();
    }

    private void prepare() {
        dir = new MyDirection(context);
        dir.Init();
        Pref pref = new Pref(context);
        Typeface typeface = Pref.GetFontApp(context);

        rcProducts.showShimmerAdapter();
        lstProducts = new ArrayList<>();

        adp = new Adp_ProductFavoriteList(context, lstProducts);
        rcProducts.setAdapter(adp);
        // Shimmer is shown again after setAdapter, so placeholders, not the still empty product
        // adapter, are displayed until the callback hides them.
        rcProducts.showShimmerAdapter();

        // Initialize and fetch products
        FetchProduct fetchProduct = new FetchProduct(context, pFilter, callback);
        // Only page 1 is requested; nothing in this view asks for further pages.
        fetchProduct.fetch(1);
    }
}
