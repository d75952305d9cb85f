/*
 * Shows the product's categories as a row of labels and, on a tap, opens the product list for that
 * category. No list is fetched here: the click builds a ProductFilter and hands it to
 * ActionManager.goProductList.
 */
package com.mivanix.FeaturesZone.Product.Adaptors;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.mivanix.AppSetting.ActionManager;
import com.mivanix.FeaturesZone.Product.Objects.ObjProductCategory;
import com.mivanix.FeaturesZone.Product.Objects.ProductFilter;
import com.mive.online.R;

import java.util.List;

/**
 * The product page's category chips (ViewHolderProductCat4); a tap opens the category's products.
 */
public class Adp_ProductViewCategory extends RecyclerView.Adapter<ViewHolderProductCat4> {
    private final Context context;
    private final List<ObjProductCategory> categories;

    public Adp_ProductViewCategory(Context context, List<ObjProductCategory> categories) {
        this.context = context;
        this.categories = categories;
    }

    @Override
    public ViewHolderProductCat4 onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolderProductCat4(LayoutInflater.from(context).inflate(R.layout.viewholder_pview_cats, parent, false), context);
    }

    @Override
    public void onBindViewHolder(ViewHolderProductCat4 holder, int position) {
        ObjProductCategory category = categories.get(position);
        holder.txt.setText(category.getName());
        // A fresh filter per tap carries only the slug and the name, the name serving as the
        // title. The other fields keep their defaults, such as 10 products per page and no sort.
        holder.itemView.setOnClickListener(v -> {
            ProductFilter filter = new ProductFilter();
            filter.cat_slug = category.getSlug();
            filter.title = category.getName();
            new ActionManager(context).goProductList(filter);
        });
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }
}
