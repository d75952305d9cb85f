/*
 * Shows a list of product categories in one of three cell layouts fixed at construction, fills
 * each cell with the category's name and picture, and reports taps by position to the caller.
 * onCreateViewHolder picks the holder class from state, and onBindViewHolder tells which one it
 * got with instanceof, so both must keep the same mapping. The list is read on every bind and
 * count, not copied, so the caller's changes show once it notifies the adapter.
 */
package com.mivanix.FeaturesZone.Product.Adaptors;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.mivanix.FeaturesZone.Product.Objects.ObjProductCategory;
import com.mivanix.Helper.HelperClass;
import com.mive.online.R;

import java.util.List;

/**
 * The product categories of one level. The state picks the cell: 3001 grid tiles (Cat1), 3002
 * picture rows (Cat2), 3003 rows with the product count (Cat3). A tap reports the row's index.
 */
public class AdpProductCategory extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnClickCallback {
        void onClick(int pos);
    }

    private final Context context;
    private final int state;
    private final List<ObjProductCategory> lst;
    private final OnClickCallback onClick;

    public AdpProductCategory(Context context, int state, List<ObjProductCategory> lst, OnClickCallback onClick) {
        this.context = context;
        this.state = state;
        this.lst = lst;
        this.onClick = onClick;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Any state other than 3001 or 3002, not only 3003, gets the count row. The viewType
        // argument is ignored, so every cell of one adapter uses the same layout.
        switch (state) {
            case 3001:
                return new ViewHolderProductCat1(inflater.inflate(R.layout.cell_product_cat1, parent, false), context);
            case 3002:
                return new ViewHolderProductCat2(inflater.inflate(R.layout.cell_product_cat2, parent, false), context);
            default:
                return new ViewHolderProductCat3(inflater.inflate(R.layout.cell_product_cat3, parent, false), context);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ObjProductCategory category = lst.get(position);
        if (holder instanceof ViewHolderProductCat1) {
            ViewHolderProductCat1 h = (ViewHolderProductCat1) holder;
            bind(h.txt, h.img, category);
            h.txt_no_shop_time.setVisibility(View.GONE);
        } else if (holder instanceof ViewHolderProductCat2) {
            ViewHolderProductCat2 h = (ViewHolderProductCat2) holder;
            bind(h.ProductTitle, h.Img_content, category);
            h.txt_no_shop_time.setVisibility(View.GONE);
        } else {
            ViewHolderProductCat3 h = (ViewHolderProductCat3) holder;
            bind(h.txt, h.img, category);
            h.txt_no_shop_time.setVisibility(View.GONE);
            h.txtCount.setText(String.valueOf(category.getCount()));
        }
        // The position is read at tap time rather than captured at bind time, so the index stays
        // right if rows move after binding.
        holder.itemView.setOnClickListener(v -> onClick.onClick(holder.getAdapterPosition()));
    }

    private void bind(TextView name, ImageView img, ObjProductCategory category) {
        name.setText(category.getName());
        // An empty image path clears the view, which matters because holders are reused: without
        // it a recycled cell would keep the previous category's picture. Any other path goes
        // through HelperClass.Encode_Url before Glide loads it.
        if (category.getImage().equals(""))
            img.setImageDrawable(null);
        else
            Glide.with(context).load(HelperClass.Encode_Url(category.getImage())).into(img);
    }

    @Override
    public int getItemCount() {
        return lst.size();
    }
}
