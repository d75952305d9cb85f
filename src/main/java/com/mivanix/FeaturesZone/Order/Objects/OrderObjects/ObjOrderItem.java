/*
 * Holds one basket line and converts it to and from JSON for ObjOrder. The product is stored
 * inside the line's JSON through ObjProduct.GetProduct and rebuilt from it on reading.
 */
package com.mivanix.FeaturesZone.Order.Objects.OrderObjects;

import com.mivanix.FeaturesZone.Product.Objects.ObjProduct;

import org.json.JSONException;
import org.json.JSONObject;

/** One line of the basket: a product (and its variation, 0 for none) and the quantity. */
public class ObjOrderItem {
    public long quantity;
    public int product_id;
    public int variation_id;
    private ObjProduct product;

    public ObjOrderItem(long quantity, int product_id, int variation_id, ObjProduct product) {
        this.quantity = quantity;
        this.product_id = product_id;
        this.variation_id = variation_id;
        this.product = product;
    }

    public ObjProduct getProduct() {
        return product;
    }

    public void setProduct(ObjProduct product) {
        this.product = product;
    }

    JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("quantity", quantity);
        json.put("product_id", product_id);
        json.put("variation_id", variation_id);
        json.put("product", ObjProduct.GetProduct(product));
        return json;
    }

    /**
     * Unlike ObjOrderAddress.fromJson, every key here is required. getLong, getInt and
     * getJSONObject throw when a key is missing or has the wrong type, and ObjOrder.initFromJson
     * catches that and skips the line.
     */
    static ObjOrderItem fromJson(JSONObject json) throws JSONException {
        return new ObjOrderItem(json.getLong("quantity"), json.getInt("product_id"), json.getInt("variation_id"),
                ObjProduct.GetProduct(json.getJSONObject("product")));
    }
}
