/*
 * Binds posts to rows whose layout is fixed by cellType for the whole adapter, since viewType is
 * not used. Each bind sets the title and date, sets the excerpt only where the layout has that
 * view, and starts a Glide load of the post image into the cell's ImageView.
 */
package com.mivanix.FeaturesZone.Wordpress.Adaptors;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.FeaturesZone.Wordpress.Objects.ObjPost;
import com.mivanix.Helper.HelperClass;
import com.mive.online.R;

import java.util.List;

/**
 * Post cells in one of four layouts (cellType 1 to 4): a card, a row with the excerpt, a large
 * card with the excerpt, a small card. Taps are handled by the list's owner.
 */
public class AdpPostListPage extends RecyclerView.Adapter<AdpPostListPage.ViewHolder> {
    /**
     * Indexed by cellType - 1, so cellType 2 gives cell_post_2; a value outside 1 to 4 throws
     * ArrayIndexOutOfBoundsException when the first row is created.
     */
    private static final int[] LAYOUTS = {R.layout.cell_post_1, R.layout.cell_post_2,
            R.layout.cell_post_3, R.layout.cell_post_4};
    private final Context context;
    private final List<ObjPost> list;
    private final int cellType;

    public AdpPostListPage(Context context, List<ObjPost> list, int cellType) {
        this.context = context;
        this.list = list;
        this.cellType = cellType;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(LAYOUTS[cellType - 1], parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ObjPost post = list.get(position);
        holder.title.setText(post.title);
        holder.date.setText(post.date);
        // findViewById gave null for excerpt in layouts without cell_post_txt_excerpt, so the text
        // is set only where the view exists.
        if (holder.excerpt != null)
            holder.excerpt.setText(post.excerpt);
        // Encode_Url percent-encodes spaces and non-ASCII characters and turns a null image into
        // an empty string; a recycled ImageView gets a new load, which Glide puts in place of the
        // old one.
        Glide.with(context).load(HelperClass.Encode_Url(post.image)).into(holder.image);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView title, date, excerpt;

        ViewHolder(View view) {
            super(view);
            image = view.findViewById(R.id.cell_post_img);
            title = view.findViewById(R.id.cell_post_txt_title);
            date = view.findViewById(R.id.cell_post_txt_date);
            excerpt = view.findViewById(R.id.cell_post_txt_excerpt);
            title.setTypeface(Pref.GetFontApp(view.getContext()));
            date.setTypeface(Pref.GetFontApp(view.getContext()));
            if (excerpt != null)
                excerpt.setTypeface(Pref.GetFontApp(view.getContext()));
        }
    }
}
