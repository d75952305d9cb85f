/*
 * Keeps the basket as plain public fields and turns it to and from one JSON object whose keys
 * match the field names. Text written by toJson and read back by initFromJson gives the same
 * lines, addresses, extra fields, note and payment method. Each line is converted by ObjOrderItem
 * and each address by ObjOrderAddress.
 */
package com.mivanix.FeaturesZone.Order.Objects.OrderObjects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The basket and the order made of it: its lines, addresses, extra fields and the customer's
 * note. Kept as JSON (toJson/initFromJson) in the pref "order-object".
 */
public class ObjOrder {
    public List<ObjOrderItem> items = new ArrayList<>();
    public ObjOrderAddress shipping_address = new ObjOrderAddress();
    public ObjOrderAddress billing_address = new ObjOrderAddress();
    public List<ObjOrderMeta> meta = new ArrayList<>();
    public String customer_note = "";
    /** The id of the payment method chosen in step 2 of the order. */
    public String payment_method = "";

    /** An order from its JSON; unreadable JSON gives an empty order, an unreadable line is left out. */
    public static ObjOrder initFromJson(String json) {
        ObjOrder order = new ObjOrder();
        try {
            JSONObject object = new JSONObject(json);
            JSONArray items = object.optJSONArray("items");
            // A missing items array leaves the list empty rather than failing the read.
            for (int i = 0; items != null && i < items.length(); i++) {
                try {
                    order.items.add(ObjOrderItem.fromJson(items.getJSONObject(i)));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            order.shipping_address = ObjOrderAddress.fromJson(object.optJSONObject("shipping_address"));
            order.billing_address = ObjOrderAddress.fromJson(object.optJSONObject("billing_address"));
            JSONArray meta = object.optJSONArray("meta");
            for (int i = 0; meta != null && i < meta.length(); i++) {
                // Unlike a bad line, a meta entry that is not an object throws to the outer catch,
                // which stops the read there. Everything read before it is kept, and customer_note
                // and payment_method stay "".
                JSONObject m = meta.getJSONObject(i);
                order.meta.add(new ObjOrderMeta(m.optString("key"), m.optString("val")));
            }
            // optString gives "" for a missing key, which matches the field defaults.
            order.customer_note = object.optString("customer_note");
            order.payment_method = object.optString("payment_method");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return order;
    }

    public String toJson() {
        JSONObject object = new JSONObject();
        try {
            JSONArray items = new JSONArray();
            for (ObjOrderItem item : this.items)
                items.put(item.toJson());
            object.put("items", items);
            object.put("shipping_address", shipping_address.toJson());
            object.put("billing_address", billing_address.toJson());
            JSONArray meta = new JSONArray();
            for (ObjOrderMeta m : this.meta)
                meta.put(new JSONObject().put("key", m.key).put("val", m.val));
            object.put("meta", meta);
            object.put("customer_note", customer_note);
            object.put("payment_method", payment_method);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }
}
