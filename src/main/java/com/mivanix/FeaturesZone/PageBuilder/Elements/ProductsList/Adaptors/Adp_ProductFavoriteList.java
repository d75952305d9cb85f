/*
 * Adapts a list of ObjProduct into favorite-product cells, each showing the product's index image
 * and, when it applies, a discount badge. The constructor calls prepare(), which reads app
 * settings once from the JSON string stored in Pref under "pref_jsonsetting" and caches the
 * discount-label flag that every bind consults. For products of type "variable", binding first
 * copies the sale flag, prices and stock count from the last variation onto the product object
 * itself. Only after that does it decide on the badge, so the badge reflects the variation's
 * values.
 */
package com.mivanix.FeaturesZone.PageBuilder.Elements.ProductsList.Adaptors;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.mivanix.AppSetting.App_Setting;
import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.FeaturesZone.Language.Helper.MyDirection;
import com.mivanix.FeaturesZone.Product.Objects.ObjProduct;
import com.mivanix.FeaturesZone.Product.Objects.ObjVProduct;
import com.mive.online.R;

import java.util.List;

import org.json.JSONException;

public class Adp_ProductFavoriteList extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final List<ObjProduct> lst;
    private final Context context;

    private MyDirection dir;
    private Pref pref;
    private App_Setting app_setting;
    private Typeface TF;
    private String show_txtDiscountLabel;



    public Adp_ProductFavoriteList(Context context, List<ObjProduct> lst) {
        this.lst = lst;
        this.context = context;
        // Must run before any bind, because onBindViewHolder calls equals on
        // show_txtDiscountLabel, which stays null until prepare() sets it.
        prepare();
    }

    private void prepare() {
        pref = new Pref(context);
        TF = Pref.GetFontApp(context);
        dir = new MyDirection(context);
        app_setting = new App_Setting(pref.GetValue("pref_jsonsetting", ""));
        // The default "1" shows the badge when the key is absent; any other stored value hides it
        // for every cell.
        show_txtDiscountLabel = app_setting.GetValue("discount_label_list", "1");
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored, so every row gets the same layout and holder; attachToRoot is false
        // because RecyclerView attaches the view itself.
        return new ProductViewHolderFavorite(LayoutInflater.from(context)
                .inflate(R.layout.cell_product_favorite_list, parent, false), context);

    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final ObjProduct curr = lst.get(position);
        ProductViewHolderFavorite myHolder = (ProductViewHolderFavorite) holder;
        Glide.with(context).load(lst.get(position).getIndexImg()).into(myHolder.imgPic);
        // Writes into the ObjProduct held in lst, so the variation's values persist after binding;
        // on JSONException the old values stay and binding goes on.
        if(curr.getType().equals("variable")){
            try {
                ObjVProduct variation =  curr.getLastVariation();
                curr.onSale = variation.get_OnSale();
                curr.price = variation.getPrice();
                curr.price_sale =  variation.getPrice_sale();
                curr.price_regular = variation.getPrice_regular();
                curr.Stockcount = variation.getStockcount();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Every branch sets the badge's visibility, since a recycled holder may still show the
        // badge from an earlier product.
        if (curr.getPurchaseState(context) == 0 && curr.get_OnSale()) {
            if (show_txtDiscountLabel.equals("1")) {
                myHolder.txtDiscount.setText(curr.percent());
                curr.setPriceLabel(context, null, null, null, null, null, null, myHolder.txtDiscount, null);
                myHolder.txtDiscount.setBackgroundColor(context.getResources().getColor(R.color.bg_buy_add_to_basket));
                myHolder.roundRectView.setVisibility(View.VISIBLE);
            } else {
                myHolder.roundRectView.setVisibility(View.GONE);
            }
        } else {
            myHolder.roundRectView.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return this.lst.size();
    }


}
