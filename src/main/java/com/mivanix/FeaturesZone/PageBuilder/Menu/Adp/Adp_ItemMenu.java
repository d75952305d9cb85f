/*
 * Renders a list of slide-menu items in RecyclerView rows that all share one cell style, chosen
 * when the adapter is built. onCreateViewHolder inflates the layout for that style and wraps it in
 * the matching holder class. onBindViewHolder switches on the same style and hands off to a binder
 * that casts the holder back to that class. Every binder turns an item whose action is 0 into a
 * separator row. Otherwise it shows the title, loads the picture through Glide and hides the image
 * when the picture string is empty; the profile style also draws a tinted chevron chosen by layout
 * direction.
 */
package com.mivanix.FeaturesZone.PageBuilder.Menu.Adp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.mivanix.CustomViewes.DrawableHelper;
import com.mivanix.FeaturesZone.Language.Helper.MyDirection;
import com.mivanix.FeaturesZone.PageBuilder.Menu.Objects.ObjSlideMenuItem;
import com.mivanix.Helper.HelperClass;
import com.mive.online.R;

import java.util.List;

/**
 * Item view types are never used: the single cellType field decides both inflation and binding, so
 * every row in one adapter has the same holder class.
 */
public class Adp_ItemMenu extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Read by both switches; a new MENU_CELL_TYPE constant needs a case in each, so that the
     * binder's cast matches the holder that onCreateViewHolder built.
     */
    private final MENU_CELL_TYPE cellType;
    /**
     * Kept by reference, not copied; size and contents are read on every count and bind, so
     * changes to the caller's list must be followed by a notify call on this adapter.
     */
    private final List<ObjSlideMenuItem> lst;
    private final Context context;


    public Adp_ItemMenu(Context pcontext, MENU_CELL_TYPE cellType, List<ObjSlideMenuItem> pLst) {
        lst = pLst;
        context = pcontext;
        this.cellType = cellType;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (cellType) {
            case CELL_1_LEFT:
                return new VHMenu1(LayoutInflater.from(context).inflate(R.layout.cell_menu_item_type1_left, parent, false));
            case CELL_1_RIGHT:
                return new VHMenu1(LayoutInflater.from(context).inflate(R.layout.cell_menu_item_type1_right, parent, false));
            case CELL_2:
                return new VHMenu2(LayoutInflater.from(context).inflate(R.layout.cell_menu_item_type2, parent, false));
            case CELL_3:
                return new VHMenu3(LayoutInflater.from(context).inflate(R.layout.cell_menu_item_type3, parent, false));
            case CELL_ITEMS_PROFILE:
                return new VH_ItemsProfile(LayoutInflater.from(context).inflate(R.layout.cell_menu_item_profile, parent, false));
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // Both CELL_1 variants share VHMenu1 and this binder; they differ only in which layout
        // onCreateViewHolder inflated.
        switch (cellType) {
            case CELL_1_LEFT:
            case CELL_1_RIGHT:
                onBindCell1(holder, position);
                break;
            case CELL_2:
                onBindCell2(holder, position);
                break;
            case CELL_3:
                onBindCell3(holder, position);
                break;
            case CELL_ITEMS_PROFILE:
                onBindItemProfile(holder, position);
                break;
        }
    }

    @Override
    public int getItemCount() {
        return lst.size();
    }

    private void onBindCell1(@NonNull RecyclerView.ViewHolder holder, int position) {
        VHMenu1 vhMenu1 = (VHMenu1) holder;
        ObjSlideMenuItem m = lst.get(position);
        // Action 0 marks a separator: the content container is hidden and the separator shown, and
        // the early return leaves the title and image from the holder's previous use untouched
        // until it is bound to a non-separator item.
        if (m.GetAction() == 0) {
            vhMenu1.rl_contianer.setVisibility(View.GONE);
            vhMenu1.ll_sep.setVisibility(View.VISIBLE);
            return;
        }
        // Both visibilities are set again because holders are recycled; a holder last used for a
        // separator would otherwise keep its container hidden.
        vhMenu1.ll_sep.setVisibility(View.GONE);
        vhMenu1.rl_contianer.setVisibility(View.VISIBLE);

        vhMenu1.txt_menu.setText(m.GetTitle());
        String encode_url = HelperClass.Encode_Url(lst.get(position).GetPic());


        // Glide is asked to load even when the picture string is empty; the check below then sets
        // the image view to GONE, so an empty picture removes the image instead of leaving a blank
        // slot.
        Glide.with(context).load(encode_url).into(vhMenu1.img_menu);
        if (lst.get(position).GetPic().equals("")) {
            vhMenu1.img_menu.setVisibility(View.GONE);
        } else {
            vhMenu1.img_menu.setVisibility(View.VISIBLE);
        }


    }

    /**
     * Same steps as onBindCell1 against VHMenu2; the cast holds only because onCreateViewHolder
     * built a VHMenu2 for CELL_2.
     */
    private void onBindCell2(@NonNull RecyclerView.ViewHolder holder, int position) {
        VHMenu2 vhMenu2 = (VHMenu2) holder;
        ObjSlideMenuItem m = lst.get(position);
        if (m.GetAction() == 0) {
            vhMenu2.rl_contianer.setVisibility(View.GONE);
            vhMenu2.ll_sep.setVisibility(View.VISIBLE);
            return;
        }
        vhMenu2.ll_sep.setVisibility(View.GONE);
        vhMenu2.rl_contianer.setVisibility(View.VISIBLE);

        vhMenu2.txt_menu.setText(m.GetTitle());
        String encode_url = HelperClass.Encode_Url(lst.get(position).GetPic());


        Glide.with(context).load(encode_url).into(vhMenu2.img_menu);
        if (lst.get(position).GetPic().equals("")) {
            vhMenu2.img_menu.setVisibility(View.GONE);
        } else {
            vhMenu2.img_menu.setVisibility(View.VISIBLE);
        }


    }

    /**
     * Same steps for CELL_3 with VHMenu3, whose title view is a VerticalTextView.
     */
    private void onBindCell3(@NonNull RecyclerView.ViewHolder holder, int position) {
        VHMenu3 vhMenu3 = (VHMenu3) holder;
        ObjSlideMenuItem m = lst.get(position);
        if (m.GetAction() == 0) {
            vhMenu3.rl_contianer.setVisibility(View.GONE);
            vhMenu3.ll_sep.setVisibility(View.VISIBLE);
            return;
        }
        vhMenu3.ll_sep.setVisibility(View.GONE);
        vhMenu3.rl_contianer.setVisibility(View.VISIBLE);

        vhMenu3.txt_menu.setText(m.GetTitle());
        String encode_url = HelperClass.Encode_Url(lst.get(position).GetPic());


        Glide.with(context).load(encode_url).into(vhMenu3.img_menu);
        if (lst.get(position).GetPic().equals("")) {
            vhMenu3.img_menu.setVisibility(View.GONE);
        } else {
            vhMenu3.img_menu.setVisibility(View.VISIBLE);
        }


    }

    /**
     * Binds like the other cells, then puts a tinted chevron in the title's left compound-drawable
     * slot.
     */
    private void onBindItemProfile(@NonNull RecyclerView.ViewHolder holder, int position) {
        VH_ItemsProfile vh_itemsProfile = (VH_ItemsProfile) holder;
        ObjSlideMenuItem m = lst.get(position);
        if (m.GetAction() == 0) {
            vh_itemsProfile.rl_contianer.setVisibility(View.GONE);
            vh_itemsProfile.ll_sep.setVisibility(View.VISIBLE);
            return;
        }
        vh_itemsProfile.ll_sep.setVisibility(View.GONE);
        vh_itemsProfile.rl_contianer.setVisibility(View.VISIBLE);

        vh_itemsProfile.txt_menu.setText(m.GetTitle());
        String encode_url = HelperClass.Encode_Url(lst.get(position).GetPic());


        Glide.with(context).load(encode_url).into(vh_itemsProfile.img_menu);
        if (lst.get(position).GetPic().equals("")) {
            vh_itemsProfile.img_menu.setVisibility(View.GONE);
        } else {
            vh_itemsProfile.img_menu.setVisibility(View.VISIBLE);
        }

        // A new MyDirection is made on every bind. Under right-to-left layout the chevron points
        // left, otherwise right; in both cases it goes in the left slot.
        MyDirection myDirection = new MyDirection(context);
        if (myDirection.GetLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            // The tint is passed as a string: the resolved ARGB int is turned into hex with a
            // leading '#', e.g. 0xFF000000 becomes "#ff000000"; toHexString drops leading zeros,
            // so a color with zero alpha gives fewer than eight digits.
            vh_itemsProfile.txt_menu.setCompoundDrawablesWithIntrinsicBounds(
                    DrawableHelper
                            .withContext(context)
                            .withColor("#" + Integer.toHexString(context.getResources().getColor(R.color.bblack_25)))
                            .withDrawable(R.drawable.ic_baseline_chevron_left_20)
                            .tint().get(), null, null, null
            );
        } else {
            vh_itemsProfile.txt_menu.setCompoundDrawablesWithIntrinsicBounds(
                    DrawableHelper
                            .withContext(context)
                            .withColor("#" + Integer.toHexString(context.getResources().getColor(R.color.bblack_25)))
                            .withDrawable(R.drawable.ic_baseline_chevron_right_20)
                            .tint().get(), null, null, null
            );
        }
    }


    /**
     * Cell styles for the whole adapter; CELL_1_RIGHT and CELL_1_LEFT differ only in layout
     * resource, while each other style has its own holder class.
     */
    public enum MENU_CELL_TYPE {
        CELL_1_RIGHT, CELL_1_LEFT, CELL_2, CELL_3, CELL_ITEMS_PROFILE
    }
}
