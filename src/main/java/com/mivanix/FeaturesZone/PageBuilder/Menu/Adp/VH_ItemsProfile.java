/*
 * Holds a profile-style menu cell and styles its title bold with the app font and the menu text
 * color from preferences.
 */
package com.mivanix.FeaturesZone.PageBuilder.Menu.Adp;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivanix.AppSetting.pref.Pref;
import com.mive.online.R;

class VH_ItemsProfile extends RecyclerView.ViewHolder {
    final TextView txt_menu;
    final ImageView img_menu;
    final LinearLayout ll_sep;
    final LinearLayout rl_contianer;

    VH_ItemsProfile(View itemView) {
        super(itemView);

        Pref pref = new Pref(itemView.getContext());

        // These are the same four ids VHMenu1 looks up, so the profile layout must declare the
        // same ids as the type-1 layouts.
        img_menu = itemView.findViewById(R.id.cell_item_img);
        txt_menu = itemView.findViewById(R.id.cell_item_txt);
        ll_sep = itemView.findViewById(R.id.menu_ll_seprator);
        rl_contianer = itemView.findViewById(R.id.menu_rl_container);

        txt_menu.setTextColor(Color.parseColor("#" + pref.GetValue("COLOR_MENU_TEXT", "000000")));
        // Bold is the only styling difference from VHMenu2 and VHMenu3, which use normal weight.
        txt_menu.setTypeface(Pref.GetFontApp(itemView.getContext()),Typeface.BOLD);
    }
}
