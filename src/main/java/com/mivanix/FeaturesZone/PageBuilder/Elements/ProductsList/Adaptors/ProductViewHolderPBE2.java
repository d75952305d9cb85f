/*
 * Holds a product cell bound to the pbe_2 layout ids, with the same behavior as
 * ProductViewHolderPBE1: title, store, price, image, discount label and a quantity stepper.
 * Construction finds the views and styles them with Pref colors and app fonts. It hides the store
 * name unless "F-dokan" is valid, hides the count card when DEFAULT_PRODUCT_CELL is 1, and wires
 * the listeners. Each listener takes its ObjProduct from the clicked view's tag, which the binder
 * must set first. Plus and minus change the basket through BasketManager, the count opens a
 * GetNumberDialog, and the dialog's callback forces the picked quantity.
 */
package com.mivanix.FeaturesZone.PageBuilder.Elements.ProductsList.Adaptors;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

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

class ProductViewHolderPBE2 extends RecyclerView.ViewHolder {
    Context myContext;

    TextView txtPrice, txtStore, txtTitle;
    TextView txtSub, txtAdd, txtCount;
    ImageView imgPic;
    CardView cvMain, cvDiscount;
    RelativeLayout rlMain;
    TextView txtDiscountLabel;

    ProductViewHolderPBE2(final View itemView, Context context) {
        super(itemView);
        myContext = context;

        Typeface font1 = Pref.GetFontApp(myContext);
        Typeface fontAwe = Pref.GetFontAwesome(myContext);
        Pref pref = new Pref(myContext);
        MyDirection dir = new MyDirection(myContext);

        txtTitle = itemView.findViewById(R.id.cell_product_list_pbe_2_txt_name);
        txtTitle.setTypeface(font1);
        txtTitle.setTextDirection(dir.GetTextDirection());

        txtStore = itemView.findViewById(R.id.cell_product_list_pbe_2_txt_store);
        txtStore.setTypeface(font1);
        txtStore.setTextDirection(dir.GetTextDirection());

        txtPrice = itemView.findViewById(R.id.cell_product_list_pbe_2_txt_price);
        txtPrice.setTypeface(font1, Typeface.BOLD);
        txtPrice.setTextDirection(dir.GetTextDirection());

        rlMain = itemView.findViewById(R.id.cell_product_list_pbe_2_rlmain);
        cvMain = itemView.findViewById(R.id.cell_product_list_pbe_2_cv_main);
        imgPic = itemView.findViewById(R.id.cell_product_list_pbe_2_img_product);

        txtDiscountLabel = itemView.findViewById(R.id.cell_product_list_pbe_2_txt_discount);
        txtDiscountLabel.setTypeface(font1);
        cvDiscount = itemView.findViewById(R.id.cell_product_list_pbe_2_cv_discount);
        // Stored color values are hex without "#"; with no stored value the defaults give
        // "#ffffff" text on "#f5363e", and an unparsable value throws IllegalArgumentException
        // here.
        int color = Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_ACTIONBAR_TXT", "ffffff"));
        txtDiscountLabel.setTextColor(color);
        color = Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_ACTIONBAR_BG", "f5363e"));
        txtDiscountLabel.setBackgroundColor(color);
        // FeatureValidation decides once, at creation, whether this holder shows the store line.
        if (FeatureValidation.isValid("F-dokan"))
            txtStore.setVisibility(View.VISIBLE);
        else
            txtStore.setVisibility(View.GONE);

        // An absent key means 2; only 1 hides the count card, and its views are still styled and
        // given listeners afterwards.
        int DEFAULT_PRODUCT_CELL = new App_Setting(context).GetValue("DEFAULT_PRODUCT_CELL", 2);
        if (DEFAULT_PRODUCT_CELL == 1) {
            itemView.findViewById(R.id.cell_product_list_pbe_2_cv_count).setVisibility(View.GONE);
        }

        txtCount = itemView.findViewById(R.id.cell_product_list_pbe_2_txt_count);
        txtCount.setTypeface(font1, Typeface.BOLD);
        txtCount.setTextColor(Color.parseColor("#" + pref.GetValue("COLOR_BASKET_COUNT_TEXT", "000000")));

        txtAdd = itemView.findViewById(R.id.cell_product_list_pbe_2_img_arrow_point_add);
        txtAdd.setTypeface(fontAwe, Typeface.BOLD);
        txtAdd.setTextColor(Color.parseColor("#" + pref.GetValue("COLOR_BASKET_COUNT_TEXT", "000000")));

        txtSub = itemView.findViewById(R.id.cell_product_list_pbe_2_img_arrow_point_sub);
        txtSub.setTypeface(fontAwe, Typeface.BOLD);
        txtSub.setTextColor(Color.parseColor("#" + pref.GetValue("COLOR_BASKET_COUNT_TEXT", "000000")));


        // The listener fields below are already assigned here, since field initializers run before
        // the constructor body.
        rlMain.setOnClickListener(onItemClickListener);

        txtAdd.setOnClickListener(clickAdd);
        txtSub.setOnClickListener(clickSub);
        txtCount.setOnClickListener(clickNumber);

    }


    private final View.OnClickListener clickSub = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ObjProduct product = (ObjProduct) v.getTag();
            BasketManager bm = new BasketManager(myContext);
            // A fresh BasketManager on each click removes a unit of the tagged product.
            bm.subOneUnitBasket(product,0);
        }
    };
    private final View.OnClickListener clickAdd = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ObjProduct product = (ObjProduct) v.getTag();
            BasketManager bm = new BasketManager(myContext);
            // The product's step quantity goes to BasketManager together with the product.
            bm.addOneUnitBasket(product.getStepBasketQuantity(),product,0);
        }
    };
    private final View.OnClickListener onItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            ObjProduct product = (ObjProduct) v.getTag();
            App_Setting app_setting = new App_Setting(myContext);
            // Checked at click time: the default "1" means the quick-view dialog, and anything
            // else opens the full product page through ActionManager.
            String quickDisplayProduct = app_setting.GetValue("quick_display_product", "1");
            if (quickDisplayProduct.equals("1")) {
                new DlgShowProduct(myContext, product).show();
            } else {
                new ActionManager(myContext).goProductPageWithObject(product);
            }

        }
    };


    View.OnClickListener clickNumber = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            ObjProduct product = (ObjProduct) v.getTag();
            // Quantity entry is skipped for products of type "variable"; because the constant
            // comes first in the equals call, a null type does not throw and falls through to the
            // dialog.
            if ("variable".equals(product.getType())) return;
            // The product's min and max basket quantities bound the input, and the product rides
            // along as the dialog's tag.
            new GetNumberDialog(myContext, product, product.getMinBasketQuantity(),
                    product.getMaxBasketQuantity(), numberDialogCallback, myContext.getString(R.string.enter_quantity)).show();
        }
    };


    /**
     * Reads the product from the Tag handed back by the dialog rather than from the holder, so a
     * later rebind cannot redirect the change.
     */
    GetNumberDialog.Callback numberDialogCallback = new GetNumberDialog.Callback() {
        @Override
        public void onSelect(int number, Object Tag) {
            ObjProduct product = (ObjProduct) Tag;
            new BasketManager(myContext).forceChangeQuantity(product, 0, number);
        }
    };


}
