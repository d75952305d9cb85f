/*
 * Holds the views of a type-1 menu cell, found once per holder, and styles the title with the app
 * font and the menu text color stored in preferences.
 */
package com.mivanix.FeaturesZone.PageBuilder.Menu.Adp;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivanix.AppSetting.pref.Pref;
import com.mive.online.R;

class VHMenu1 extends RecyclerView.ViewHolder {
    final TextView txt_menu;
    final ImageView img_menu;
    final LinearLayout ll_sep;
    final LinearLayout rl_contianer;

    VHMenu1(View itemView) {
        super(itemView);
        txt_menu = itemView.findViewById(R.id.cell_item_txt);
        txt_menu.setTypeface(Pref.GetFontApp(itemView.getContext()));
        // The stored color is hex without '#', e.g. the default "000000" becomes "#000000", black;
        // a malformed stored value makes parseColor throw.
        txt_menu.setTextColor(Color.parseColor("#" + new Pref(itemView.getContext()).GetValue("COLOR_MENU_TEXT", "000000")));
        img_menu = itemView.findViewById(R.id.cell_item_img);
        ll_sep = itemView.findViewById(R.id.menu_ll_seprator);
        rl_contianer = itemView.findViewById(R.id.menu_rl_container);
    }
}
