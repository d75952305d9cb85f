/*
 * Binds a list of vendors into RecyclerView cells, placing an optional header picture at position
 * 0 and shifting every vendor down by one when it shows. The cell design is fixed for the
 * adapter's life and picks which layout vendor cells inflate. Every conversion between adapter
 * positions and list indexes goes through headerCount, so view types, binding, the item count and
 * click positions stay in step.
 */
package com.mivanix.FeaturesZone.Dokan.Adaptors;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.FeaturesZone.Dokan.Objects.ObjVendor;
import com.mivanix.Helper.HelperClass;
import com.mive.online.R;

import java.util.List;

/**
 * Vendor cells of a strip, in one of two designs, optionally after a header picture. A tap
 * reports the vendor's index in the list, not counting the header.
 */
public class Adp_listVendor extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public enum CELL_TYPE {TYPE1, TYPE2}

    public interface Listener_RecyclerView {
        void OnItemClick(int position);
    }

    private static final int VIEW_HEADER = 0, VIEW_VENDOR = 1;
    private final Activity activity;
    private final CELL_TYPE cellType;
    private final List<ObjVendor> list;
    private final String headerImage;
    private final boolean showHeader;
    private final Listener_RecyclerView listener;

    public Adp_listVendor(Activity activity, CELL_TYPE cellType, List<ObjVendor> list, String headerImage,
                          boolean showHeader, Listener_RecyclerView listener) {
        this.activity = activity;
        this.cellType = cellType;
        this.list = list;
        this.headerImage = headerImage;
        this.showHeader = showHeader;
        this.listener = listener;
    }

    /**
     * No header and an empty header image, so adapter positions map straight to list indexes.
     */
    public Adp_listVendor(Activity activity, CELL_TYPE cellType, List<ObjVendor> list, Listener_RecyclerView listener) {
        this(activity, cellType, list, "", false, listener);
    }

    /**
     * 1 with a header, 0 without: the offset between adapter positions and list indexes.
     */
    private int headerCount() {
        return showHeader ? 1 : 0;
    }

    @Override
    public int getItemViewType(int position) {
        return position < headerCount() ? VIEW_HEADER : VIEW_VENDOR;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        // ViewHolder is abstract, so the header gets an empty anonymous subclass; binding tells it
        // apart by its not being a VendorHolder.
        if (viewType == VIEW_HEADER)
            return new RecyclerView.ViewHolder(inflater.inflate(R.layout.cell_vendor_header, parent, false)) {
            };
        int layout = cellType == CELL_TYPE.TYPE1 ? R.layout.cell_vendor_type1 : R.layout.cell_vendor_type2;
        return new VendorHolder(inflater.inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (!(holder instanceof VendorHolder)) {
            Glide.with(activity).load(HelperClass.Encode_Url(headerImage))
                    .into((ImageView) holder.itemView.findViewById(R.id.cell_vendor_header_img));
            return;
        }
        VendorHolder vendorHolder = (VendorHolder) holder;
        // With a header, adapter position 1 reads list index 0; without one, positions and indexes
        // match.
        ObjVendor vendor = list.get(position - headerCount());
        vendorHolder.name.setText(vendor.store_name);
        Glide.with(activity).load(HelperClass.Encode_Url(vendor.gravatar)).into(vendorHolder.logo);
        // findViewById gives null when the chosen cell layout has no banner or rating view, so
        // those are filled only where present.
        if (vendorHolder.banner != null)
            Glide.with(activity).load(HelperClass.Encode_Url(vendor.banner)).into(vendorHolder.banner);
        if (vendorHolder.rating != null)
            vendorHolder.rating.setText(String.valueOf(vendor.rating));
        // The position is read at tap time rather than captured at bind time, so it follows later
        // moves; the header is subtracted so the listener gets the list index.
        holder.itemView.setOnClickListener(v -> listener.OnItemClick(holder.getAdapterPosition() - headerCount()));
    }

    @Override
    public int getItemCount() {
        return list.size() + headerCount();
    }

    static class VendorHolder extends RecyclerView.ViewHolder {
        final ImageView logo, banner;
        final TextView name, rating;

        VendorHolder(View view) {
            super(view);
            logo = view.findViewById(R.id.cell_vendor_img_logo);
            banner = view.findViewById(R.id.cell_vendor_img_banner);
            name = view.findViewById(R.id.cell_vendor_txt_name);
            rating = view.findViewById(R.id.cell_vendor_txt_rating);
            // The font is applied once per holder here, since holders are reused across binds.
            name.setTypeface(Pref.GetFontApp(view.getContext()));
        }
    }
}
