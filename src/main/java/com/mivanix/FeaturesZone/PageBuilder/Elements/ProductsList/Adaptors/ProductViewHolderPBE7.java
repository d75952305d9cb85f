/*
 * Holds a product cell laid out in a ConstraintLayout, with a picture, name, price, a rounded
 * discount badge, and plus, minus and count controls for the basket. The constructor finds the
 * views, applies the app font, colours the basket controls from the COLOR_BASKET_COUNT_TEXT
 * preference, and wires four listeners. Every listener takes its ObjProduct from the tapped view's
 * tag, so binding must tag the main layout, both icons and the count. Plus and minus go straight
 * to BasketManager. The count opens GetNumberDialog, whose callback sets the quantity directly.
 */
package com.mivanix.FeaturesZone.PageBuilder.Elements.ProductsList.Adaptors;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import io.github.florent37.shapeofview.shapes.RoundRectView;
import com.mivanix.AppSetting.ActionManager;
import com.mivanix.AppSetting.App_Setting;
import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.CustomViewes.InputDialogs.GetNumberDialog;
import com.mivanix.FeaturesZone.Order.Helper.BasketManager;
import com.mivanix.FeaturesZone.Product.Objects.ObjProduct;
import com.mivanix.FeaturesZone.Product.Views.DlgShowProduct;
import com.mive.online.R;

class ProductViewHolderPBE7 extends RecyclerView.ViewHolder {
    Context myContext;
    ConstraintLayout llMain;
    ImageView imgPic;
    TextView txtTitle;
    TextView txtPrice;
    TextView txtDiscount;
    RoundRectView discountView;
    TextView txtCount;
    TextView txtAdd;
    TextView txtSub;


    ProductViewHolderPBE7(View v, Context context)
    {
        super(v);
        this.myContext = context;
        Typeface tf = Pref.GetFontApp(context);
        Pref pref = new Pref(this.myContext);

        llMain = v.findViewById(R.id.cell_product_list_pbe_7_cn_main);
        imgPic = v.findViewById(R.id.cell_product_list_pbe_7_img);
        txtTitle = v.findViewById(R.id.cell_product_list_pbe_7_txt_name);
        txtPrice = v.findViewById(R.id.cell_product_list_pbe_7_txt_price );
        txtDiscount = v.findViewById(R.id.cell_product_list_pbe_7_txt_discount);
        discountView = v.findViewById(R.id.cell_product_list_pbe_7_sh_discount);
        txtDiscount.setTypeface(tf,Typeface.BOLD);
        txtTitle.setTypeface(tf,Typeface.NORMAL);
        txtPrice.setTypeface(tf,Typeface.NORMAL);

        App_Setting appSetting = new App_Setting(context);
        // Cell type 1 hides the basket controls
        int AppCellStype = appSetting.GetValue("DEFAULT_PRODUCT_CELL", 2);
        if (AppCellStype == 1) {
            v.findViewById(R.id.cell_product_list_pbe_7_sh_basket).setVisibility(View.GONE);
        }
        // Font Awesome face for the plus and minus labels, which are drawn as icon glyphs.
        Typeface iconFont = Pref.GetFontAwesome(this.myContext);
        txtCount = v.findViewById(R.id.cell_product_list_pbe_7_txt_count);
        txtCount.setTypeface(tf, Typeface.BOLD);
        // The hex colour is stored without "#". The default "000000" gives black, and a stored
        // value that is not a valid colour makes Color.parseColor throw IllegalArgumentException,
        // failing the holder's creation.
        txtCount.setTextColor(Color.parseColor("#" + pref.GetValue("COLOR_BASKET_COUNT_TEXT", "000000")));
        txtAdd = v.findViewById(R.id.cell_product_list_pbe_7_img_arrow_point_add);
        txtAdd.setTypeface(iconFont, Typeface.BOLD);
        txtAdd.setTextColor(Color.parseColor("#" + pref.GetValue("COLOR_BASKET_COUNT_TEXT", "000000")));
        txtSub = v.findViewById(R.id.cell_product_list_pbe_7_img_arrow_point_sub);
        txtSub.setTypeface(iconFont, Typeface.BOLD);
        txtSub.setTextColor(Color.parseColor("#" + pref.GetValue("COLOR_BASKET_COUNT_TEXT", "000000")));


        llMain.setOnClickListener(onItemClickListener);
        txtAdd.setOnClickListener(clickAdd);
        txtSub.setOnClickListener(clickSub);
        txtCount.setOnClickListener(clickNumber);
    }
    /**
     * Shows a DlgShowProduct dialog when quick_display_product is "1" or unset. Otherwise it
     * navigates to the product page through ActionManager.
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
     * Takes one unit of the tagged product out of the basket.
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
     * Adds the product's own step quantity, not a fixed single unit.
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
     * Returns without action for products of type "variable". Any other product gets a number
     * dialog bounded by its minimum and maximum basket quantities.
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
     * Casts the dialog's tag back to ObjProduct and replaces the basket quantity with the typed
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
