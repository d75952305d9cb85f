/*
 * Shows the items of a shopping basket as RecyclerView rows, each with product title, attributes,
 * unit price, discount, quantity and image. onBindViewHolder fills a row from one ObjOrderItem and
 * stores that item as the tag of the row and of its add, minus and count views. The click
 * listeners in the inner viewholder read the item back from the clicked view's tag, not from an
 * adapter position. They pass quantity changes to BasketManager and open the product page through
 * ActionManager. The font, direction, preference and settings objects built in the constructor are
 * shared by every row this adapter inflates.
 */
package com.mivanix.FeaturesZone.Order.Adaptors;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.mivanix.AppSetting.ActionManager;
import com.mivanix.AppSetting.AppControl.FeatureValidation;
import com.mivanix.AppSetting.App_Setting;
import com.mivanix.AppSetting.TFace;
import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.CustomViewes.InputDialogs.GetNumberDialog;
import com.mivanix.CustomViewes.StyleShape;
import com.mivanix.FeaturesZone.Language.Helper.MyDirection;
import com.mivanix.FeaturesZone.Order.Helper.BasketManager;
import com.mivanix.FeaturesZone.Order.Objects.OrderObjects.ObjOrderItem;
import com.mivanix.FeaturesZone.Product.Objects.ObjProduct;
import com.mivanix.FeaturesZone.Product.Objects.ObjProductAttributes;
import com.mivanix.FeaturesZone.Product.Objects.ObjVProduct;
import com.mivanix.Helper.HelperClass;
import com.mive.online.R;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Adp_BuyBasket extends RecyclerView.Adapter<Adp_BuyBasket.viewholder> {

    /**
     * Public list read on every bind and count; if a caller swaps or edits it, the RecyclerView
     * must be notified before it binds again.
     */
    public List<ObjOrderItem> lst;
    /**
     * Layout resource inflated for every row; it must contain all the cell_buy_basket ids that the
     * viewholder looks up.
     */
    private final int res;
    /**
     * The viewholder class is an inner class, so its rows read these fields of their own adapter.
     */
    private final Activity context;
    private final Pref pref;
    private final Typeface TF, FontIcon;
    private final MyDirection dir;
    private final App_Setting app_setting;

    public Adp_BuyBasket(Activity c, int res, List<ObjOrderItem> list) {
        this.lst = list;
        this.res = res;
        context = c;
        pref = new Pref(context);
        TF = Pref.GetFontApp(context);
        FontIcon = TFace.GetFontAwesome(context);
        dir = new MyDirection(context);
        // Settings are parsed from the JSON string stored under pref_jsonsetting, with an
        // empty-string default; this adapter only reads default_product_images from them.
        app_setting = new App_Setting(pref.GetValue("pref_jsonsetting", ""));
    }

    @Override
    @NonNull
    public viewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(res, parent, false);
        return new viewholder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Adp_BuyBasket.viewholder viewholder, int i) {
        // Tags are set again on each bind because recycled holders move between positions, and the
        // listeners act on whatever item the tag holds.
        ObjOrderItem objOrderItem = lst.get(i);
        ObjProduct obj_product = objOrderItem.getProduct();
        viewholder.itemView.setTag(objOrderItem);
        viewholder.txt_count.setTag(objOrderItem);
        viewholder.img_add.setTag(objOrderItem);
        viewholder.img_sub.setTag(objOrderItem);

        // Only "variable" products show the attribute line, which GetAttribute builds from the
        // chosen variation; other types hide it.
        if (!obj_product.getType().equals("variable")) {
            viewholder.txt_attribute.setVisibility(View.GONE);
        } else {
            viewholder.txt_attribute.setVisibility(View.VISIBLE);
            viewholder.txt_attribute.setText(GetAttribute(context, obj_product, objOrderItem));
        }
        String title = obj_product.getTitle();
        // With F-dokan enabled the title gets a store line in front, e.g. "<store label> :
        // ShopA\nBlue Shirt", where the label is the store string resource.
        if (FeatureValidation.isValid("F-dokan").booleanValue()) {
            title = String.format("%s : %s\n%s", context.getString(R.string.store), obj_product.getStore(), obj_product.getTitle());
        }
        viewholder.txt_product.setText(title);
        String finalPrice;
        double discount;
        if (obj_product.getType().equals("variable")) {
            // For variable products the price and discount come from the variation matching
            // variation_id, not from the parent product; a variation no longer found has neither.
            ObjVProduct pvar = obj_product.findVProduct(objOrderItem.variation_id);
            finalPrice = pvar == null ? "" : pvar.getPrice();
            discount = pvar == null ? 0 : pvar.discountAmount();
        } else {
            finalPrice = obj_product.getPrice();
            discount = obj_product.discountAmount();
        }
        // The price string is formatted by getFormatedAmount and then followed by the product's
        // price suffix; a missing variation passes an empty price string.
        viewholder.txt_unit_price.setText(ObjProduct.getFormatedAmount(finalPrice, context) + " " + obj_product.getPriceSuffix());
        viewholder.txt_discount.setText(ObjProduct.getFormatedAmount(discount, context) + " " + context.getResources().getString(R.string.discount));
        viewholder.txt_count.setText(Long.toString(objOrderItem.quantity));
        // The minus button shows the trash glyph at quantity 1 and the minus glyph otherwise,
        // while its listener calls subOneUnitBasket in both cases.
        if (objOrderItem.quantity == 1) {
            viewholder.img_sub.setText(context.getResources().getString(R.string.font_awesome_trash));
        } else {
            viewholder.img_sub.setText(context.getResources().getString(R.string.font_awesome_minus));
        }
        viewholder.txt_suffixQuantity.setText(obj_product.getQuantitySuffix());

        // If the encoded index image is empty, the default product image from settings is used
        // instead. The chosen URL is then passed through Encode_Url before Glide loads it.
        String img = HelperClass.Encode_Url(obj_product.getIndexImg());
        String imageUrl = img;
        if (img.equals("")) {
            imageUrl = app_setting.GetValue("default_product_images", "");
        }

        Glide.with(context).load(HelperClass.Encode_Url(imageUrl)).into(viewholder.img_product);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public int getItemCount() {
        return lst.size();
    }

    /**
     * Looks up the variation whose product id equals the item's variation_id; with several matches
     * the last one wins. It returns "" when there is no match. Each attribute object of the
     * variation becomes "name : option name", and the entries are joined with " , ". For example,
     * color/red and size/l become "color : Red , size : Large" when the product's options map
     * those slugs to those names. A JSONException stops the loop and returns the text built so
     * far, without trimming.
     */
    public static String GetAttribute(Context context, ObjProduct objProduct, ObjOrderItem orderItem) {
        String attr = "";
        JSONArray jAtt;
        try {
            ObjVProduct pvar = null;
            for (ObjVProduct var : objProduct.GetVProducts()) {
                if (var.getProductId() == orderItem.variation_id) {
                    pvar = var;
                }
            }
            if (pvar == null) {
                return "";
            }
            jAtt = pvar.getAttributes();
            for (int i = 0; i < jAtt.length(); i++) {
                // The option value is a slug, which NameAttribute turns into the display name
                // taken from the product's attribute options.
                attr = attr + jAtt.getJSONObject(i).getString("name") + " : " + NameAttribute(objProduct.getAttributes(objProduct.Attributes), jAtt.getJSONObject(i).getString("option")) + " , ";
            }
            // drop the trailing " , " separator
            if (attr.length() > 0) {
                attr = attr.substring(0, attr.length() - 3);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return attr;
    }

    /**
     * Looks for option JSON with the given "slug" and returns its "name"; the last match wins, no
     * match gives an empty string, and entries that fail to parse are skipped.
     */
    private static String NameAttribute(List<ObjProductAttributes> attrs, String slug) {
        String name = "";
        for (ObjProductAttributes att : attrs) {
            for (String opt : att.Get_AttOptions()) {

                try {
                    JSONObject obj = new JSONObject(opt);
                    if (obj.getString("slug").equals(slug)) {
                        name = obj.getString("name");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return name;
    }

    /**
     * Styling runs once per inflated row using its adapter's font, direction and preference
     * colours.
     */
    public class viewholder extends RecyclerView.ViewHolder {
        final TextView txt_product;
        final TextView txt_attribute;
        final TextView txt_count;
        final TextView txt_unit_price;
        final TextView txt_discount;
        final ImageView img_product;
        final LinearLayout ln_main;
        final TextView img_add;
        final TextView img_sub;
        final TextView txt_suffixQuantity;

        /**
         * Colours come from preferences as hex strings without "#", with the shown defaults;
         * Color.parseColor throws IllegalArgumentException for text it cannot parse.
         */
        viewholder(View itemView) {
            super(itemView);
            txt_product = itemView.findViewById(R.id.cell_buy_basket_txt_product);
            txt_product.setTypeface(TF, Typeface.BOLD);
            txt_product.setTextColor(Color.parseColor("#" + pref.GetValue("COLOR_BASKET_P_TITLE_TEXT", "000000")));

            txt_attribute = itemView.findViewById(R.id.cell_buy_basket_txt_attribute);
            txt_attribute.setTypeface(TF);
            txt_attribute.setTextColor(Color.parseColor("#" + pref.GetValue("COLOR_BASKET_P_TITLE_TEXT", "000000")));
            txt_attribute.setTextDirection(dir.GetTextDirection());

            txt_unit_price = itemView.findViewById(R.id.cell_buy_basket_txt_unit_price);
            txt_unit_price.setTypeface(TF, Typeface.BOLD);

            txt_unit_price.setTextColor(Color.parseColor("#" + pref.GetValue("COLOR_BASKET_PRICEVAHED_TEXT", "1aac1a")));

            txt_discount = itemView.findViewById(R.id.cell_buy_basket_txt_discount);
            txt_discount.setTypeface(TF);
            txt_discount.setTextColor(Color.parseColor("#" + pref.GetValue("COLOR_BASKET_PRICEVAHED_TEXT", "1aac1a")));


            img_product = itemView.findViewById(R.id.cell_buy_basket_img_product);
            txt_count = itemView.findViewById(R.id.cell_buy_basket_txt_count);
            txt_count.setTypeface(TF, Typeface.BOLD);
            txt_count.setTextColor(Color.parseColor("#" + pref.GetValue("COLOR_BASKET_COUNT_TEXT", "000000")));


            img_add = itemView.findViewById(R.id.cell_buy_basket_img_arrow_point_add);
            img_add.setTypeface(FontIcon, Typeface.BOLD);
            img_add.setTextColor(Color.parseColor("#" + pref.GetValue("COLOR_BASKET_COUNT_TEXT", "000000")));


            img_sub = itemView.findViewById(R.id.cell_buy_basket_img_arrow_point_sub);
            img_sub.setTypeface(FontIcon, Typeface.BOLD);
            img_sub.setTextColor(Color.parseColor("#" + pref.GetValue("COLOR_BASKET_COUNT_TEXT", "000000")));

            ln_main = itemView.findViewById(R.id.cell_buy_basket_lnmain);
            // The third StrockShape argument is the background colour int minus 10. With the
            // default ffffff, that is 0xFFFFFFFF minus 10 = 0xFFFFFFF5, so only the blue channel
            // drops from FF to F5.
            ln_main.setBackgroundDrawable(StyleShape.StrockShape(1, 1, Color.parseColor("#" + pref.GetValue("COLOR_BASKET_LIST_BG", "ffffff")) - 10, Color.parseColor("#" + pref.GetValue("COLOR_BASKET_LIST_BG", "ffffff"))));


            // Listeners are attached once per holder and find their item through the tags that
            // onBindViewHolder sets.
            itemView.setOnClickListener(onClickItem);
            img_add.setOnClickListener(clickAdd);
            img_sub.setOnClickListener(clickMines);
            txt_count.setOnClickListener(clickNumber);

            txt_suffixQuantity = itemView.findViewById(R.id.cell_buy_basket_txt_suffix);
            txt_suffixQuantity.setTypeface(TF, Typeface.BOLD);
        }

        /**
         * Receives the ObjOrderItem that clickNumber passed to the dialog as its object, and sets
         * that item's quantity to the number picked.
         */
        GetNumberDialog.Callback numberDialogCallback = new GetNumberDialog.Callback() {
            @Override
            public void onSelect(int selectedNumber, Object object) {
                ObjOrderItem objOrderItem = (ObjOrderItem) object;
                new BasketManager(context).forceChangeQuantity(objOrderItem.getProduct(), objOrderItem.variation_id, selectedNumber);
            }
        };
        View.OnClickListener clickNumber = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ObjOrderItem objOrderItem = (ObjOrderItem) v.getTag();
                // The dialog is bounded by the product's min and max basket quantities and carries
                // the item, so the callback knows which line to change.
                GetNumberDialog dialog = new GetNumberDialog(context, objOrderItem, objOrderItem.getProduct().getMinBasketQuantity(), objOrderItem.getProduct().getMaxBasketQuantity(), numberDialogCallback, context.getString(R.string.enter_quantity));
                dialog.show();
            }
        };
        View.OnClickListener clickMines = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ObjOrderItem objOrderItem = (ObjOrderItem) v.getTag();
                BasketManager basketManager = new BasketManager(context);
                basketManager.subOneUnitBasket(objOrderItem.getProduct(), objOrderItem.variation_id);
            }
        };
        View.OnClickListener clickAdd = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ObjOrderItem objOrderItem = (ObjOrderItem) v.getTag();
                BasketManager basketManager = new BasketManager(context);
                // Adds the product's step quantity for this product and variation.
                basketManager.addOneUnitBasket(objOrderItem.getProduct().getStepBasketQuantity(), objOrderItem.getProduct(), objOrderItem.variation_id);
            }
        };
        View.OnClickListener onClickItem = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ObjOrderItem objOrderItem = (ObjOrderItem) v.getTag();
                ActionManager actionManager = new ActionManager(context);
                // Opens the page of the parent product_id, so for variable products the variation
                // is not passed along.
                actionManager.goProductPageWithPID(objOrderItem.product_id);
            }
        };
    }
}
