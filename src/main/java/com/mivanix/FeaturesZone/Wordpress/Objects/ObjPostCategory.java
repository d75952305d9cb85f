package com.mivanix.FeaturesZone.Wordpress.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A blog (WordPress) post category: its term id, name, parent term id and number of posts.
 */
public class ObjPostCategory {
    private final int term_id;
    private final String name;
    private final int parent;
    private final int count;
    private final String slug;

    public ObjPostCategory(int term_id, String name, int parent, int count, String slug) {
        this.term_id = term_id;
        this.name = name;
        this.parent = parent;
        this.count = count;
        this.slug = slug;
    }

    public int getTerm_id() {
        return term_id;
    }

    public String getName() {
        return name;
    }

    public int getParent() {
        return parent;
    }

    public int getCount() {
        return count;
    }

    /** The categories of a JSON array. Throws when the text is not a JSON array. */
    public static List<ObjPostCategory> GetList(String json) throws Exception {
        JSONArray array = new JSONArray(json);
        List<ObjPostCategory> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.getJSONObject(i);
            list.add(new ObjPostCategory(item.getInt("term_id"), item.optString("name"),
                    item.optInt("parent"), item.optInt("count"), item.optString("slug")));
        }
        return list;
    }
}
