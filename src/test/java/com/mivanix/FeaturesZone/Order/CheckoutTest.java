/*
 * Drives the two checkout screens under Robolectric against a local test shop server. Before each
 * test, the setup starts the server, saves a settings reply whose feature list holds exactly two
 * flags, and only then initialises FeatureValidation, so the screens see those flags. Tests put
 * products into the basket through BasketManager, which is also where step one saves the order it
 * builds and where step two reads the items it sends. Step one's tests fill the server-built form
 * through the helpers at the end, which find a row by its title text and work the choice dialogs.
 * Step two's test reads the submitted order back from the server by the key shown in the result
 * text.
 */
package com.mivanix.FeaturesZone.Order;

import static com.mivanix.testing.Catalogue.product;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.mive.online.R;
import com.mivanix.API.Parse;
import com.mivanix.AppSetting.AppControl.FeatureValidation;
import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.FeaturesZone.Order.Helper.BasketManager;
import com.mivanix.FeaturesZone.Order.Objects.OrderObjects.ObjOrder;
import com.mivanix.FeaturesZone.Order.Objects.OrderObjects.ObjOrderItem;
import com.mivanix.FeaturesZone.Order.Objects.OrderObjects.ObjOrderMeta;
import com.mivanix.FeaturesZone.Order.Views.Act_SubmitOrderStep1;
import com.mivanix.FeaturesZone.Order.Views.Act_SubmitOrderStep2;
import com.mivanix.testing.ShopStart;
import com.mivanix.testing.Wait;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import server.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class CheckoutTest {
    /**
     * Shared by BasketManager, Pref and resource lookups, so the test writes the same stored state
     * the activities read.
     */
    private final Application context = RuntimeEnvironment.getApplication();
    /**
     * A new server is started before every test and stopped after it; tests may stop or replace it
     * themselves, and the field must then hold the instance that is still running.
     */
    private ShopServer server;

    @Before
    public void startServer() throws Exception {
        server = ShopStart.server();
        // The stub settings file holds a {BASE} placeholder, which is replaced with the app's own
        // base URL string before parsing.
        String setting = new String(Files.readAllBytes(Paths.get("stubs/server/data/setting.json")), StandardCharsets.UTF_8)
                .replace("{BASE}", context.getString(R.string.url_base));
        // The settings must be saved before FeatureValidation.init runs, because init reads the
        // saved settings.
        Parse.saveSetting(context, new JSONObject(setting).put("features", new JSONArray().put("F-woo-order").put("F-Shiping-Tapin")).toString());
        FeatureValidation.init(context);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void stepOneChecksTheFormTakesItsChoicesAndGoesToStepTwo() {
        // The arguments are product, variation id (0 for none) and quantity, as the step two
        // test's basket counts confirm.
        new BasketManager(context).forceChangeQuantity(product(101), 0, 2);
        ActivityController<Act_SubmitOrderStep1> controller = Robolectric.buildActivity(Act_SubmitOrderStep1.class).setup();
        Act_SubmitOrderStep1 step1 = controller.get();
        LinearLayout form = step1.findViewById(R.id.frg_submitorder_LnMain);
        // The form rows come from the server and are added after setup returns, so the test waits
        // until more than ten rows exist before it looks any up by title.
        Wait.until(() -> form.getChildCount() > 10);

        // The login data is stored only after the form is shown; pausing and resuming the screen
        // makes it fill the name and phone rows from these preferences.
        new Pref(context).SetValue("pref_infologin2", "{\"first_name\": \"Sara\", \"billing\": {\"phone\": \"09121234567\"}}");
        new Pref(context).SetValue("pref_islogin2", true);
        controller.pause().resume();
        Wait.until(() -> value(form, "First name").equals("Sara"));
        assertEquals("Sara", value(form, "First name"));
        assertEquals("09121234567", value(form, "Phone"));

        step1.findViewById(R.id.frg_submitorder_btn).performClick();
        // Validation stops at the first failing row and toasts that row's title followed by the
        // required text, so the last name row is the first empty required row here.
        assertEquals("Last name " + context.getString(R.string.required_), ShadowToast.getTextOfLatestToast());
        type(form, "Last name", "Ahmadi");
        type(form, "Email", "sara@");
        type(form, "Address", "Valiasr St. 10");
        step1.findViewById(R.id.frg_submitorder_btn).performClick();
        // An email without a domain fails a format check, and the toast puts the row title in
        // place of the # in the message.
        assertEquals(context.getString(R.string.some_not_correct).replace("#", "Email"), ShadowToast.getTextOfLatestToast());
        type(form, "Email", "sara@example.com");

        step1.findViewById(R.id.txt_value_state).performClick();
        // The item text must match a dialog entry exactly; choose() leaves the dialog's OK press
        // and the follow-up work run before it returns.
        choose("تهران");
        step1.findViewById(R.id.txt_value_city).performClick();
        // The city list depends on the chosen state and arrives later, so the test waits for its
        // dialog to be showing before it picks an entry.
        Wait.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        choose("ری");
        row(form, "Delivery").performClick();
        choose("Courier");
        row(form, "Extras").performClick();
        choose("Gift wrap");
        row(form, "Delivery date").performClick();
        // Idling lets the picker fragment be committed, so the tag lookup on the next line finds
        // it.
        shadowOf(Looper.getMainLooper()).idle();
        // The handler is called directly rather than through the picker; the month passed as 6
        // comes out as 7 in the saved meta, so one is added.
        step1.onDateSet((DatePickerDialog) step1.getSupportFragmentManager().findFragmentByTag("Datepickerdialog"), 1403, 6, 9);
        row(form, "Delivery time").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Saved as hour:minute without padding, so 9 and 5 become "9:5".
        step1.onTimeSet((TimePickerDialog) step1.getSupportFragmentManager().findFragmentByTag("Timepickerdialog"), 9, 5, 0);
        row(form, "Place on the map").performClick();
        // The map row starts an activity for a result; its intent is fed back with a result that
        // names the meta key the screen should fill.
        Intent map = shadowOf(step1).getNextStartedActivityForResult().intent;
        shadowOf(step1).receiveResult(map, Activity.RESULT_OK, new Intent().putExtra("name_meta", "_order_map")
                .putExtra("name_street", "Valiasr").putExtra("lat", 35.7).putExtra("lng", 51.4));
        // The row shows the street name, while the saved meta keeps the coordinates.
        assertEquals("Valiasr", value(form, "Place on the map"));

        step1.findViewById(R.id.frg_submitorder_btn).performClick();
        // With every row valid, the terms checkbox is the last gate before step two starts.
        assertEquals(context.getString(R.string.accept_terms_first), ShadowToast.getTextOfLatestToast());
        step1.findViewById(R.id.ch_regulation).performClick();
        step1.findViewById(R.id.frg_submitorder_btn).performClick();
        assertEquals(Act_SubmitOrderStep2.class.getName(), shadowOf(step1).getNextStartedActivity().getComponent().getClassName());

        // Step one saves the order it built into BasketManager before it starts step two, so a
        // fresh manager reads it here.
        ObjOrder order = new BasketManager(context).getOrder();
        assertEquals("Sara", order.billing_address.first_name);
        // State and city are saved as codes, not as the names shown in the dialogs.
        assertEquals("29", order.shipping_address.state);
        assertEquals("2904", order.shipping_address.city);
        // The shipping phone is copied from the phone that was filled from the login data.
        assertEquals("09121234567", order.shipping_address.phone);
        assertEquals("Courier", meta(order, "_delivery_way"));
        // A multiple-choice row is stored as a JSON array string.
        assertEquals("[\"Gift wrap\"]", meta(order, "_extras"));
        assertEquals(String.format("%d/%d/%d", 1403, 7, 9), meta(order, "_delivery_date"));
        assertEquals(String.format("%d:%d", 9, 5), meta(order, "_delivery_time"));
        // The coordinates are joined as "lat , lng" from the doubles in the result intent.
        assertEquals("35.7 , 51.4", meta(order, "_order_map"));
    }

    @Test
    public void stepOneKeepsTheAddressItFillsInFromTheLastForm() {
        new BasketManager(context).forceChangeQuantity(product(101), 0, 2);
        LinearLayout last = Robolectric.buildActivity(Act_SubmitOrderStep1.class).setup().get().findViewById(R.id.frg_submitorder_LnMain);
        Wait.until(() -> last.getChildCount() > 10);
        type(last, "First name", "Sara");
        type(last, "Last name", "Ahmadi");
        type(last, "Email", "sara@example.com");
        type(last, "Phone", "09121234567");
        type(last, "Address", "Valiasr St. 10");

        // A second screen fills its rows from the form the first screen held. Its toast names
        // Delivery, a row that was never set, which shows that the rows checked before it passed.
        Act_SubmitOrderStep1 step1 = Robolectric.buildActivity(Act_SubmitOrderStep1.class).setup().get();
        LinearLayout form = step1.findViewById(R.id.frg_submitorder_LnMain);
        Wait.until(() -> form.getChildCount() > 10);
        assertEquals("Valiasr St. 10", value(form, "Address"));
        step1.findViewById(R.id.txt_value_state).performClick();
        choose("تهران");
        step1.findViewById(R.id.txt_value_city).performClick();
        Wait.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        choose("ری");
        step1.findViewById(R.id.frg_submitorder_btn).performClick();
        assertEquals("Delivery " + context.getString(R.string.required_), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void stepOneWithoutTheServersFormAsksForTheDefaultFormsFields() {
        new BasketManager(context).forceChangeQuantity(product(101), 0, 2);
        // The server is stopped before the screen is built, so the form cannot be fetched and the
        // screen uses its built-in default form.
        server.stop();
        Act_SubmitOrderStep1 step1 = Robolectric.buildActivity(Act_SubmitOrderStep1.class).setup().get();
        LinearLayout form = step1.findViewById(R.id.frg_submitorder_LnMain);
        Wait.until(() -> form.getChildCount() > 0);
        // The latest dialog, such as a loading one, must be gone once the default form is shown.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        step1.findViewById(R.id.frg_submitorder_btn).performClick();
        // The default form's first required row has a different title from the server form's, so
        // the toast names that row.
        assertEquals("نام " + context.getString(R.string.required_), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(step1).getNextStartedActivity());
    }

    @Test
    public void stepTwoSubmitsTheOrderWhichTheServerHoldsAndShowsARefusal() throws Exception {
        new BasketManager(context).forceChangeQuantity(product(101), 0, 2);
        // Variation 1032 of product 103, so the server receives one line with a variation id.
        new BasketManager(context).forceChangeQuantity(product(103), 1032, 1);
        Act_SubmitOrderStep2 step2 = Robolectric.buildActivity(Act_SubmitOrderStep2.class).setup().get();
        step2.findViewById(R.id.step2_btn_submit).performClick();
        // Submitting without a payment method is refused with a toast before anything is sent.
        assertEquals(context.getString(R.string.choose_payment), ShadowToast.getTextOfLatestToast());
        RadioGroup methods = step2.findViewById(R.id.step2_rg_payment);
        ((RadioButton) methods.getChildAt(1)).setChecked(true);
        assertEquals(View.VISIBLE, step2.findViewById(R.id.step2_rv_payment_info).getVisibility());
        step2.findViewById(R.id.step2_btn_submit).performClick();
        TextView result = step2.findViewById(R.id.step2_txt_result);
        Wait.until(() -> result.getText().length() > 0);

        // The greedy pattern removes everything up to the last ": ", so only the order key
        // remains.
        String key = result.getText().toString().replaceAll(".*: ", "");
        JSONObject order = server.order(key);
        assertEquals("card_to_card", order.getString("payment_method"));
        // Line items keep the order in which the products were put into the basket.
        assertEquals(2, order.getJSONArray("line_items").length());
        assertEquals(101, order.getJSONArray("line_items").getJSONObject(0).getInt("product_id"));
        assertEquals(2, order.getJSONArray("line_items").getJSONObject(0).getInt("quantity"));
        assertEquals(1032, order.getJSONArray("line_items").getJSONObject(1).getInt("variation_id"));
        // After a successful submit the basket is emptied.
        assertTrue(new BasketManager(context).getOrder().items.isEmpty());

        // A hand-made order holding one item of product 102 replaces the basket; the server
        // refuses it.
        ObjOrder stale = new ObjOrder();
        stale.items.add(new ObjOrderItem(5, 102, 0, product(102)));
        new BasketManager(context).updateOrder(stale);
        step2 = Robolectric.buildActivity(Act_SubmitOrderStep2.class).setup().get();
        ((RadioButton) ((RadioGroup) step2.findViewById(R.id.step2_rg_payment)).getChildAt(0)).setChecked(true);
        step2.findViewById(R.id.step2_btn_submit).performClick();
        TextView refused = step2.findViewById(R.id.step2_txt_result);
        Wait.until(() -> refused.getText().length() > 0);
        assertEquals(context.getString(R.string.order_not_submitted), refused.getText().toString());
        // After a refusal the basket keeps its item, so the order can be sent again.
        assertEquals(1, new BasketManager(context).getOrder().items.size());
    }

    /** The row of the form whose title is this. */
    private static View row(LinearLayout form, String title) {
        // Scans the form's rows in order and returns the first one whose title text matches
        // exactly. It prefers the row's edit field and otherwise returns its text value view. With
        // no match it throws an AssertionError, so a mistyped title fails the test.
        for (int i = 0; i < form.getChildCount(); i++) {
            TextView txt_title = form.getChildAt(i).findViewById(R.id.title);
            if (txt_title != null && txt_title.getText().toString().equals(title)) {
                View value = form.getChildAt(i).findViewById(R.id.edt);
                return value != null ? value : form.getChildAt(i).findViewById(R.id.txt_value);
            }
        }
        throw new AssertionError("no row " + title);
    }

    private static String value(LinearLayout form, String title) {
        // The cast to TextView works for both kinds of row, because EditText is a TextView.
        return ((TextView) row(form, title)).getText().toString();
    }

    private static void type(LinearLayout form, String title, String text) {
        ((EditText) row(form, title)).setText(text);
    }

    /** Ticks the item of the open choice dialog with this text and presses its OK. */
    private static void choose(String item) {
        // The dialog is opened by a click, so pending main-thread work is run first; if no alert
        // dialog exists, the lookup below returns null and the loop throws.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Every entry whose text matches is clicked, not only the first one.
        for (int i = 0; i < dialog.getListView().getCount(); i++)
            if (dialog.getListView().getItemAtPosition(i).toString().equals(item))
                shadowOf(dialog).clickOnItem(i);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the work the OK press posted, such as loading a city list, before the caller goes
        // on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String meta(ObjOrder order, String key) {
        // Returns the value of the first meta with this key, or null when there is none.
        for (ObjOrderMeta meta : order.meta)
            if (meta.key.equals(key)) return meta.val;
        return null;
    }
}
