/*
 * Binds post categories to cell_post_category rows that show each category's name and post count.
 * It reports two kinds of tap to the owner's OnClickCallback: one on the whole row and one on its
 * showPost view. The positions it passes back index the list given to the constructor, which the
 * adapter reads on every bind.
 */
package com.mivanix.FeaturesZone.Wordpress.Adaptors;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.FeaturesZone.Wordpress.Objects.ObjPostCategory;
import com.mive.online.R;

import java.util.List;

/**
 * Rows of blog categories: a tap on the row drills down, the "posts" button opens the
 * category's posts. Every list state shows the same row.
 */
public class AdpPostCategory extends RecyclerView.Adapter<AdpPostCategory.ViewHolder> {
    /**
     * Both methods get the adapter position read at the moment of the tap, not the position the
     * row was bound at.
     */
    public interface OnClickCallback {
        void onClick(int pos);

        void onClickShowPost(int pos);
    }

    private final Context context;
    private final List<ObjPostCategory> list;
    private final OnClickCallback callback;

    public AdpPostCategory(Context context, int state, List<ObjPostCategory> list, OnClickCallback callback) {
        this.context = context;
        this.list = list;
        this.callback = callback;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; parent is still
        // passed so the layout's params are applied.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.cell_post_category, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ObjPostCategory item = list.get(position);
        holder.name.setText(item.getName());
        // String.valueOf is needed because setText(int) would treat the count as a string resource
        // id.
        holder.count.setText(String.valueOf(item.getCount()));
        // getAdapterPosition is read inside the listener, so a row shifted by later inserts or
        // removals reports its current index.
        holder.itemView.setOnClickListener(v -> callback.onClick(holder.getAdapterPosition()));
        holder.showPost.setOnClickListener(v -> callback.onClickShowPost(holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name, count, showPost;

        ViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.cell_post_category_txt_name);
            count = view.findViewById(R.id.cell_post_category_txt_count);
            showPost = view.findViewById(R.id.cell_post_category_txt_show);
            name.setTypeface(Pref.GetFontApp(view.getContext()));
            count.setTypeface(Pref.GetFontApp(view.getContext()));
            showPost.setTypeface(Pref.GetFontAwesome(view.getContext()));
        }
    }
}
