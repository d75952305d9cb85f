/*
 * Fetches one catalogue product by id through the app's own FetchProduct, with a filter that names
 * only that id. It then pumps the main looper until the callback has delivered something, and
 * returns the first product delivered.
 */
package com.mivanix.testing;

import com.mivanix.FeaturesZone.Product.Helper.FetchProduct;
import com.mivanix.FeaturesZone.Product.Objects.ObjProduct;
import com.mivanix.FeaturesZone.Product.Objects.ProductFilter;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The products of the running server's catalogue. */
public class Catalogue {
    /** A product of the server's catalogue, as the app fetches it. */
    public static ObjProduct product(int id) {
        ProductFilter filter = new ProductFilter();
        filter.set_pids(List.of(id));
        List<ObjProduct> found = new ArrayList<>();
        new FetchProduct(RuntimeEnvironment.getApplication(), filter, new FetchProduct.FetchProductCallback() {
            @Override
            public void onComplete(List<ObjProduct> products) {
                found.addAll(products);
            }

            // Errors are ignored, so a failed fetch leaves the list empty and surfaces as Wait's
            // AssertionError after 20 seconds.
            @Override
            public void onError(Exception e) {
            }
        }).fetch(1);
        Wait.until(() -> !found.isEmpty());
        return found.get(0);
    }
}
