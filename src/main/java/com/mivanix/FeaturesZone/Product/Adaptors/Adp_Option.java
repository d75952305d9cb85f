/*
 * Shows filter options as a list of checkboxes and keeps them in step with lst_select_item, the
 * selection list inside the ObjFilter passed in. Binding reads that list to decide each box's
 * checked state. Toggling a box adds or removes the option there, matched by slug, and then calls
 * Ondo so the owner can react. The adapter changes the caller's ObjFilter in place rather than
 * keeping a list of its own.
 */
package com.mivanix.FeaturesZone.Product.Adaptors;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.recyclerview.widget.RecyclerView;

import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.FeaturesZone.Language.Helper.MyDirection;
import com.mivanix.FeaturesZone.Product.Objects.ObjFilter;
import com.mivanix.FeaturesZone.Product.Objects.Obj_Option;
import com.mive.online.R;

import java.util.List;

public class Adp_Option extends RecyclerView.Adapter<Adp_Option.viewholder> {


    /**
     * Static fields are shared by every instance, and the static viewholder reads TF and dir, so
     * an adapter must be constructed before any of its view holders are created.
     */
    private static Context context;
    private final List<Obj_Option> lst;
    private final int res;
    private static Typeface TF;
    private final ObjFilter filter;
    private final Ondo ondo;
    private static MyDirection dir;



    /**
     * res is the row layout inflated for every item and must contain a CheckBox with id
     * cell_option_ch, because viewholder looks it up without a null check.
     */
    public Adp_Option(Context context, int res, List<Obj_Option> lst, ObjFilter filter,Ondo ondo) {
        this.lst = lst;
        this.context = context;
        this.res = res;
        this.TF = Pref.GetFontApp(context);
        new Pref(context);
        this.filter = filter;
        this.ondo = ondo;
        dir=new MyDirection(context);
    }


    @Override
    public viewholder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(res, parent, false);
        return new viewholder(view);
    }

    @Override
    public void onBindViewHolder(viewholder holder, final int position) {

        // The listener reads the position back from this tag rather than from the bound position,
        // so the tag must be refreshed on every bind of a recycled holder.
        holder.ch.setTag(position);
        holder.ch.setText(String.valueOf(lst.get(position).Get_Label()));

        // The old listener is detached before restoring the checked state, so setChecked on a
        // recycled box does not fire it and add or remove an item by mistake.
        holder.ch.setOnCheckedChangeListener(null);
        holder.ch.setChecked(cmp(position));

        holder.ch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                int tag=(int)buttonView.getTag();
                // Unchecking removes only the first selected entry with the same slug, and the
                // loop stops right after the removal so it never keeps iterating over a list it
                // has just changed.
                if (isChecked==false){
                    //بررسی اینکه فیلتر مورد نظر توی لیست موجود است یا خیر ۲
                    for (Obj_Option obj:filter.lst_select_item){
                        if (obj.Get_Slug().equals(lst.get(tag).Get_Slug())){
                            filter.lst_select_item.remove(obj);
                            break;
                        }
                    }
                }else {
                    //برای اولین بار آیتم مورد نظر انتخاب میشه پس باید به لیست اضافه شه ۱
                    filter.lst_select_item.add(lst.get(tag));
                }
                // Runs after both adding and removing, so the owner sees every change.
                ondo.Ondo();
            }
        });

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

        final CheckBox ch;
        viewholder(View itemView) {
            super(itemView);
            ch=itemView.findViewById(R.id.cell_option_ch);
            ch.setTypeface(TF);
            ch.setTextDirection(dir.GetTextDirection());
        }
    }

    /**
     * A linear scan by slug: an option with slug "red" counts as checked if any selected entry has
     * slug "red", even when it is a different object.
     */
    private boolean cmp(int position){
        for (Obj_Option obj:filter.lst_select_item){
            //obj=خصوصیاتی که از قبل انتخاب شده اند
            //.get(position)=آیتمی که میخواد چک شه
            if (lst.get(position).Get_Slug().equals(obj.Get_Slug())){
                return true;
            }
        }
        return false;
    }
    /**
     * Callback with no arguments; the receiver reads the new state from the shared ObjFilter
     * itself.
     */
    public interface Ondo{
        void  Ondo();
    }
}
