/*
 * Robolectric tests of customer accounts against a ShopServer that is started at the app's
 * url_base before each test and stopped after it. They cover login and its refusals, registration
 * with the default or the shop's form, password reset, the order list, profile editing and Google
 * sign-in. Each test first calls storeSettings, which switches the plan's features per test.
 * Screens are then driven through their views, and results are read from toasts, Pref keys such as
 * pref_islogin2 and pref_infologin2, and intents captured by Robolectric shadows. login, tryLogin
 * and register return only once a toast has appeared, so callers can assert on it at once.
 */
package com.mivanix.FeaturesZone.UserAccount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.mive.online.R;
import com.mivanix.API.Parse;
import com.mivanix.AppSetting.ActionManager;
import com.mivanix.AppSetting.AppControl.FeatureValidation;
import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.FeaturesZone.MainPage.Views.Frg.Frg_Main_Pfile;
import com.mivanix.FeaturesZone.PageBuilder.Menu.Objects.ObjSlideMenu;
import com.mivanix.FeaturesZone.PageBuilder.Menu.PBSlideMenu;
import com.mivanix.FeaturesZone.UserAccount.Views.Act_CoustomRegister;
import com.mivanix.FeaturesZone.UserAccount.Views.Act_CustomerOrders;
import com.mivanix.FeaturesZone.UserAccount.Views.Act_EditProfile;
import com.mivanix.FeaturesZone.UserAccount.Views.Act_LoginCustomer;
import com.mivanix.testing.Wait;

import org.json.JSONArray;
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

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Collections;

import server.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Bound to the application context, so it reads and writes the same preferences as the
     * activities.
     */
    private final Pref pref = new Pref(context);
    /**
     * The same base address is used to start the server and to build the test's own requests, so
     * the app and the test reach one server.
     */
    private final String base = context.getString(R.string.url_base);
    private ShopServer server;

    @Before
    public void startServer() throws Exception {
        server = ShopServer.start(base);
    }

    @After
    public void stopServer() {
        if (server != null) server.stop();
    }

    /** The shop's settings as the splash stores them, with the plan's features granted here. */
    private String storeSettings(String... features) throws Exception {
        // The server's features array is replaced as a whole, so a call with no arguments leaves
        // an empty list. FeatureValidation.init runs after saving so that it reads the new list.
        // The returned string lets a test build further objects from exactly the settings that
        // were saved.
        JSONObject settings = new JSONObject(http("/api/setting", null));
        settings.put("features", new JSONArray(features));
        Parse.saveSetting(context, settings.toString());
        FeatureValidation.init(context);
        return settings.toString();
    }

    private String http(String path, String form) throws Exception {
        // Setting doOutput makes HttpURLConnection send a POST with the form as body, and a null
        // form leaves a GET. The body is written as given, so callers URL-encode values
        // themselves. getInputStream throws an IOException on an error status, which fails the
        // test.
        HttpURLConnection con = (HttpURLConnection) new URL(base + path).openConnection();
        if (form != null) {
            con.setDoOutput(true);
            try (OutputStream out = con.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
        }
        return new String(con.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    private static void idle(int millis) {
        // Advances the main looper's clock by millis and runs the tasks that fall due in that
        // span, so delayed UI work runs without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private Act_LoginCustomer login(String user, String pass) {
        Act_LoginCustomer activity = Robolectric.buildActivity(Act_LoginCustomer.class).setup().get();
        tryLogin(activity, user, pass);
        return activity;
    }

    private static void tryLogin(Act_LoginCustomer activity, String user, String pass) {
        // Toasts are reset first so that the wait below ends only on a toast from this attempt.
        // The 700 ms idle then lets work posted after the toast run before callers check state
        // such as isFinishing.
        ShadowToast.reset();
        ((EditText) activity.findViewById(R.id.edt_mail)).setText(user);
        ((EditText) activity.findViewById(R.id.edt_pas)).setText(pass);
        activity.findViewById(R.id.btn_login).performClick();
        Wait.until(() -> ShadowToast.getLatestToast() != null);
        idle(700);
    }

    private static String text(View root, int id) {
        // The cast throws ClassCastException if the id names a view that is not a TextView.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void rightPasswordLogsInShowsCustomerWalletAndScoreAndLogoutReturnsToGuest() throws Exception {
        // The settings string is kept so that the slide menu below is built from the same data
        // that was saved.
        String settings = storeSettings("F-woo-affiliate");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Frg_Main_Pfile profile = new Frg_Main_Pfile(host);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, profile).commitNow();
        // Before any login the profile shows the guest name, which is the baseline for the logout
        // check at the end.
        assertEquals(context.getString(R.string.guest_user), text(profile.getView(), R.id.frg_pfile_txt_username));

        Act_LoginCustomer activity = login("sara", "sara-pass-1");
        assertEquals(context.getString(R.string.login_succ), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        assertTrue(pref.GetValue("pref_islogin2", false));

        // The menu is built after login from the first menu in the stored settings, so its header
        // shows the logged-in customer's name and username.
        PBSlideMenu menu = new PBSlideMenu(host, ObjSlideMenu.GetMenu(settings).get(0), null, null);
        assertEquals("Sara Ahmadi", text(menu, R.id.pb_slide_menu_txt_user_title));
        assertEquals("sara", text(menu, R.id.pb_slide_menu_txt_user_info));
        View view = profile.getView();
        assertEquals("Sara Ahmadi", text(view, R.id.frg_pfile_txt_username));
        // Wallet and score are filled in later than the name, so they are awaited rather than
        // asserted at once. The credit is matched only by its "1235 " prefix, so whatever follows
        // the amount does not matter.
        Wait.until(() -> text(view, R.id.frg_pfile_txt_creditvalue).startsWith("1235 "));
        Wait.until(() -> text(view, R.id.frg_pfile_txt_scorevalue).equals("120"));
        assertEquals("Your score", text(view, R.id.frg_pfile_txt_score));
        view.findViewById(R.id.frg_pfile_txt_invite).performClick();
        // The started intent carries the share intent under EXTRA_INTENT, the way
        // Intent.createChooser wraps one, and its text has to end with the customer's code.
        Intent invite = shadowOf(host).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(invite.getStringExtra(Intent.EXTRA_TEXT).endsWith("AG1001"));

        new ActionManager(host).showLogoutDialog();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The confirm tap posts its work, and idle(10) runs it before the checks.
        idle(10);
        // With a default of true, this passes only if false is actually stored, not if the key is
        // missing.
        assertFalse(pref.GetValue("pref_islogin2", true));
        assertEquals(context.getString(R.string.guest_user), text(view, R.id.frg_pfile_txt_username));
        assertTrue(text(view, R.id.frg_pfile_txt_creditvalue).startsWith("0 "));
    }

    @Test
    public void emptyFieldsUnknownUserAndWrongPasswordAreRefused() throws Exception {
        storeSettings();
        // The refusals are tried in order on one activity: empty user name, empty password,
        // unknown user, then a wrong password for a known e-mail. Each must give its own toast and
        // leave the activity open.
        Act_LoginCustomer activity = login("", "x");
        assertEquals(context.getString(R.string.enter_username), ShadowToast.getTextOfLatestToast());
        tryLogin(activity, "sara", "");
        assertEquals(context.getString(R.string.enter_password), ShadowToast.getTextOfLatestToast());
        tryLogin(activity, "nobody", "x");
        assertEquals(context.getString(R.string.user_not_found), ShadowToast.getTextOfLatestToast());
        tryLogin(activity, "sara@example.com", "wrong");
        assertEquals(context.getString(R.string.current_password), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertFalse(pref.GetValue("pref_islogin2", false));
    }

    private Act_CoustomRegister register(String... values) {
        // The form fields appear only after setup returns, hence the wait. Values fill the fields
        // in child order; fewer values leave the later fields empty, and more values than fields
        // make getChildAt return null and setText throw.
        Act_CoustomRegister activity = Robolectric.buildActivity(Act_CoustomRegister.class).setup().get();
        LinearLayout fields = activity.findViewById(R.id.act_register_ln_fields);
        Wait.until(() -> fields.getChildCount() > 0);
        for (int i = 0; i < values.length; i++)
            ((EditText) fields.getChildAt(i)).setText(values[i]);
        ShadowToast.reset();
        activity.findViewById(R.id.act_register_btn).performClick();
        Wait.until(() -> ShadowToast.getLatestToast() != null);
        return activity;
    }

    @Test
    public void registrationStoresACustomerWhoCanLogInAndATakenNameIsRefused() throws Exception {
        storeSettings();
        // With no features, the default form takes user name, e-mail and password in that order.
        Act_CoustomRegister activity = register("nima", "nima@example.com", "nima-pass");
        Wait.until(activity::isFinishing);
        assertTrue(pref.GetValue("pref_infologin2", "").contains("\"nima\""));

        // Clearing the login flag first means the login below is what sets it again.
        pref.SetValue("pref_islogin2", false);
        login("nima@example.com", "nima-pass");
        assertTrue(pref.GetValue("pref_islogin2", false));

        // "sara" already exists on the server, so the name is refused and the activity stays open.
        activity = register("sara", "other@example.com", "x");
        assertEquals(context.getString(R.string.username_taken), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        register("", "a@example.com", "x");
        // The message's "#" placeholder is replaced by the field's label, here "User name" for the
        // first field left empty.
        assertEquals(context.getString(R.string.register_field_required).replace("#", "User name"), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withTheRegisterFeatureTheShopsFormIsUsedAndNamesTheLoginField() throws Exception {
        storeSettings("F-register");
        // With F-register the shop's own five-field form is used, and "0912" in its first field is
        // refused as a mobile number. The same flag makes the login screen label its user field as
        // a mobile number.
        register("0912", "m@example.com", "", "", "pw");
        assertEquals(context.getString(R.string.register_field_not_correct).replace("#", "Mobile number"), ShadowToast.getTextOfLatestToast());
        Act_LoginCustomer login = Robolectric.buildActivity(Act_LoginCustomer.class).setup().get();
        assertEquals(context.getString(R.string.mobile_number), ((EditText) login.findViewById(R.id.edt_mail)).getHint().toString());
    }

    @Test
    public void forgottenPasswordAnswersForAKnownAddressOnly() throws Exception {
        storeSettings();
        Act_LoginCustomer activity = Robolectric.buildActivity(Act_LoginCustomer.class).setup().get();
        activity.findViewById(R.id.login_txt_forgetpas).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Each pair is an address and the toast it should produce. The same dialog takes both, and
        // after the known address it is no longer showing.
        String[][] answers = {{"nobody@example.com", context.getString(R.string.user_not_found)},
                {"sara@example.com", context.getString(R.string.forget_pass_sent)}};
        for (String[] answer : answers) {
            ShadowToast.reset();
            ((EditText) dialog.findViewById(R.id.dialog_forget_pass_edt_mail)).setText(answer[0]);
            dialog.findViewById(R.id.dialog_forget_pass_btn_send).performClick();
            Wait.until(() -> ShadowToast.getLatestToast() != null);
            assertEquals(answer[1], ShadowToast.getTextOfLatestToast());
        }
        assertFalse(dialog.isShowing());
    }

    @Test
    public void ordersScreenListsTheCustomersOrders() throws Exception {
        storeSettings();
        // Three orders are posted for customers 1, 2 and 1. Listing two orders after sara logs in
        // means only customer 1's orders appear. Her second order was the third one posted, so the
        // second row starts with "#3".
        for (int customer : new int[]{1, 2, 1}) {
            String order = "{\"customer_id\":" + customer + ",\"payment_method\":\"cod\",\"line_items\":[{\"product_id\":101,\"quantity\":1}]}";
            http("/api/order/submit", "order=" + URLEncoder.encode(order, "UTF-8"));
        }
        login("sara", "sara-pass-1");
        Act_CustomerOrders orders = Robolectric.buildActivity(Act_CustomerOrders.class).setup().get();
        ListView list = orders.findViewById(R.id.act_customer_orders_list);
        Wait.until(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        assertTrue(list.getAdapter().getItem(1).toString().startsWith("#3"));
    }

    @Test
    public void userProfileDialogOpensProfileEditingWhichTheShopKeeps() throws Exception {
        storeSettings();
        login("reza", "reza-pass-2");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        new ActionManager(host).showUserProfileDialog();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(10);
        Intent edit = shadowOf(host).getNextStartedActivity();
        assertEquals(Act_EditProfile.class.getName(), edit.getComponent().getClassName());

        Act_EditProfile activity = Robolectric.buildActivity(Act_EditProfile.class, edit).setup().get();
        EditText firstName = activity.findViewById(R.id.act_edit_profile_edt_first_name);
        assertEquals("Reza", firstName.getText().toString());
        firstName.setText("Ali");
        activity.findViewById(R.id.act_edit_profile_btn_save).performClick();
        Wait.until(activity::isFinishing);
        assertTrue(pref.GetValue("pref_infologin2", "").contains("\"Ali\""));
        pref.SetValue("pref_islogin2", false);
        // Logging in again reloads the customer data, so "Ali" surviving shows the server kept the
        // edit and not just the local preferences.
        login("reza", "reza-pass-2");
        assertTrue(pref.GetValue("pref_infologin2", "").contains("\"Ali\""));
    }

    @Test
    public void googleAccountIsPostedToTheShopAndLoggedIn() throws Exception {
        String settings = storeSettings("F-google-login");
        // storeSettings only sets features, so the Google key is added to the returned settings
        // and saved again, overwriting the stored copy.
        Parse.saveSetting(context, new JSONObject(settings).put("woo2app_googleloginkey", "key.apps").toString());
        Act_LoginCustomer activity = Robolectric.buildActivity(Act_LoginCustomer.class).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_signin_google).getVisibility());

        String payload = "{\"sub\":\"g-77\",\"email\":\"leila@example.com\",\"given_name\":\"Leila\",\"family_name\":\"Nouri\"}";
        // The token is three dot-separated parts whose middle is the payload in URL-safe Base64
        // without padding or line breaks.
        String token = "e30." + Base64.encodeToString(payload.getBytes(StandardCharsets.UTF_8),
                Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING) + ".sig";
        GoogleSignInAccount account = GoogleSignInAccount.zaa("g-77", token, "leila@example.com", "Leila Nouri",
                "Leila", "Nouri", null, 4102444800L, "g-77", Collections.emptySet());
        // The result is passed straight to onActivityResult with the account under
        // "googleSignInAccount", skipping the real sign-in screen.
        activity.onActivityResult(9001, Activity.RESULT_OK, new Intent().putExtra("googleSignInAccount", account));
        Wait.until(activity::isFinishing);
        assertTrue(pref.GetValue("pref_is_logingoogle", false));
        assertEquals("leila@example.com", pref.GetValue("pref_userlogin", ""));
        assertTrue(pref.GetValue("pref_infologin2", "").contains("\"Leila\""));
    }

    @Test
    public void googleAccountTheShopRefusesGivesTheButtonBack() throws Exception {
        String settings = storeSettings("F-google-login");
        Parse.saveSetting(context, new JSONObject(settings).put("woo2app_googleloginkey", "key.apps").toString());
        Act_LoginCustomer activity = Robolectric.buildActivity(Act_LoginCustomer.class).setup().get();
        View google = activity.findViewById(R.id.btn_signin_google);
        // performClick returns true only when a click listener ran, so the button accepts taps
        // before the failure.
        assertTrue(google.performClick());
        // an account that shares no e-mail address, which the shop refuses
        String token = "e30." + Base64.encodeToString("{\"sub\":\"g-78\"}".getBytes(StandardCharsets.UTF_8),
                Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING) + ".sig";
        GoogleSignInAccount account = GoogleSignInAccount.zaa("g-78", token, null, null,
                null, null, null, 4102444800L, "g-78", Collections.emptySet());
        activity.onActivityResult(9001, Activity.RESULT_OK, new Intent().putExtra("googleSignInAccount", account));
        // Each round advances the looper by 100 ms, so the delayed handling of the refusal can run
        // between taps.
        Wait.until(() -> {
            idle(100);
            return google.performClick(); // the button takes a tap again once it has shown the failure
        });
        assertFalse(activity.isFinishing());
        assertFalse(pref.GetValue("pref_islogin2", false));
    }
}
