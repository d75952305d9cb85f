package com.mivanix.FeaturesZone.Order.Objects.OrderObjects;

/** One extra field of an order (such as customer_note or a custom form field): key and value. */
public class ObjOrderMeta {
    public String key;
    public String val;

    public ObjOrderMeta(String key, String val) {
        this.key = key;
        this.val = val;
    }
}
