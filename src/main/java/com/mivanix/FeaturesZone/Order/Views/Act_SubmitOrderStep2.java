/*
 * onCreate colors the bar and submit button from prefs, draws the order held by BasketManager, and
 * adds one radio button for each payment method in the settings. The radio listener and submit
 * share the payment_method field. submit refuses to run until a choice has set it, then writes it
 * into the saved order with updateOrder before calling submitOrder. With Tapin shipping, the
 * address text is drawn first and may be redrawn when the city request answers.
 */
package com.mivanix.FeaturesZone.Order.Views;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivanix.API.FetchData;
import com.mivanix.API.LinkMaker;
import com.mivanix.AppSetting.AppControl.FeatureValidation;
import com.mivanix.AppSetting.App_Setting;
import com.mivanix.AppSetting.DB.State;
import com.mivanix.AppSetting.DB.database_states.SQLsource_State;
import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.CustomViewes.SubmitButton;
import com.mivanix.CustomViewes.SuperActivity;
import com.mivanix.CustomViewes.ToastAlert;
import com.mivanix.FeaturesZone.Order.Adaptors.Adp_BuyBasket;
import com.mivanix.FeaturesZone.Order.Adaptors.Adp_InfoPayment;
import com.mivanix.FeaturesZone.Order.Helper.BasketManager;
import com.mivanix.FeaturesZone.Order.Objects.PaymentInformation;
import com.mivanix.FeaturesZone.Order.Objects.OrderObjects.ObjOrder;
import com.mivanix.FeaturesZone.Order.Objects.OrderObjects.ObjOrderAddress;
import com.mivanix.FeaturesZone.Order.Objects.OrderObjects.ObjOrderItem;
import com.mivanix.FeaturesZone.Product.Objects.ObjProduct;
import com.mive.online.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Step 2 of the order: shows the basket's lines, the address from step 1 and the total, lets the
 * user choose how to pay (with the accounts to pay to for card-to-card payment), then submits the
 * order and shows its key; the basket is emptied once the server has taken the order.
 */
public class Act_SubmitOrderStep2 extends SuperActivity {
    private BasketManager basketManager;
    /**
     * Each entry is a JSON object: title labels a radio button, id becomes payment_method, and
     * accounts lists the card-to-card accounts.
     */
    private JSONArray methods;
    private SubmitButton btn_submit;
    private TextView txt_result;
    private RecyclerView rv_payment_info;
    /**
     * Stays "" until a radio button is checked, and submit treats "" as no choice.
     */
    private String payment_method = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_submitorder_step2);
        Pref pref = new Pref(this);
        Typeface TF = Pref.GetFontApp(this);
        basketManager = new BasketManager(this);
        methods = new App_Setting(this).getPaymentMethods();

        // Colors are stored as hex without '#', with a fallback such as f5363e when the pref is
        // unset. Color.parseColor throws on a stored value that is not a color.
        findViewById(R.id.bar).setBackgroundColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_ACTIONBAR_BG", "f5363e")));
        TextView txt_title = findViewById(R.id.bar_title_txt);
        txt_title.setTypeface(TF);
        txt_title.setTextColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_ACTIONBAR_TXT", "ffffff")));
        txt_result = findViewById(R.id.step2_txt_result);
        rv_payment_info = findViewById(R.id.step2_rv_payment_info);
        rv_payment_info.setLayoutManager(new LinearLayoutManager(this));
        btn_submit = findViewById(R.id.step2_btn_submit);
        btn_submit.setFontColors(TF, Color.parseColor("#" + pref.GetValue("COLOR_SUBMITORDER_TEXT", "ffffff")), Color.parseColor("#" + pref.GetValue("COLOR_SUBTMIORDER_BG", "1aac1a")), Color.parseColor("#" + pref.GetValue("COLOR_SUBTMIORDER_BG", "1aac1a")), Color.RED, Paint.Style.FILL);
        // Every path of submit ends by calling reset() or doResult(true) on the button.
        btn_submit.setOnClickListener(v -> submit());

        showOrder(basketManager.getOrder(), TF);
        showPaymentMethods(TF);
    }

    private void showOrder(ObjOrder order, Typeface TF) {
        StringBuilder items = new StringBuilder();
        // Each line is the title, then the variation attributes in parentheses when Adp_BuyBasket
        // gives any, then × and the quantity, e.g. "Shirt (Red) × 2". trim drops the last newline.
        for (ObjOrderItem item : order.items) {
            String attribute = Adp_BuyBasket.GetAttribute(this, item.getProduct(), item);
            items.append(item.getProduct().getTitle()).append(attribute.equals("") ? "" : " (" + attribute + ")")
                    .append(" × ").append(item.quantity).append('\n');
        }
        TextView txt_items = findViewById(R.id.step2_txt_items);
        txt_items.setTypeface(TF);
        txt_items.setText(items.toString().trim());

        ObjOrderAddress address = order.shipping_address;
        TextView txt_address = findViewById(R.id.step2_txt_address);
        txt_address.setTypeface(TF);
        // Step 1 keeps the state's id in the states database, and with Tapin's shipping the key of
        // the city the server lists for that state: the customer sees their names.
        String state = address.state;
        // Scans the states that GetStates("") returns, and the last one whose id matches supplies
        // the name. With no match, the stored value is shown unchanged.
        SQLsource_State states = new SQLsource_State(this);
        states.open();
        for (State s : states.GetStates(""))
            if (s.Get_Id().equals(address.state)) state = s.Get_Name();
        states.close();
        // The address is shown at once with the stored city key, and the Tapin request below may
        // later replace the key with the city's name.
        showAddress(txt_address, address, state, address.city);
        if (FeatureValidation.isValid("F-Shiping-Tapin") && !address.state.equals("")) {
            // A separate local is needed because the anonymous callback can capture only
            // effectively final locals, and state was reassigned in the loop.
            String state_name = state;
            FetchData fetchData = new FetchData(this);
            fetchData.setCallBack(new FetchData.onComplete() {
                @Override
                public void onDone(String response) {
                    try {
                        // The response is read as an object from city keys to names. optString
                        // falls back to the stored key when the city is absent, and text that is
                        // not JSON leaves the first rendering.
                        showAddress(txt_address, address, state_name, new JSONObject(response).optString(address.city, address.city));
                    } catch (JSONException ignored) {
                    }
                }

                // A failed request is ignored, so the address keeps its first rendering.
                @Override
                public void onError(Exception error) {
                }
            });
            fetchData.excute(LinkMaker.Link_GET_CityByState(this, address.state));
        }

        TextView txt_total = findViewById(R.id.step2_txt_total);
        txt_total.setTypeface(TF, Typeface.BOLD);
        // The total comes from basketManager.getSumProductPrice(), not from the order passed in.
        txt_total.setText(String.format("%s: %s", getString(R.string.amount_payable), ObjProduct.getFormatedAmount(basketManager.getSumProductPrice(), this)));
    }

    private void showAddress(TextView txt_address, ObjOrderAddress address, String state, String city) {
        // Three lines: the ship-to label with the name, then state, city and first address line,
        // then the phone.
        txt_address.setText(String.format("%s %s %s\n%s %s %s\n%s", getString(R.string.ship_to), address.first_name, address.last_name,
                state, city, address.address_1, address.phone));
    }

    /** One choice for each payment method of the settings; the accounts of the chosen one are shown. */
    private void showPaymentMethods(Typeface TF) {
        RadioGroup rg_payment = findViewById(R.id.step2_rg_payment);
        for (int i = 0; i < methods.length(); i++) {
            RadioButton rb = new RadioButton(this);
            rb.setId(View.generateViewId());
            rb.setTag(methods.optJSONObject(i));
            rb.setTypeface(TF);
            rb.setText(methods.optJSONObject(i).optString("title"));
            rg_payment.addView(rb);
        }
        // Each change replaces the accounts adapter. A method with two account objects shows two
        // rows, and a method with none hides the list.
        rg_payment.setOnCheckedChangeListener((group, checkedId) -> {
            // The tag set above is the method's own JSON object, so no lookup in methods is
            // needed.
            JSONObject method = (JSONObject) group.findViewById(checkedId).getTag();
            payment_method = method.optString("id");
            JSONArray accounts = method.optJSONArray("accounts");
            List<PaymentInformation> infos = new ArrayList<>();
            for (int i = 0; accounts != null && i < accounts.length(); i++)
                infos.add(new PaymentInformation(accounts.optJSONObject(i)));
            rv_payment_info.setAdapter(new Adp_InfoPayment(infos, this));
            rv_payment_info.setVisibility(infos.isEmpty() ? View.GONE : View.VISIBLE);
        });
    }

    private void submit() {
        // Without a chosen method, nothing is saved or sent; the button is reset and a toast asks
        // for a choice.
        if (payment_method.equals("")) {
            btn_submit.reset();
            ToastAlert.makeText(this, getString(R.string.choose_payment), Toast.LENGTH_SHORT).show();
            return;
        }
        // submitOrder is given no order, so the payment method is saved into BasketManager's order
        // before it is called.
        ObjOrder order = basketManager.getOrder();
        order.payment_method = payment_method;
        basketManager.updateOrder(order);
        basketManager.submitOrder(new BasketManager.CallBack() {
            @Override
            public void onDone(String order_key) {
                btn_submit.doResult(true);
                txt_result.setText(getString(R.string.order_submitted, order_key));
                // The basket is emptied only after the server returns an order key. On error the
                // basket and the saved order are kept, and the button is reset.
                basketManager.emptyBasket();
            }

            @Override
            public void onError() {
                btn_submit.reset();
                txt_result.setText(getString(R.string.order_not_submitted));
            }
        });
    }
}
