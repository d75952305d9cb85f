/*
 * Holds a type-2 menu cell's image, title, separator and container, looked up by their type-2 ids,
 * and styles the title with the app font at normal weight and the menu text color from
 * preferences.
 */
package com.mivanix.FeaturesZone.PageBuilder.Menu.Adp;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivanix.AppSetting.pref.Pref;
import com.mive.online.R;

class VHMenu2 extends RecyclerView.ViewHolder {
    final ImageView img_menu;
    final TextView txt_menu;
    final LinearLayout ll_sep;
    /**
     * Unlike the other holders, the container here is a RelativeLayout, so the type-2 layout must
     * declare this id on a RelativeLayout or the assignment fails with a cast error.
     */
    final RelativeLayout rl_contianer;

    VHMenu2(View itemView) {
        super(itemView);
        img_menu = itemView.findViewById(R.id.cell_menu_item_type2_img);
        txt_menu = itemView.findViewById(R.id.cell_menu_item_type2_txt);
        ll_sep = itemView.findViewById(R.id.cell_menu_item_type2_ll_seprator);
        rl_contianer = itemView.findViewById(R.id.cell_menu_item_type2_rl_container);

        // Stored hex gets a '#' prefix, e.g. "000000" becomes "#000000".
        txt_menu.setTextColor(Color.parseColor("#" + new Pref(itemView.getContext()).GetValue("COLOR_MENU_TEXT", "000000")));
        txt_menu.setTypeface(Pref.GetFontApp(itemView.getContext()),Typeface.NORMAL);
    }
}
