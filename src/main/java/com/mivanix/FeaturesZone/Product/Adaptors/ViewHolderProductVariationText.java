package com.mivanix.FeaturesZone.Product.Adaptors;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import io.github.florent37.shapeofview.shapes.RoundRectView;
import com.mivanix.AppSetting.pref.Pref;
import com.mive.online.R;

/** Holds a text variation cell: the option's name, inside a rounded border that marks the chosen option. */
public class ViewHolderProductVariationText extends RecyclerView.ViewHolder {

    final TextView txtName;
    final RoundRectView rview;

    public ViewHolderProductVariationText(View itemView, Context context) {
        super(itemView);
        txtName = itemView.findViewById(R.id.cell_adp_variation_text_txt);
        rview = itemView.findViewById(R.id.roundview_cell);
        txtName.setTypeface(Pref.GetFontApp(context));
    }
}
