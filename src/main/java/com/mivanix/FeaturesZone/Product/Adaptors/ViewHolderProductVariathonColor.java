/*
 * Holds a color-swatch variation cell: a label, a check-icon view in the icon font, and a rounded
 * border container. Colors are read from Pref strings with '#' prepended, and a malformed stored
 * value makes parseColor throw here.
 */
package com.mivanix.FeaturesZone.Product.Adaptors;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import io.github.florent37.shapeofview.shapes.RoundRectView;
import com.mivanix.AppSetting.pref.Pref;
import com.mive.online.R;

public class ViewHolderProductVariathonColor extends RecyclerView.ViewHolder {

    final TextView txt;
    final TextView txtIcon;
    final LinearLayout ln;
    final RoundRectView roundcell;

    public ViewHolderProductVariathonColor(View itemView, Context context) {
        super(itemView);


        Typeface TF = Pref.GetFontApp(context);
        Typeface TFaw = Pref.GetFontAwesome(context);

        roundcell = itemView.findViewById(R.id.roundview_cell);
        ln = itemView.findViewById(R.id.cell_adp_variation_ln);
        txt = itemView.findViewById(R.id.cell_adp_variation_txt);
        txtIcon = itemView.findViewById(R.id.cell_adp_variation_check_icon);

        txt.setTypeface(TF);
        txtIcon.setTypeface(TFaw);

        Pref pref=new Pref(context);

        //دریافت رنگ برای سلکت کردن آیتم ۱
        int color1= Color.parseColor("#" + pref.GetValue("COLOR_ADDCARD_BG", "1aac1a"));
        int color2=Color.parseColor("#" + pref.GetValue("COLOR_ADDCARD_TEXT", "ffffff"));

        //تغییر رنگ در سلکت شدن ۲
        txtIcon.setTextColor(color2);
        // These are only starting colors: Adp_Variation's color bind overwrites the icon
        // background and the border with the swatch color, or bblack_15, on every bind.
        txtIcon.setBackgroundColor(color1);

        roundcell.setBorderColor(color1);
    }
}
