/*
 * Holds the image and container of a header-picture cell; the second constructor also sets the
 * container's layout width and height to the given W and H, in pixels, by changing the params it
 * got at inflation.
 */
package com.mivanix.FeaturesZone.PageBuilder.Elements.ProductsList.Adaptors;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.mive.online.R;

public class HeaderImageViewHolder extends RecyclerView.ViewHolder {

    public RelativeLayout rl;
    public ImageView img;

    public HeaderImageViewHolder(View itemView)
    {
        super(itemView);
        img = itemView.findViewById(R.id.cell_header_picture_img);
        rl = itemView.findViewById(R.id.cell_header_picture_rl);

    }


    public HeaderImageViewHolder(View itemView, int W, int H)
    {
        super(itemView);
        img = itemView.findViewById(R.id.cell_header_picture_img);
        rl = itemView.findViewById(R.id.cell_header_picture_rl);
        rl.getLayoutParams().height = H;
        rl.getLayoutParams().width = W;

    }
}
