package com.mivanix.FeaturesZone.Wordpress.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A blog post, as the shop server's post lists send it.
 */
public class ObjPost {
    public int post_id;
    public String title;
    public String excerpt;
    public String image;
    public String date;

    public static ObjPost GetPost(JSONObject json) {
        ObjPost post = new ObjPost();
        post.post_id = json.optInt("post_id");
        post.title = json.optString("title");
        post.excerpt = json.optString("excerpt");
        post.image = json.optString("image");
        post.date = json.optString("date");
        return post;
    }

    /** The posts of a JSON array. Throws when the text is not a JSON array. */
    public static List<ObjPost> GetList(String json) throws Exception {
        JSONArray array = new JSONArray(json);
        List<ObjPost> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++)
            list.add(GetPost(array.getJSONObject(i)));
        return list;
    }
}
