/*
 * Drives one product cell in a RecyclerView list that uses the pbe_9 layout, whose discount badge
 * is a RoundRectView. The constructor finds the views, sets the app typeface and the stored
 * basket-count colour, optionally hides the basket box, and attaches four click listeners. Each
 * listener takes the ObjProduct from the clicked view's tag, so clMain, txtAdd, txtSub and
 * txtCount must each be tagged with the row's product. A cell tap shows a quick dialog or the
 * product page, plus and minus call BasketManager, and tapping the count opens a number dialog
 * that forces the chosen quantity.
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

//view-holder
class ProductViewHolderPBE9 extends RecyclerView.ViewHolder {
    /**
     * The plus, minus and count controls are TextViews with click listeners rather than buttons.
     */
    TextView txtAdd;
    TextView txtSub;
    TextView txtTitle;
    TextView txtPrice;
    TextView txtDiscount;
    TextView txtCount;

    ImageView imgPic;
    RoundRectView discountView;
    ConstraintLayout clMain;
    /**
     * Kept so that each click can build its own BasketManager, App_Setting or dialog.
     */
    Context myContext;

    ProductViewHolderPBE9(View itemView, Context context) {
        super(itemView);
        myContext = context;
        Typeface tf = Pref.GetFontApp(myContext);
        Pref pref = new Pref(myContext);

        // imgPic, txtTitle, txtPrice, txtDiscount and discountView are located and styled here,
        // but never filled by this class.
        clMain = itemView.findViewById(R.id.cell_product_list_pbe_9_cl_main);
        imgPic = itemView.findViewById(R.id.cell_product_list_pbe_9_img);
        txtTitle = itemView.findViewById(R.id.cell_product_list_pbe_9_txt_name);
        txtPrice = itemView.findViewById(R.id.cell_product_list_pbe_9_txt_price);
        txtDiscount = itemView.findViewById(R.id.cell_product_list_pbe_9_txt_discount);
        discountView = itemView.findViewById(R.id.cell_product_list_pbe_9_sh_discount);


        txtTitle.setTypeface(tf, Typeface.NORMAL);
        txtPrice.setTypeface(tf, Typeface.NORMAL);
        txtDiscount.setTypeface(tf, Typeface.BOLD);

        App_Setting settings = new App_Setting(myContext);
        // The default is 2 when nothing is stored, so only a stored value of exactly 1 hides
        // cell_product_list_pbe_9_sh_basket.
        int productCell = settings.GetValue("DEFAULT_PRODUCT_CELL", 2);
        if (productCell == 1) {
            itemView.findViewById(R.id.cell_product_list_pbe_9_sh_basket).setVisibility(View.GONE);
        }

        //basket btns
        Typeface font = Pref.GetFontAwesome(this.myContext);
        txtCount = itemView.findViewById(R.id.cell_product_list_pbe_9_txt_count);
        txtCount.setTypeface(tf, Typeface.BOLD);
        // "#" is prepended to the stored hex. The default "000000" yields black, and a malformed
        // value makes Color.parseColor throw IllegalArgumentException.
        txtCount.setTextColor(Color.parseColor("#" + pref.GetValue("COLOR_BASKET_COUNT_TEXT", "000000")));

        txtAdd = itemView.findViewById(R.id.cell_product_list_pbe_9_img_arrow_point_add);
        // Plus and minus take the GetFontAwesome typeface instead of tf, while sharing the count's
        // colour.
        txtAdd.setTypeface(font, Typeface.BOLD);
        txtAdd.setTextColor(Color.parseColor("#" + pref.GetValue("COLOR_BASKET_COUNT_TEXT", "000000")));
        txtSub = itemView.findViewById(R.id.cell_product_list_pbe_9_img_arrow_point_sub);
        txtSub.setTypeface(font, Typeface.BOLD);
        txtSub.setTextColor(Color.parseColor("#" + pref.GetValue("COLOR_BASKET_COUNT_TEXT", "000000")));

        // The listener fields below are instance initializers that have already run after
        // super(itemView), so none of them is null when passed here.
        clMain.setOnClickListener(onItemClickListener);
        txtAdd.setOnClickListener(clickAdd);
        txtSub.setOnClickListener(clickSub);
        txtCount.setOnClickListener(clickNumber);

    }

    private final View.OnClickListener clickSub = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A view without a tag makes p null, and this class never sets the tag.
            ObjProduct p = (ObjProduct) v.getTag();
            new BasketManager(myContext).subOneUnitBasket(p, 0);
        }

    };
    private final View.OnClickListener clickAdd = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ObjProduct p = (ObjProduct) v.getTag();
            // Hands BasketManager the product's step quantity as the amount. A null p throws
            // NullPointerException at getStepBasketQuantity().
            new BasketManager(myContext).addOneUnitBasket(p.getStepBasketQuantity(), p, 0);
        }

    };
    private final View.OnClickListener onItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            ObjProduct p = (ObjProduct) v.getTag();
            App_Setting settings = new App_Setting(myContext);
            // Any stored value other than "1" sends the user to the product page. A missing value
            // counts as "1".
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
            // A "variable" product returns without a dialog. A null type passes the check, because
            // equals is called on the literal.
            if ("variable".equals(p.getType())) return;
            // Bounds come from the product's min and max basket quantities. numberDialogCallback
            // casts its tag back to ObjProduct, matching the p passed here.
            GetNumberDialog dialog = new GetNumberDialog(myContext, p, p.getMinBasketQuantity(), p.getMaxBasketQuantity(), numberDialogCallback, myContext.getString(R.string.enter_quantity));
            dialog.show();
        }
    };
    GetNumberDialog.Callback numberDialogCallback = new GetNumberDialog.Callback() {
        @Override
        public void onSelect(int quantity, Object tag) {
            ObjProduct p = (ObjProduct) tag;
            BasketManager manager = new BasketManager(myContext);
            // Overwrites the basket quantity with the number entered, instead of adding or
            // subtracting steps.
            manager.forceChangeQuantity(p, 0, quantity);
        }
    };
}
