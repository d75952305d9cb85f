package com.mivanix.FeaturesZone.Product.Adaptors;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import io.github.florent37.shapeofview.shapes.RoundRectView;
import com.mive.online.R;

/** Holds an image variation cell: the option's picture, inside a rounded border that marks the chosen option. */
public class ViewHolderProductVariathonImage extends RecyclerView.ViewHolder {

    final ImageView img;
    final RoundRectView rview;

    public ViewHolderProductVariathonImage(View itemView, Context context) {
        super(itemView);
        img = itemView.findViewById(R.id.cell_adp_variation_image_img);
        rview = itemView.findViewById(R.id.roundview_cell);
    }
}
