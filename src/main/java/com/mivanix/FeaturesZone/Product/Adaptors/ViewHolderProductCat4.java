/*
 * Holds a compact category row made of a name and a chevron image. The name gets the app font, the
 * language direction and the configured text color.
 */
package com.mivanix.FeaturesZone.Product.Adaptors;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivanix.AppSetting.App_Setting;
import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.CustomViewes.DrawableHelper;
import com.mivanix.FeaturesZone.Language.Helper.MyDirection;
import com.mive.online.R;

public class ViewHolderProductCat4 extends RecyclerView.ViewHolder {

    final TextView txt;
    final ImageView img;

    ViewHolderProductCat4(View itemView, Context context) {
        super(itemView);

        MyDirection dir = new MyDirection(context);

        Typeface FontApp = Pref.GetFontApp(context);
        App_Setting setting = new App_Setting(context);

        txt = itemView.findViewById(R.id.viewholder_pview_cats_txt);
        txt.setTypeface(FontApp);
        txt.setTextDirection(dir.GetTextDirection());
        txt.setLayoutDirection(dir.GetLayoutDirection());
        txt.setTextColor(setting.GetColor("COLOR_CELL_CAT_TXT", "000000"));

        img = itemView.findViewById(R.id.viewholder_pview_cats_img);
        // The chevron is tinted a fixed "#000000" through DrawableHelper, not COLOR_CELL_CAT_TXT,
        // so it does not follow the configured text color.
        img.setImageDrawable(DrawableHelper.withContext(context)
                .withDrawable(R.drawable.ic_baseline_chevron_left_20)
                .withColor("#000000")
                .tint().get());
    }
}
