/*
 * Holds the views of a category cell that also shows a count, and styles them once at creation.
 * Name, count and the no-shop-time label share the app font. The name and the no-shop-time label
 * also follow the language direction. Background, name and count colors are read from App_Setting
 * with hex defaults.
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

public class ViewHolderProductCat3 extends RecyclerView.ViewHolder {

    final TextView txt;
    final TextView txt_no_shop_time;
    final ImageView img;
    final RelativeLayout lnmain ;
    final TextView txtCount;


    ViewHolderProductCat3(View itemView, Context context) {
        super(itemView);

        MyDirection dir = new MyDirection(context);


        Typeface FontApp = Pref.GetFontApp(context);
        App_Setting setting = new App_Setting(context);

        txt = itemView.findViewById(R.id.cell_cat_name);
        // The count label gets the font and the text color, but no text or layout direction is set
        // on it.
        txtCount = itemView.findViewById(R.id.cell_cat_txt_count);

        txt.setTypeface(FontApp);
        txtCount.setTypeface(FontApp);

        txt.setTextDirection(dir.GetTextDirection());
        txt.setLayoutDirection(dir.GetLayoutDirection());

        // txt title product have no selling info of the store
        txt_no_shop_time = itemView.findViewById(R.id.cell_cat_no_shop_time);
        txt_no_shop_time.setTypeface(FontApp);
        txt_no_shop_time.setTextDirection(dir.GetTextDirection());
        txt_no_shop_time.setLayoutDirection(dir.GetLayoutDirection());

        img = itemView.findViewById(R.id.cell_cat_img);
        lnmain = itemView.findViewById(R.id.cell_cat_main);

        lnmain.setBackgroundColor(setting.GetColor("COLOR_CELL_CAT_BG","ffffff"));
        txt.setTextColor(setting.GetColor("COLOR_CELL_CAT_TXT","000000"));
        // The count uses the same COLOR_CELL_CAT_TXT key as the name, so both always share one
        // color.
        txtCount.setTextColor(setting.GetColor("COLOR_CELL_CAT_TXT","000000"));


    }
}
