/*
 * Holds a compact product cell with a picture, a name and a number label, and opens the product
 * when the row is tapped. The name uses the app font in normal style, and the number uses the face
 * returned by Pref.FontIransansBold in bold style. Clicks read the ObjProduct from llMain's tag,
 * so binding must set it there.
 */
package com.mivanix.FeaturesZone.PageBuilder.Elements.ProductsList.Adaptors;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivanix.AppSetting.ActionManager;
import com.mivanix.AppSetting.App_Setting;
import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.FeaturesZone.Product.Objects.ObjProduct;
import com.mivanix.FeaturesZone.Product.Views.DlgShowProduct;
import com.mive.online.R;

class ProductViewHolderPBE6 extends RecyclerView.ViewHolder {
    Context myContext;
    LinearLayout llMain;
    ImageView imgPic;
    TextView txtTitle;
    TextView txtNumber;


    ProductViewHolderPBE6(View v, Context context)
    {
        super(v);
        this.myContext = context;
        Typeface tf = Pref.GetFontApp(context);
        new Pref(this.myContext);

        // The row field is a LinearLayout, so the view behind this id must be one, or the
        // assignment fails with ClassCastException.
        llMain = v.findViewById(R.id.cell_product_list_pbe_6_rlmain);
        imgPic = v.findViewById(R.id.cell_product_list_pbe_6_img_product);
        txtTitle = v.findViewById(R.id.cell_product_list_pbe_6_txt_name);
        txtTitle.setTypeface(tf,Typeface.NORMAL);
        txtNumber = v.findViewById(R.id.cell_product_list_pbe_6_txt_number);
        txtNumber.setTypeface(Pref.FontIransansBold(myContext),Typeface.BOLD);
        llMain.setOnClickListener(onItemClickListener);
    }


    /**
     * quick_display_product is read on each tap. "1", the default, shows the product in
     * DlgShowProduct, and any other value opens the product page through ActionManager.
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
}
