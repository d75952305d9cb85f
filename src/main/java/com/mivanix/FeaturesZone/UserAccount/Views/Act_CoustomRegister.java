/*
 * onCreate builds the form from one of two sources. When F-register is valid, it fetches the
 * shop's form and saves it to pref_register_frm; otherwise it uses DEFAULT_FORM. buildForm adds
 * one EditText per field description and keeps descriptions and inputs in two parallel lists.
 * register validates with checkForm, posts each field's name with its trimmed text, and disables
 * the button while waiting. On success, registered logs in with the username and password inputs
 * and finishes once login reports.
 */
package com.mivanix.FeaturesZone.UserAccount.Views;

import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.mivanix.API.FetchData;
import com.mivanix.API.LinkMaker;
import com.mivanix.AppSetting.AppControl.FeatureValidation;
import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.FeaturesZone.Language.Helper.MyDirection;
import com.mivanix.FeaturesZone.UserAccount.Helper.LoginManager;
import com.mivanix.FeaturesZone.UserAccount.Objects.Obj_Registerform;
import com.mive.online.R;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import im.delight.android.webview.AdvancedWebView;

/**
 * Registration. With F-register the form is the one the shop describes (kept in pref
 * pref_register_frm), else the built-in one. A new customer is logged in at once.
 * Reply codes: 1 registered, -4 user name or e-mail already taken.
 */
public class Act_CoustomRegister extends AppCompatActivity {
    /**
     * Used when F-register is not valid. Its password field has validate "password", which
     * buildForm maps to hidden text; checkForm tests it only for being required.
     */
    public static final String DEFAULT_FORM = "{\"register_with_mobile\":false,\"fields\":["
            + "{\"name\":\"username\",\"title\":\"User name\",\"required\":true,\"validate\":\"general\"},"
            + "{\"name\":\"email\",\"title\":\"E-mail\",\"required\":true,\"validate\":\"email\"},"
            + "{\"name\":\"password\",\"title\":\"Password\",\"required\":true,\"validate\":\"password\"}]}";

    Context context;
    Pref pref;
    LinearLayout lnFields;
    Button btnRegister;
    /**
     * fields and inputs grow together in buildForm and are read by the same index everywhere else,
     * so they must keep the same length and order.
     */
    final List<JSONObject> fields = new ArrayList<>();
    final List<EditText> inputs = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyDirection dir = new MyDirection(this);
        // The context that Init returns, not the activity itself, is used for prefs, fonts, toasts
        // and the new input views.
        context = dir.Init();
        pref = new Pref(context);
        setContentView(R.layout.act_coustom_register);
        getWindow().getDecorView().setLayoutDirection(dir.GetLayoutDirection());
        lnFields = findViewById(R.id.act_register_ln_fields);
        btnRegister = findViewById(R.id.act_register_btn);
        btnRegister.setTypeface(Pref.GetFontApp(context));
        btnRegister.setOnClickListener(view -> register());
        if (FeatureValidation.isValid("F-register"))
            fetchForm();
        else
            buildForm(DEFAULT_FORM);
    }

    private void fetchForm() {
        FetchData fetchData = new FetchData(context);
        fetchData.setCallBack(new FetchData.onComplete() {
            @Override
            public void onDone(String response) {
                // The raw reply is saved before the form is built, even if buildForm then rejects
                // it.
                pref.SetValue("pref_register_frm", response);
                buildForm(response);
            }

            @Override
            public void onError(Exception error) {
                Toast.makeText(context, R.string.error_connection, Toast.LENGTH_SHORT).show();
            }
        });
        fetchData.excute(LinkMaker.Get_Register_Form(context));
    }

    private void buildForm(String form) {
        JSONArray items;
        try {
            // A form without a "fields" array shows the connection error and adds nothing, which
            // leaves fields and inputs empty.
            items = new JSONObject(form).getJSONArray("fields");
        } catch (Exception e) {
            Toast.makeText(context, R.string.error_connection, Toast.LENGTH_SHORT).show();
            return;
        }
        for (int i = 0; i < items.length(); i++) {
            JSONObject field = items.optJSONObject(i);
            EditText input = new EditText(context);
            input.setHint(field.optString("title"));
            input.setTypeface(Pref.GetFontApp(context));
            // A field without "validate" counts as general text. "password" is handled here
            // because GetInputType has no case for it and would give plain text.
            String validate = field.optString("validate", "general");
            input.setInputType(validate.equals("password")
                    ? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD
                    : Obj_Registerform.GetInputType(validate));
            fields.add(field);
            inputs.add(input);
            // Inputs are added in the form's order, which is also the order of the posted
            // parameters.
            lnFields.addView(input);
        }
    }

    /** The first wrong field's message, or null when the form is right. */
    private String checkForm() {
        for (int i = 0; i < fields.size(); i++) {
            JSONObject field = fields.get(i);
            // Values are trimmed before the checks, so a field holding only spaces counts as
            // empty.
            String value = inputs.get(i).getText().toString().trim();
            String validate = field.optString("validate", "general");
            // The required check comes first, and checking stops at the first field that fails, so
            // only one message is shown. "#" in the string resource is replaced by the field's
            // title.
            if (field.optBoolean("required") && value.equals(""))
                return getString(R.string.register_field_required).replace("#", field.optString("title"));
            // Both validators accept "", so an empty optional email or phone field passes. For a
            // phone field, "+4915123456" passes (10 digits), while "123" fails for having fewer
            // than 7.
            if ((validate.equals("email") && !Obj_Registerform.EmailValidator(value))
                    || (validate.equals("phone") && !Obj_Registerform.PhoneValidator(value)))
                return getString(R.string.register_field_not_correct).replace("#", field.optString("title"));
        }
        return null;
    }

    /**
     * Finds an input by its field name and returns "" when the form has no such field; a form
     * without "username" therefore logs in with an empty user name.
     */
    private String valueOf(String name) {
        for (int i = 0; i < fields.size(); i++) {
            if (fields.get(i).optString("name").equals(name))
                return inputs.get(i).getText().toString().trim();
        }
        return "";
    }

    private void register() {
        String error = checkForm();
        if (error != null) {
            Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
            return;
        }
        ArrayList<NameValuePair> params = new ArrayList<>();
        for (int i = 0; i < fields.size(); i++)
            params.add(new BasicNameValuePair(fields.get(i).optString("name"), inputs.get(i).getText().toString().trim()));
        // Disabled so a second tap cannot post the form again while waiting. onError and a failed
        // reply enable it again, but success leaves it off.
        btnRegister.setEnabled(false);
        FetchData fetchData = new FetchData(context);
        fetchData.setCallBack(new FetchData.onComplete() {
            @Override
            public void onDone(String response) {
                registered(response);
            }

            @Override
            public void onError(Exception ex) {
                btnRegister.setEnabled(true);
                Toast.makeText(context, R.string.error_connection, Toast.LENGTH_SHORT).show();
            }
        });
        fetchData.excute(LinkMaker.Link_POST_Customer_Register(context), params);
    }

    private void registered(String response) {
        int state;
        try {
            // The shop's "error" entry carries the outcome. A reply that is not JSON, or lacks
            // that entry, counts as -1 and shows register_failed.
            state = new JSONObject(response).getInt("error");
        } catch (Exception e) {
            state = -1;
        }
        if (state != 1) {
            btnRegister.setEnabled(true);
            Toast.makeText(context, state == -4 ? R.string.username_taken : R.string.register_failed, Toast.LENGTH_SHORT).show();
            return;
        }
        Toast.makeText(context, R.string.register_succ, Toast.LENGTH_SHORT).show();
        // finish runs whatever state the login reports, so the screen also closes when the login
        // after registration fails. The new AdvancedWebView receives the site login post.
        new LoginManager(this, loginState -> finish())
                .loginWithUserPass(valueOf("username"), valueOf("password"), new AdvancedWebView(context), true, true, true);
    }
}
