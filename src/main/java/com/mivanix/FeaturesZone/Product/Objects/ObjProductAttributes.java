package com.mivanix.FeaturesZone.Product.Objects;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * One attribute of a product (such as colour or size). Its options are JSON objects
 * {name, slug, hexColor?, image?}; visible and variation are 1 or 0.
 */
public class ObjProductAttributes {
    private final String name;
    private final int visible;
    private final int variation;
    private final String options;
    private final String type;

    public ObjProductAttributes(String name, String slug, int position, int visible, int variation, String options, String type) {
        this.name = name;
        this.visible = visible;
        this.variation = variation;
        this.options = options;
        this.type = type;
    }

    public String Get_AttName() {
        return name;
    }

    public int Get_AttVisible() {
        return visible;
    }

    public int Get_AttVariation() {
        return variation;
    }

    public String getType() {
        return type;
    }

    /** Each option as the text of its JSON object. */
    public List<String> Get_AttOptions() {
        List<String> result = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(options);
            for (int i = 0; i < array.length(); i++)
                result.add(array.getJSONObject(i).toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /** The option names for display, joined with ", ". */
    public String Get_AttOptionNames() {
        StringBuilder text = new StringBuilder();
        try {
            JSONArray array = new JSONArray(options);
            for (int i = 0; i < array.length(); i++) {
                if (i > 0)
                    text.append(", ");
                text.append(array.getJSONObject(i).optString("name"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return text.toString();
    }
}
