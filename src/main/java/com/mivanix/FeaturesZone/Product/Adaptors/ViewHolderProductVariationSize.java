package com.mivanix.FeaturesZone.Product.Adaptors;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import io.github.florent37.shapeofview.shapes.RoundRectView;
import com.mivanix.AppSetting.pref.Pref;
import com.mive.online.R;

/** Holds a size variation cell: the size label, inside a rounded border that marks the chosen option. */
public class ViewHolderProductVariationSize extends RecyclerView.ViewHolder {

    final TextView txt_size;
    final RoundRectView rview;

    public ViewHolderProductVariationSize(View itemView, Context context) {
        super(itemView);
        txt_size = itemView.findViewById(R.id.cell_adp_variation_size_txt);
        rview = itemView.findViewById(R.id.roundview_cell);
        txt_size.setTypeface(Pref.GetFontApp(context));
    }
}
