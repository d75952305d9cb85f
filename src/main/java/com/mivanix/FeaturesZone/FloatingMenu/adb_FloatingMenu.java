/*
 * Binds a list of slide-menu items to RecyclerView rows using one of three cell layouts, chosen
 * once at construction. The layout_design value drives both onCreateViewHolder and
 * onBindViewHolder, so the holder that is created always matches the cast made when binding.
 * Design one gets a holder with a title and an image. Any other value gets the image-only holder.
 * Images are loaded with Glide from each item's picture value.
 */
package com.mivanix.FeaturesZone.FloatingMenu;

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
import com.mivanix.FeaturesZone.PageBuilder.Menu.Objects.ObjSlideMenuItem;
import com.mive.online.R;

import java.util.List;

public class adb_FloatingMenu extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    List<ObjSlideMenuItem> items;
    /**
     * Layout selector constants. A value other than these falls through to the cell_floating_menu2
     * layout.
     */
    public  static int Layout_Design_One = 1;
    public  static int Layout_Design_Two = 2;
    public  static int Layout_NavigationMenu = 3;
    int layout_design;
    public adb_FloatingMenu(Context context, List<ObjSlideMenuItem> items, int layout_design) {
        this.context = context;
        this.items = items;
        this.layout_design = layout_design;

    }

    /**
     * Defaults to Layout_Design_One, which is the variant that shows a title.
     */
    public adb_FloatingMenu(Context context, List<ObjSlideMenuItem> items) {
        this.context = context;
        this.items = items;
        this.layout_design = Layout_Design_One;
    }



    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view ;
        // The navigation menu and the default branch share viewHolder2, because both cells expose
        // only floating_manu_image. A value such as 2 or 7 ends in the else branch.
        if(layout_design==Layout_Design_One){
            view = LayoutInflater.from(context).inflate(R.layout.cell_floating_menu, parent, false);
            return new viewHolder(view, context);
        }else if(layout_design==Layout_NavigationMenu){
            view = LayoutInflater.from(context).inflate(R.layout.cell_navigation_menu, parent, false);
            return new viewHolder2(view, context);
        }
        else
        {
            view = LayoutInflater.from(context).inflate(R.layout.cell_floating_menu2, parent, false);
            return new viewHolder2(view, context);
        }


    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
          // Any design other than one received a viewHolder2 in onCreateViewHolder, so this cast
          // matches. Binding in that case sets only the image.
          if(layout_design==Layout_Design_One){
              onBindViewHolderOne((viewHolder) holder,position);
          }else{
              onBindViewHolderTwo((viewHolder2) holder, position);
          }

    }

    private void onBindViewHolderTwo(viewHolder2 holder, int position) {
        Glide
                .with(context)
                .load(items.get(position).GetPic())
                .into(holder.imageView);
    }

    private void onBindViewHolderOne(viewHolder holder, int position) {
        holder.title.setText(items.get(position).GetTitle());

        Glide
                .with(context)
                .load(items.get(position).GetPic())
                .into(holder.imageView);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    static class viewHolder2 extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public viewHolder2(@NonNull View itemView, Context context) {
            super(itemView);

            imageView = itemView.findViewById(R.id.floating_manu_image);
        }
    }

    static class viewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public ImageView imageView;

        public viewHolder(@NonNull View itemView, Context context) {
            super(itemView);

            title = itemView.findViewById(R.id.floating_manu_text);
            imageView = itemView.findViewById(R.id.floating_manu_image);
            // The app font is applied once per holder here, not on each bind, because a recycled
            // holder keeps it.
            title.setTypeface(Pref.GetFontApp(context));


        }
    }
}
