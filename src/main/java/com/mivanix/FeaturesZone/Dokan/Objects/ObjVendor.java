package com.mivanix.FeaturesZone.Dokan.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A vendor (Dokan store) of the shop: its name, logo, banner, address, phone, rating and the
 * point it stands on.
 */
public class ObjVendor {
    public int id;
    public String store_name;
    public String gravatar;
    public String banner;
    public String address;
    public String phone;
    public double rating;
    public double lat;
    public double lng;

    public static ObjVendor GetVendor(JSONObject json) {
        ObjVendor vendor = new ObjVendor();
        vendor.id = json.optInt("id");
        vendor.store_name = json.optString("store_name");
        vendor.gravatar = json.optString("gravatar");
        vendor.banner = json.optString("banner");
        vendor.address = json.optString("address");
        vendor.phone = json.optString("phone");
        vendor.rating = json.optDouble("rating", 0);
        vendor.lat = json.optDouble("lat", 0);
        vendor.lng = json.optDouble("lng", 0);
        return vendor;
    }

    /** The vendors of a JSON array; empty when the text is not one. */
    public static List<ObjVendor> GetList(String json) {
        List<ObjVendor> list = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++)
                list.add(GetVendor(array.getJSONObject(i)));
        } catch (Exception ignored) {
        }
        return list;
    }
}
