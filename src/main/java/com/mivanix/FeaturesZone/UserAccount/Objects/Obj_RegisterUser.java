package com.mivanix.FeaturesZone.UserAccount.Objects;

import org.json.JSONObject;

/**
 * The logged-in user as stored under pref_infologin2. Order form fields name the user value
 * they are filled from: a top-level key (first_name), an address key (billing_address_1,
 * shipping_city) or an address field of the billing address (phone, state, postcode).
 */
public class Obj_RegisterUser {
    private final JSONObject json;

    public Obj_RegisterUser(JSONObject json) {
        this.json = json;
    }

    public Obj_RegisterUser() {
        this(new JSONObject());
    }

    /** The user's value for a key, "" when there is none. */
    public String GetString(String key) {
        if (key.equals(""))
            return "";
        if (json.has(key))
            return json.optString(key, "");
        for (String address : new String[]{"billing", "shipping"}) {
            JSONObject part = json.optJSONObject(address);
            if (part != null && key.startsWith(address + "_"))
                return part.optString(key.substring(address.length() + 1), "");
        }
        JSONObject billing = json.optJSONObject("billing");
        return billing == null ? "" : billing.optString(key, "");
    }
}
