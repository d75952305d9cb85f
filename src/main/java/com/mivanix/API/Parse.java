package com.mivanix.API;

import android.content.Context;

import com.mivanix.AppSetting.App_Setting;
import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.FeaturesZone.Wordpress.Helper.PostCategoryHelper;
import com.mivanix.FeaturesZone.Wordpress.Objects.ObjPost;

import com.mivanix.FeaturesZone.Product.Objects.ObjProduct;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Reads the shop server's replies.
 */
public class Parse {
    /**
     * Stores the settings reply under pref_jsonsetting, and each top-level string, number and
     * boolean of it under its own key, where the screens read colours and flags from Pref, and
     * the shop's product categories under pref_product_cat, its blog categories under pref_post_cat.
     * Throws when the reply is not a JSON object.
     */
    public static void saveSetting(Context context, String response) throws JSONException {
        JSONObject json = new JSONObject(response);
        Pref pref = new Pref(context);
        pref.SetValue(App_Setting.PREF_KEY, response);
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            Object value = json.get(key);
            if (value instanceof String) pref.SetValue(key, (String) value);
            else if (value instanceof Boolean) pref.SetValue(key, (Boolean) value);
            else if (value instanceof Integer) pref.SetValue(key, (Integer) value);
        }
        JSONArray categories = json.optJSONArray("product_categories");
        if (categories != null)
            pref.SetValue("pref_product_cat", categories.toString());
        JSONArray postCategories = json.optJSONArray("post_categories");
        if (postCategories != null)
            pref.SetValue(PostCategoryHelper.PREF_KEY, postCategories.toString());
    }

    /** The products of a product list reply (a JSON array of the server's product objects). */
    public static List<ObjProduct> getProduct(Context context, String response) throws JSONException {
        List<ObjProduct> products = new ArrayList<>();
        JSONArray array = new JSONArray(response);
        for (int i = 0; i < array.length(); i++)
            products.add(ObjProduct.GetProductFromApi(array.getJSONObject(i)));
        return products;
    }

    /** The product of a one-product reply (the server's product object). */
    public static ObjProduct getSingleProduct(String response) throws JSONException {
        return ObjProduct.GetProductFromApi(new JSONObject(response));
    }

    /** The comments of a product's comments reply (a JSON array of comment objects). */
    public static List<JSONObject> getProductComments(String response) throws JSONException {
        List<JSONObject> comments = new ArrayList<>();
        JSONArray array = new JSONArray(response);
        for (int i = 0; i < array.length(); i++)
            comments.add(array.getJSONObject(i));
        return comments;
    }

    /** 1 when the server took the comment and holds it for review, else 0. */
    public static int SendComment(String response) throws JSONException {
        return "hold".equals(new JSONObject(response).optString("status")) ? 1 : 0;
    }

    /** The posts of a post list or post search reply. Throws when it is not a JSON array. */
    public static List<ObjPost> getPostSerach(Context context, String response) throws Exception {
        return ObjPost.GetList(response);
    }
}
