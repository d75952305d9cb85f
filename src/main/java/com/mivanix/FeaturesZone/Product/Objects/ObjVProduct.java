/*
 * Holds the price, sale, stock and attribute values of one variation, read once by GetVProduct,
 * and keeps a link to the parent product. The product page copies these values into a plain
 * ObjProduct to refresh its footer. discountAmount works out the saving from the two price
 * strings.
 */
package com.mivanix.FeaturesZone.Product.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One variation of a variable product, read from an element of the parent's "variations" array.
 * Its attributes are {name, option}, where option is the slug of the chosen attribute option
 * ("" matches any option).
 */
public class ObjVProduct {
    private int id;
    private String price;
    private String price_sale;
    private String price_regular;
    private Boolean onSale;
    private Boolean instock;
    private Boolean managing_stock;
    private Boolean purchaseable;
    private String Stockcount;
    private JSONArray attributes;
    private ObjProduct parent;

    /**
     * Every key except stock_quantity must be present, or a JSONException is thrown. getString
     * also turns a numeric price into its text, so 90 is stored as "90".
     */
    public static ObjVProduct GetVProduct(JSONObject jsonObject, ObjProduct parent) throws JSONException {
        ObjVProduct vp = new ObjVProduct();
        vp.parent = parent;
        vp.id = jsonObject.getInt("id");
        vp.price = jsonObject.getString("price");
        vp.price_sale = jsonObject.getString("sale_price");
        vp.price_regular = jsonObject.getString("regular_price");
        vp.onSale = jsonObject.getBoolean("on_sale");
        vp.instock = jsonObject.getBoolean("in_stock");
        vp.managing_stock = jsonObject.getBoolean("managing_stock");
        vp.purchaseable = jsonObject.getBoolean("purchaseable");
        // A JSON null is stored as "" rather than the text "null" that getString would give.
        vp.Stockcount = jsonObject.isNull("stock_quantity") ? "" : jsonObject.getString("stock_quantity");
        vp.attributes = jsonObject.getJSONArray("attributes");
        return vp;
    }

    public int getProductId() {
        return id;
    }

    public ObjProduct getParent() {
        return parent;
    }

    public String getPrice() {
        return price;
    }

    public String getPrice_sale() {
        return price_sale;
    }

    public String getPrice_regular() {
        return price_regular;
    }

    public Boolean get_OnSale() {
        return onSale;
    }

    public Boolean getinstock() {
        return instock;
    }

    public Boolean getManageStock() {
        return managing_stock;
    }

    public Boolean getPurchaseable() {
        return purchaseable;
    }

    public String getStockcount() {
        return Stockcount;
    }

    public JSONArray getAttributes() {
        return attributes;
    }

    /** Regular minus sale price when both are positive numbers, else 0 (as ObjProduct). */
    public double discountAmount() {
        try {
            double sale = Double.parseDouble(price_sale);
            double regular = Double.parseDouble(price_regular);
            // Example: regular "120" and sale "90" give 30. A sale of "" fails to parse and gives
            // 0, and so does a sale of "0".
            if (sale > 0 && regular > 0)
                return regular - sale;
        } catch (NumberFormatException e) {
            //do nothing
        }
        return 0;
    }
}
