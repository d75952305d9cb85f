package com.mivanix.FeaturesZone.Order.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A saved address of the user, kept as a JSON value in the "user-address" category of the
 * app's database. Is_Editable tells the address screen whether it edits an address or adds one.
 */
public class ObjAddress {
    public static boolean Is_Editable = false;
    /** The fields of an address, as the order form names them. */
    public static final String[] FIELDS = {"title", "first_name", "last_name", "state", "city", "address_1", "postcode", "phone"};

    private final JSONObject json;

    public ObjAddress(String json) {
        JSONObject parsed;
        try {
            parsed = new JSONObject(json);
        } catch (JSONException e) {
            parsed = new JSONObject();
        }
        this.json = parsed;
    }

    public String get(String field) {
        return json.optString(field, "");
    }

    public void put(String field, String value) {
        try {
            json.put(field, value);
        } catch (JSONException ignored) {
        }
    }

    public String toJson() {
        return json.toString();
    }
}
