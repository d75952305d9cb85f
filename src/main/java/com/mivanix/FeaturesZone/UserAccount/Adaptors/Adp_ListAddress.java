/*
 * Lists saved addresses as ObjSB rows. Each row's key is its title and its value is address JSON,
 * read through ObjAddress. A bound row shows the title and, below it, the city followed by the
 * first address line. A tap sets ObjAddress.Is_Editable and opens Act_UserAddress with the row's
 * id, key and value under Act_ListAddress's extra names.
 */
package com.mivanix.FeaturesZone.UserAccount.Adaptors;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mivanix.AppSetting.DB.database.sb.ObjSB;
import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.FeaturesZone.Order.Objects.ObjAddress;
import com.mivanix.FeaturesZone.UserAccount.Views.Act_ListAddress;
import com.mivanix.FeaturesZone.UserAccount.Views.Act_UserAddress;
import com.mive.online.R;

import java.util.ArrayList;
import java.util.List;

/** The saved addresses, each with its name and place; tapping one opens it for editing. */
public class Adp_ListAddress extends RecyclerView.Adapter<Adp_ListAddress.viewholder> {
    private final Activity activity;
    private final List<ObjSB> lst;

    public Adp_ListAddress(Activity activity, List<ObjSB> list) {
        this.activity = activity;
        // A null list is replaced by an empty one, so getItemCount returns 0 instead of throwing.
        this.lst = list == null ? new ArrayList<>() : list;
    }

    @NonNull
    @Override
    public viewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new viewholder(LayoutInflater.from(activity).inflate(R.layout.cell_address, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull viewholder holder, int position) {
        ObjSB sb = lst.get(position);
        ObjAddress address = new ObjAddress(sb.value);
        holder.txt_title.setText(sb.key);
        // When the address gives city "Paris" and address_1 "1 Main St", this line reads "Paris 1
        // Main St".
        holder.txt_address.setText(String.format("%s %s", address.get("city"), address.get("address_1")));
        holder.itemView.setOnClickListener(v -> {
            // The static flag is set before startActivity, so it is already in place when
            // Act_UserAddress is created.
            ObjAddress.Is_Editable = true;
            activity.startActivity(new Intent(activity, Act_UserAddress.class)
                    .putExtra(Act_ListAddress.id, sb.id)
                    .putExtra(Act_ListAddress.key, sb.key)
                    .putExtra(Act_ListAddress.intent_value, sb.value));
        });
    }

    @Override
    public int getItemCount() {
        return lst.size();
    }

    static class viewholder extends RecyclerView.ViewHolder {
        final TextView txt_title, txt_address;

        viewholder(View itemView) {
            super(itemView);
            txt_title = itemView.findViewById(R.id.cell_address_txt_title);
            txt_address = itemView.findViewById(R.id.cell_address_txt_address);
            // Fonts are set once per holder rather than on each bind, since a recycled holder
            // keeps its views.
            txt_title.setTypeface(Pref.GetFontApp(itemView.getContext()));
            txt_address.setTypeface(Pref.GetFontApp(itemView.getContext()));
        }
    }
}
