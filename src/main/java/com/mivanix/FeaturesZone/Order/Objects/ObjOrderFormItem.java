/*
 * Wraps each JSON object of a form array in an item whose getters each read one key with
 * optString, so a missing key gives a fixed default instead of throwing. Get_OrderForm builds the
 * items in array order. GetValues and GetValueList together turn a field's options into a list of
 * strings, and an absent values key gives an empty list.
 */
package com.mivanix.FeaturesZone.Order.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One field of the order form ("order_form" of the form JSON). Flags are the strings "1" and
 * "0"; "values" holds the options of radio_button, list and chack_box fields.
 */
public class ObjOrderFormItem {
    private final JSONObject json;

    private ObjOrderFormItem(JSONObject json) {
        this.json = json;
    }

    public static List<ObjOrderFormItem> Get_OrderForm(JSONArray array) throws JSONException {
        List<ObjOrderFormItem> list = new ArrayList<>();
        // getJSONObject throws on an entry that is not an object, so one bad entry fails the whole
        // list instead of being skipped.
        for (int i = 0; i < array.length(); i++)
            list.add(new ObjOrderFormItem(array.getJSONObject(i)));
        return list;
    }

    public static List<String> GetValueList(JSONArray values) {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < values.length(); i++)
            list.add(values.optString(i));
        return list;
    }

    public JSONArray GetValues() {
        JSONArray values = json.optJSONArray("values");
        return values == null ? new JSONArray() : values;
    }

    public String GetName() {
        return json.optString("name", "");
    }

    public String GetTitle() {
        return json.optString("title", "");
    }

    public String GetDefault() {
        return json.optString("default", "");
    }

    public String GetType() {
        return json.optString("type", "");
    }

    public String GetRequired() {
        // A missing required flag reads as "0", so a field is optional unless the JSON says so. A
        // missing active or display flag reads as "1", so those are on unless turned off.
        return json.optString("required", "0");
    }

    public String GetActive() {
        return json.optString("active", "1");
    }

    public String GetDisplay() {
        return json.optString("display", "1");
    }

    public String GetValidate() {
        return json.optString("validate", "general");
    }

    public String GetRelation() {
        return json.optString("relation", "");
    }
}
