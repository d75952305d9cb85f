/*
 * Loads the logged-in customer's order list from the shop and shows one text row per order. The
 * customer is read from the login JSON stored under pref_infologin2, and FetchData requests the
 * link LinkMaker builds from that customer's id. On reply, showOrders parses the JSON array and
 * fills a simple list. The empty-text view shows when no row was built. A failed request and a
 * reply that cannot be parsed both show the connection-error toast.
 */
package com.mivanix.FeaturesZone.UserAccount.Views;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.mivanix.API.FetchData;
import com.mivanix.API.LinkMaker;
import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.FeaturesZone.Language.Helper.MyDirection;
import com.mivanix.FeaturesZone.UserAccount.Objects.ObjCustomer;
import com.mive.online.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The logged-in customer's orders at the shop: number, status, total and date of each.
 */
public class Act_CustomerOrders extends AppCompatActivity {
    Context context;
    ListView lstOrders;
    TextView txtEmpty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyDirection dir = new MyDirection(this);
        // The context returned by MyDirection.Init is kept and used for every later pref read,
        // font, toast and adapter in place of the activity itself.
        context = dir.Init();
        setContentView(R.layout.act_customer_orders);
        getWindow().getDecorView().setLayoutDirection(dir.GetLayoutDirection());
        lstOrders = findViewById(R.id.act_customer_orders_list);
        txtEmpty = findViewById(R.id.act_customer_orders_empty);
        txtEmpty.setTypeface(Pref.GetFontApp(context));
        // The customer id comes from the same pref key that Act_EditProfile rewrites after a
        // successful save.
        ObjCustomer customer = ObjCustomer.GetCustomer(new Pref(context).GetValue("pref_infologin2", ""));
        FetchData fetchData = new FetchData(context);
        fetchData.setCallBack(new FetchData.onComplete() {
            @Override
            public void onDone(String response) {
                showOrders(response);
            }

            @Override
            public void onError(Exception error) {
                Toast.makeText(context, R.string.error_connection, Toast.LENGTH_SHORT).show();
            }
        });
        // The request starts here; showOrders runs only from onDone.
        fetchData.excute(LinkMaker.Get_Customer_Orders(context, String.valueOf(customer.GetId())));
    }

    private void showOrders(String response) {
        List<String> rows = new ArrayList<>();
        try {
            JSONArray orders = new JSONArray(response);
            for (int i = 0; i < orders.length(); i++) {
                JSONObject order = orders.getJSONObject(i);
                // optString gives "" for a missing key, so rows never hold "null". For example,
                // {id:12, status:"processing", total:"40.00", currency:"USD", date_created:"d"}
                // becomes "#12  processing" with "40.00 USD  d" on the second line.
                rows.add("#" + order.optString("id") + "  " + order.optString("status") + "\n"
                        + order.optString("total") + " " + order.optString("currency") + "  "
                        + order.optString("date_created"));
            }
        } catch (Exception e) {
            // If parsing fails part-way, the rows built before the failure are still shown below
            // this toast.
            Toast.makeText(context, R.string.error_connection, Toast.LENGTH_SHORT).show();
        }
        // A reply of "[]" leaves rows empty, so the empty text shows and the list is set to no
        // items.
        txtEmpty.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
        lstOrders.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, rows));
    }
}
