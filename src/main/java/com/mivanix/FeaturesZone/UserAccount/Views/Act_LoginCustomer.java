/*
 * Login screen offering username and password login, Google sign-in, registration and a password
 * reset dialog. onCreate builds an App_Setting from stored JSON, tints the status bar, inflates
 * the layout, then runs FindView, Listener, SetSetting and InitSignGoogle in that order, since
 * each later step uses fields set by FindView. Form login goes to LoginManager.loginWithUserPass
 * with a WebView created in code. Google login runs getSignInIntent, then onActivityResult,
 * handleGoogleSignInResult and handleGoogleData, which posts the ID token, stores session values
 * in Pref, logs in through LoginManager and finishes. The Pref flag pref_islogin2 decides whether
 * returning from registration or pressing back closes the screen or exits the app.
 */
package com.mivanix.FeaturesZone.UserAccount.Views;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.mivanix.API.FetchData;
import com.mivanix.API.LinkMaker;
import com.mivanix.AppSetting.ActionManager;
import com.mivanix.AppSetting.AppControl.FeatureValidation;
import com.mivanix.AppSetting.App_Setting;
import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.CustomViewes.SubmitButton;
import com.mivanix.FeaturesZone.Language.Helper.MyDirection;
import com.mivanix.FeaturesZone.UserAccount.Helper.LoginManager;
import com.mivanix.FeaturesZone.UserAccount.Objects.Obj_SettingSMS;
import com.mive.online.R;

import im.delight.android.webview.AdvancedWebView;

import org.json.JSONException;
import org.json.JSONObject;

public class Act_LoginCustomer extends AppCompatActivity {

    /**
     * Request code for the registration screen; when it returns and pref_islogin2 is true, this
     * screen closes itself.
     */
    public static final int RC_REGISTER = 9002;
    private static final int RC_GOOGLE_SIGN_IN = 9001;
    MyDirection dir;
    Context context;
    Pref pref;
    AdvancedWebView loginWebView;
    ImageView imgBanner;
    ScrollView scrollView;
    Typeface TF, Iconfont;
    TextView mail, lock, txt_forget;
    EditText edt_mail, edt_pas;
    LinearLayout sep1, sep2;
    TextView or;
    SubmitButton btn_login, btn_signin_google, btn_new_account;
    int new_registered;
    App_Setting setting;
    /**
     * Server client ID read from the app settings; when it is empty the Google button is hidden
     * and no sign-in client is built.
     */
    String Woo2App_GoogleLoginKey = "";
    /**
     * Set after a successful Google response; later taps then show a toast instead of launching
     * sign-in again. It is an instance field, so it resets whenever the activity is recreated.
     */
    boolean logingoogle = false;
    GoogleSignInAccount googleAccountData;
    private GoogleSignInClient mGoogleSignInClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dir = new MyDirection(this);
        context = dir.Init();
        pref = new Pref(context);
        // Settings parsed from the JSON stored under pref_jsonsetting; read later by
        // InitSignGoogle and by onBackPressed for ENTER_WITH_LOGIN.
        setting = new App_Setting(pref.GetValue("pref_jsonsetting", ""));

        Window window = getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_STATUSBAR_BG", "f53600")));

            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                if (App_Setting.ColorStatusbarIsLight(context))
                    window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        }
        setContentView(R.layout.login);
        getWindow().getDecorView().setLayoutDirection(dir.GetLayoutDirection());
        FindView();
        Listener();
        SetSetting();

        InitSignGoogle();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The two request codes are distinct and each result is handled independently.
        if (requestCode == RC_GOOGLE_SIGN_IN) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleGoogleSignInResult(task);
        }
        if (requestCode == RC_REGISTER) {

            // A true pref_islogin2 means registration left the user logged in. onBackPressed then
            // takes the super path even when ENTER_WITH_LOGIN is set, so this screen simply
            // closes.
            if (pref.GetValue("pref_islogin2", false) == true) {
                onBackPressed();
            }
        }
    }


    private void InitSignGoogle() {
        Woo2App_GoogleLoginKey = setting.GetValue("woo2app_googleloginkey", "");
        // The Google button shows only when the F-google-login feature is valid and a client ID is
        // configured; any exception while building the client is swallowed.
        if (FeatureValidation.isValid("F-google-login") && !Woo2App_GoogleLoginKey.equals("")) {
            btn_signin_google.setVisibility(View.VISIBLE);
            try {
                GoogleSignInOptions gso = new GoogleSignInOptions.Builder(
                        GoogleSignInOptions.DEFAULT_SIGN_IN).requestIdToken(Woo2App_GoogleLoginKey).requestEmail().build();
                mGoogleSignInClient = GoogleSignIn.getClient(this, gso);
            } catch (Exception ex) {
            }
        } else {
            btn_signin_google.setVisibility(View.GONE);
        }
    }

    private void googleSignin() {
        if (logingoogle == false) {
            Intent signInIntent = mGoogleSignInClient.getSignInIntent();
            startActivityForResult(signInIntent, RC_GOOGLE_SIGN_IN);
        } else {
            Toast.makeText(context, "قبلا وارد حساب کاربری تان شده بودید", Toast.LENGTH_SHORT).show();
        }
    }

    private void handleGoogleSignInResult(Task<GoogleSignInAccount> completedTask) {
        try {
            // getResult(ApiException.class) rethrows a failed or cancelled sign-in as
            // ApiException, so that case resets the button and shows an error toast.
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);
            if (account == null) {
                Toast.makeText(context, getResources().getString(R.string.enter_google_api_key), Toast.LENGTH_LONG).show();
            } else {
                googleAccountData = account;
                handleGoogleData();
            }

        } catch (ApiException e) {
            Log.w("Place", "signInResult:failed code=" + e.getMessage());
            btn_signin_google.reset();
            Toast.makeText(getApplicationContext(), "خطا در لاگین گوگل", Toast.LENGTH_SHORT).show();
        }
    }

    private void handleGoogleData() {
        FetchData callAPI = new FetchData(context);
        callAPI.setCallBack(new FetchData.onComplete() {
            @Override
            public void onDone(String json) {
                try {
                    JSONObject object = new JSONObject(json);
                    // The response's integer error field picks the outcome: 1 stores the session
                    // and logs in, -2 shows R.string.user_not_found, -3 shows
                    // R.string.current_password, and any other value only marks the button as
                    // failed.
                    if (object.getInt("error") == 1) {
                        pref.SetValue("pref_infologin2", json);
                        pref.SetValue("pref_islogin2", true);
                        // The Google account ID is saved as the password and the email as the
                        // username, the same pair passed to loginWithUserPass below.
                        pref.SetValue("pref_passlogin", googleAccountData.getId());
                        pref.SetValue("pref_userlogin", googleAccountData.getEmail());
                        pref.SetValue("pref_is_logingoogle", true);
                        // accounts without a profile photo have no photo URL
                        Uri photoUrl = googleAccountData.getPhotoUrl();
                        pref.SetValue("pref_urlpicgoogle", photoUrl != null ? photoUrl.toString() : "");
                        logingoogle = true;
                        new_registered = object.getInt("new_registered");
                        btn_signin_google.doResult(true);
                        // This callback ignores the state it receives and always finishes the
                        // screen through afterLogin.
                        LoginManager mangerLogin = new LoginManager(Act_LoginCustomer.this, new LoginManager.LoginCallBack() {
                            @Override
                            public void onDone(int state) {
                                afterLogin();
                            }
                        });
                        // Compared with the form login, the Google path passes false as the fourth
                        // argument and the same true values for the last two.
                        mangerLogin.loginWithUserPass(googleAccountData.getEmail(), googleAccountData.getId(), loginWebView, false, true, true);
                    } else if (object.getInt("error") == -2) {
                        btn_signin_google.doResult(false);
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.user_not_found), Toast.LENGTH_SHORT).show();
                    } else if (object.getInt("error") == -3) {
                        btn_signin_google.doResult(false);
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.current_password), Toast.LENGTH_SHORT).show();
                    } else {
                        btn_signin_google.doResult(false);
                    }
                } catch (Exception ex) {
                    btn_signin_google.doResult(false);
                    ex.printStackTrace();
                }
            }

            @Override
            public void onError(Exception ex) {
                btn_signin_google.doResult(false);
            }
        });
        // Posts the account's ID token; a JSON parse failure or a network error both end in
        // doResult(false).
        callAPI.excute(LinkMaker.Link_POST_Customer_Google(context),
                LinkMaker.ValuePair_POST_customer(googleAccountData.getIdToken()));
    }

    private void Listener() {
        btn_signin_google.setOnClickListener(v -> googleSignin());
        txt_forget.setOnClickListener(view -> new Dialog_ForgetPass(Act_LoginCustomer.this).show());
        btn_new_account.setOnClickListener(v -> {
            // The registration button is returned to idle before leaving, so it is not stuck in
            // progress when the user comes back.
            btn_new_account.reset();
            startActivityForResult(new Intent(context, Act_CoustomRegister.class), RC_REGISTER);
        });
        btn_login.setOnClickListener(view -> {
            // Only a completely empty field is rejected; a value of spaces passes and reaches
            // LoginManager.
            if (edt_mail.getText().toString().equals("")) {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.enter_username), Toast.LENGTH_SHORT).show();
                btn_login.reset();
            } else if (edt_pas.getText().toString().equals("")) {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.enter_password), Toast.LENGTH_SHORT).show();
                btn_login.reset();
            } else {
                //login
                LoginManager mangerLogin = new LoginManager(Act_LoginCustomer.this, state -> {
                    // Each handled state ends the button's progress with a result; a state outside
                    // -3, -2, -1 and 1 leaves the button untouched.
                    switch (state) {
                        case -3:
                            btn_login.doResult(false);
                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.current_password), Toast.LENGTH_SHORT).show();
                            break;
                        case -2:
                            btn_login.doResult(false);
                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.user_not_found), Toast.LENGTH_SHORT).show();
                            break;
                        case -1:
                            btn_login.doResult(false);
                            break;
                        case 1:
                            btn_login.doResult(true);
                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.login_succ), Toast.LENGTH_SHORT).show();
                            break;
                    }
                });
                mangerLogin.loginWithUserPass(edt_mail.getText().toString(), edt_pas.getText().toString(), loginWebView, true, true, true);
            }
        });
        // Runs after the button's result animation ends: on success it finishes via afterLogin,
        // and in every case it resets the button to idle.
        btn_login.setOnResultEndListener(() -> {
            if (btn_login.isSucceed())
                afterLogin();
            btn_login.reset();
        });
        btn_signin_google.setOnResultEndListener(() -> btn_signin_google.reset());
    }

    private void SetSetting() {
        // Colour preferences are bare hex digits with hex fallbacks; each gets a "#" prefix before
        // parsing, as in onCreate.
        int txtBoxl_color = Color.parseColor("#" + pref.GetValue("COLOR_LOGIN_TextBox_TEXT", "1aac1a"));
        int btnlogin_bg = Color.parseColor("#" + pref.GetValue("COLOR_LOGINBUTTON_BG", "1aac1a"));
        int btnlogin_font = Color.parseColor("#" + pref.GetValue("COLOR_LOGINBUTTON_TEXT", "ffffff"));
        int btnregister_bg = Color.parseColor("#" + pref.GetValue("COLOR_LOGIN_BG_Register_BTN", "1aac1a"));
        int btnregister_txtColor = Color.parseColor("#" + pref.GetValue("COLOR_LOGIN_REGISTER_TEXT", "ffffff"));
        int btnForgetPassColor = Color.parseColor("#" + pref.GetValue("COLOR_LOGIN_FORGETPPASS_TEXT", "000000"));

        txt_forget.setTextColor(btnForgetPassColor);
        edt_mail.setTextColor(txtBoxl_color);
        edt_mail.setHintTextColor(txtBoxl_color);
        // SRC_ATOP tints only the non-transparent parts of the field's background, so its
        // underline takes the text colour.
        edt_mail.getBackground().setColorFilter(txtBoxl_color, PorterDuff.Mode.SRC_ATOP);
        edt_pas.setTextColor(txtBoxl_color);
        edt_pas.setHintTextColor(txtBoxl_color);
        edt_pas.getBackground().setColorFilter(txtBoxl_color, PorterDuff.Mode.SRC_ATOP);

        mail.setTextColor(txtBoxl_color);
        lock.setTextColor(txtBoxl_color);
        sep1.setBackgroundColor(txtBoxl_color);
        sep2.setBackgroundColor(txtBoxl_color);
        or.setTextColor(txtBoxl_color);

        btn_login.setFontColors(TF, btnlogin_font, btnlogin_bg, btnlogin_bg, Color.YELLOW, Paint.Style.FILL);
        btn_new_account.setFontColors(TF, btnregister_txtColor, btnregister_bg, btnregister_bg, Color.YELLOW, Paint.Style.FILL);
        btn_signin_google.setFontColors(TF, btnregister_txtColor, btnregister_bg, btnregister_bg, Color.YELLOW, Paint.Style.FILL);

        // A second App_Setting built from the Context supplies loginPage. Both keys sit in one try
        // block, so a missing banner also skips reading the background.
        App_Setting setting = new App_Setting(this);
        String banerImg = "";
        String backGround = "";
        try {

            banerImg = setting.loginPage.getString("banner");
            backGround = setting.loginPage.getString("background");

        } catch (JSONException e) {
            e.printStackTrace();
        }

        Glide.with(context).load(banerImg).into(imgBanner);
        // Loads asynchronously and sets the image as the whole window background once it is ready.
        Glide.with(context).load(backGround).into(new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                getWindow().setBackgroundDrawable(resource);
            }
        });

        // When registration is enabled, the username hint comes from the stored register form
        // settings.
        if (FeatureValidation.isValid("F-register")) {
            Obj_SettingSMS obj_setting = new Obj_SettingSMS(pref.GetValue("pref_register_frm", ""));
            edt_mail.setHint(obj_setting.GetTitleFiald(context));
        }
    }

    void FindView() {
        TF = Pref.GetFontApp(context);
        Iconfont = Pref.GetFontAwesome(context);

        mail = this.findViewById(R.id.login_mail);
        lock = this.findViewById(R.id.login_lock);
        mail.setTypeface(Iconfont);
        lock.setTypeface(Iconfont);

        scrollView = findViewById(R.id.scroll);

        imgBanner = findViewById(R.id.img_banner);

        edt_mail = findViewById(R.id.edt_mail);
        edt_mail.setTypeface(TF);
        edt_pas = findViewById(R.id.edt_pas);
        edt_pas.setTypeface(TF);
        txt_forget = findViewById(R.id.login_txt_forgetpas);
        txt_forget.setTypeface(TF);

        sep1 = findViewById(R.id.sep1);
        sep2 = findViewById(R.id.sep2);
        or = findViewById(R.id.or);
        or.setTypeface(TF);

        // Created in code and never added to the layout; it only serves LoginManager's login
        // calls.
        loginWebView = new AdvancedWebView(context);

        btn_login = findViewById(R.id.btn_login);
        btn_signin_google = findViewById(R.id.btn_signin_google);
        btn_new_account = findViewById(R.id.btn_new_account);
        // Aligns password text to the right in RTL layouts and to the left otherwise.
        if (dir.GetLayoutDirection() == LinearLayout.LAYOUT_DIRECTION_RTL)
            edt_pas.setGravity(Gravity.RIGHT);
        else edt_pas.setGravity(Gravity.LEFT);

    }

    /**
     * Shared end point of every successful login path; it closes this screen and returns to the
     * one below.
     */
    void afterLogin() {

        finish();

    }

    @Override
    public void onBackPressed() {
        // When the app requires login and no user is logged in, back exits the app through
        // ActionManager.goExitApp instead of popping this activity.
        if (setting.GetValue("ENTER_WITH_LOGIN", false) && !pref.GetValue("pref_islogin2", false)) {
            ActionManager actionManager = new ActionManager(this);
            actionManager.goExitApp();
        } else {
            super.onBackPressed();
        }

    }
}
