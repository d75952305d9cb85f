package com.mivanix.API;

import android.content.Context;

import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.FeaturesZone.Order.Objects.OrderObjects.ObjOrder;
import com.mivanix.FeaturesZone.Order.Objects.OrderObjects.ObjOrderItem;
import com.mivanix.FeaturesZone.Order.Objects.OrderObjects.ObjOrderMeta;
import com.mivanix.FeaturesZone.Product.Objects.ProductFilter;
import com.mive.online.R;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * The shop server's links. The base address is the one setting url_base (res/values/config.xml).
 */
public class LinkMaker {
    public static String GetUrlBase(Context context) {
        return context.getString(R.string.url_base);
    }

    public static String getSetting(Context context) {
        return GetUrlBase(context) + "/api/setting";
    }

    /** Posts for a query such as cat=3&count=5 (a page element's query value). */
    public static String getPosts(Context context, String query) {
        return GetUrlBase(context) + "/api/posts?" + query;
    }

    public static String getPostsByCategory(Context context, int catId) {
        return getPosts(context, "cat=" + catId);
    }

    public static String getPostSearch(Context context, String pattern) {
        return getPosts(context, "search=" + encode(pattern));
    }

    /** The post's own page on the shop's site (a WordPress short permalink). */
    public static String getPostPage(Context context, int postId) {
        return GetUrlBase(context) + "/?p=" + postId;
    }

    /** The shop's vendors; an empty id gives all of them, a search word those whose name holds it. */
    public static String getVendor(Context context, String id, String search) {
        return GetUrlBase(context) + "/api/vendors?id=" + encode(id) + "&search=" + encode(search);
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            return value;
        }
    }

    /** The order form (order_form: the fields of the order's step 1). */
    public static String GetOrder_Form(Context context) {
        return GetUrlBase(context) + "/api/order_form";
    }

    /** The cities of a state (by its id in the states database), as {"city id": "name"}. */
    public static String Link_GET_CityByState(Context context, String state) {
        return GetUrlBase(context) + "/api/cities?state=" + state;
    }

    /** One page of the products that a filter asks for. */
    public static String getProducts(Context context, ProductFilter filter, int page) {
        return GetUrlBase(context) + "/api/products?" + filter.getQuery(page);
    }

    /** The products whose title or description holds the search words. */
    public static String getSearch(Context context, String key) {
        ProductFilter filter = new ProductFilter();
        filter.search = key;
        filter.count = 50;
        return getProducts(context, filter, 1);
    }

    /** One product by its id. */
    public static String getProduct(Context context, int productId) {
        return GetUrlBase(context) + "/api/product?id=" + productId;
    }

    /** The published comments of a product. */
    public static String getProductComments(Context context, int productId) {
        return GetUrlBase(context) + "/api/comments?product=" + productId;
    }

    /** Sends a comment on a product (postId); parent is the comment it answers, 0 for none. */
    public static String sendCommentLINK(Context context, int postId, String authorName, String authorEmail, String authorUrl,
                                         String content, int parent, int userId, String authorIp, String authorUserAgent, JSONObject meta) {
        return GetUrlBase(context) + "/api/comments/send?post=" + postId + "&author_name=" + encode(authorName)
                + "&author_email=" + encode(authorEmail) + "&author_url=" + encode(authorUrl) + "&content=" + encode(content)
                + "&parent=" + parent + "&author=" + userId + "&author_ip=" + encode(authorIp)
                + "&author_user_agent=" + encode(authorUserAgent) + "&meta=" + encode(String.valueOf(meta));
    }

    public static String Link_POST_Customer_Login(Context context) {
        return GetUrlBase(context) + "/api/customer/login";
    }

    public static ArrayList<NameValuePair> ValuePair_POST_Login(String user, String pass) {
        ArrayList<NameValuePair> pairs = new ArrayList<>();
        pairs.add(new BasicNameValuePair("username", user));
        pairs.add(new BasicNameValuePair("password", pass));
        return pairs;
    }

    /** The site's own login page, where the hidden web view logs in for the web pages' cookies. */
    public static String Link_Login_Site(Context context) {
        return GetUrlBase(context) + "/wp-login.php";
    }

    public static String Link_POST_Customer_Google(Context context) {
        return GetUrlBase(context) + "/api/customer/google";
    }

    public static ArrayList<NameValuePair> ValuePair_POST_customer(String idToken) {
        ArrayList<NameValuePair> pairs = new ArrayList<>();
        pairs.add(new BasicNameValuePair("id_token", idToken));
        return pairs;
    }

    public static String Get_Register_Form(Context context) {
        return GetUrlBase(context) + "/api/customer/register_form";
    }

    public static String Link_POST_Customer_Register(Context context) {
        return GetUrlBase(context) + "/api/customer/register";
    }

    public static String Link_POST_Forget_Pass(Context context) {
        return GetUrlBase(context) + "/api/customer/forget_password";
    }

    public static String Link_POST_Customer_Edit(Context context) {
        return GetUrlBase(context) + "/api/customer/edit";
    }

    public static String Get_Customer_Orders(Context context, String customerId) {
        return GetUrlBase(context) + "/api/customer/orders?customer_id=" + customerId;
    }

    public static String Get_Stock_Wallet(Context context, String customerId) {
        return GetUrlBase(context) + "/api/customer/wallet?customer_id=" + customerId;
    }

    public static String Get_Affiliate_Score(Context context, String customerId) {
        return GetUrlBase(context) + "/api/customer/affiliate?customer_id=" + customerId;
    }

    public static String getSubmitOrderURL(Context context) {
        return GetUrlBase(context) + "/api/order/submit";
    }

    /**
     * An order as the server takes it: the one param "order", JSON of its line_items (product_id,
     * variation_id, quantity), billing, shipping, meta_data (key, value), customer_note,
     * payment_method and the logged-in customer's customer_id (0 for a guest).
     */
    public static ArrayList<NameValuePair> getSubmitOrderParams(Context context, ObjOrder order) throws JSONException {
        JSONArray lines = new JSONArray();
        for (ObjOrderItem item : order.items)
            lines.put(new JSONObject().put("product_id", item.product_id).put("variation_id", item.variation_id).put("quantity", item.quantity));
        JSONArray meta = new JSONArray();
        for (ObjOrderMeta m : order.meta)
            meta.put(new JSONObject().put("key", m.key).put("value", m.val));
        String login = new Pref(context).GetValue("pref_infologin2", "");
        int customer_id = login.startsWith("{") ? new JSONObject(login).optInt("id") : 0;
        JSONObject json = new JSONObject().put("line_items", lines)
                .put("billing", order.billing_address.toJson()).put("shipping", order.shipping_address.toJson())
                .put("meta_data", meta).put("customer_note", order.customer_note)
                .put("payment_method", order.payment_method).put("customer_id", customer_id);
        ArrayList<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("order", json.toString()));
        return params;
    }
}
