/*
 * Holds the views of one product cell and turns taps on it into product and basket actions. The
 * constructor looks up every child view once, applies the app font, text direction and colours
 * stored in preferences, and attaches the listeners below. No listener keeps its own product
 * reference. Each one reads the ObjProduct from the tapped view's tag, so the code binding data to
 * this holder must tag the card layout, the plus and minus icons and the count before any tap.
 * Basket changes go through a new BasketManager on each tap, and a tap on the count goes through
 * GetNumberDialog and returns through numberDialogCallback.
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
import com.mivanix.AppSetting.App_Setting;
import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.CustomViewes.InputDialogs.GetNumberDialog;
import com.mivanix.CustomViewes.TimerTextView;
import com.mivanix.FeaturesZone.Language.Helper.MyDirection;
import com.mivanix.FeaturesZone.Order.Helper.BasketManager;
import com.mivanix.FeaturesZone.Product.Objects.ObjProduct;
import com.mivanix.FeaturesZone.Product.Views.DlgShowProduct;
import com.mive.online.R;

class ProductViewHolderPBE3 extends RecyclerView.ViewHolder {
    /**
     * Context given by the creator and reused by every listener to build managers, dialogs and
     * settings readers.
     */
    Context myContext;
    TextView txtTitle;
    TextView txtStore;
    TextView txtPrice;
    RelativeLayout rlMain;
    CardView cvMain;
    ImageView imgPic;
    TextView txtDiscountLabel;
    CardView cvDiscount;
    TimerTextView timeCounter;
    TextView txtCount;
    TextView txtAdd;
    TextView txtSub;


    ProductViewHolderPBE3(View v, Context context)
    {
        super(v);
        this.myContext = context;
        // tf is the text font for the labels, and iconFont is the Font Awesome face used for the
        // plus and minus glyphs.
        Typeface tf = Pref.GetFontApp(context);
        Typeface iconFont = Pref.GetFontAwesome(this.myContext);
        Pref pref = new Pref(this.myContext);
        MyDirection myDirection = new MyDirection(myContext);

        txtTitle = v.findViewById(R.id.cell_product_list_pbe_3_txt_name);
        txtTitle.setTypeface(tf);
        txtTitle.setTextDirection(myDirection.GetTextDirection());

        txtStore = v.findViewById(R.id.cell_product_list_pbe_3_txt_store);
        txtStore.setTypeface(tf);
        txtStore.setTextDirection(myDirection.GetTextDirection());

        txtPrice = v.findViewById(R.id.cell_product_list_pbe_3_txt_price);
        txtPrice.setTypeface(tf, Typeface.BOLD);
        txtPrice.setTextDirection(myDirection.GetTextDirection());
        rlMain = v.findViewById(R.id.cell_product_list_pbe_3_rlmain);
        cvMain = v.findViewById(R.id.cell_product_list_pbe_3_cv_main);
        imgPic = v.findViewById(R.id.cell_product_list_pbe_3_img_product);
        txtDiscountLabel = v.findViewById(R.id.cell_product_list_pbe_3_txt_discount);
        txtDiscountLabel.setTypeface(tf);
        cvDiscount = v.findViewById(R.id.cell_product_list_pbe_3_cv_discount);
        // Colours are stored as hex without the leading hash, so "#" is prepended. With nothing
        // stored, "ffffff" becomes "#ffffff", which is white. Color.parseColor throws
        // IllegalArgumentException if the stored text is not a valid colour, and that would fail
        // the holder's creation.
        txtDiscountLabel.setTextColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_ACTIONBAR_TXT", "ffffff")));
        txtDiscountLabel.setBackgroundColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_ACTIONBAR_BG", "f5363e")));


        App_Setting appSetting = new App_Setting(context);

        // Cell type 1 hides the basket counter
        int AppCellStype = appSetting.GetValue("DEFAULT_PRODUCT_CELL", 2);
        if (AppCellStype == 1) {
            v.findViewById(R.id.cell_product_list_pbe_3_cv_count).setVisibility(View.GONE);
        }
        txtCount = v.findViewById(R.id.cell_product_list_pbe_3_txt_count);
        txtCount.setTypeface(tf, Typeface.BOLD);
        txtCount.setTextColor(Color.parseColor("#" + pref.GetValue("COLOR_BASKET_COUNT_TEXT", "000000")));
        txtAdd = v.findViewById(R.id.cell_product_list_pbe_3_img_arrow_point_add);
        txtAdd.setTypeface(iconFont, Typeface.BOLD);
        txtAdd.setTextColor(Color.parseColor("#" + pref.GetValue("COLOR_BASKET_COUNT_TEXT", "000000")));
        txtSub = v.findViewById(R.id.cell_product_list_pbe_3_img_arrow_point_sub);
        txtSub.setTypeface(iconFont, Typeface.BOLD);
        txtSub.setTextColor(Color.parseColor("#" + pref.GetValue("COLOR_BASKET_COUNT_TEXT", "000000")));
        timeCounter = v.findViewById(R.id.cell_product_list_pbe_3_counter);
        timeCounter.setTypeface(tf,Typeface.BOLD);
        // The listeners are final fields, which are initialised before the constructor body runs,
        // so they are already non-null when attached here.
        rlMain.setOnClickListener(onItemClickListener);
        txtAdd.setOnClickListener(clickAdd);
        txtSub.setOnClickListener(clickSub);
        txtCount.setOnClickListener(clickNumber);
    }

    /**
     * Removes one unit of the tagged product from the basket through BasketManager.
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
     * Passes the product's own step quantity to BasketManager as the amount to add, rather than a
     * fixed single unit.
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
     * Opens the tapped product. When quick_display_product is unset or "1", a DlgShowProduct
     * dialog is shown in place; any other value navigates to the full product page through
     * ActionManager. The setting is read on every tap, so a change applies without rebuilding the
     * cell.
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
     * Lets the user type a quantity bounded by the product's minimum and maximum basket
     * quantities. A product whose type is "variable" returns early, so tapping its count does
     * nothing.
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
     * Receives the typed quantity together with the same ObjProduct that was handed to the dialog
     * as its tag, and sets that quantity in the basket outright instead of stepping by units.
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
