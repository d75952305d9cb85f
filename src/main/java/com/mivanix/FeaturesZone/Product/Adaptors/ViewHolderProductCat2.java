/*
 * Holds the views of a second product-category cell layout and styles them at creation. The title
 * and the no-shop-time label get the app font and the current language direction. Unlike the other
 * category holders, the configured background color is applied to the title view itself. Rl_Main
 * and Img_content are only looked up here and are left for the adapter to fill.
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

public class ViewHolderProductCat2 extends RecyclerView.ViewHolder {

    final TextView ProductTitle;
    final TextView txt_no_shop_time;
    final ImageView Img_content;
    final RelativeLayout Rl_Main;

    ViewHolderProductCat2(View itemView, Context context) {

        super(itemView);

        MyDirection dir = new MyDirection(context);

        Typeface FontApp = Pref.GetFontApp(context);

        App_Setting setting = new App_Setting(context);

        ProductTitle = itemView.findViewById(R.id.cell_cat_txt_name);
        ProductTitle.setTypeface(FontApp);
        ProductTitle.setTextDirection(dir.GetTextDirection());
        ProductTitle.setLayoutDirection(dir.GetLayoutDirection());

        //have no selling info
        txt_no_shop_time = itemView.findViewById(R.id.cell_cat_no_shop_time);
        txt_no_shop_time.setTypeface(FontApp);
        txt_no_shop_time.setTextDirection(dir.GetTextDirection());
        txt_no_shop_time.setLayoutDirection(dir.GetLayoutDirection());

        Img_content = itemView.findViewById(R.id.cell_cat_img_cat);
        Rl_Main = itemView.findViewById(R.id.cell_cat_rlmain);

        // The COLOR_CELL_CAT_BG background goes on the title text view, not on Rl_Main, so only
        // the title strip takes the configured color.
        ProductTitle.setBackgroundColor(setting.GetColor("COLOR_CELL_CAT_BG", "ffffff"));
        ProductTitle.setTextColor(setting.GetColor("COLOR_CELL_CAT_TXT", "000000"));
    }
}
