/*
 * Edits the stored customer's first name, last name and e-mail at the shop. The fields start from
 * the login JSON, and save posts the customer's id plus the three trimmed texts to the edit link.
 * A reply whose "error" is 1 counts as success: the whole reply replaces the stored login JSON, a
 * login-changed notice goes out, and the screen closes. Any other reply keeps the screen open with
 * a not-saved toast. The button stays disabled while the request is pending.
 */
package com.mivanix.FeaturesZone.UserAccount.Views;

import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.mivanix.API.FetchData;
import com.mivanix.API.LinkMaker;
import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.FeaturesZone.Language.Helper.MyDirection;
import com.mivanix.FeaturesZone.UserAccount.Helper.LoginManager;
import com.mivanix.FeaturesZone.UserAccount.Objects.ObjCustomer;
import com.mive.online.R;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Edits the logged-in customer's name and e-mail at the shop, and keeps the shop's new customer.
 */
public class Act_EditProfile extends AppCompatActivity {
    Context context;
    EditText edtFirstName, edtLastName, edtEmail;
    Button btnSave;
    /**
     * Kept as a field because save needs its id after onCreate has returned.
     */
    ObjCustomer customer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyDirection dir = new MyDirection(this);
        context = dir.Init();
        setContentView(R.layout.act_edit_profile);
        getWindow().getDecorView().setLayoutDirection(dir.GetLayoutDirection());
        customer = ObjCustomer.GetCustomer(new Pref(context).GetValue("pref_infologin2", ""));
        edtFirstName = findViewById(R.id.act_edit_profile_edt_first_name);
        edtLastName = findViewById(R.id.act_edit_profile_edt_last_name);
        edtEmail = findViewById(R.id.act_edit_profile_edt_email);
        btnSave = findViewById(R.id.act_edit_profile_btn_save);
        edtFirstName.setText(customer.GetFirst_Name());
        edtLastName.setText(customer.GetLast_Name());
        edtEmail.setText(customer.GetEmail());
        btnSave.setOnClickListener(view -> save());
    }

    private void save() {
        ArrayList<NameValuePair> params = new ArrayList<>();
        // The id comes from the stored login, not from user input, so it picks which shop customer
        // is edited.
        params.add(new BasicNameValuePair("id", String.valueOf(customer.GetId())));
        params.add(new BasicNameValuePair("first_name", edtFirstName.getText().toString().trim()));
        params.add(new BasicNameValuePair("last_name", edtLastName.getText().toString().trim()));
        params.add(new BasicNameValuePair("email", edtEmail.getText().toString().trim()));
        // Disabling the button blocks a second post while one is pending; onDone and onError both
        // re-enable it.
        btnSave.setEnabled(false);
        FetchData fetchData = new FetchData(context);
        fetchData.setCallBack(new FetchData.onComplete() {
            @Override
            public void onDone(String response) {
                btnSave.setEnabled(true);
                if (readError(response) != 1) {
                    Toast.makeText(context, R.string.profile_not_saved, Toast.LENGTH_SHORT).show();
                    return;
                }
                // The raw reply is stored as is, so it must be customer JSON that
                // ObjCustomer.GetCustomer can read. The orders screen and the profile dialog read
                // this key.
                new Pref(context).SetValue("pref_infologin2", response);
                // The notice is sent after the pref is written, so a receiver that reads
                // pref_infologin2 sees the new values.
                LoginManager.sendLoginChanged(context);
                Toast.makeText(context, R.string.profile_saved, Toast.LENGTH_SHORT).show();
                finish();
            }

            @Override
            public void onError(Exception error) {
                btnSave.setEnabled(true);
                Toast.makeText(context, R.string.error_connection, Toast.LENGTH_SHORT).show();
            }
        });
        fetchData.excute(LinkMaker.Link_POST_Customer_Edit(context), params);
    }

    /**
     * Returns the int under "error", or -1 when the reply is not JSON or has no int there. For
     * example, {"error":1} gives 1 (saved) and {"error":0} gives 0 (not saved).
     */
    private static int readError(String response) {
        try {
            return new JSONObject(response).getInt("error");
        } catch (Exception e) {
            return -1;
        }
    }
}
