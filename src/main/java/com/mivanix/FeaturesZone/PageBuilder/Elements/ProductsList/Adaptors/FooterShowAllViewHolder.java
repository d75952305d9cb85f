/*
 * Holds the views of a "show all" footer cell and applies the app font to its text. The
 * one-argument constructor makes the container open the product list for the ProductFilter stored
 * in its tag. The sized constructor forces the container to the given width and height but sets no
 * click listener.
 */
package com.mivanix.FeaturesZone.PageBuilder.Elements.ProductsList.Adaptors;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.mivanix.AppSetting.ActionManager;
import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.FeaturesZone.Product.Objects.ProductFilter;
import com.mive.online.R;

public class FooterShowAllViewHolder extends RecyclerView.ViewHolder {

    public RelativeLayout rl;
    public TextView txt;
    public ImageView icon;
    public CardView cv;

    public FooterShowAllViewHolder(View itemView)
    {
        super(itemView);
        cv = itemView.findViewById(R.id.cell_fotter_showall_cv_footer);
        rl = itemView.findViewById(R.id.cell_fotter_showall_rl_footer);
        txt = itemView.findViewById(R.id.cell_fotter_showall_txt_all);

        txt.setTypeface(Pref.GetFontApp(itemView.getContext()));

        rl.setOnClickListener(v -> {
            // The binder must tag rl with a ProductFilter; any other tag type throws
            // ClassCastException on click.
            ProductFilter filter = (ProductFilter) v.getTag();
            new ActionManager(v.getContext()).goProductList(filter);
        });


    }

    public FooterShowAllViewHolder(View itemView, int W, int H)
    {
        super(itemView);
        cv = itemView.findViewById(R.id.cell_fotter_showall_cv_footer);
        rl = itemView.findViewById(R.id.cell_fotter_showall_rl_footer);
        txt = itemView.findViewById(R.id.cell_fotter_showall_txt_all);

        txt.setTypeface(Pref.GetFontApp(itemView.getContext()));
        // W and H are pixel sizes written into the layout params the container got at inflation.
        rl.getLayoutParams().height = H;
        rl.getLayoutParams().width = W;

    }
}
