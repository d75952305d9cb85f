/*
 * Robolectric unit tests for the product rules that need no server: the query string a
 * ProductFilter builds, the countdown text of TimerTextView, and the purchase state and price
 * labels of ObjProduct. The product cases come from a JSON fixture. catalogue parses it through
 * Parse.getProduct into a map keyed by product id, and label renders a product's linear price
 * label into a fresh TextView. The last test stores the price-inquiry setting partway through, so
 * every check that expects the normal purchase states is placed before that call.
 */
package com.mivanix.FeaturesZone.Product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivanix.API.Parse;
import com.mivanix.CustomViewes.TimerTextView;
import com.mivanix.FeaturesZone.Product.Objects.ObjProduct;
import com.mivanix.FeaturesZone.Product.Objects.ProductFilter;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ProductRulesTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void filterQueryCarriesCategorySearchIdsSortAndPage() {
        ProductFilter filter = new ProductFilter();
        // A fresh filter has page 1 and a per_page of 10, with no other parameters.
        assertEquals("page=1&per_page=10", filter.getQuery(1));
        filter.cat_slug = "shoes";
        filter.sort = "orderby=selling&order=DESC";
        filter.count = 4;
        // The parameters come in a fixed order: page, per_page, category from cat_slug, then the
        // sort string appended as given. Here count 4 becomes per_page=4.
        assertEquals("page=2&per_page=4&category=shoes&orderby=selling&order=DESC", filter.getQuery(2));
        filter = new ProductFilter();
        filter.search = "red shoes & more";
        filter.set_pids(Arrays.asList(101, 103));
        // The search words are form-encoded, so spaces become + and the & becomes %26 and cannot
        // split the query. The ids are joined with plain commas under include.
        assertEquals("page=1&per_page=10&search=red+shoes+%26+more&include=101,103", filter.getQuery(1));
    }

    @Test
    public void offerCountdownShowsTheTimeLeftAndStopsAtZero() throws Exception {
        TimerTextView timer = new TimerTextView(context);
        // (2 * 24 + 5) * 3600 + 3 * 60 + 9 = 190,989 seconds, which is 2 days, 5 hours, 3 minutes
        // and 9 seconds. The extra 500 ms keeps the first render, made a few milliseconds later,
        // at 09 seconds rather than 08.
        timer.setEndTime(System.currentTimeMillis() + ((2 * 24 + 5) * 3600 + 3 * 60 + 9) * 1000L + 500);
        assertEquals("2 : 05:03:09", timer.getText().toString());
        // The real sleep moves the wall clock the timer compares against. Idling the main looper
        // for one second then runs the pending tick, which redraws 08.
        Thread.sleep(1000);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("2 : 05:03:08", timer.getText().toString());
        // An end time already past shows zeros with no day part.
        timer.setEndTime(System.currentTimeMillis() - 5000);
        assertEquals("00:00:00", timer.getText().toString());
    }

    private Map<Integer, ObjProduct> catalogue() throws Exception {
        // The path is resolved against the test's working directory.
        String data = new String(Files.readAllBytes(Paths.get("stubs/server/data/products.json")), "UTF-8");
        Map<Integer, ObjProduct> products = new HashMap<>();
        // The products array is turned back into a string because Parse.getProduct takes JSON
        // text. A repeated id would replace the earlier product in the map.
        for (ObjProduct p : Parse.getProduct(context, new JSONObject(data).getJSONArray("products").toString()))
            products.put(p.getProductId(), p);
        return products;
    }

    private String label(ObjProduct product) {
        TextView view = new TextView(context);
        // Show_linear_Price selects the layout whose text starts with the regular price, as the
        // on-sale check below relies on.
        product.setHTMLPriceLabel(context, view, ObjProduct.Show_linear_Price);
        return view.getText().toString();
    }

    @Test
    public void purchaseStateAndPriceLabelOfEachKindOfProduct() throws Exception {
        Map<Integer, ObjProduct> p = catalogue();
        // on sale: regular struck through, then the sale price; its discount in percent
        assertEquals(ObjProduct.PURCHASE_STATE_AVILABLE, p.get(101).getPurchaseState(context));
        assertTrue(p.get(101).get_OnSale());
        // The label itself is the failure message. Worked number: (120,000 - 90,000) / 120,000
        // gives the 25% checked next.
        assertTrue(label(p.get(101)), label(p.get(101)).startsWith("120,000") && label(p.get(101)).contains("90,000"));
        assertEquals("25%", p.get(101).percent());
        assertTrue(label(p.get(102)).startsWith("80,000"));
        assertEquals(ObjProduct.PURCHASE_STATE_OUTOFSTOCK, p.get(104).getPurchaseState(context));
        // An out-of-stock product's label is the out-of-stock text alone, with no price.
        assertEquals("ناموجود", label(p.get(104)));
        assertEquals(ObjProduct.PURCHASE_STATE_CALL2PRICE, p.get(106).getPurchaseState(context));
        assertEquals(ObjProduct.PURCHASE_STATE_UNAVILABLE, p.get(108).getPurchaseState(context));
        assertEquals("غیر قابل فروش", label(p.get(108)));
        // external products keep their own button text
        assertEquals(ObjProduct.PURCHASE_STATE_AVILABLE, p.get(107).getPurchaseState(context));
        TextView button = new TextView(context);
        p.get(107).setTitleBTN_ADDTOBASKET(context, button);
        assertEquals("Buy at the maker", button.getText().toString());
        // a variable product's card shows its last variation's price
        ObjProduct shoes = p.get(103);
        TextView sale = new TextView(context), regular = new TextView(context), stock = new TextView(context), percent = new TextView(context);
        // The LinearLayout is fresh and never attached; only the four TextViews are read back.
        shoes.setPriceLabelAdopter(context, new LinearLayout(context), sale, regular, stock, percent);
        assertTrue(sale.getText().toString().startsWith("200,000"));
        assertEquals("20%", percent.getText().toString());
        // with price inquiry on, every product asks for the price
        Parse.saveSetting(context, "{\"is_products_inquiry\":true}");
        assertEquals(ObjProduct.PURCHASE_STATE_INQUIRY, p.get(101).getPurchaseState(context));
        // times are 24-hour
        assertTrue(ObjProduct.getLongDate("2020-01-01 12:30:05").startsWith("12:30:5 - "));
    }
}
