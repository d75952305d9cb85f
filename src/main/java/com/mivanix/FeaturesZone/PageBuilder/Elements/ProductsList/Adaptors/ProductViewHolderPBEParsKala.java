/*
 * Drives one product card in a RecyclerView list, with a title, a store name, a price, a discount
 * label, a countdown text and four colour-swatch slots. The constructor collects the swatch
 * CircleViews and their LinearLayout holders into two index-matched lists, and applies the app
 * typeface and text direction. It shows the store name only when the "F-dokan" feature is valid,
 * and attaches the item listener to the card's RelativeLayout. Every listener reads the ObjProduct
 * tagged on the clicked view. It then opens a quick dialog or the product page, calls
 * BasketManager's add or sub methods, or opens a number dialog that forces a quantity.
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
import com.mivanix.CustomViewes.TimerTextView;
import com.mivanix.FeaturesZone.Language.Helper.MyDirection;
import com.mivanix.FeaturesZone.Order.Helper.BasketManager;
import com.mivanix.FeaturesZone.Product.Objects.ObjProduct;
import com.mivanix.FeaturesZone.Product.Views.DlgShowProduct;
import com.mive.online.R;

import java.util.ArrayList;
import java.util.List;

class ProductViewHolderPBEParsKala extends RecyclerView.ViewHolder {
    /**
     * Each listener builds its BasketManager, App_Setting or dialog from this context on every
     * click.
     */
    Context myContext;
    TextView txtTitle, txtStore;
    TextView txtPrice;
    CardView cvMain;
    ImageView imgPic;
    RelativeLayout rlMain;
    TextView txtDiscountLabel;
    CardView cvDiscount;
    TimerTextView timeCounter;
    LinearLayout ln_info_color;
    /**
     * circleViews.get(i) and linearLayouts.get(i) belong to the same swatch slot, from index 0 for
     * color1 through index 3 for color4. The constructor assigns fresh lists and fills both in
     * that order.
     */
    List<CircleView> circleViews = new ArrayList<>();
    List<LinearLayout> linearLayouts = new ArrayList<>();

    ProductViewHolderPBEParsKala(View itemView, Context context) {
        super(itemView);
        myContext = context;
        Typeface tf = Pref.GetFontApp(myContext);
        MyDirection myDirection = new MyDirection(myContext);
        ln_info_color = itemView.findViewById(R.id.ln_info_color);
        circleViews = new ArrayList<>();
        linearLayouts = new ArrayList<>();

        // The order of these add calls fixes the slot indexes, so reordering them would mismatch a
        // circle with its holder.
        circleViews.add(itemView.findViewById(R.id.cv_color1));
        circleViews.add(itemView.findViewById(R.id.cv_color2));
        circleViews.add(itemView.findViewById(R.id.cv_color3));
        circleViews.add(itemView.findViewById(R.id.cv_color4));

        linearLayouts.add(itemView.findViewById(R.id.cell_product_list_color1));
        linearLayouts.add(itemView.findViewById(R.id.cell_product_list_color2));
        linearLayouts.add(itemView.findViewById(R.id.cell_product_list_color3));
        linearLayouts.add(itemView.findViewById(R.id.cell_product_list_color4));


        txtTitle = itemView.findViewById(R.id.cell_product_list_pbe_2_txt_name);
        txtTitle.setTypeface(tf);
        // Title, store and price all take their text direction from MyDirection, so right-to-left
        // and left-to-right languages lay out the same way.
        txtTitle.setTextDirection(myDirection.GetTextDirection());
        txtStore = itemView.findViewById(R.id.cell_product_list_pbe_2_txt_store);
        txtStore.setTypeface(tf);
        txtStore.setTextDirection(myDirection.GetTextDirection());
        txtPrice = itemView.findViewById(R.id.cell_product_list_pbe_2_txt_price);
        // Only the price uses the bold style, while title and store use tf's normal style.
        txtPrice.setTypeface(tf, Typeface.BOLD);
        txtPrice.setTextDirection(myDirection.GetTextDirection());
        rlMain = itemView.findViewById(R.id.cell_product_list_pbe_2_rlmain);
        cvMain = itemView.findViewById(R.id.cell_product_list_pbe_2_cv_main);
        imgPic = itemView.findViewById(R.id.cell_product_list_pbe_2_img_product);
        txtDiscountLabel = itemView.findViewById(R.id.cell_product_list_pbe_2_txt_discount);
        txtDiscountLabel.setTypeface(tf);
        cvDiscount = itemView.findViewById(R.id.cell_product_list_pbe_2_cv_discount);
        // The discount label is drawn as white text on the R.color.bg_buy_add_to_basket
        // background, set in code rather than taken from the layout.
        txtDiscountLabel.setTextColor(Color.WHITE);
        txtDiscountLabel.setBackgroundColor(myContext.getResources().getColor(R.color.bg_buy_add_to_basket));
        timeCounter = itemView.findViewById(R.id.cell_product_list_pbe_3_counter);
        // The countdown view is a TimerTextView, and here it only receives the bold app typeface.
        timeCounter.setTypeface(tf, Typeface.BOLD);
        // GONE also frees the store line's space in the card, while VISIBLE shows it whenever the
        // "F-dokan" check passes.
        if (FeatureValidation.isValid("F-dokan")) {
            txtStore.setVisibility(View.VISIBLE);
        } else {
            txtStore.setVisibility(View.GONE);

        }
        // rlMain is the card's click target, so it must carry the row's ObjProduct as its tag.
        rlMain.setOnClickListener(onItemClickListener);

    }

    private final View.OnClickListener clickSub = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A missing tag makes p null, and the tag is not set in this class.
            ObjProduct p = (ObjProduct) v.getTag();
            new BasketManager(myContext).subOneUnitBasket(p, 0);
        }

    };
    private final View.OnClickListener clickAdd = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ObjProduct p = (ObjProduct) v.getTag();
            // The product's step quantity is the amount passed. A null p throws
            // NullPointerException at getStepBasketQuantity().
            new BasketManager(myContext).addOneUnitBasket(p.getStepBasketQuantity(), p, 0);
        }

    };
    private final View.OnClickListener onItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            ObjProduct p = (ObjProduct) v.getTag();
            App_Setting settings = new App_Setting(myContext);
            // With no stored value the default "1" applies, so the quick dialog opens. Any other
            // value opens the product page through ActionManager.
            if (settings.GetValue("quick_display_product", "1").equals("1")) {
                new DlgShowProduct(myContext, p).show();
            } else {
                new ActionManager(myContext).goProductPageWithObject(p);
            }

        }
    };
    View.OnClickListener clickNumber = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ObjProduct p = (ObjProduct) v.getTag();
            // Skips products of type "variable". A null type does not throw, because equals runs
            // on the literal, and such a product still gets the dialog.
            if ("variable".equals(p.getType())) return;
            // The dialog is bounded by the product's min and max basket quantities, and reports
            // back through numberDialogCallback, whose tag is cast to ObjProduct.
            GetNumberDialog dialog = new GetNumberDialog(myContext, p, p.getMinBasketQuantity(), p.getMaxBasketQuantity(), numberDialogCallback, myContext.getString(R.string.enter_quantity));
            dialog.show();
        }
    };
    GetNumberDialog.Callback numberDialogCallback = new GetNumberDialog.Callback() {
        @Override
        public void onSelect(int quantity, Object tag) {
            ObjProduct p = (ObjProduct) tag;
            BasketManager manager = new BasketManager(myContext);
            // Replaces the basket quantity with the selected number, unlike the step-based add and
            // sub listeners.
            manager.forceChangeQuantity(p, 0, quantity);
        }
    };


}
