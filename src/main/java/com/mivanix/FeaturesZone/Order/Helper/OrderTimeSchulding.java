package com.mivanix.FeaturesZone.Order.Helper;

import android.content.Context;

import com.mivanix.FeaturesZone.Product.Objects.ObjProduct;

import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The hours in which a product may be ordered: its JSON key order_time, such as
 * {"from": "08:00", "to": "22:00"}. A product without it may be ordered at any time.
 */
public class OrderTimeSchulding {
    private final Context context;

    public OrderTimeSchulding(Context context) {
        this.context = context;
    }

    public boolean checkTimebyProduct(ObjProduct product) {
        JSONObject order_time;
        try {
            order_time = new JSONObject(product.PJson).optJSONObject("order_time");
        } catch (Exception e) {
            return true;
        }
        if (order_time == null)
            return true;
        String now = new SimpleDateFormat("HH:mm", Locale.US).format(new Date());
        return now.compareTo(order_time.optString("from", "00:00")) >= 0 && now.compareTo(order_time.optString("to", "24:00")) < 0;
    }
}
