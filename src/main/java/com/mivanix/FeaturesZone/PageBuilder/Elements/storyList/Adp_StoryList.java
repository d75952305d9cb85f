/*
 * Binds story entries to the cells of a horizontal strip. Each cell shows the entry's title in the
 * app font, bold, and its icon loaded by Glide from the encoded URL. Padding depends on the
 * position, so the two ends of the strip get different side spacing from the cells between them.
 */
package com.mivanix.FeaturesZone.PageBuilder.Elements.storyList;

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
import com.mivanix.Helper.HelperClass;
import com.mive.online.R;

import java.util.List;

import org.imaginativeworld.whynotimagecarousel.utils.Utils;

public class Adp_StoryList extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView text;

        public ViewHolder(View view, Context context) {
            super(view);
            image = view.findViewById(R.id.image);
            text = view.findViewById(R.id.text);
            // The font is set once per holder, when it is created, not on every bind.
            text.setTypeface(Pref.GetFontApp(context), Typeface.BOLD);
        }
    }

    Context myContext;
    List<ModelStoryList> items;


    public Adp_StoryList(Context myContext, List<ModelStoryList> items) {
        this.myContext = myContext;
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View v = LayoutInflater.from(myContext).inflate(R.layout.cell_storylist, parent, false);
            return new ViewHolder(v, myContext);

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates this ViewHolder.
        ViewHolder viewHolder=(ViewHolder) holder;
        // Every branch sets all four sides (left, top, right, bottom) because holders are recycled
        // and would otherwise keep padding from an earlier position. The first cell gets 5, 10,
        // 20, 10 dp, the last gets 20, 10, 5, 10, and the others get 5 on both sides. With a
        // single item, position 0 is also the last, and the first branch wins.
        if(position==0) {
            viewHolder.itemView.setPadding(
                    Utils.dpToPx((5),myContext),
                    Utils.dpToPx((10),myContext),
                    Utils.dpToPx((20),myContext),
                    Utils.dpToPx((10),myContext)
            );
        }else if(position==items.size()-1) {
            viewHolder.itemView.setPadding(
                    Utils.dpToPx((20),myContext),
                    Utils.dpToPx((10),myContext),
                    Utils.dpToPx((5),myContext),
                    Utils.dpToPx((10),myContext)
            );
        }else{
            viewHolder.itemView.setPadding(
                    Utils.dpToPx((5),myContext),
                    Utils.dpToPx((10),myContext),
                    Utils.dpToPx((5),myContext),
                    Utils.dpToPx((10),myContext)
            );
        }

            viewHolder.text.setText(items.get(position).title);
            // The icon string passes through HelperClass.Encode_Url before Glide loads it into the
            // cell's image.
            Glide.with(myContext).load(HelperClass.Encode_Url(items.get(position).icon)).into(viewHolder.image);

    }

    @Override
    public int getItemCount() {

        return items.size();
    }

}
