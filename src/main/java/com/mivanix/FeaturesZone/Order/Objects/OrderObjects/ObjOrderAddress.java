/*
 * Copies the eleven address strings into a JSON object under keys identical to the field names,
 * and back again. fromJson on null gives an address with every field "". A missing key also reads
 * as "", because every key is read with optString.
 */
package com.mivanix.FeaturesZone.Order.Objects.OrderObjects;

import org.json.JSONException;
import org.json.JSONObject;

/** A shipping or billing address of an order (WooCommerce's address fields); every field starts "". */
public class ObjOrderAddress {
    /**
     * Obj_ShipingInfo finds these public fields by name through reflection, so renaming one
     * changes which order-form field fills it.
     */
    public String first_name = "";
    public String last_name = "";
    public String company = "";
    public String address_1 = "";
    public String address_2 = "";
    public String city = "";
    public String state = "";
    public String postcode = "";
    public String country = "";
    public String email = "";
    public String phone = "";

    /**
     * toJson and fromJson must list the same keys. A field added to only one of them is lost when
     * the saved order goes through a round trip.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("first_name", first_name);
        json.put("last_name", last_name);
        json.put("company", company);
        json.put("address_1", address_1);
        json.put("address_2", address_2);
        json.put("city", city);
        json.put("state", state);
        json.put("postcode", postcode);
        json.put("country", country);
        json.put("email", email);
        json.put("phone", phone);
        return json;
    }

    public static ObjOrderAddress fromJson(JSONObject json) {
        ObjOrderAddress address = new ObjOrderAddress();
        if (json == null)
            return address;
        address.first_name = json.optString("first_name");
        address.last_name = json.optString("last_name");
        address.company = json.optString("company");
        address.address_1 = json.optString("address_1");
        address.address_2 = json.optString("address_2");
        address.city = json.optString("city");
        address.state = json.optString("state");
        address.postcode = json.optString("postcode");
        address.country = json.optString("country");
        address.email = json.optString("email");
        address.phone = json.optString("phone");
        return address;
    }
}
