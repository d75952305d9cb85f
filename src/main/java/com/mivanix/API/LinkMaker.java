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
