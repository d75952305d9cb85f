/*
 * Renders a product's variation values as color swatches, images, sizes or plain text, from a list
 * of JSON strings with one object per row. It highlights the row whose slug matches the public
 * selected field. The cell kind is fixed per adapter through cell_type, so onCreateViewHolder
 * always builds one holder class and onBindViewHolder sends each holder to the matching bind
 * method by instanceof. Each bind parses the row's JSON again, shows name or slug, and sets the
 * border to color1 for the selected row and bblack_15 for the others. Changing selected shows
 * nothing until the adapter is refreshed.
 */
package com.mivanix.FeaturesZone.Product.Adaptors;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.Helper.HelperClass;
import com.mive.online.R;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Adp_Variation extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Values compared with cell_type in onCreateViewHolder; any value other than the first three
     * falls through to the text layout.
     */
    public static final int CELL_Color=2001;
    public static final int CELL_Image=2002;
    public static final int CELL_Size=2003;
    public static final int CELL_Text=2004;

    /**
     * Compared case-insensitively with each row's slug at bind time; the starting value highlights
     * a row only if some slug equals it.
     */
    public  String selected="-2";

    private int cell_type;
    private Context context;
    private final List<String> lst;
    private final int color1,color2;

    /**
     * Both colors come from Pref strings stored without '#', which is prepended here; a stored
     * value that is not valid hex makes Color.parseColor throw, and the constructor throws with
     * it.
     */
    public Adp_Variation(Context context, int celltype, List<String> lst) {
        cell_type = celltype;
        this.lst = lst;
        this.context = context;
        Pref pref = new Pref(context);
        color1 = Color.parseColor("#" + pref.GetValue("COLOR_ADDCARD_BG", "1aac1a"));
        color2 = Color.parseColor("#" + pref.GetValue("COLOR_ADDCARD_TEXT", "ffffff"));

    }

    /**
     * Same as the other constructor except that color2 comes from the light_gray resource instead
     * of a stored preference.
     */
    public Adp_Variation(Context context, List<String> lst,int cell_type) {

        this.cell_type=cell_type;
        this.lst = lst;
        this.context = context;
        Pref pref = new Pref(context);
        color1 = Color.parseColor("#" + pref.GetValue("COLOR_ADDCARD_BG", "1aac1a"));
        color2 = context.getResources().getColor(R.color.light_gray);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored, so every row of one adapter uses the same layout.
        if (cell_type==CELL_Color){
            LayoutInflater inflater = LayoutInflater.from(context);
            View view = inflater.inflate(R.layout.cell_adp_variation_color, parent, false);
            return new ViewHolderProductVariathonColor(view, context);
        }else if (cell_type==CELL_Image){
            LayoutInflater inflater = LayoutInflater.from(context);
            View view = inflater.inflate(R.layout.cell_adp_variation_image, parent, false);
            return new ViewHolderProductVariathonImage(view, context);
        }else if (cell_type==CELL_Size){
            LayoutInflater inflater = LayoutInflater.from(context);
            View view = inflater.inflate(R.layout.cell_adp_variation_size, parent, false);
            return new ViewHolderProductVariationSize(view, context);
        }else {
            LayoutInflater inflater = LayoutInflater.from(context);
            View view = inflater.inflate(R.layout.cell_adp_variation_text, parent, false);
            return new ViewHolderProductVariationText(view, context);
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            // The checks are separate ifs, but each holder class matches only one of them, so
            // exactly one bind method runs.
            if (holder instanceof ViewHolderProductVariathonColor){
                bindViewHolderColor(position, holder);
            }
            if (holder instanceof ViewHolderProductVariathonImage){
                bindViewHolderPicture(position,holder);
            }
            if (holder instanceof ViewHolderProductVariationSize){
                bindViewHolderSize(position,holder);
            }
            if (holder instanceof ViewHolderProductVariationText){
                bindViewHolderText(position,holder);
            }
    }

    private void bindViewHolderPicture(final int position, RecyclerView.ViewHolder viewHolder) {
        ViewHolderProductVariathonImage holder= (ViewHolderProductVariathonImage) viewHolder;
        // A missing or null "image" leaves pic_url empty before it is encoded and passed to Glide;
        // the catch hides the image only if the Glide call itself throws.
        JSONObject oitem = null;
        try {
            oitem = new JSONObject(lst.get(position));
                String pic_url = "";
                if (!oitem.isNull("image")) {
                    pic_url = oitem.getString("image");
                }

                try {
                    Glide.with(context).load(HelperClass.Encode_Url(pic_url)).into(holder.img);
                } catch (Exception e) {
                    holder.img.setVisibility(View.GONE);
                }

                // Both sides are upper-cased, so selected "Red" matches slug "red". A row without
                // "slug" makes getString throw, and the exception is only printed, so the cell
                // keeps its earlier border.
                if (selected.toUpperCase().equals(oitem.getString("slug").toUpperCase())) {
                    holder.rview.setBorderColor(color1);

                } else {
                    holder.rview.setBorderColor(context.getResources().getColor(R.color.bblack_15));
                }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void bindViewHolderColor(final int position, RecyclerView.ViewHolder viewHolder) {

            ViewHolderProductVariathonColor holder= (ViewHolderProductVariathonColor) viewHolder;
            JSONObject oitem= null;
            try {
                oitem = new JSONObject(lst.get(position));
                // A blank name, or a name whose text is "null", falls back to the slug:
                // {"name":"","slug":"xl"} shows "xl".
                String name=oitem.getString("name");

                if (name==null||name.trim().equals("")||name.trim().equals("null")){
                    holder.txt.setText(oitem.getString("slug"));
                }else {
                    holder.txt.setText(name);
                }

                // White is used when hexColor is absent or JSON null; otherwise the value goes
                // straight to parseColor, so it must already carry its own '#'.
                int i_color=Color.WHITE;
                if (oitem.isNull("hexColor")==false){
                    i_color=Color.parseColor(oitem.getString("hexColor"));
                }
                holder.txtIcon.setBackgroundColor(i_color);

                // A selected swatch shows the check glyph in color2 and takes its own color as the
                // border instead of color1.
                if (selected.toUpperCase().equals(oitem.getString("slug").toUpperCase())) {

                    holder.txtIcon.setText(context.getString(R.string.font_awesome_check));
                    holder.txtIcon.setTextColor(color2);
                    holder.roundcell.setBorderColor(i_color);

                } else {
                    // The glyph is cleared so that a recycled swatch does not keep the check from
                    // an earlier row.
                    holder.txtIcon.setText("");

                    holder.roundcell.setBorderColor(context.getResources().getColor(R.color.bblack_15));
                }



            } catch (JSONException e) {
                e.printStackTrace();
            }
    }

    private void bindViewHolderSize(final int position, RecyclerView.ViewHolder viewHolder) {

        ViewHolderProductVariationSize holder= (ViewHolderProductVariationSize) viewHolder;
        JSONObject oitem= null;
        try {
            oitem = new JSONObject(lst.get(position));
            String name=oitem.getString("name");

            // Same fallback rule as the color cell: a blank or "null" name shows the slug.
            if (name==null||name.trim().equals("")||name.trim().equals("null")){
                holder.txt_size.setText(oitem.getString("slug"));
            }else {
                holder.txt_size.setText(name);
            }


            if (selected.toUpperCase().equals(oitem.getString("slug").toUpperCase())) {

                holder.rview.setBorderColor(color1);

            } else {


                holder.rview.setBorderColor(context.getResources().getColor(R.color.bblack_15));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Same shape as the size bind, with text cells and txtName as the label.
     */
    private void bindViewHolderText(final int position, RecyclerView.ViewHolder viewHolder) {

        ViewHolderProductVariationText holder= (ViewHolderProductVariationText) viewHolder;
        JSONObject oitem= null;
        try {
            oitem = new JSONObject(lst.get(position));
            String name=oitem.getString("name");

            if (name==null||name.trim().equals("")||name.trim().equals("null")){
                holder.txtName.setText(oitem.getString("slug"));
            }else {
                holder.txtName.setText(name);
            }


            if (selected.toUpperCase().equals(oitem.getString("slug").toUpperCase())) {

                holder.rview.setBorderColor(color1);

            } else {
                holder.rview.setBorderColor(context.getResources().getColor(R.color.bblack_15));
            }

        } catch (JSONException e) {
            e.printStackTrace();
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
}
