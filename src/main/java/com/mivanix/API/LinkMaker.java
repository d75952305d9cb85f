package com.mivanix.API;

import android.content.Context;

import com.mivanix.FeaturesZone.Product.Objects.ProductFilter;
import com.mive.online.R;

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
}
