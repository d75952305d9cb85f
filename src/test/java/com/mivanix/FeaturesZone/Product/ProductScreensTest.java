/*
 * Robolectric screen tests that drive the product screens against a local ShopServer, started and
 * stored as settings before each test and stopped after it. They cover page-builder product strips
 * for every cell type, the curated favourites block, the category drill-down, search with history
 * and voice input, and the quick-view dialog whose stepper edits the basket. filledList waits for
 * a list to be filled from the server before rows are read. tap sends a synthetic touch to a row's
 * parent. findEditText and hasText walk view trees depth first.
 */
package com.mivanix.FeaturesZone.Product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.speech.RecognizerIntent;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.mive.online.R;
import com.mivanix.AppSetting.ActionManager;
import com.mivanix.FeaturesZone.Order.Helper.BasketManager;
import com.mivanix.FeaturesZone.PageBuilder.Elements.ProductsList.Adaptors.Adp_Product;
import com.mivanix.FeaturesZone.PageBuilder.Elements.ProductsList.Adaptors.Adp_ProductFavoriteList;
import com.mivanix.FeaturesZone.PageBuilder.Elements.ProductsList.PBE_ProductsFavoriteList;
import com.mivanix.FeaturesZone.PageBuilder.Elements.ProductsList.PBE_ProductsList;
import com.mivanix.FeaturesZone.Product.Objects.ObjProduct;
import com.mivanix.FeaturesZone.Product.Objects.ProductFilter;
import com.mivanix.FeaturesZone.Product.Views.ActProductCategoryList;
import com.mivanix.FeaturesZone.Product.Views.ActProductList;
import com.mivanix.FeaturesZone.Product.Views.ActSearchProduct;
import com.mivanix.FeaturesZone.Product.Views.DlgShowProduct;
import com.mivanix.testing.ShopStart;
import com.mivanix.testing.Wait;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;

import org.cryse.widget.persistentsearch.PersistentSearchView;

import server.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class ProductScreensTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Shared by the setup and teardown methods so each test gets its own server and stops it.
     */
    private ShopServer server;

    @Before
    public void startServerAndStoreSettings() throws Exception {
        server = ShopStart.server();
        // Runs only after the server has started.
        ShopStart.splash();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** The RecyclerView under a view, its first row laid out once the server's products came. */
    private static RecyclerView filledList(View root, int listId, int rows) {
        RecyclerView list = root.findViewById(listId);
        // All three conditions are needed: the adapter must already be the Adp_Product one, hold
        // the expected row count, and have at least one child laid out, so that getChildAt returns
        // a row.
        Wait.until(() -> list.getAdapter() instanceof Adp_Product && list.getAdapter().getItemCount() == rows && list.getChildCount() > 0);
        return list;
    }

    /**
     * The events go to the row's parent so that the list's own touch handling receives them, not
     * only a click listener on the row.
     */
    private static void tap(View row) {
        long down = SystemClock.uptimeMillis();
        // The touch lands 5 px inside the row's top-left corner, which needs the row to be laid
        // out already.
        float x = row.getLeft() + 5, y = row.getTop() + 5;
        ((View) row.getParent()).dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        ((View) row.getParent()).dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void stripsOfEveryCellTypeFillAndShowAllOpensTheWholeList() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        LinearLayout page = new LinearLayout(activity);
        page.setOrientation(LinearLayout.VERTICAL);
        activity.setContentView(page);
        // Indexed by CELL_TYPE ordinal, so the order must follow the enum's declaration order.
        // Each id is a view found only in that cell type's layout; the TYPE4 and TYPE10 entries
        // both come from the pbe_2 layout.
        int[] cellIds = {R.id.cell_product_list_pbe_1_txt_name, R.id.cell_product_list_pbe_2_txt_name, R.id.cell_product_list_pbe_3_txt_name,
                R.id.cell_product_list_pbe_2_txt_entity, R.id.cell_product_list_pbe_5_img_product, R.id.cell_product_list_pbe_6_txt_number,
                R.id.cell_product_list_pbe_7_txt_name, R.id.cell_product_list_pbe_8_txt_name, R.id.cell_product_list_pbe_9_txt_name,
                R.id.cell_product_list_pbe_2_txt_sale_price};
        for (Adp_Product.CELL_TYPE cell : Adp_Product.CELL_TYPE.values()) {
            // The framed types use LayoutType.TYPE2 with a header image and the
            // pbe_productslist_3_list list, expect 10 items, and have their product cell checked
            // at child 1. All other types use TYPE1, expect 8 items and are checked at child 0.
            boolean framed = cell == Adp_Product.CELL_TYPE.TYPE3 || cell == Adp_Product.CELL_TYPE.TYPE4 || cell == Adp_Product.CELL_TYPE.TYPE10;
            ProductFilter filter = new ProductFilter();
            filter.sort = "orderby=date&order=DESC";
            PBE_ProductsList strip = new PBE_ProductsList(activity, framed ? PBE_ProductsList.LayoutType.TYPE2 : PBE_ProductsList.LayoutType.TYPE1,
                    cell, "New " + cell, framed ? context.getString(R.string.url_base) + "/images/header.png" : "", filter);
            page.removeAllViews();
            page.addView(strip);
            if (cell == Adp_Product.CELL_TYPE.TYPE3)
                strip.setRemainExpTime(3600_000L);
            RecyclerView list = filledList(strip, framed ? R.id.pbe_productslist_3_list : R.id.pbe_productslist_6_list, framed ? 10 : 8);
            View cellView = list.getChildAt(framed ? 1 : 0);
            assertNotNull(cell.name(), cellView.findViewById(cellIds[cell.ordinal()]));
            if (cell == Adp_Product.CELL_TYPE.TYPE3) {
                TextView counter = cellView.findViewById(R.id.cell_product_list_pbe_3_counter);
                assertEquals(View.VISIBLE, counter.getVisibility());
                assertEquals("00:59:59", counter.getText().toString());
                // a rebind (here by a basket change) keeps the deadline set with the time
                Thread.sleep(1100);
                context.sendBroadcast(new Intent(BasketManager.CHANGE_BASKET_ACTION));
                shadowOf(android.os.Looper.getMainLooper()).idle();
                assertEquals("00:59:58", ((TextView) list.getChildAt(1).findViewById(R.id.cell_product_list_pbe_3_counter)).getText().toString());
            }
            if (cell == Adp_Product.CELL_TYPE.TYPE10)
                // scrolled along, the row made for the variable product shows no colours for a simple one
                for (int step = 0; step < 8; step++) {
                    // The scroll sign flips in right-to-left layouts so that each of the 8 steps
                    // of 400 px moves on to later items.
                    list.scrollBy(list.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL ? -400 : 400, 0);
                    for (int i = 0; i < list.getChildCount(); i++) {
                        View row = list.getChildAt(i).findViewById(R.id.cell_product_list_pbe_2_rlmain);
                        if (row != null)
                            assertEquals(((ObjProduct) row.getTag()).getType().equals("variable"),
                                    row.findViewById(R.id.ln_info_color).getVisibility() == View.VISIBLE);
                    }
                }
        }
        // The curated block: its products, title and description readable on its background.
        page.removeAllViews();
        ProductFilter curated = new ProductFilter();
        curated.set_pids(java.util.Arrays.asList(101, 103, 105));
        page.addView(new PBE_ProductsFavoriteList(activity, "Picked for you", "Our favourites", "#ffffff", "#000000", curated));
        RecyclerView picked = page.findViewById(R.id.pbe_products_favorite_list);
        // a tap on a placeholder cell while the products are on their way opens nothing
        page.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        page.layout(0, 0, 480, 800);
        tap(picked.getChildAt(0));
        // A tap on a placeholder starts no activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
        Wait.until(() -> picked.getAdapter() instanceof Adp_ProductFavoriteList && picked.getAdapter().getItemCount() == 3 && picked.getChildCount() > 0);
        tap(picked.getChildAt(0));
        // Once the three products have loaded, the first cell is 101, the first of the pids, and
        // tapping it starts an activity carrying that id.
        assertEquals(101, shadowOf(activity).getNextStartedActivity().getIntExtra(ActionManager.EXTRA_PRODUCT_ID, 0));
        // The title comes out black, matching the #000000 argument against the #ffffff one.
        assertEquals(android.graphics.Color.BLACK, ((TextView) page.findViewById(R.id.pbe_products_favorite_title)).getCurrentTextColor());
        // The newest product heads the TYPE1 strip; "show all" opens the list of the same filter.
        page.removeAllViews();
        ProductFilter filter = new ProductFilter();
        filter.sort = "orderby=date&order=DESC";
        // A count of 3 limits the strip to three products, newest first because of the
        // date-descending sort.
        filter.count = 3;
        PBE_ProductsList strip = new PBE_ProductsList(activity, PBE_ProductsList.LayoutType.TYPE1, Adp_Product.CELL_TYPE.TYPE1, "New", "", filter);
        page.addView(strip);
        RecyclerView list = filledList(strip, R.id.pbe_productslist_6_list, 3);
        assertEquals("Smart Phone X", ((TextView) list.getChildAt(0).findViewById(R.id.cell_product_list_pbe_1_txt_name)).getText().toString());
        strip.findViewById(R.id.pbe_productslist_6_more).performClick();
        // The show-all click starts ActProductList. That intent is then used to build the
        // activity, so the whole list starts from the same filter's first three products.
        Intent showAll = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActProductList.class.getName(), showAll.getComponent().getClassName());
        ActProductList all = Robolectric.buildActivity(ActProductList.class, showAll).setup().get();
        RecyclerView whole = filledList(all.getWindow().getDecorView(), R.id.act_product_list_list, 3);
        // the next pages come as the list is scrolled to its end
        Wait.until(() -> {
            whole.scrollBy(0, 2000);
            return whole.getAdapter().getItemCount() == 8;
        });
    }

    @Test
    public void categoriesDrillDownToALeafThatOpensItsProducts() {
        ActProductCategoryList activity = Robolectric.buildActivity(ActProductCategoryList.class).setup().get();
        RecyclerView cats = activity.findViewById(R.id.act_cat_lstview);
        LinearLayout strips = activity.findViewById(R.id.act_pcat_ll_product_list);
        // These counts are checked straight after setup, before any wait; only the laid-out rows
        // need the wait below.
        assertEquals(3, cats.getAdapter().getItemCount());
        assertEquals(2, strips.getChildCount());
        Wait.until(() -> cats.getChildCount() == 3);
        assertEquals("Clothes", ((TextView) cats.getChildAt(0).findViewById(R.id.cell_cat_name)).getText().toString());

        // The second category has a child. Tapping it replaces the list with its one subcategory
        // and leaves one product strip.
        cats.getChildAt(1).performClick();
        Wait.until(() -> cats.getAdapter().getItemCount() == 1 && cats.getChildCount() == 1);
        assertEquals(1, strips.getChildCount());
        assertEquals("Phones", ((TextView) cats.getChildAt(0).findViewById(R.id.cell_cat_name)).getText().toString());
        // Phones is a leaf, so tapping it starts ActProductList with a filter whose cat_slug is
        // phones instead of drilling further.
        cats.getChildAt(0).performClick();
        Intent products = shadowOf(activity).getNextStartedActivity();
        assertEquals("phones", ((ProductFilter) products.getSerializableExtra(ActionManager.EXTRA_PRODUCT_FILTER)).cat_slug);
        ActProductList list = Robolectric.buildActivity(ActProductList.class, products).setup().get();
        filledList(list.getWindow().getDecorView(), R.id.act_product_list_list, 2);

        // Back returns to the top level with its 3 categories.
        activity.onBackPressed();
        assertEquals(3, cats.getAdapter().getItemCount());
    }

    /**
     * Returns the first EditText in depth-first child order, or null when the tree has none. The
     * search view's input box is reached this way rather than by id.
     */
    private static EditText findEditText(View view) {
        if (view instanceof EditText) return (EditText) view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = findEditText(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        return null;
    }

    /**
     * Only an exact match on a non-EditText TextView counts, so the box's own text never matches.
     * The result is that view's own visibility; its ancestors are not checked.
     */
    private static boolean hasText(View view, String text) {
        if (view instanceof TextView && !(view instanceof EditText) && text.equals(((TextView) view).getText().toString()))
            return view.getVisibility() == View.VISIBLE;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                if (hasText(((ViewGroup) view).getChildAt(i), text)) return true;
        return false;
    }

    @Test
    public void searchShowsTheMatchingProductsAndKeepsTheWordsInTheHistory() {
        // the device has a speech recognizer
        ResolveInfo recognizer = new ResolveInfo();
        recognizer.activityInfo = new ActivityInfo();
        recognizer.activityInfo.packageName = "com.example.speech";
        recognizer.activityInfo.name = "Recognizer";
        // Registering an activity for ACTION_RECOGNIZE_SPEECH makes the package manager find a
        // recognizer for that intent.
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), recognizer);
        ActivityController<ActSearchProduct> controller = Robolectric.buildActivity(ActSearchProduct.class).setup();
        ActSearchProduct activity = controller.get();
        PersistentSearchView search = activity.findViewById(R.id.searchview);
        EditText box = findEditText(search);
        box.setText("phone");
        // IME_ACTION_SEARCH submits the words as the keyboard's search key would.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView results = filledList(activity.getWindow().getDecorView(), R.id.recyclerview_search, 2);
        assertEquals(View.VISIBLE, results.getVisibility());
        assertEquals("Smart Phone X", ((TextView) results.getChildAt(0).findViewById(R.id.cell_product_list_pbe_1_txt_name)).getText().toString());

        box.setText("");
        box.performClick();
        // With the box empty, a click brings up the history, where the earlier query phone now
        // shows as a visible entry.
        assertTrue(hasText(search, "phone"));
        box.setText("nothing like this");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // A query that matches nothing reveals the alarm text.
        Wait.until(() -> activity.findViewById(R.id.searchView_txtalarm).getVisibility() == View.VISIBLE);

        // voice input: the recognizer's words are searched for
        box.setText("");
        search.micClick();
        // micClick starts the recognizer for a result. receiveResult then delivers shirt as its
        // answer, which is put into the box and searched for.
        Intent listen = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, listen.getAction());
        ArrayList<String> words = new ArrayList<>(Collections.singletonList("shirt"));
        shadowOf(activity).receiveResult(listen, Activity.RESULT_OK, new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, words));
        Wait.until(() -> results.getVisibility() == View.VISIBLE && results.getAdapter().getItemCount() == 2);
        assertEquals("shirt", box.getText().toString());

        // Leaving the screen while editing brings up no keyboard.
        box.performClick();
        controller.pause().stop().destroy();
        assertFalse(shadowOf(context.getSystemService(InputMethodManager.class)).isSoftInputVisible());
    }

    @Test
    public void quickViewFromACardAndItsStepperChangesTheBasket() {
        ProductFilter filter = new ProductFilter();
        // The list is limited to product 105.
        filter.set_pids(java.util.Collections.singletonList(105));
        ActProductList activity = Robolectric.buildActivity(ActProductList.class,
                new Intent(context, ActProductList.class).putExtra(ActionManager.EXTRA_PRODUCT_FILTER, filter)).setup().get();
        RecyclerView list = filledList(activity.getWindow().getDecorView(), R.id.act_product_list_list, 1);
        list.getChildAt(0).findViewById(R.id.cell_product_list_pbe_1_rlmain).performClick();
        // A click on the card's main layout opens the quick-view dialog, taken here as the latest
        // dialog shown.
        DlgShowProduct dialog = (DlgShowProduct) ShadowDialog.getLatestDialog();
        assertEquals("Smart Phone X", ((TextView) dialog.findViewById(R.id.dlg_show_product_txt_title)).getText().toString());
        TextView count = dialog.findViewById(R.id.dlg_show_product_txt_count);
        // The count stays hidden while the product is not in the basket.
        assertEquals(View.GONE, count.getVisibility());

        View add = dialog.findViewById(R.id.dlg_show_product_img_arrow_point_add);
        add.performClick();
        add.performClick();
        // A new BasketManager reads the same stored basket, so it sees the two additions made
        // through the dialog.
        BasketManager basket = new BasketManager(context);
        assertEquals(2, basket.getBasketCount(105, 0));
        assertEquals("2", count.getText().toString());
        dialog.findViewById(R.id.dlg_show_product_img_arrow_point_sub).performClick();
        assertEquals(1, basket.getBasketCount(105, 0));
        // At a count of 1, the minus button's text is the trash icon string.
        assertEquals(context.getString(R.string.font_awesome_trash), ((TextView) dialog.findViewById(R.id.dlg_show_product_img_arrow_point_sub)).getText().toString());
        // The card in the list follows the basket.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("1", ((TextView) list.getChildAt(0).findViewById(R.id.cell_product_list_pbe_1_txt_count)).getText().toString());
    }
}
