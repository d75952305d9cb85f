/*
 * Holds the views of one product-category cell and styles them once, when the holder is created.
 * The name and the no-shop-time label get the app font and the text and layout direction of the
 * current language. Background and name color then come from App_Setting keys, with hex defaults.
 * Filling in the data is left to the adapter.
 */
package com.mivanix.FeaturesZone.Product.Adaptors;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivanix.AppSetting.App_Setting;
import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.FeaturesZone.Language.Helper.MyDirection;
import com.mive.online.R;

public class ViewHolderProductCat1 extends RecyclerView.ViewHolder {

    final TextView txt;
    final TextView txt_no_shop_time;
    final ImageView img;
    final RelativeLayout lnmain ;

    ViewHolderProductCat1(View itemView, Context context) {
        super(itemView);

        MyDirection dir = new MyDirection(context);

        Typeface FontApp = Pref.GetFontApp(context);
        App_Setting setting = new App_Setting(context);

        txt = itemView.findViewById(R.id.cell_cat_name);
        txt.setTypeface(FontApp);
        txt.setTextDirection(dir.GetTextDirection());
        txt.setLayoutDirection(dir.GetLayoutDirection());

        // txt title product have no selling info of the store
        txt_no_shop_time = itemView.findViewById(R.id.cell_cat_no_shop_time);
        txt_no_shop_time.setTypeface(FontApp);
        txt_no_shop_time.setTextDirection(dir.GetTextDirection());
        txt_no_shop_time.setLayoutDirection(dir.GetLayoutDirection());

        img = itemView.findViewById(R.id.cell_cat_img);
        lnmain = itemView.findViewById(R.id.cell_cat_main);

        // Only lnmain and txt get configured colors; txt_no_shop_time keeps the color from the
        // layout.
        lnmain.setBackgroundColor(setting.GetColor("COLOR_CELL_CAT_BG","ffffff"));
        txt.setTextColor(setting.GetColor("COLOR_CELL_CAT_TXT","000000"));
    }
}
