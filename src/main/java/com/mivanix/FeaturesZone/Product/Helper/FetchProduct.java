/*
 * Requests one page of products matching a filter and reports either the parsed list or the
 * failure. fetch can be called many times. Each call makes a new FetchData request to LinkMaker's
 * products URL, built from the shared filter and the given page, and parses the response with
 * Parse.getProduct.
 */
package com.mivanix.FeaturesZone.Product.Helper;

import android.content.Context;

import com.mivanix.API.FetchData;
import com.mivanix.API.LinkMaker;
import com.mivanix.API.Parse;
import com.mivanix.FeaturesZone.Product.Objects.ObjProduct;
import com.mivanix.FeaturesZone.Product.Objects.ProductFilter;

import java.util.List;

/**
 * Fetches one page of the products a ProductFilter asks for and hands them, or the error, to the
 * callback on the main thread.
 */
public class FetchProduct {
    private final Context context;
    private final ProductFilter filter;
    private final FetchProductCallback callback;

    public interface FetchProductCallback {
        void onComplete(List<ObjProduct> products);

        void onError(Exception e);
    }

    public FetchProduct(Context context, ProductFilter filter, FetchProductCallback callback) {
        this.context = context;
        this.filter = filter;
        this.callback = callback;
    }

    public void fetch(int page) {
        FetchData fetchData = new FetchData(context);
        fetchData.setCallBack(new FetchData.onComplete() {
            @Override
            public void onDone(String response) {
                List<ObjProduct> products;
                // Only the parse sits in the try, so an exception thrown by the caller's
                // onComplete is not caught and reported a second time as onError.
                try {
                    products = Parse.getProduct(context, response);
                } catch (Exception e) {
                    callback.onError(e);
                    return;
                }
                callback.onComplete(products);
            }

            @Override
            public void onError(Exception error) {
                // Network failures pass straight through. A parse failure reaches the same
                // onError, so the caller handles one error path.
                callback.onError(error);
            }
        });
        fetchData.excute(LinkMaker.getProducts(context, filter, page));
    }
}
