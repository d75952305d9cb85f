package com.mivanix.FeaturesZone.UserAccount.Helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.mivanix.API.FetchData;
import com.mivanix.API.LinkMaker;
import com.mivanix.AppSetting.pref.Pref;

import org.json.JSONObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import im.delight.android.webview.AdvancedWebView;

/**
 * Logs the customer in with user name and password through the shop, keeps the login in Pref
 * (pref_islogin2, pref_infologin2, pref_userlogin, pref_passlogin) and tells the open screens by
 * the "Login-Changed" broadcast. States: 1 logged in, -1 failed, -2 user not found, -3 wrong password.
 */
public class LoginManager {
    public static final String ACTION_LOGIN_CHANGED = "Login-Changed";

    public interface LoginCallBack {
        void onDone(int state);
    }

    private final Activity activity;
    private final LoginCallBack callBack;

    public LoginManager(Activity activity, LoginCallBack callBack) {
        this.activity = activity;
        this.callBack = callBack;
    }

    /**
     * checkWithShop: asks the shop and stores the customer (false when the caller has done both,
     * as the Google login has); loginSite: logs the hidden web view into the site, so its pages
     * open logged in; notify: sends "Login-Changed".
     */
    public void loginWithUserPass(String user, String pass, AdvancedWebView webView,
                                  boolean checkWithShop, boolean loginSite, boolean notify) {
        if (!checkWithShop) {
            loggedIn(user, pass, webView, loginSite, notify);
            return;
        }
        FetchData fetchData = new FetchData(activity);
        fetchData.setCallBack(new FetchData.onComplete() {
            @Override
            public void onDone(String response) {
                int state = readState(response);
                if (state != 1) {
                    callBack.onDone(state);
                    return;
                }
                Pref pref = new Pref(activity);
                pref.SetValue("pref_infologin2", response);
                pref.SetValue("pref_islogin2", true);
                pref.SetValue("pref_userlogin", user);
                pref.SetValue("pref_passlogin", pass);
                pref.SetValue("pref_is_logingoogle", false);
                loggedIn(user, pass, webView, loginSite, notify);
            }

            @Override
            public void onError(Exception error) {
                callBack.onDone(-1);
            }
        });
        fetchData.excute(LinkMaker.Link_POST_Customer_Login(activity), LinkMaker.ValuePair_POST_Login(user, pass));
    }

    /** The shop's "error" code: 1, -2 or -3; anything else is a failure (-1). */
    private static int readState(String response) {
        try {
            int state = new JSONObject(response).getInt("error");
            return state == 1 || state == -2 || state == -3 ? state : -1;
        } catch (Exception e) {
            return -1;
        }
    }

    private void loggedIn(String user, String pass, AdvancedWebView webView, boolean loginSite, boolean notify) {
        if (loginSite && webView != null)
            webView.postUrl(LinkMaker.Link_Login_Site(activity),
                    ("log=" + URLEncoder.encode(user) + "&pwd=" + URLEncoder.encode(pass)).getBytes(StandardCharsets.UTF_8));
        if (notify)
            sendLoginChanged(activity);
        callBack.onDone(1);
    }

    /** Forgets the customer and tells the open screens. */
    public static void logout(Context context) {
        Pref pref = new Pref(context);
        pref.SetValue("pref_islogin2", false);
        pref.SetValue("pref_infologin2", "");
        pref.SetValue("pref_userlogin", "");
        pref.SetValue("pref_passlogin", "");
        pref.SetValue("pref_is_logingoogle", false);
        pref.SetValue("pref_urlpicgoogle", "");
        pref.SetValue("pref_info_inviter", "");
        sendLoginChanged(context);
    }

    public static void sendLoginChanged(Context context) {
        context.sendBroadcast(new Intent(ACTION_LOGIN_CHANGED).setPackage(context.getPackageName()));
    }
}
