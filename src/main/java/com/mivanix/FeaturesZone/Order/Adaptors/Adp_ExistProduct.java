/*
 * Lists ObjExistProduct entries as RecyclerView rows with name, feature text, description and an
 * image loaded by Glide. The context, typeface and direction are static fields set by each
 * constructor call. The static nested viewholder reads them when it styles its text views, so
 * holders created after another adapter is built use that adapter's values.
 */
package com.mivanix.FeaturesZone.Order.Adaptors;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.FeaturesZone.Language.Helper.MyDirection;
import com.mivanix.FeaturesZone.Order.Objects.ObjExistProduct;
import com.mivanix.Helper.HelperClass;
import com.mive.online.R;

import java.util.List;

public class Adp_ExistProduct extends RecyclerView.Adapter<Adp_ExistProduct.viewholder> {
    private final List<ObjExistProduct> lst;
    /**
     * Static so that the static viewholder can reach it; every new adapter replaces the value.
     */
    private static Context context;
    private static Typeface TF;
    private static MyDirection dir;
    private final int res;

    public Adp_ExistProduct(Context c, int res, List<ObjExistProduct> list) {
        lst = list;
        context = c;
        this.res = res;
        TF = Pref.GetFontApp(context);
        new Pref(context);
        dir = new MyDirection(context);
    }

    @Override
    @NonNull
    public Adp_ExistProduct.viewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(res, parent, false);
        return new Adp_ExistProduct.viewholder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Adp_ExistProduct.viewholder holder, int i) {
        holder.txt_title.setText(lst.get(i).getName());
        holder.txt_fature.setText(lst.get(i).getFature());
        holder.txt_des.setText(lst.get(i).getDescription());
        // The image is shown again on every bind because a recycled holder may have been set
        // INVISIBLE by an earlier failed load.
        holder.img.setVisibility(View.VISIBLE);
        try {
            // An exception while setting up the Glide request hides the image instead of ending
            // the bind.
            Glide.with(context).load(HelperClass.Encode_Url(lst.get(i).getImage())).into(holder.img);
        } catch (Exception e) {
            holder.img.setVisibility(View.INVISIBLE);
        }

    }


    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public int getItemCount() {
        return lst.size();
    }

    public static class viewholder extends RecyclerView.ViewHolder {
        final TextView txt_title;
        final TextView txt_fature;
        final TextView txt_des;
        final ImageView img;

        viewholder(View itemView) {
            super(itemView);
            txt_title = itemView.findViewById(R.id.cell_adp_exist_p_txt_name);
            txt_title.setTypeface(TF);
            txt_title.setTextDirection(dir.GetTextDirection());
            txt_fature = itemView.findViewById(R.id.cell_adp_exist_p_txt_feature);
            txt_fature.setTypeface(TF);
            txt_fature.setTextDirection(dir.GetTextDirection());
            txt_des = itemView.findViewById(R.id.cell_adp_exist_p_txt_des);
            txt_des.setTypeface(TF);
            txt_des.setTextDirection(dir.GetTextDirection());
            img = itemView.findViewById(R.id.cell_adp_exist_p_img);
        }
    }
}
