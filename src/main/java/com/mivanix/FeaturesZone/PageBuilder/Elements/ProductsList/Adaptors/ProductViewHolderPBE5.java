/*
 * Holds a product cell made of a picture and four edge frames (top, bottom, right and left), and
 * opens the product when the cell is tapped. The frames are only looked up here, so their content
 * is set by whatever binds the cell. No fonts or colours are applied.
 */
package com.mivanix.FeaturesZone.PageBuilder.Elements.ProductsList.Adaptors;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.mivanix.AppSetting.ActionManager;
import com.mivanix.AppSetting.App_Setting;
import com.mivanix.FeaturesZone.Product.Objects.ObjProduct;
import com.mivanix.FeaturesZone.Product.Views.DlgShowProduct;
import com.mive.online.R;

class ProductViewHolderPBE5 extends RecyclerView.ViewHolder {
    Context myContext;
    RelativeLayout rlMain;
    ImageView imgPic;
    FrameLayout flBottom;
    FrameLayout flTop;
    FrameLayout flRight;
    FrameLayout flLeft;

    ProductViewHolderPBE5(View v, Context context)
    {
        super(v);
        this.myContext = context;


        rlMain = v.findViewById(R.id.cell_product_list_pbe_5_rlmain);
        imgPic = v.findViewById(R.id.cell_product_list_pbe_5_img_product);
        flBottom = v.findViewById(R.id.cell_product_list_pbe_5_fl_bottom);
        flTop = v.findViewById(R.id.cell_product_list_pbe_5_fl_top);
        flRight = v.findViewById(R.id.cell_product_list_pbe_5_fl_right);
        flLeft = v.findViewById(R.id.cell_product_list_pbe_5_fl_left);
        // The listener reads the product from rlMain's tag, so binding must set an ObjProduct tag
        // on rlMain before the cell can open anything.
        rlMain.setOnClickListener(onItemClickListener);
    }

    /**
     * A quick_display_product value of "1", which is also the default when unset, shows a
     * DlgShowProduct dialog. Any other value opens the product page through ActionManager. The
     * setting is read on every tap.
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
