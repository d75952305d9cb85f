/*
 * A dialog with one e-mail field. send posts the trimmed address to the forget-pass link through
 * FetchData. A reply whose "error" is 1 counts as sent, shows a long toast and dismisses the
 * dialog. Any other reply shows user-not-found and keeps the dialog open; a failed request shows
 * the connection-error toast. The send button stays disabled while the request is pending.
 */
package com.mivanix.FeaturesZone.UserAccount.Views;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.mivanix.API.FetchData;
import com.mivanix.API.LinkMaker;
import com.mivanix.AppSetting.pref.Pref;
import com.mive.online.R;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Forgotten password: the shop sends a new-password link to the customer's e-mail address.
 */
public class Dialog_ForgetPass extends Dialog {
    /**
     * The activity is the dialog's base and the context for fonts, FetchData and every toast.
     */
    private final Activity activity;
    private EditText edtMail;
    private Button btnSend;

    public Dialog_ForgetPass(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_forget_pass);
        edtMail = findViewById(R.id.dialog_forget_pass_edt_mail);
        edtMail.setTypeface(Pref.GetFontApp(activity));
        btnSend = findViewById(R.id.dialog_forget_pass_btn_send);
        btnSend.setTypeface(Pref.GetFontApp(activity));
        btnSend.setOnClickListener(view -> send());
    }

    /**
     * optInt gives 0 when "error" is missing or not a number, so {} counts as not sent. A reply
     * that is not JSON throws and also gives false; {"error":1} gives true.
     */
    private static boolean isDone(String response) {
        try {
            return new JSONObject(response).optInt("error") == 1;
        } catch (Exception e) {
            return false;
        }
    }

    private void send() {
        String mail = edtMail.getText().toString().trim();
        // The check runs after trim, so "   " shows the enter-e-mail toast and no request is sent.
        if (mail.equals("")) {
            Toast.makeText(activity, R.string.enter_email, Toast.LENGTH_SHORT).show();
            return;
        }
        // onDone and onError both re-enable the button.
        btnSend.setEnabled(false);
        FetchData fetchData = new FetchData(activity);
        fetchData.setCallBack(new FetchData.onComplete() {
            @Override
            public void onDone(String response) {
                btnSend.setEnabled(true);
                if (isDone(response)) {
                    Toast.makeText(activity, R.string.forget_pass_sent, Toast.LENGTH_LONG).show();
                    dismiss();
                } else {
                    Toast.makeText(activity, R.string.user_not_found, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Exception error) {
                btnSend.setEnabled(true);
                Toast.makeText(activity, R.string.error_connection, Toast.LENGTH_SHORT).show();
            }
        });
        ArrayList<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("email", mail));
        fetchData.excute(LinkMaker.Link_POST_Forget_Pass(activity), params);
    }
}
