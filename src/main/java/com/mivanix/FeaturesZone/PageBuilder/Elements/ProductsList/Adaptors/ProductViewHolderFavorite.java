/*
 * Holds the views of a favorite-product cell: the product image, the discount text and the rounded
 * view that frames it. The constructor styles the discount text once, in bold app font and with
 * the app's text direction. Binding then only has to set the text, color and visibility.
 */
package com.mivanix.FeaturesZone.PageBuilder.Elements.ProductsList.Adaptors;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import io.github.florent37.shapeofview.shapes.RoundRectView;
import com.mivanix.AppSetting.ActionManager;
import com.mivanix.AppSetting.App_Setting;
import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.FeaturesZone.Language.Helper.MyDirection;
import com.mivanix.FeaturesZone.Product.Objects.ObjProduct;
import com.mivanix.FeaturesZone.Product.Views.DlgShowProduct;
import com.mive.online.R;

class ProductViewHolderFavorite extends RecyclerView.ViewHolder {
    /**
     * Context given at creation; the constructor reads the font and text direction from it.
     */
    Context myContext;


    TextView txtDiscount;
    ImageView imgPic;
    /**
     * Wraps the discount text, so the adapter shows or hides this view rather than the text
     * itself.
     */
    RoundRectView roundRectView;

    ProductViewHolderFavorite(final View itemView,  Context context) {
        super(itemView);
        myContext = context;

        Typeface font1 = Pref.GetFontApp(myContext);
        new Pref(myContext);
        MyDirection dir = new MyDirection(myContext);

        roundRectView = itemView.findViewById(R.id.cell_product_favorite_round_view_discount);
        txtDiscount = itemView.findViewById(R.id.cell_product_favorite_text_discount);
        txtDiscount.setTypeface(font1, Typeface.BOLD);
        // Text direction comes from MyDirection at creation time and is not reset on bind.
        txtDiscount.setTextDirection(dir.GetTextDirection());
        imgPic = itemView.findViewById(R.id.cell_product_favorite_list_image);


    }

    private final View.OnClickListener onItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            ObjProduct product = (ObjProduct) v.getTag();
            App_Setting app_setting = new App_Setting(myContext);
            String quickDisplayProduct = app_setting.GetValue("quick_display_product", "1");
            if (quickDisplayProduct.equals("1")) {
                new DlgShowProduct(myContext, product).show();
            } else {
                new ActionManager(myContext).goProductPageWithObject(product);
            }

        }
    };


}
