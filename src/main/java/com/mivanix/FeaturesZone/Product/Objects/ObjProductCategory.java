/*
 * Holds one shop category and builds a list of them from a JSON array of category objects, keeping
 * the array's order. id, name, slug and parent can be changed afterwards; count and image are set
 * only while parsing.
 */
package com.mivanix.FeaturesZone.Product.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A product category of the shop: {id, name, slug, parent, count, image}; parent 0 is the top
 * level.
 */
public class ObjProductCategory {
    private int id;
    private String name = "";
    private String slug = "";
    private int parent;
    private int count;
    private String image = "";

    public static List<ObjProductCategory> initFromJsonArray(String json) throws JSONException {
        List<ObjProductCategory> result = new ArrayList<>();
        // A missing or mistyped id, name, slug or parent throws JSONException, and then no list is
        // returned at all. count and image are optional and fall back to 0 and "".
        JSONArray array = new JSONArray(json);
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.getJSONObject(i);
            ObjProductCategory category = new ObjProductCategory();
            category.id = item.getInt("id");
            category.name = item.getString("name");
            category.slug = item.getString("slug");
            category.parent = item.getInt("parent");
            category.count = item.optInt("count");
            // An absent image becomes "", which the category adapter treats as no picture and
            // clears the view.
            category.image = item.optString("image");
            result.add(category);
        }
        return result;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSlug() {
        return slug;
    }

    public void setSlug(String slug) {
        this.slug = slug;
    }

    public int getParent() {
        return parent;
    }

    public void setParent(int parent) {
        this.parent = parent;
    }

    public int getCount() {
        return count;
    }

    public String getImage() {
        return image;
    }
}
