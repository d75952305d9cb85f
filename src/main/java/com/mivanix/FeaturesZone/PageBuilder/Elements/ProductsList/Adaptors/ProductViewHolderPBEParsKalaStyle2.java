/*
 * Holds the views of one product cell in a page-builder product list and wires up its click
 * handling. The constructor looks up every child view once, applies the app font and text
 * direction, shows the store label only when the "F-dokan" feature check passes, and sends taps on
 * the main layout to the item listener. Every listener reads the product from the tapped view's
 * tag, so that tag must hold an ObjProduct before any tap arrives. Basket changes go through
 * BasketManager, and quantity entry goes through GetNumberDialog, whose callback applies the
 * chosen amount.
 */
package com.mivanix.FeaturesZone.PageBuilder.Elements.ProductsList.Adaptors;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import io.github.florent37.shapeofview.shapes.CircleView;
import io.github.florent37.shapeofview.shapes.RoundRectView;
import com.mivanix.AppSetting.ActionManager;
import com.mivanix.AppSetting.AppControl.FeatureValidation;
import com.mivanix.AppSetting.App_Setting;
import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.CustomViewes.InputDialogs.GetNumberDialog;
import com.mivanix.CustomViewes.TimerTextView;
import com.mivanix.FeaturesZone.Language.Helper.MyDirection;
import com.mivanix.FeaturesZone.Order.Helper.BasketManager;
import com.mivanix.FeaturesZone.Product.Objects.ObjProduct;
import com.mivanix.FeaturesZone.Product.Views.DlgShowProduct;
import com.mive.online.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

class ProductViewHolderPBEParsKalaStyle2 extends RecyclerView.ViewHolder {
    TextView txtProductArbitrary;
    TextView txtProductEntity;
    RoundRectView roundRectViewEntity;
    TextView txtTitle;
    TextView txtStore;
    TextView txtPrice;
    LinearLayout linearLayoutSalePrice;
    TextView txtSalePrice;
    RelativeLayout rlMain;
    CardView cvMain;
    ImageView imgPic;
    TextView txtDiscountLabel;
    CardView cvDiscount;
    TimerTextView timeCounter;
    Context myContext;
    LinearLayout ln_info_color;
    /**
     * Four color swatches, added in layout order cv_color1 to cv_color4, so index 0 is the first
     * swatch; linearLayouts lines up with it index by index.
     */
    List<CircleView> circleViews = new ArrayList<>();
    List<LinearLayout>  linearLayouts = new ArrayList<>();


    ProductViewHolderPBEParsKalaStyle2(View v, Context ctx) {
        super(v);
        myContext = ctx;
        // Font and direction are fetched once here and applied to each text view below, so every
        // label in the cell shares them.
        Typeface myFont = Pref.GetFontApp(myContext);
        MyDirection myDirection = new MyDirection(myContext);
        ln_info_color = v.findViewById(R.id.ln_info_color);
        circleViews=new ArrayList<>();
        linearLayouts = new ArrayList<>() ;
        circleViews.add(v.findViewById(R.id.cv_color1));
        circleViews.add(v.findViewById(R.id.cv_color2));
        circleViews.add(v.findViewById(R.id.cv_color3));
        circleViews.add(v.findViewById(R.id.cv_color4));

        linearLayouts.add( v.findViewById(R.id.cell_product_list_color1));
        linearLayouts.add( v.findViewById(R.id.cell_product_list_color2));
        linearLayouts.add( v.findViewById(R.id.cell_product_list_color3));
        linearLayouts.add( v.findViewById(R.id.cell_product_list_color4));

        txtProductArbitrary = v.findViewById(R.id.cell_product_list_pbe_2_txt_arbitrary);
        txtProductArbitrary.setTypeface(myFont);
        txtProductArbitrary.setTextDirection(myDirection.GetTextDirection());
        txtProductEntity = v.findViewById(R.id.cell_product_list_pbe_2_txt_entity);
        // The entity and price labels use the bold style of the same font, while the other labels
        // keep the regular style.
        txtProductEntity.setTypeface(myFont,Typeface.BOLD);
        txtProductEntity.setTextDirection(myDirection.GetTextDirection());
        roundRectViewEntity = v.findViewById(R.id.cell_product_list_pbe_2_round_view_entity);
        txtTitle = v.findViewById(R.id.cell_product_list_pbe_2_txt_name);
        txtTitle.setTypeface(myFont);
        txtTitle.setTextDirection(myDirection.GetTextDirection());
        txtStore = v.findViewById(R.id.cell_product_list_pbe_2_txt_store);
        txtStore.setTypeface(myFont);
        txtStore.setTextDirection(myDirection.GetTextDirection());
        txtPrice = v.findViewById(R.id.cell_product_list_pbe_2_txt_price);
        txtPrice.setTypeface(myFont, Typeface.BOLD);
        txtPrice.setTextDirection(myDirection.GetTextDirection());
        linearLayoutSalePrice = v.findViewById(R.id.cell_product_list_pbe_2_ln_sale_price);
        txtSalePrice = v.findViewById(R.id.cell_product_list_pbe_2_txt_sale_price);
        txtSalePrice.setTypeface(myFont, Typeface.BOLD);
        txtSalePrice.setTextDirection(myDirection.GetTextDirection());
        rlMain = v.findViewById(R.id.cell_product_list_pbe_2_rlmain);
        cvMain = v.findViewById(R.id.cell_product_list_pbe_2_cv_main);
        imgPic = v.findViewById(R.id.cell_product_list_pbe_2_img_product);
        txtDiscountLabel = v.findViewById(R.id.cell_product_list_pbe_2_txt_discount);
        txtDiscountLabel.setTypeface(myFont);
        cvDiscount = v.findViewById(R.id.cell_product_list_pbe_2_cv_discount);
        timeCounter = v.findViewById(R.id.cell_product_list_pbe_3_counter);
        timeCounter.setTypeface(myFont, Typeface.BOLD);

        // GONE rather than INVISIBLE frees the store label's space, so the cell closes up when the
        // feature check fails.
        if (FeatureValidation.isValid("F-dokan")) {
            txtStore.setVisibility(View.VISIBLE);
        } else {
            txtStore.setVisibility(View.GONE);
        }
        // Only the main layout gets a listener here, and v in onClick is the tapped view, so the
        // product tag must be set on rlMain itself.
        rlMain.setOnClickListener(onItemClickListener);

    }

    /**
     * Removes one unit of the tagged product from the basket, passing 0 as the second argument, as
     * the add and quantity paths also do.
     */
    private final View.OnClickListener clickSub = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ObjProduct objProduct = (ObjProduct) v.getTag();
            new BasketManager(myContext).subOneUnitBasket(objProduct, 0);
        }
    };
    /**
     * Adds the product's own step quantity rather than a fixed 1, so a product with step 5 goes up
     * by 5 per tap.
     */
    private final View.OnClickListener clickAdd = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ObjProduct objProduct = (ObjProduct) v.getTag();
            new BasketManager(myContext).addOneUnitBasket(objProduct.getStepBasketQuantity(), objProduct, 0);
        }
    };
    /**
     * A missing setting defaults to "1", so by default a tap opens the quick-view dialog; any
     * other stored value, such as "0", opens the full product page instead.
     */
    private final View.OnClickListener onItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ObjProduct objProduct = (ObjProduct) v.getTag();
            App_Setting appSetting = new App_Setting(myContext);
            if (appSetting.GetValue("quick_display_product", "1").equals("1")) {
                DlgShowProduct dlgShowProduct = new DlgShowProduct(myContext, objProduct);
                dlgShowProduct.show();
            } else {
                ActionManager actionManager = new ActionManager(myContext);
                actionManager.goProductPageWithObject(objProduct);
            }
        }
    };

    View.OnClickListener clickNumber = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ObjProduct objProduct = (ObjProduct) v.getTag();
            // Products of type "variable" return early, so a tap opens no quantity dialog for them
            // and does nothing.
            if (Objects.equals(objProduct.getType(), "variable")) {
                return;
            }
            // The dialog is bounded by the product's min and max basket quantities and hands the
            // same product back as obj to numberDialogCallback.
            new GetNumberDialog(myContext, objProduct, objProduct.getMinBasketQuantity(), objProduct.getMaxBasketQuantity(), numberDialogCallback, myContext.getString(R.string.enter_quantity)).show();

        }
    };
    GetNumberDialog.Callback numberDialogCallback = new GetNumberDialog.Callback() {
        @Override
        public void onSelect(int quantity, Object obj) {
            // obj is the product that was given to the dialog, so this cast matches it; the chosen
            // quantity replaces the basket amount outright instead of stepping it by one unit.
            ObjProduct objProduct = (ObjProduct) obj;
            BasketManager basketManager=new BasketManager(myContext);
            basketManager.forceChangeQuantity(objProduct,0,quantity);

        }
    };


}
