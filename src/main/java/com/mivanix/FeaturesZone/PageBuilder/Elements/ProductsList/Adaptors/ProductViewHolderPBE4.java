/*
 * Holds the views of one product cell that also carries four colour swatches, and opens the
 * product when the card is tapped. The constructor finds the views and applies the app font and
 * text direction. It paints the discount label white on the bg_buy_add_to_basket colour and shows
 * the store name only when the F-dokan feature is valid. The swatches are kept as two lists with
 * matching indexes, left for the binding code to fill or hide. Every listener reads its ObjProduct
 * from the tapped view's tag.
 */
package com.mivanix.FeaturesZone.PageBuilder.Elements.ProductsList.Adaptors;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import io.github.florent37.shapeofview.shapes.CircleView;
import com.mivanix.AppSetting.ActionManager;
import com.mivanix.AppSetting.AppControl.FeatureValidation;
import com.mivanix.AppSetting.App_Setting;
import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.CustomViewes.InputDialogs.GetNumberDialog;
import com.mivanix.FeaturesZone.Language.Helper.MyDirection;
import com.mivanix.FeaturesZone.Order.Helper.BasketManager;
import com.mivanix.FeaturesZone.Product.Objects.ObjProduct;
import com.mivanix.FeaturesZone.Product.Views.DlgShowProduct;
import com.mive.online.R;

import java.util.ArrayList;
import java.util.List;

class ProductViewHolderPBE4 extends RecyclerView.ViewHolder {
    Context myContext;
    TextView txtTitle;
    TextView txtStore;
    TextView txtPrice;
    RelativeLayout rlMain;
    CardView cvMain;
    ImageView imgPic;
    TextView txtDiscountLabel;
    CardView cvDiscount;
    /**
     * Index i in circleViews pairs with index i in linearLayouts, because both are filled in
     * swatch order 1 to 4 below.
     */
    List<CircleView> circleViews = new ArrayList<>();
    List<LinearLayout> linearLayouts = new ArrayList<>();
    /**
     * Row for the colour information, found by an id without the cell prefix that the other views
     * use.
     */
    LinearLayout ln_info_color;

    ProductViewHolderPBE4(View v, Context context)
    {
        super(v);
        this.myContext = context;
        Typeface tf = Pref.GetFontApp(context);
        Pref.GetFontAwesome(this.myContext);
        new Pref(this.myContext);
        MyDirection myDirection = new MyDirection(myContext);
        ln_info_color = v.findViewById(R.id.ln_info_color);
        circleViews = new ArrayList<>();
        linearLayouts = new ArrayList<>();

        // Exactly four entries go into each list, in a fixed order. findViewById returns null for
        // an id missing from the layout, so such an entry would be null at its index.
        circleViews.add(v.findViewById(R.id.cv_color1));
        circleViews.add(v.findViewById(R.id.cv_color2));
        circleViews.add(v.findViewById(R.id.cv_color3));
        circleViews.add(v.findViewById(R.id.cv_color4));

        linearLayouts.add( v.findViewById(R.id.cell_product_list_color1));
        linearLayouts.add( v.findViewById(R.id.cell_product_list_color2));
        linearLayouts.add( v.findViewById(R.id.cell_product_list_color3));
        linearLayouts.add( v.findViewById(R.id.cell_product_list_color4));

        txtTitle = v.findViewById(R.id.cell_product_list_pbe_4_txt_name);
        txtTitle.setTypeface(tf);
        txtTitle.setTextDirection(myDirection.GetTextDirection());

        txtStore = v.findViewById(R.id.cell_product_list_pbe_4_txt_store);
        txtStore.setTypeface(tf);
        txtStore.setTextDirection(myDirection.GetTextDirection());

        txtPrice = v.findViewById(R.id.cell_product_list_pbe_4_txt_price);
        txtPrice.setTypeface(tf, Typeface.BOLD);
        txtPrice.setTextDirection(myDirection.GetTextDirection());
        rlMain = v.findViewById(R.id.cell_product_list_pbe_4_rlmain);
        cvMain = v.findViewById(R.id.cell_product_list_pbe_4_cv_main);
        imgPic = v.findViewById(R.id.cell_product_list_pbe_4_img_product);
        txtDiscountLabel = v.findViewById(R.id.cell_product_list_pbe_4_txt_discount);
        txtDiscountLabel.setTypeface(tf);
        cvDiscount = v.findViewById(R.id.cell_product_list_pbe_4_cv_discount);
        // The discount label uses a fixed white text on a colour resource, not values from
        // preferences.
        txtDiscountLabel.setTextColor(Color.WHITE);
        txtDiscountLabel.setBackgroundColor(context.getResources().getColor(R.color.bg_buy_add_to_basket));

        // The feature flag is checked once, when the holder is created, and not on each bind.
        if (FeatureValidation.isValid("F-dokan")) {
            txtStore.setVisibility(View.VISIBLE);
        } else {
            txtStore.setVisibility(View.GONE);
        }
        rlMain.setOnClickListener(onItemClickListener);
    }

    /**
     * Removes one unit of the tagged product from the basket.
     */
    private final View.OnClickListener clickSub = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ObjProduct tag = (ObjProduct) v.getTag();
            BasketManager basketItemManager = new BasketManager(myContext);
            basketItemManager.subOneUnitBasket(tag, 0);
        }
    };

    /**
     * Adds the product's step quantity to the basket for the tagged product.
     */
    private final View.OnClickListener clickAdd = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ObjProduct tag = (ObjProduct) v.getTag();

            BasketManager basketItemManager = new BasketManager(myContext);
            basketItemManager.addOneUnitBasket(tag.getStepBasketQuantity(), tag, 0);
        }
    };
    /**
     * Shows the product in a DlgShowProduct dialog when quick_display_product is "1" or unset. Any
     * other value opens the product page through ActionManager. The setting is read on each tap.
     */
    private final View.OnClickListener onItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ObjProduct product = (ObjProduct) v.getTag();
            App_Setting appSetting = new App_Setting(myContext);
            String settingValue = appSetting.GetValue("quick_display_product", "1");
            if (settingValue.equals("1")) {
                DlgShowProduct dlgShowProduct = new DlgShowProduct(myContext, product);
                dlgShowProduct.show();
            } else {
                ActionManager manager = new ActionManager(myContext);
                manager.goProductPageWithObject(product);
            }

        }
    };

    /**
     * Products of type "variable" are skipped. Any other product gets a number dialog bounded by
     * its minimum and maximum basket quantities.
     */
    View.OnClickListener clickNumber = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ObjProduct tag = (ObjProduct) v.getTag();
            if ("variable".equals(tag.getType())) {
                return;
            }

            new GetNumberDialog(myContext, tag, tag.getMinBasketQuantity(), tag.getMaxBasketQuantity(), numberDialogCallback, myContext.getString(R.string.enter_quantity)).show();
        }
    };

    /**
     * Casts the dialog's tag back to ObjProduct and replaces its basket quantity with the typed
     * value.
     */
    GetNumberDialog.Callback numberDialogCallback = new GetNumberDialog.Callback() {
        @Override
        public void onSelect(int quantity, Object tag) {
            ObjProduct objProduct = (ObjProduct) tag;
            BasketManager manager = new BasketManager(myContext);
            manager.forceChangeQuantity(objProduct, 0, quantity);
        }
    };
}
