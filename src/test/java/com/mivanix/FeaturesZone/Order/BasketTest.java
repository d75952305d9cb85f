/*
 * Exercises BasketManager and the ActBasket screen under Robolectric, with a ShopServer started
 * before each test and stopped after it. BasketManager keeps the order that ActBasket draws. A
 * test changes the order through BasketManager, builds ActBasket, and reads counts back from new
 * BasketManager instances, which see the same stored order. Catalogue.product supplies products by
 * id, and changed copies one with a single JSON field altered to trip a purchase rule. The screen
 * fills its list and totals after being built, so tests wait, or re-lay the list with relaid,
 * before reading rows.
 */
package com.mivanix.FeaturesZone.Order;

import static com.mivanix.testing.Catalogue.product;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mive.online.R;
import com.mivanix.API.Parse;
import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.FeaturesZone.Order.Helper.BasketManager;
import com.mivanix.FeaturesZone.Order.Objects.OrderObjects.ObjOrder;
import com.mivanix.FeaturesZone.Order.Objects.OrderObjects.ObjOrderItem;
import com.mivanix.FeaturesZone.Order.Views.ActBasket;
import com.mivanix.FeaturesZone.Order.Views.Act_SubmitOrderStep1;
import com.mivanix.FeaturesZone.Product.Objects.ObjProduct;
import com.mivanix.testing.ShopStart;
import com.mivanix.testing.Wait;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class BasketTest {
    private final Application context = RuntimeEnvironment.getApplication();
    private ShopServer server;

    @Before
    public void startServer() throws Exception {
        server = ShopStart.server();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void addRaiseLowerToRemovalAndSetQuantityInTheBasket() {
        // Adding one unit of product 101 with variation 0 shows a dialog.
        new BasketManager(context).addOneUnitBasket(1, product(101), 0);
        assertNotNull(ShadowDialog.getLatestDialog());
        ActBasket basket = Robolectric.buildActivity(ActBasket.class).setup().get();
        RecyclerView list = basket.findViewById(R.id.buy_basket_lstview);
        // The row appears once the screen's load finishes, so the test polls for exactly one
        // attached row.
        Wait.until(() -> list.getChildCount() == 1);
        View row = list.getChildAt(0);
        // The plus arrow raises the count from 1 to 2.
        row.findViewById(R.id.cell_buy_basket_img_arrow_point_add).performClick();
        assertEquals(2, new BasketManager(context).getBasketCount(101, 0));

        // The list is rebound after each change, so the row view is fetched again through relaid
        // rather than reused.
        row = relaid(list);
        row.findViewById(R.id.cell_buy_basket_txt_count).performClick();
        // Tapping the count opens the number dialog, and GetNumber types 7 and confirms, which
        // sets the quantity straight to 7.
        GetNumber(7);
        assertEquals(7, new BasketManager(context).getBasketCount(101, 0));
        assertEquals("7", ((TextView) relaid(list).findViewById(R.id.cell_buy_basket_txt_count)).getText().toString());

        // The quantity is forced back to 1 so that the minus arrow takes it to 0 and removes the
        // item. Idling the looper lets the order and the empty text update.
        new BasketManager(context).forceChangeQuantity(product(101), 0, 1);
        relaid(list).findViewById(R.id.cell_buy_basket_img_arrow_point_sub).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(new BasketManager(context).getOrder().items.isEmpty());
        assertEquals(View.VISIBLE, basket.findViewById(R.id.buy_basket_txt_empty).getVisibility());
    }

    @Test
    public void purchaseChecksRefuseAndAVariableProductOpensTheVariationDialog() throws Exception {
        BasketManager basketManager = new BasketManager(context);
        // Each check refuses and toasts its reason. Product 104 has too little stock. Product 105
        // allows at most 5, so 6 fails with " 5" appended. A step of 2 rejects 3, and
        // sold_individually rejects 2.
        assertFalse(basketManager.addOneUnitBasket(1, product(104), 0));
        assertEquals(context.getString(R.string.product_quantity_not_enough), ShadowToast.getTextOfLatestToast());
        assertFalse(basketManager.forceChangeQuantity(product(105), 0, 6));
        assertEquals(context.getString(R.string.max_count_to_order) + " 5", ShadowToast.getTextOfLatestToast());
        assertFalse(basketManager.forceChangeQuantity(changed(101, "advanced-qty-step", "2"), 0, 3));
        // replace swaps the # in the string resource for the step, 2.
        assertEquals(context.getString(R.string.ratio_step_product).replace("#", "2"), ShadowToast.getTextOfLatestToast());
        assertFalse(basketManager.forceChangeQuantity(changed(101, "sold_individually", true), 0, 2));
        assertEquals(context.getString(R.string.product_sold_inv_active), ShadowToast.getTextOfLatestToast());

        // With calltoprice_price "0" and a product priced "0", adding starts a dial intent to the
        // calltoprice_tell number instead of filling the basket.
        Parse.saveSetting(context, "{\"calltoprice_price\": \"0\", \"calltoprice_tell\": \"02100000\"}");
        assertFalse(basketManager.addOneUnitBasket(1, changed(101, "price", "0"), 0));
        Intent dial = shadowOf(context).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:02100000", dial.getDataString());
        assertTrue(basketManager.getOrder().items.isEmpty());

        // Product 103 needs a variation, so adding it with variation 0 refuses and shows the
        // variation dialog.
        assertFalse(basketManager.addOneUnitBasket(1, product(103), 0));
        assertNotNull(ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void basketShowsTotalsAndDiscountAndCheckoutGoesToLoginOrStepOneBySetting() throws Exception {
        // Two of product 101 and one of 103 in variation 1031. The expected totals follow from
        // these: the sum is 2*90000+210000 = 390000, and act_basket_sod_price is 2*30000+40000 =
        // 100000.
        new BasketManager(context).forceChangeQuantity(product(101), 0, 2);
        new BasketManager(context).forceChangeQuantity(product(103), 1031, 1);
        ActBasket first = Robolectric.buildActivity(ActBasket.class).setup().get();
        RecyclerView list = first.findViewById(R.id.buy_basket_lstview);
        Wait.until(() -> text(first, R.id.act_basket_sum_price).length() > 0);
        ActBasket basket = first;
        assertEquals(ObjProduct.getFormatedAmount(2 * 90000.0 + 210000, context), text(basket, R.id.act_basket_sum_price));
        assertEquals(ObjProduct.getFormatedAmount(2 * 30000.0 + 40000, context), text(basket, R.id.act_basket_sod_price));
        relaid(list);
        // The second row is the 103 variation, labelled with its attribute.
        assertEquals("Color : Red", ((TextView) list.getChildAt(1).findViewById(R.id.cell_buy_basket_txt_attribute)).getText().toString());
        // The bar shows the number of lines, 2, not the 3 units.
        assertEquals(String.format("%d", 2), text(basket, R.id.bar_txt_countbuy));

        // With the default settings, checkout goes straight to Act_SubmitOrderStep1.
        basket.findViewById(R.id.buy_basket_btnfinish).performClick();
        assertEquals(Act_SubmitOrderStep1.class.getName(), shadowOf(basket).getNextStartedActivity().getComponent().getClassName());

        // A minimum purchase of 1000000 is above the 390000 total, so the error text shows and
        // checkout starts nothing even with BUY_WITH_LOGIN set.
        Parse.saveSetting(context, "{\"BUY_WITH_LOGIN\": true, \"minimum_purchase_amount\": \"1000000\"}");
        basket = Robolectric.buildActivity(ActBasket.class).setup().get();
        // A lambda needs an effectively final variable, so shown holds this screen while basket is
        // reassigned later.
        ActBasket shown = basket;
        Wait.until(() -> shown.findViewById(R.id.buy_basket_txt_errors).getVisibility() == View.VISIBLE);
        basket.findViewById(R.id.buy_basket_btnfinish).performClick();
        assertNull(shadowOf(basket).getNextStartedActivity());
        // Without the minimum, BUY_WITH_LOGIN sends checkout to the login screen.
        Parse.saveSetting(context, "{\"BUY_WITH_LOGIN\": true}");
        basket = Robolectric.buildActivity(ActBasket.class).setup().get();
        basket.findViewById(R.id.buy_basket_btnfinish).performClick();
        assertEquals("com.mivanix.FeaturesZone.UserAccount.Views.Act_LoginCustomer", shadowOf(basket).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void basketOpenedEmptyShowsAnAddedItemAndDrawsTheStoredItemsWhenTheirRefreshFails() throws Exception {
        // A basket screen opened empty picks up an item added afterwards on its next layout pass.
        ActBasket empty = Robolectric.buildActivity(ActBasket.class).setup().get();
        new BasketManager(context).forceChangeQuantity(product(101), 0, 2);
        RecyclerView list = empty.findViewById(R.id.buy_basket_lstview);
        relaid(list);
        assertEquals(1, list.getChildCount());

        Parse.saveSetting(context, "{\"minimum_purchase_amount\": \"1000000\"}");
        // Stopping the server makes the item refresh fail. The screen still totals the stored
        // items, 2 * 90000, and because that is below the minimum it shows the error and blocks
        // checkout.
        server.stop();
        ActBasket basket = Robolectric.buildActivity(ActBasket.class).setup().get();
        Wait.until(() -> text(basket, R.id.act_basket_sum_price).length() > 0);
        assertEquals(ObjProduct.getFormatedAmount(2 * 90000.0, context), text(basket, R.id.act_basket_sum_price));
        basket.findViewById(R.id.buy_basket_btnfinish).performClick();
        assertEquals(View.VISIBLE, basket.findViewById(R.id.buy_basket_txt_errors).getVisibility());
        assertNull(shadowOf(basket).getNextStartedActivity());
    }

    @Test
    public void aVariationTheShopNoLongerHasStaysListedAndStopsCheckout() {
        // Builds an order directly, holding a product 103 item with variation 1033, and stores it
        // through updateOrder.
        ObjOrder order = new ObjOrder();
        order.items.add(new ObjOrderItem(1, 103, 1033, product(103)));
        new BasketManager(context).updateOrder(order);
        ActBasket basket = Robolectric.buildActivity(ActBasket.class).setup().get();
        Wait.until(() -> text(basket, R.id.act_basket_sum_price).length() > 0);
        // The error line is the product's name, " : ", is_not_for_sale and a newline. The row
        // stays listed, and checkout starts nothing.
        assertEquals("Running Shoes : " + context.getString(R.string.is_not_for_sale) + "\n", text(basket, R.id.buy_basket_txt_errors));
        relaid(basket.findViewById(R.id.buy_basket_lstview));
        assertEquals(1, ((RecyclerView) basket.findViewById(R.id.buy_basket_lstview)).getChildCount());
        basket.findViewById(R.id.buy_basket_btnfinish).performClick();
        assertNull(shadowOf(basket).getNextStartedActivity());
    }

    /**
     * Text of a TextView on the basket screen, as a String.
     */
    private static String text(ActBasket basket, int id) {
        return ((TextView) basket.findViewById(id)).getText().toString();
    }

    /**
     * Runs pending main-looper work, then measures with unspecified specs and lays the list out in
     * 1000x2000 so rows are attached. Returns the first row, or null if there is none.
     */
    private static View relaid(RecyclerView list) {
        shadowOf(android.os.Looper.getMainLooper()).idle();
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list.getChildAt(0);
    }

    /**
     * Fills the latest dialog's number field and presses OK, so the count tap must have opened
     * that dialog just before.
     */
    private static void GetNumber(int number) {
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.get_number_dialog_input)).setText(String.valueOf(number));
        dialog.findViewById(R.id.get_number_dialog_ok).performClick();
    }

    /**
     * Takes the product's JSON, sets one key and parses a new ObjProduct from it, so the same id
     * breaks a single rule.
     */
    private ObjProduct changed(int id, String key, Object value) throws Exception {
        return ObjProduct.GetProductFromApi(new JSONObject(product(id).PJson).put(key, value));
    }
}
