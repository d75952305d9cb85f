package com.mivanix.FeaturesZone.Product.Objects;

import android.text.TextUtils;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * A query for a list of products: a category slug, search words, some product ids, a vendor, a sort given
 * as a query fragment (such as orderby=date&order=DESC) and the count per page. Serializable, so
 * it travels in an Intent to the product list screen.
 */
public class ProductFilter implements Serializable {
    public String cat_slug = "";
    public String search = "";
    public String sort = "";
    public int count = 10;
    public String title = "";
    public int vendor = 0;
    private List<Integer> pids = new ArrayList<>();

    public void set_pids(List<Integer> pids) {
        this.pids = new ArrayList<>(pids);
    }

    /** The query string of one page, such as page=1&per_page=10&category=shoes&orderby=date&order=DESC. */
    public String getQuery(int page) {
        StringBuilder query = new StringBuilder("page=" + page + "&per_page=" + count);
        if (!TextUtils.isEmpty(cat_slug))
            query.append("&category=").append(encode(cat_slug));
        if (!TextUtils.isEmpty(search))
            query.append("&search=").append(encode(search));
        if (!pids.isEmpty())
            query.append("&include=").append(TextUtils.join(",", pids));
        if (vendor > 0)
            query.append("&vendor=").append(vendor);
        if (!TextUtils.isEmpty(sort))
            query.append("&").append(sort);
        return query.toString();
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }
}
