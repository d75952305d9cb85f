/*
 * Holds a type-3 menu cell, whose title is a VerticalTextView, and styles that title with the app
 * font at normal weight and the menu text color from preferences.
 */
package com.mivanix.FeaturesZone.PageBuilder.Menu.Adp;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.CustomViewes.VerticalTextView;
import com.mive.online.R;

class VHMenu3 extends RecyclerView.ViewHolder {
    final ImageView img_menu;
    final VerticalTextView txt_menu;
    final LinearLayout ll_sep;
    final LinearLayout rl_contianer;

    VHMenu3(View itemView) {
        super(itemView);

        // One Pref instance is made here and reused for the color lookup below.
        Pref pref = new Pref(itemView.getContext());

        img_menu = itemView.findViewById(R.id.cell_menu_item_type3_img);
        txt_menu = itemView.findViewById(R.id.cell_menu_item_type3_txt);
        ll_sep = itemView.findViewById(R.id.cell_menu_item_type3_ll_seprator);
        rl_contianer = itemView.findViewById(R.id.cell_menu_item_type3_rl_container);

        // Hex without '#'; with nothing stored, the default "000000" yields black, and a malformed
        // value makes parseColor throw.
        txt_menu.setTextColor(Color.parseColor("#" + pref.GetValue("COLOR_MENU_TEXT", "000000")));
        txt_menu.setTypeface(Pref.GetFontApp(itemView.getContext()),Typeface.NORMAL);
    }
}
