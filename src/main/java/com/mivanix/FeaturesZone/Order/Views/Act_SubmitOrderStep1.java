/*
 * Collects the customer's shipping, billing and extra order details as the first checkout step. It
 * builds the form at runtime from a JSON field list and writes every entry into the shared
 * Obj_Shiping holder, keyed by field name. onCreate styles the window, then FindView, Listiner and
 * Prepare run in that order; Prepare fetches the form or uses DEFAULT_FORM and hands it to
 * buildForm, which picks an AddView_* renderer for each field type. Dialogs, the map activity and
 * the date and time pickers write their results back into both the tapped TextView and
 * Obj_Shiping. The next button validates the stored values, checks the terms box, copies the
 * holder's shipping, billing and meta parts into the basket order and moves on to
 * Act_SubmitOrderStep2, while onResume re-runs Prepare when the login flag changes.
 */
package com.mivanix.FeaturesZone.Order.Views;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.textfield.TextInputLayout;
import com.mivanix.API.FetchData;
import com.mivanix.API.LinkMaker;
import com.mivanix.AppSetting.ActionManager;
import com.mivanix.AppSetting.AppControl.FeatureValidation;
import com.mivanix.AppSetting.App_Setting;
import com.mivanix.AppSetting.DB.State;
import com.mivanix.AppSetting.DB.database_states.SQLsource_State;
import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.CustomViewes.SubmitButton;
import com.mivanix.CustomViewes.SuperActivity;
import com.mivanix.CustomViewes.ToastAlert;
import com.mivanix.FeaturesZone.AutoFillFrom.AutoFillForm;
import com.mivanix.FeaturesZone.CityState.CityStateView;
import com.mivanix.FeaturesZone.Language.Helper.MyDirection;
import com.mivanix.FeaturesZone.Order.Helper.BasketManager;
import com.mivanix.FeaturesZone.Order.Objects.ObjOrderFormItem;
import com.mivanix.FeaturesZone.Order.Objects.Obj_ShipingInfo;
import com.mivanix.FeaturesZone.Order.Objects.OrderObjects.ObjOrder;
import com.mivanix.FeaturesZone.Order.Objects.OrderObjects.ObjOrderMeta;
import com.mivanix.FeaturesZone.UserAccount.Objects.Obj_RegisterUser;
import com.mivanix.FeaturesZone.UserAccount.Objects.Obj_Registerform;
import com.mivanix.FeaturesZone.UserAccount.Views.Act_Map;
import com.mivanix.FeaturesZone.UserAccount.Views.Dlg_Fragment_ChackBox;
import com.mivanix.FeaturesZone.UserAccount.Views.Dlg_Fragment_RadioButton;
import com.mivanix.FeaturesZone.UserAccount.Views.Dlg_Fragment_State;
import com.mive.online.R;
import com.rey.material.widget.ProgressView;
import com.wdullaer.materialdatetimepicker.JalaliCalendar;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.date.DateRangeLimiter;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the date and time picker callbacks itself, so every picker it opens reports back to
 * onDateSet or onTimeSet, which use object_date and object_time to find the field that opened it.
 */
public class Act_SubmitOrderStep1 extends SuperActivity implements DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener {
    //setting
    private static final String DEFAULT_FORM = "{ \"order_form\": [ { \"title\": \"\u0646\u0627\u0645\", \"name\": \"first_name\", \"default\": \"\", \"required\": \"1\", \"active\": \"1\", \"display\": \"1\", \"order\": 1, \"values\": [], \"relation\": \"first_name\", \"type\": \"text\", \"validate\": \"general\" }, { \"title\": \"\u0646\u0627\u0645 \u062e\u0627\u0646\u0648\u0627\u062f\u06af\u06cc\", \"name\": \"last_name\", \"default\": \"\", \"required\": \"1\", \"active\": \"1\", \"display\": \"1\", \"order\": 2, \"values\": [], \"relation\": \"last_name\", \"type\": \"text\", \"validate\": \"general\" }, { \"title\": \"\u0627\u0633\u062a\u0627\u0646\", \"name\": \"state\", \"default\": \"\", \"required\": \"1\", \"active\": \"1\", \"display\": \"1\", \"order\": 3, \"values\": [], \"relation\": \"state\", \"type\": \"text\", \"validate\": \"general\" }, { \"title\": \"\u0634\u0647\u0631\", \"name\": \"city\", \"default\": \"\", \"required\": \"1\", \"active\": \"1\", \"display\": \"1\", \"order\": 4, \"values\": [], \"relation\": \"city\", \"type\": \"text\", \"validate\": \"general\" }, { \"title\": \"\u0622\u062f\u0631\u0633\", \"name\": \"address_1\", \"default\": \"\", \"required\": \"1\", \"active\": \"1\", \"display\": \"1\", \"order\": 5, \"values\": [], \"relation\": \"billing_address_1\", \"type\": \"paragraph\", \"validate\": \"general\" }, { \"title\": \"\u06a9\u062f\u067e\u0633\u062a\u06cc\", \"name\": \"postcode\", \"default\": \"\", \"required\": \"0\", \"active\": \"1\", \"display\": \"1\", \"order\": 6, \"values\": [], \"relation\": \"postcode\", \"type\": \"text\", \"validate\": \"number\" }, { \"title\": \"\u062a\u0644\u0641\u0646\", \"name\": \"phone\", \"default\": \"\", \"required\": \"1\", \"active\": \"1\", \"display\": \"1\", \"order\": 7, \"values\": [], \"relation\": \"phone\", \"type\": \"text\", \"validate\": \"phone\" }, { \"title\": \"\u062a\u0648\u0636\u06cc\u062d\u0627\u062a\", \"name\": \"customer_note\", \"default\": \"\", \"required\": \"0\", \"active\": \"1\", \"display\": \"1\", \"order\": 8, \"values\": [], \"relation\": \"\", \"type\": \"paragraph\", \"validate\": \"general\" } ] }";

    //request ids
    private static final int REQUEST_CODE_GO_MAP = 2;

    /**
     * Supplies the localized context and the layout and text directions applied to the window and
     * to generated field views.
     */
    private MyDirection dir;
    /**
     * Context returned by dir.Init(); preferences, network fetches, the state database and dialog
     * strings go through it rather than through the activity.
     */
    private Context context;
    //value
    private Boolean isLoggedin;
    /**
     * Assigned only when the order_rules settings give a non-empty btn_text; it is opened in a web
     * view when the terms text is tapped.
     */
    private String terms_link;
    private Typeface TF;
    private Pref pref;
    /**
     * Saved login profile. Each renderer first looks up its field's relation key here before
     * falling back to the field's default.
     */
    private Obj_RegisterUser obj_user;
    /**
     * Single store for all entered values, keyed by form field name. Renderers seed it, listeners
     * and picker callbacks update it, checkFormValidation reads it, and goNextStep copies its
     * shipping, billing and lstMeta parts into the order.
     */
    private final Obj_ShipingInfo Obj_Shiping = new Obj_ShipingInfo();
    /**
     * When non-null, goNextStep takes the city name and state code from this view's selection
     * instead of the values entered in the form.
     */
    CityStateView cview = null;

    /**
     * Accent colour shared by the date picker and the time picker.
     */
    private int ColorDateTime = Color.BLACK;

    /**
     * Fields of the current form after buildForm's shipping filter. checkFormValidation walks this
     * list, including fields that were stored but not drawn.
     */
    private List<ObjOrderFormItem> lst_form_objects = new ArrayList<>();
    /**
     * Mirrors the order_rules enable setting; when false, the terms row is hidden and goNextStep
     * does not ask for acceptance.
     */
    private boolean term_show = true;
    /**
     * Updated by the checkbox's change listener and read only in goNextStep.
     */
    private boolean terms_accept = false;

    /**
     * Maps a field name to the TextView that shows the street text returned from Act_Map, so
     * onActivityResult can find the right view through the name_meta extra.
     */
    private final HashMap<String, TextView> HMap = new HashMap<>();
    /**
     * Maps a field name to its last known coordinates, or to null when none could be parsed. goMap
     * uses it to centre the map and sends 0.0, 0.0 when the entry is absent.
     */
    private final HashMap<String, LatLng> HLatLng = new HashMap<>();

    //view
    private LinearLayout ln_back, ln_check, ln_main;
    private TextView txt_terms, txt_has_account, txt_order_info;
    /**
     * Submit button; reset() is called at the start of each click, before validation runs.
     */
    private SubmitButton btn_next;
    private CheckBox chk_terms;
    private ScrollView scroll;

    /**
     * Form item whose map picker was opened most recently; both map click paths set it.
     */
    private ObjOrderFormItem obj_map_selected;

    /**
     * Window styling happens before setContentView. FindView must run before Listiner and Prepare
     * because both use the view fields it assigns.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dir = new MyDirection(getBaseContext());
        // Every later preference, fetch and resource call uses this context, so it has to exist
        // before Pref is created.
        context = dir.Init();
        pref = new Pref(context);

        Window window = getWindow();

        // Colour preferences hold hex strings without the leading '#'; for example, the default
        // f53600 becomes #f53600. Color.parseColor throws IllegalArgumentException if a stored
        // value is not a valid colour.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_STATUSBAR_BG", "f53600")));
            // Dark status bar icons are requested only on API 23 and above, where
            // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists, and only when the configured status bar
            // colour counts as light.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (App_Setting.ColorStatusbarIsLight(getBaseContext()))
                    window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        }

        // Applies the language direction to the whole window, so the generated rows follow the
        // same RTL or LTR layout.
        window.getDecorView().setLayoutDirection(dir.GetLayoutDirection());
        setContentView(R.layout.frg_submitorder);

        FindView();
        Listiner();
        Prepare();
    }

    /**
     * Binds the action bar, footer, terms row, submit button, scroll view and form container, and
     * applies the app font and the preference colours to them.
     */
    private void FindView() {
        TF = Pref.GetFontApp(this);
        Typeface ICON_FONT = Pref.GetFontAwesome(this);
        TextView txt_back_ic = findViewById(R.id.bar_back_ic);
        TextView txt_back_txt = findViewById(R.id.bar_back_txt);
        TextView txt_main_ic = findViewById(R.id.bar_title_ic);
        TextView txt_main_txt = findViewById(R.id.bar_title_txt);
        ln_back = findViewById(R.id.bar_ll_back);


        txt_back_txt.setTypeface(TF);
        txt_back_ic.setTypeface(ICON_FONT);
        txt_main_txt.setTypeface(TF);
        txt_main_ic.setTypeface(ICON_FONT);

        // The bar background uses COLOR_GENERAL_ACTIONBAR_BG, and a single
        // COLOR_GENERAL_ACTIONBAR_TXT value colours all four bar labels.
        findViewById(R.id.bar).setBackgroundColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_ACTIONBAR_BG", "f5363e")));
        txt_back_txt.setTextColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_ACTIONBAR_TXT", "ffffff")));
        txt_back_ic.setTextColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_ACTIONBAR_TXT", "ffffff")));
        txt_main_txt.setTextColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_ACTIONBAR_TXT", "ffffff")));
        txt_main_ic.setTextColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_ACTIONBAR_TXT", "ffffff")));


        TextView txt_order_info_title = findViewById(R.id.frg_submitorder_txt_foter_order_info_title);
        txt_order_info = findViewById(R.id.frg_submitorder_txt_foter_order_info);
        txt_order_info_title.setTypeface(TF);
        txt_order_info.setTypeface(TF);

        ln_check = findViewById(R.id.ln_check_regular);
        chk_terms = findViewById(R.id.ch_regulation);
        chk_terms.setTypeface(TF);
        txt_terms = findViewById(R.id.txt_regulation);
        txt_terms.setTypeface(TF);

        btn_next = findViewById(R.id.frg_submitorder_btn);
        // COLOR_SUBTMIORDER_BG is read twice and passed as two of the colour arguments, with
        // Color.RED as another.
        btn_next.setFontColors(TF, Color.parseColor("#" + pref.GetValue("COLOR_SUBMITORDER_TEXT", "ffffff")), Color.parseColor("#" + pref.GetValue("COLOR_SUBTMIORDER_BG", "1aac1a")), Color.parseColor("#" + pref.GetValue("COLOR_SUBTMIORDER_BG", "1aac1a")), Color.RED, Paint.Style.FILL);

        // Container into which buildForm and every AddView_* method add the generated rows.
        ln_main = findViewById(R.id.frg_submitorder_LnMain);

        scroll = findViewById(R.id.frg_submitorder_scroll);
        txt_has_account = findViewById(R.id.frg_submitorder_isaccount);
        txt_has_account.setTypeface(TF);
        txt_has_account.setTextColor(Color.parseColor("#" + pref.GetValue("COLOR_SUBMITORDER_ACCONT_TEXT", "f5363e")));
    }

    /**
     * Wires the click handlers. Each handler reads fields at click time, so terms_link as later
     * assigned in Prepare is the value used.
     */
    private void Listiner() {

        btn_next.setOnClickListener(view -> goNextStep());
        // Only the checkbox state is recorded here; the check that depends on it happens in
        // goNextStep.
        chk_terms.setOnCheckedChangeListener((compoundButton, isChecked) -> terms_accept = isChecked);
        txt_terms.setOnClickListener(view -> new ActionManager(Act_SubmitOrderStep1.this).goWebViewWithUrl(terms_link));

        ln_back.setOnClickListener(view -> onBackPressed());
        // After a login started from here, onResume sees the changed login flag and rebuilds the
        // form with the new user's saved data.
        txt_has_account.setOnClickListener(view -> new ActionManager(Act_SubmitOrderStep1.this).goCustomerLogin());
    }

    /**
     * Loads the form from the server when the order feature is valid, and falls back to
     * DEFAULT_FORM otherwise or when the server's form fails to load. The login state is recorded
     * here so that onResume can detect a change.
     */
    private void Prepare() {
        // If the stored login info cannot be parsed as JSON, an empty Obj_RegisterUser is used, so
        // the renderers can still call GetString on obj_user.
        try {
            obj_user = new Obj_RegisterUser(new JSONObject(pref.GetValue("pref_infologin2", "")));
        } catch (JSONException e1) {
            e1.printStackTrace();
            obj_user = new Obj_RegisterUser();
        }

        // buildForm clears the loading state once it has added the rows.
        showLoading();
        // Captured here so that onResume can compare it with the current preference and call
        // Prepare again when the two differ.
        isLoggedin = pref.GetValue("pref_islogin2", false);
        // The server form is requested only when the F-woo-order feature is valid. The callback
        // runs buildForm later, while the rest of Prepare carries on immediately.
        if (FeatureValidation.isValid("F-woo-order")) {
            FetchData fetchData = new FetchData(context);
            fetchData.setCallBack(new FetchData.onComplete() {
                @Override
                public void onDone(String content) {
                    buildForm(content);
                }

                @Override
                public void onError(Exception e) {
                    buildForm(DEFAULT_FORM);
                }
            });
            fetchData.excute(LinkMaker.GetOrder_Form(context));
        } else {
            buildForm(DEFAULT_FORM);
        }

        //check terms
        App_Setting setting = new App_Setting(context);
        // Terms are shown unless order_rules.enable is false. The label and link are replaced only
        // when a non-empty btn_text is configured.
        term_show = setting.getPrimaryBoolean("order_rules", "enable", true);
        if (term_show) {
            ln_check.setVisibility(View.VISIBLE);
            String terms_title = setting.getPrimaryString("order_rules", "btn_text", "");
            if (!terms_title.equals("")) {
                terms_link = setting.getPrimaryString("order_rules", "link", "");
                txt_terms.setText(terms_title);
            }
        } else {
            ln_check.setVisibility(View.GONE);
        }

        // The footer shows the number of basket items followed by the localized product word; for
        // example, three items give "3 " and then that word.
        BasketManager basketManager = new BasketManager(this);
        txt_order_info.setText(basketManager.getOrder().items.size()+" "+getString(R.string.product));

    }

    /**
     * Validates the form, checks the terms, copies the entered data into the basket order and
     * replaces this screen with step two. Any failed check shows a toast and leaves the screen as
     * it is.
     */
    private void goNextStep() {
        // Resets the submit button before any check runs, so each early return below leaves it in
        // its reset state.
        btn_next.reset();

        if (!checkFormValidation())
            return;

        // Runs after field validation, so a missing required field is reported before the terms
        // message.
        if (term_show && !terms_accept) {
            ToastAlert.makeText(context, getResources().getString(R.string.accept_terms_first), Toast.LENGTH_SHORT).show();
            return;
        }

        BasketManager basketManager = new BasketManager(this);
        ObjOrder order = basketManager.getOrder();

        if (cview != null) {
            Obj_Shiping.shipping.city = cview.getSelectedCity().name;
            Obj_Shiping.shipping.state = cview.getSelectedState().code;
        }

        // An empty country falls back to "IR", the same fallback buildForm stores for a country
        // field that has no default.
        if (Obj_Shiping.shipping.country.equals(""))
            Obj_Shiping.shipping.country = "IR";

        // The state may hold a code (from cview) or an id. GetIDState maps a code to its id, and
        // when it returns an empty string the stored value is kept unchanged.
        String code_state = Obj_Shiping.shipping.state;
        String id_state = Obj_ShipingInfo.GetIDState(context, code_state);
        if (!id_state.equals(""))
            Obj_Shiping.shipping.state = id_state;

        // These are reference assignments, so the order shares the holder's own shipping and
        // billing objects, and the phone assignment below also changes the shipping object inside
        // Obj_Shiping.
        order.shipping_address = Obj_Shiping.shipping;
        order.billing_address = Obj_Shiping.billing;
        order.meta = Obj_Shiping.lstMeta;

        // The shipping phone unconditionally takes the billing phone, replacing whatever was
        // stored for shipping.
        order.shipping_address.phone = order.billing_address.phone;

        // customer note
        for (ObjOrderMeta meta : order.meta) {
            if (meta.key.equals("customer_note")) order.customer_note = meta.val;

        }

        // Saves the order back through BasketManager before the next screen starts.
        basketManager.updateOrder(order);

        Intent intent = new Intent(Act_SubmitOrderStep1.this, Act_SubmitOrderStep2.class);
        startActivity(intent);
        // finish() takes this screen off the back stack, so leaving step two does not return to
        // this form instance.
        finish();
    }


    /**
     * Hides the account prompt once the user is logged in. It rebuilds everything through Prepare
     * when the login flag differs from the one Prepare captured, which is what happens after
     * logging in from the has-account link.
     */
    @Override
    public void onResume() {
        super.onResume();

        Boolean notLoggedIn = false;
        // notLoggedIn is only the default returned when the preference is absent.
        if (pref.GetValue("pref_islogin2", notLoggedIn))
            txt_has_account.setVisibility(View.GONE);
        if (pref.GetValue("pref_islogin2", notLoggedIn) != isLoggedin)
            Prepare();
    }


    /**
     * Handles the Act_Map result. The name_meta extra names the field, and name_street is shown in
     * the view remembered in HMap. The coordinates are stored both in HLatLng, for the next goMap
     * call, and in Obj_Shiping.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode != RESULT_OK)
            return;
        switch (requestCode) {

            case REQUEST_CODE_GO_MAP:
                HMap.get(data.getExtras().getString("name_meta")).setText(String.valueOf(data.getExtras().getString("name_street")));
                HLatLng.put(data.getExtras().getString("name_meta"), new LatLng(data.getExtras().getDouble("lat"), data.getExtras().getDouble("lng")));
                Obj_Shiping.Remove(data.getExtras().getString("name_meta"));
                // Stored as "lat , lng"; for lat 1.5 and lng 2.25 this gives "1.5 , 2.25", which
                // AddView_Map's comma split and trim can read back.
                Obj_Shiping.Put(data.getExtras().getString("name_meta"), String.format("%s , %s", data.getExtras().getDouble("lat"), data.getExtras().getDouble("lng")));
                break;
        }
    }

    /**
     * Replaces the whole form with one built from a JSON string holding an "order_form" array. It
     * drops address fields when the basket needs no shipping, seeds Obj_Shiping and adds one row
     * per field in list order.
     */
    private void buildForm(String content) {
        // Cleared first, so a second Prepare triggered from onResume does not stack a duplicate
        // form under the old one.
        ln_main.removeAllViews();
        try {
            JSONObject object = new JSONObject(content);
            JSONArray jArray = object.getJSONArray("order_form");
            lst_form_objects = ObjOrderFormItem.Get_OrderForm(jArray);
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }

        BasketManager basketManager = new BasketManager(this);
        // When no shipping is needed, country, state, city, address_1, address_2, postcode and
        // _order_map are removed from the list, so they are neither drawn nor validated.
        if (!basketManager.shippingRequired()) {
            List<ObjOrderFormItem> temp_list = new ArrayList<>();
            for (ObjOrderFormItem obj_item : lst_form_objects) {
                if (
                        !obj_item.GetName().equals("country") &&
                                !obj_item.GetName().equals("state") &&
                                !obj_item.GetName().equals("city") &&
                                !obj_item.GetName().equals("address_1") &&
                                !obj_item.GetName().equals("address_2") &&
                                !obj_item.GetName().equals("postcode") &&
                                !obj_item.GetName().equals("_order_map")
                )
                    temp_list.add(obj_item);
            }
            lst_form_objects = temp_list;
        }


        // Types radio_button, list, map and chack_box all go to AddView_TextView, whose click
        // handler switches on the type. An item whose type matches none of the branches gets no
        // row but stays in the list and is still validated.
        for (ObjOrderFormItem obj_item : lst_form_objects) {
            // A country field only seeds Obj_Shiping with its default, or with "IR" when the
            // default is blank. It then still goes through the type dispatch below like any other
            // field.
            if (obj_item.GetName().trim().equals("country")) {
                if (!obj_item.GetDefault().trim().equals(""))
                    Obj_Shiping.Put(obj_item.GetName(), obj_item.GetDefault());
                else
                    Obj_Shiping.Put(obj_item.GetName(), "IR");
            }

            // A state field is drawn here and skips the type dispatch. With F-Shiping-Tapin it
            // gets the combined state and city widget; otherwise it gets a plain selectable text
            // view whose click opens the state list.
            if (obj_item.GetName().trim().equals("state")) {
                if (FeatureValidation.isValid("F-Shiping-Tapin"))
                    AddView_TapinState(obj_item);
                else
                    AddView_TextView(obj_item);
                continue;
            }

            // Under F-Shiping-Tapin the city row is drawn by AddView_TapinState, so it is skipped
            // here. It stays in lst_form_objects and is still validated.
            if (obj_item.GetName().trim().equals("city") && FeatureValidation.isValid("F-Shiping-Tapin")) {
                continue;
            }

            //add for type in values
            if (obj_item.GetType().equals("text"))
                AddView_EditSingleLine(obj_item);
            else if (obj_item.GetType().equals("paragraph"))
                AddView_EditMultiLine(obj_item);
            else if (obj_item.GetType().equals("radio_button"))
                AddView_TextView(obj_item);
            else if (obj_item.GetType().equals("list"))
                AddView_TextView(obj_item);
            else if (obj_item.GetType().equals("map"))
                AddView_TextView(obj_item);
            else if (obj_item.GetType().equals("chack_box"))
                AddView_TextView(obj_item);
            else if (obj_item.GetType().equals("date"))
                AddView_Date(obj_item);
            else if (obj_item.GetType().equals("time"))
                AddView_Time(obj_item);
        }

        // Posted with a 100 ms delay, so the scroll to the top runs after the new rows have been
        // added to the layout.
        new Handler().postDelayed(() -> scroll.fullScroll(ScrollView.FOCUS_UP), 100);
        hideLoading();
    }

    /**
     * Draws one row holding both the state and city pickers. Picking a city requires a state
     * first, and the city list is fetched from the server for the chosen state each time the city
     * value is tapped.
     */
    private void AddView_TapinState(final ObjOrderFormItem objState) {

        // Finds the city form item and keeps it in objCity. If several items are named city the
        // last one is kept; with none, the city half gets no title and no click handler.
        for (final ObjOrderFormItem obj_filter : lst_form_objects) {
            if (obj_filter.GetName().equals("city"))
                objCity = obj_filter;

        }

        View root = getLayoutInflater().inflate(R.layout.layout_tapin_state, null);
        final TextView txt_title_state = root.findViewById(R.id.title_state);
        final TextView txt_value_state = root.findViewById(R.id.txt_value_state);
        final TextView txt_title_city = root.findViewById(R.id.title_city);
        final TextView txt_value_city = root.findViewById(R.id.txt_value_city);
        final ProgressView progressView = root.findViewById(R.id.progressbar);

        //set font
        txt_title_state.setTypeface(TF);
        txt_value_state.setTypeface(TF);
        txt_title_city.setTypeface(TF);
        txt_value_city.setTypeface(TF);

        //set value
        txt_title_state.setText(objState.GetTitle());
        txt_value_state.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dlg_State stores the chosen state's id under this item's name.
                Dlg_State(objState, v);
            }
        });


        if (objCity != null) {
            txt_title_city.setText(objCity.GetTitle());
            txt_value_city.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // While no state is stored, tapping the city shows a toast made of the state
                    // title plus a fixed message, and no fetch is made.
                    if (Obj_Shiping.shipping.state.equals("")) {
                        ToastAlert.makeText(context, String.format("%s %s", objState.GetTitle(), "\u0631\u0627\u0627\u0646\u062a\u062e\u0627\u0628 \u06a9\u0646\u06cc\u062f."), Toast.LENGTH_SHORT).show();
                    } else {
                        // The spinner runs until one of the two callbacks stops it.
                        progressView.start();
                        FetchData fetchData = new FetchData(context);
                        fetchData.setCallBack(new FetchData.onComplete() {
                            @Override
                            public void onDone(String response) {
                                progressView.stop();
                                List<State> lst = new ArrayList<>();
                                // The response is a JSON object in which each key with a string
                                // value becomes one State built from that key and value; other
                                // values are skipped. A parse error keeps whatever was collected
                                // so far, and the dialog still opens, possibly with an empty list.
                                try {
                                    JSONObject object = new JSONObject(response);
                                    Iterator<?> keys = object.keys();
                                    while (keys.hasNext()) {
                                        String key = (String) keys.next();
                                        if (object.get(key) instanceof String) {
                                            lst.add(new State(key, object.getString(key)));
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                Dlg_City(objCity, lst, v);
                            }

                            @Override
                            public void onError(Exception e) {
                                // On failure only the spinner stops; no dialog or message is
                                // shown.
                                progressView.stop();
                            }
                        });
                        fetchData.excute(LinkMaker.Link_GET_CityByState(context, Obj_Shiping.shipping.state));
                    }
                }
            });
        }

        ln_main.addView(root);
    }

    /**
     * Walks lst_form_objects in order and stops at the first failure with a toast, so each tap
     * reports only one problem. Values are read from Obj_Shiping by field name, which includes
     * fields that were stored but hidden because display is not "1".
     */
    private Boolean checkFormValidation() {
        for (ObjOrderFormItem obj_item : lst_form_objects) {

            String value = Obj_Shiping.GetString(obj_item.GetName());
            // A blank required field reports its title followed by the required string. Blank
            // optional fields still go on to the email and phone checks below.
            if (value.equals("") && obj_item.GetRequired().trim().equals("1")) {
                ToastAlert.makeText(context, String.format("%s%s", obj_item.GetTitle(), " " + getResources().getString(R.string.required_)), Toast.LENGTH_SHORT).show();
                return false;
            } else {
                // Every '#' in the some_not_correct text is replaced by the failing field's title
                // before the toast is shown.
                String msg = getResources().getString(R.string.some_not_correct);
                if (obj_item.GetValidate().trim().equals("email") && !Obj_Registerform.EmailValidator(value)) {
                    msg = msg.replace("#", obj_item.GetTitle());
                    ToastAlert.makeText(context, msg, Toast.LENGTH_SHORT).show();
                    return false;
                } else if (obj_item.GetValidate().trim().equals("phone") && !Obj_Registerform.PhoneValidator(value)) {

                    msg = msg.replace("#", obj_item.GetTitle());
                    ToastAlert.makeText(context, msg, Toast.LENGTH_SHORT).show();
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Draws a tap-to-choose row. The stored value comes from the user's relation field, then from
     * the item default, then from autofill when the row is enabled. A tap opens the picker that
     * matches the item's type, and the item is kept as the view's tag.
     */
    private void AddView_TextView(final ObjOrderFormItem obj) {
        View root = getLayoutInflater().inflate(R.layout.lay_textview, null);
        TextView txt_value = root.findViewById(R.id.txt_value);
        TextView txtreq = root.findViewById(R.id.txtreq);

        // The drop-down arrow sits on the left in RTL and on the right in LTR, which places it on
        // the end side of the text.
        if (dir.GetLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            txt_value.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_arrow_drop_down_black_24dp, 0, 0, 0);
        } else {
            txt_value.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_drop_down_black_24dp, 0);
        }

        txt_value.setTypeface(TF);
        txt_value.setTextColor(Color.BLACK);
        txt_value.setTextDirection(dir.GetTextDirection());
        TextView txt_title = root.findViewById(R.id.title);
        txt_title.setTypeface(TF, Typeface.BOLD);
        txt_title.setText(obj.GetTitle());

        // The tag carries the form item to the click handler below.
        txt_value.setTag(obj);

        String value = obj_user.GetString(obj.GetRelation());
        if (value.equals(""))
            value = obj.GetDefault();

        // A blank value shows the select label but stores an empty string, so a required field
        // keeps failing validation until something is chosen.
        if (value.trim().equals("")) {
            txt_value.setText(getResources().getString(R.string.select));
            Obj_Shiping.Put(obj.GetName(), "");
        } else {
            txt_value.setText(value);
            Obj_Shiping.Put(obj.GetName(), value);
        }

        // For state, the stored name is looked up in the local state table with an SQL LIKE
        // clause, with single quotes doubled inside the literal. On a match the name is replaced
        // by the first row's id, the same kind of value Dlg_State stores.
        if (obj.GetName().equals("state")) {
            SQLsource_State source_state = new SQLsource_State(context);
            source_state.open();
            List<State> lst = source_state.GetStates("name like '" + Obj_Shiping.GetString(obj.GetName()).replace("'", "''") + "'");
            source_state.close();
            if (lst.size() > 0) {
                Obj_Shiping.Remove("state");
                Obj_Shiping.Put(obj.GetName(), lst.get(0).Get_Id());
            }
        }

        // Fields whose display is not "1" keep their stored value but get no row and skip
        // autofill.
        if (!obj.GetDisplay().trim().equals("1"))
            return;

        if (obj.GetRequired().equals("1"))
            txtreq.setVisibility(View.VISIBLE);
        else
            txtreq.setVisibility(View.GONE);

        // An active value other than "1" disables the row, which also skips the autofill below.
        txt_value.setEnabled(obj.GetActive().trim().equals("1"));

        if (txt_value.isEnabled()) {
            // A non-empty remembered value replaces both the shown text and the stored value.
            String auto_value = autoFillForm.findValueByKey(obj.GetName());
            if (!auto_value.equals("")) {
                txt_value.setText(auto_value);
                Obj_Shiping.Remove(obj.GetName());
                Obj_Shiping.Put(obj.GetName(), auto_value);
            }

        }

        // Dispatches on the tagged item's type. list and radio_button open a single-choice dialog,
        // or the state list for a field named state. map remembers this view in HMap and launches
        // Act_Map, chack_box opens the multi-choice dialog, and any other type reacts only when
        // the field is state.
        txt_value.setOnClickListener(view -> {
            ObjOrderFormItem obj_func = (ObjOrderFormItem) view.getTag();
            switch (obj_func.GetType()) {
                case "list":
                case "radio_button":
                    if (obj_func.GetName().equals("state")) {
                        Dlg_State(obj_func, view);
                    } else {
                        Dlg_RadioButton(obj_func, view);
                    }
                    break;
                case "map":
                    //keep the view so the map result can be written back to it
                    HMap.put(obj.GetName(), (TextView) view);
                    obj_map_selected = obj;
                    goMap(obj);
                    break;
                case "chack_box":
                    Dlg_ChackBox(obj_func, view);
                    break;
                default:
                    if (obj_func.GetName().equals("state")) {
                        Dlg_State(obj_func, view);
                    }
                    break;
            }
        });


        ln_main.addView(root);
    }

    /**
     * Draws a single-line text field; every edit is written to Obj_Shiping and to autofill under
     * the field name.
     */
    private void AddView_EditSingleLine(final ObjOrderFormItem obj) {

        String value = obj_user.GetString(obj.GetRelation());
        if (value.equals(""))
            value = obj.GetDefault();
        // Stored before the display check, so hidden fields still carry their user or default
        // value into validation and into the order.
        Obj_Shiping.Put(obj.GetName(), value);

        if (!obj.GetDisplay().trim().equals("1"))
            return;

        View root = getLayoutInflater().inflate(R.layout.lay_edittext_singleline, null);
        TextView txtreq = root.findViewById(R.id.txtreq);
        final EditText edt_value = root.findViewById(R.id.edt);
        edt_value.setTypeface(TF);
        if (obj.GetRequired().equals("1"))
            txtreq.setVisibility(View.VISIBLE);
        else
            txtreq.setVisibility(View.GONE);

        // The keyboard type follows the field's validate rule through
        // Obj_Registerform.GetInputType.
        edt_value.setInputType(Obj_Registerform.GetInputType(obj.GetValidate()));
        edt_value.setEnabled(obj.GetActive().trim().equals("1"));
        // Set before the watcher is attached, so this initial text does not fire the watcher and
        // is not saved to autofill.
        edt_value.setText(value);

        TextView txt_title = root.findViewById(R.id.title);
        txt_title.setTypeface(TF, Typeface.BOLD);
        txt_title.setText(obj.GetTitle());

        edt_value.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each change replaces the stored value and saves the full text to autofill under
                // the same key that findValueByKey reads.
                Obj_Shiping.Remove(obj.GetName());
                Obj_Shiping.Put(obj.GetName(), s.toString());
                autoFillForm.saveValueByKey(obj.GetName(), s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Autofill text is set after the watcher is attached, so the watcher stores it in
        // Obj_Shiping and saves it to autofill again.
        if (edt_value.isEnabled()) {
            String auto_value = autoFillForm.findValueByKey(obj.GetName());
            if (!auto_value.equals("")) {
                edt_value.setText(auto_value);
            }

        }
        edt_value.setTextDirection(dir.GetTextDirection());
        edt_value.setLayoutDirection(dir.GetLayoutDirection());
        ln_main.addView(root);
    }

    /**
     * Renders a multi-line field in the same way as AddView_EditSingleLine.
     */
    private void AddView_EditMultiLine(final ObjOrderFormItem obj) {
        String value = obj_user.GetString(obj.GetRelation());
        if (value.equals(""))
            value = obj.GetDefault();
        // Stored before the display check, so a hidden paragraph field still carries its user or
        // default value.
        Obj_Shiping.Put(obj.GetName(), value);

        if (!obj.GetDisplay().trim().equals("1"))
            return;

        View root = getLayoutInflater().inflate(R.layout.lay_edittext_multiline, null);
        TextView txtreq = root.findViewById(R.id.txtreq);
        final EditText edt_value = root.findViewById(R.id.edt);
        edt_value.setTypeface(TF);
        if (obj.GetRequired().equals("1"))
            txtreq.setVisibility(View.VISIBLE);
        else
            txtreq.setVisibility(View.GONE);

        edt_value.setInputType(Obj_Registerform.GetInputType(obj.GetValidate()));
        edt_value.setEnabled(obj.GetActive().trim().equals("1"));

        TextView txt_title = root.findViewById(R.id.title);
        txt_title.setTypeface(TF, Typeface.BOLD);
        txt_title.setText(obj.GetTitle());

        // The initial text is set before the watcher exists, while the autofill text below is set
        // after, so only the autofill text passes through the watcher into Obj_Shiping and
        // autofill.
        edt_value.setText(value);
        edt_value.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Obj_Shiping.Remove(obj.GetName());
                Obj_Shiping.Put(obj.GetName(), s.toString());
                autoFillForm.saveValueByKey(obj.GetName(), s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        if (edt_value.isEnabled()) {
            String auto_value = autoFillForm.findValueByKey(obj.GetName());
            if (!auto_value.equals("")) {
                edt_value.setText(auto_value);
            }

        }
        edt_value.setTextDirection(dir.GetTextDirection());
        edt_value.setLayoutDirection(dir.GetLayoutDirection());
        ln_main.addView(root);
    }

    /**
     * Draws a read-only location field with a button that opens Act_Map. The stored value is
     * expected as "lat,lng"; for example, "1.5 , 2.25" splits on the comma, trims to 1.5 and 2.25,
     * and the address for those coordinates is shown.
     */
    private void AddView_Map(final ObjOrderFormItem obj) {
        View root = getLayoutInflater().inflate(R.layout.lay_location, null);
        TextInputLayout inp_map = root.findViewById(R.id.lay_location_inp_map);
        inp_map.setTypeface(TF);
        inp_map.setHint(obj.GetTitle());
        final EditText edt_map = root.findViewById(R.id.lay_location_edt_map);
        edt_map.setTypeface(TF);
        // Disabled so that the text changes only through the map result.
        edt_map.setEnabled(false);

        inp_map.setTextDirection(dir.GetTextDirection());
        inp_map.setLayoutDirection(dir.GetLayoutDirection());
        edt_map.setTextDirection(dir.GetTextDirection());
        edt_map.setLayoutDirection(dir.GetLayoutDirection());

        String value = obj_user.GetString(obj.GetRelation());
        if (value.equals(""))
            value = obj.GetDefault();

        // Any parse failure, such as a blank value, a missing comma or a non-numeric part, stores
        // null in HLatLng, so goMap then opens the map at 0.0, 0.0.
        try {
            String[] parts = value.split(",");
            String part0 = parts[0].trim();
            String part1 = parts[1].trim();
            final double lat = Double.parseDouble(part0);
            final double lng = Double.parseDouble(part1);
            edt_map.setText(Act_Map.getAddress(context, lat, lng));
            HLatLng.put(obj.GetName(), new LatLng(lat, lng));
        } catch (Exception e) {
            HLatLng.put(obj.GetName(), null);
        }

        //keep the view so the map result can be written back to it
        HMap.put(obj.GetName(), edt_map);

        if (value.equals(""))
            Obj_Shiping.Put(obj.GetName(), "");
        else
            Obj_Shiping.Put(obj.GetName(), value);

        if (!obj.GetDisplay().trim().equals("1"))
            return;

        TextView txtreq = root.findViewById(R.id.txtreq_map);
        if (obj.GetRequired().equals("1"))
            txtreq.setVisibility(View.VISIBLE);
        else
            txtreq.setVisibility(View.GONE);

        final Button btn_map = root.findViewById(R.id.lay_location_btn_map);
        btn_map.setTypeface(TF);
        btn_map.setBackgroundColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_ACTIONBAR_BG", "f5363e")));
        btn_map.setTextColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_ACTIONBAR_TXT", "ffffff")));

        btn_map.setOnClickListener(view -> {
            obj_map_selected = obj;
            goMap(obj);
        });

        // An inactive field keeps its row but hides the button, so its location cannot be changed.
        if (obj.GetActive().trim().equals("1"))
            btn_map.setVisibility(View.VISIBLE);
        else
            btn_map.setVisibility(View.GONE);

        ln_main.addView(root);
    }

    /**
     * Draws a tap-to-pick row whose click opens the Jalali date picker. The value is seeded from
     * the user's relation field or the item default, and the tagged item tells onDateSet which key
     * to store.
     */
    public void AddView_Date(final ObjOrderFormItem obj) {
        View root = getLayoutInflater().inflate(R.layout.lay_textview, null);
        TextView txt_value = root.findViewById(R.id.txt_value);

        if (dir.GetLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            txt_value.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_arrow_drop_down_black_24dp, 0, 0, 0);
        } else {
            txt_value.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_drop_down_black_24dp, 0);
        }

        txt_value.setTypeface(TF);
        txt_value.setTextColor(Color.BLACK);
        txt_value.setTag(obj);
        txt_value.setTextDirection(dir.GetTextDirection());
        String value = obj_user.GetString(obj.GetRelation());
        if (value.equals(""))
            value = obj.GetDefault();

        if (value.trim().equals("")) {
            txt_value.setText(getResources().getString(R.string.select));
            Obj_Shiping.Put(obj.GetName(), "");
        } else {
            txt_value.setText(value);
            Obj_Shiping.Put(obj.GetName(), value);
        }

        TextView txt_title = root.findViewById(R.id.title);
        txt_title.setTypeface(TF, Typeface.BOLD);
        txt_title.setText(obj.GetTitle());

        // Applies the same state-name-to-id conversion as AddView_TextView, but only when a date
        // field is named state.
        if (obj.GetName().equals("state")) {
            SQLsource_State source_state = new SQLsource_State(context);
            source_state.open();
            List<State> lst = source_state.GetStates("name like '" + Obj_Shiping.GetString(obj.GetName()).replace("'", "''") + "'");
            source_state.close();
            if (lst.size() > 0) {
                Obj_Shiping.Remove("state");
                Obj_Shiping.Put(obj.GetName(), lst.get(0).Get_Id());
            }
        }

        if (!obj.GetDisplay().trim().equals("1"))
            return;

        TextView txtreq = root.findViewById(R.id.txtreq);
        if (obj.GetRequired().equals("1"))
            txtreq.setVisibility(View.VISIBLE);
        else
            txtreq.setVisibility(View.GONE);

        // A disabled row ignores taps, so no picker opens for it.
        txt_value.setEnabled(obj.GetActive().trim().equals("1"));
        txt_value.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewDatePicker((TextView) v);
            }
        });
        ln_main.addView(root);
    }

    /**
     * Builds the same row as AddView_Date, except that its click opens the time picker and
     * onTimeSet writes the chosen time.
     */
    public void AddView_Time(final ObjOrderFormItem obj) {
        View root = getLayoutInflater().inflate(R.layout.lay_textview, null);
        TextView txt_value = root.findViewById(R.id.txt_value);

        if (dir.GetLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            txt_value.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_arrow_drop_down_black_24dp, 0, 0, 0);
        } else {
            txt_value.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_drop_down_black_24dp, 0);
        }

        txt_value.setTypeface(TF);
        txt_value.setTextColor(Color.BLACK);
        txt_value.setTag(obj);
        txt_value.setTextDirection(dir.GetTextDirection());
        String value = obj_user.GetString(obj.GetRelation());
        if (value.equals(""))
            value = obj.GetDefault();

        if (value.trim().equals("")) {
            txt_value.setText(getResources().getString(R.string.select));
            Obj_Shiping.Put(obj.GetName(), "");
        } else {
            txt_value.setText(value);
            Obj_Shiping.Put(obj.GetName(), value);
        }

        TextView txt_title = root.findViewById(R.id.title);
        txt_title.setTypeface(TF, Typeface.BOLD);
        txt_title.setText(obj.GetTitle());

        if (obj.GetName().equals("state")) {
            SQLsource_State source_state = new SQLsource_State(context);
            source_state.open();
            List<State> lst = source_state.GetStates("name like '" + Obj_Shiping.GetString(obj.GetName()).replace("'", "''") + "'");
            source_state.close();
            if (lst.size() > 0) {
                Obj_Shiping.Remove("state");
                Obj_Shiping.Put(obj.GetName(), lst.get(0).Get_Id());
            }
        }

        if (!obj.GetDisplay().trim().equals("1"))
            return;

        TextView txtreq = root.findViewById(R.id.txtreq);
        if (obj.GetRequired().equals("1"))
            txtreq.setVisibility(View.VISIBLE);
        else
            txtreq.setVisibility(View.GONE);

        txt_value.setEnabled(obj.GetActive().trim().equals("1"));
        txt_value.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewTimePicker((TextView) v);
            }
        });
        ln_main.addView(root);
    }

    /**
     * Opens a single-choice dialog over the item's values list, with the text currently shown on
     * the anchor passed as the preselection.
     */
    private void Dlg_RadioButton(final ObjOrderFormItem obj, final View anchor) {

        Dlg_Fragment_RadioButton dlg = new Dlg_Fragment_RadioButton(this,
                obj.GetTitle(),
                context.getResources().getString(R.string.select),
                context.getResources().getString(R.string.cancel),
                ObjOrderFormItem.GetValueList(obj.GetValues()),
                new Dlg_Fragment_RadioButton.ondo() {
                    @Override
                    public void Click_Ok(String value) {
                        // An empty choice shows the field title on the anchor and stores an empty
                        // string, which fails validation if the field is required.
                        if (value.equals(""))
                            ((TextView) anchor).setText(obj.GetTitle());
                        else
                            ((TextView) anchor).setText(value);
                        Obj_Shiping.Remove(obj.GetName());
                        Obj_Shiping.Put(obj.GetName(), value);
                    }

                    @Override
                    public void Click_Cancle() {
                    }
                },
                ((TextView) anchor).getText().toString());
        dlg.show(getFragmentManager(), null);
    }

    /**
     * Opens a multi-choice dialog. The anchor shows the choices joined with commas, while
     * Obj_Shiping stores them as a JSONArray.
     */
    private void Dlg_ChackBox(final ObjOrderFormItem obj, final View anchor) {
        Dlg_Fragment_ChackBox dlg = new Dlg_Fragment_ChackBox(this,
                obj.GetTitle(),
                context.getResources().getString(R.string.select),
                context.getResources().getString(R.string.cancel),
                ObjOrderFormItem.GetValueList(obj.GetValues()),
                new Dlg_Fragment_ChackBox.ondo() {
                    @Override
                    public void Click_Ok(List<String> lst_values) {
                        JSONArray jArray = new JSONArray();
                        String str_return = "";
                        // For choices a and b, the loop builds "a,b," and the array ["a","b"], and
                        // the trailing comma is then cut so the anchor shows "a,b". With nothing
                        // chosen, the select label is shown and an empty array is stored.
                        for (String value : lst_values) {
                            str_return += value + ",";
                            jArray.put(value);
                        }
                        Obj_Shiping.Remove(obj.GetName());
                        if (str_return.length() > 0) {
                            str_return = str_return.substring(0, str_return.length() - 1);
                            ((TextView) anchor).setText(str_return);

                        } else {
                            ((TextView) anchor).setText(context.getResources().getString(R.string.select));
                        }

                        Obj_Shiping.Put(obj.GetName(), jArray);

                    }

                    @Override
                    public void Click_Cancle() {
                    }
                },
                ((TextView) anchor).getText().toString());
        dlg.show(getFragmentManager(), null);
    }

    /**
     * Lists every state from the local table (empty filter). On OK it shows the state's name on
     * the anchor but stores the state's id under the field name.
     */
    private void Dlg_State(final ObjOrderFormItem obj, final View anchor) {

        SQLsource_State source_state = new SQLsource_State(context);
        source_state.open();
        List<State> lst = source_state.GetStates("");
        source_state.close();

        Dlg_Fragment_State dlg = new Dlg_Fragment_State(this,
                obj.GetTitle(),
                context.getResources().getString(R.string.select),
                context.getResources().getString(R.string.cancel),
                lst,
                new Dlg_Fragment_State.ondo() {
                    @Override
                    public void Click_Ok(State obj_state) {

                        ((TextView) anchor).setText(obj_state.Get_Name());
                        Obj_Shiping.Remove(obj.GetName());
                        Obj_Shiping.Put(obj.GetName(), obj_state.Get_Id());
                    }

                    @Override
                    public void Click_Cancle() {
                    }
                },
                ((TextView) anchor).getText().toString());
        dlg.show(getFragmentManager(), null);
    }

    /**
     * Reuses the state dialog for the fetched city list; the chosen entry's name is shown and its
     * id is stored under the city field's name.
     */
    private void Dlg_City(final ObjOrderFormItem obj, List<State> lst, final View anchor) {

        Dlg_Fragment_State dlg = new Dlg_Fragment_State(this,
                obj.GetTitle(),
                context.getResources().getString(R.string.select),
                context.getResources().getString(R.string.cancel),
                lst,
                new Dlg_Fragment_State.ondo() {
                    @Override
                    public void Click_Ok(State obj_city) {
                        ((TextView) anchor).setText(obj_city.Get_Name());
                        Obj_Shiping.Remove(obj.GetName());
                        Obj_Shiping.Put(obj.GetName(), obj_city.Get_Id());
                    }

                    @Override
                    public void Click_Cancle() {
                    }
                },
                ((TextView) anchor).getText().toString());

        dlg.show(getFragmentManager(), null);
    }

    /**
     * Starts Act_Map for a result, passing the field's last coordinates, or 0.0 and 0.0 when none
     * are known, plus name_meta so onActivityResult knows which field to update.
     */
    private void goMap(final ObjOrderFormItem obj) {
        if (HLatLng.get(obj.GetName()) != null) {
            startActivityForResult(
                    new Intent(context, Act_Map.class)
                            .putExtra("lat", HLatLng.get(obj.GetName()).latitude)
                            .putExtra("lng", HLatLng.get(obj.GetName()).longitude)
                            .putExtra("name_meta", obj.GetName())
                    , REQUEST_CODE_GO_MAP);
        } else {
            startActivityForResult(new Intent(context, Act_Map.class).putExtra("lat", Double.valueOf(0.0)).putExtra("lng", Double.valueOf(0.0)).putExtra("name_meta", obj.GetName()), REQUEST_CODE_GO_MAP);
        }

    }


    /**
     * Opens a Jalali date picker titled with the field's title and registers the dialog in
     * object_date, so onDateSet can find the tapped TextView. Choices are limited through a custom
     * DateRangeLimiter.
     */
    public void ViewDatePicker(final TextView txt) {
        final ObjOrderFormItem obj_item = (ObjOrderFormItem) txt.getTag();
        DatePickerDialog datepickerdialog;
        DatePickerDialog.Type Object_Type = DatePickerDialog.Type.JALALI;
        final Calendar calendar = JalaliCalendar.getInstance();
        // The initial selection is moved forward by one unit of the AM_PM field from now before
        // the year, month and day are read.
        calendar.add(Calendar.AM_PM, 1);
        datepickerdialog = DatePickerDialog.newInstance(Object_Type, this, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        object_date.put(datepickerdialog, txt);
        datepickerdialog.setTitle(obj_item.GetTitle());
        datepickerdialog.setThemeDark(false);
        datepickerdialog.vibrate(false);
        datepickerdialog.dismissOnPause(false);
        datepickerdialog.showYearPickerFirst(false);
        datepickerdialog.setVersion(DatePickerDialog.Version.VERSION_1);
        datepickerdialog.setFont(TF);
        datepickerdialog.setAccentColor(ColorDateTime);
        // The limiter bounds the calendar from today to one year ahead.
        datepickerdialog.setDateRangeLimiter(new DateRangeLimiter() {
            @Override
            public Calendar getStartDate() {
                return JalaliCalendar.getInstance();
            }

            @Override
            public Calendar getEndDate() {
                JalaliCalendar calendar1 = JalaliCalendar.getInstance();
                calendar1.add(Calendar.YEAR, 1);
                return calendar1;
            }

            // c keeps the current time of day and takes only the picked date, while c_max lies
            // after now. Today and every earlier day therefore compare at or before c_max and are
            // reported as out of range.
            @Override
            public boolean isOutOfRange(int year, int month, int day) {
                JalaliCalendar c = JalaliCalendar.getInstance();
                c.set(year, month, day);

                JalaliCalendar c_max = JalaliCalendar.getInstance();
                c_max.add(Calendar.AM_PM, 1);

                return c.getTimeInMillis() <= c_max.getTimeInMillis();
            }

            // Any disallowed date snaps to the current moment.
            @Override
            public Calendar setToNearestDate(Calendar day) {
                return JalaliCalendar.getInstance();
            }

            // Parcelable members required by DateRangeLimiter; nothing is written to the parcel.
            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {

            }
        });
        datepickerdialog.show(getSupportFragmentManager(), "Datepickerdialog");
    }

    /**
     * Opens the time picker at the current hour and minute with seconds disabled, registering it
     * in object_time for onTimeSet.
     */
    public void ViewTimePicker(final TextView txt) {
        final ObjOrderFormItem obj_item = (ObjOrderFormItem) txt.getTag();
        TimePickerDialog timePickerDialog;
        TimePickerDialog.Type Object_Time_Type = TimePickerDialog.Type.JALALI;
        Calendar calendar = Calendar.getInstance();
        timePickerDialog = TimePickerDialog.newInstance(Object_Time_Type, this, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), false);
        object_time.put(timePickerDialog, txt);
        timePickerDialog.setFont(TF);
        timePickerDialog.setThemeDark(false);
        timePickerDialog.vibrate(false);
        timePickerDialog.dismissOnPause(false);
        timePickerDialog.enableSeconds(false);
        timePickerDialog.setVersion(TimePickerDialog.Version.VERSION_1);
        timePickerDialog.setAccentColor(ColorDateTime);
        timePickerDialog.setTitle(obj_item.GetTitle());
        timePickerDialog.show(getSupportFragmentManager(), "Timepickerdialog");
    }

    /**
     * Looks up the TextView registered for this dialog and formats the date as year/month/day,
     * shifting the zero-based month by one and using no zero padding; monthOfYear 0 and day 5 give
     * the year followed by "/1/5". The result is shown and stored under the tagged field's name.
     */
    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        String date_select;
        TextView txt = object_date.get(view);
        final ObjOrderFormItem obj_item = (ObjOrderFormItem) txt.getTag();
        date_select = String.format("%d/%d/%d", year, monthOfYear + 1, dayOfMonth);
        txt.setText(date_select);
        Obj_Shiping.Remove(obj_item.GetName());
        Obj_Shiping.Put(obj_item.GetName(), date_select);
    }


    /**
     * Formats the time without padding and ignores seconds, so 9 hours and 5 minutes become "9:5".
     * The text goes to the registered TextView and into Obj_Shiping.
     */
    @Override
    public void onTimeSet(TimePickerDialog view, int hourOfDay, int minute, int second) {
        String time_select;
        TextView txt = object_time.get(view);
        final ObjOrderFormItem obj_item = (ObjOrderFormItem) txt.getTag();
        time_select = String.format("%d:%d", hourOfDay, minute);
        txt.setText(time_select);
        Obj_Shiping.Remove(obj_item.GetName());
        Obj_Shiping.Put(obj_item.GetName(), time_select);
    }


    /**
     * Maps each opened date or time picker to the TextView that opened it.
     */
    HashMap<DatePickerDialog, TextView> object_date = new HashMap<>();
    HashMap<TimePickerDialog, TextView> object_time = new HashMap<>();
    /**
     * City form item found by AddView_TapinState; it stays null until that runs, and also when the
     * form has no city.
     */
    ObjOrderFormItem objCity = null;
    /**
     * Remembers typed values by field name; renderers read it for enabled fields, and the text
     * watchers write to it.
     */
    AutoFillForm autoFillForm = new AutoFillForm(this);


}
