package com.mivanix.API;

import android.content.Context;

import com.mive.online.R;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;

/**
 * The shop server's links. The base address is the one setting url_base (res/values/config.xml).
 */
public class LinkMaker {
    public static String GetUrlBase(Context context) {
        return context.getString(R.string.url_base);
    }

    public static String getSetting(Context context) {
        return GetUrlBase(context) + "/api/setting";
    }

    public static String Link_POST_Customer_Login(Context context) {
        return GetUrlBase(context) + "/api/customer/login";
    }

    public static ArrayList<NameValuePair> ValuePair_POST_Login(String user, String pass) {
        ArrayList<NameValuePair> pairs = new ArrayList<>();
        pairs.add(new BasicNameValuePair("username", user));
        pairs.add(new BasicNameValuePair("password", pass));
        return pairs;
    }

    /** The site's own login page, where the hidden web view logs in for the web pages' cookies. */
    public static String Link_Login_Site(Context context) {
        return GetUrlBase(context) + "/wp-login.php";
    }

    public static String Link_POST_Customer_Google(Context context) {
        return GetUrlBase(context) + "/api/customer/google";
    }

    public static ArrayList<NameValuePair> ValuePair_POST_customer(String idToken) {
        ArrayList<NameValuePair> pairs = new ArrayList<>();
        pairs.add(new BasicNameValuePair("id_token", idToken));
        return pairs;
    }

    public static String Get_Register_Form(Context context) {
        return GetUrlBase(context) + "/api/customer/register_form";
    }

    public static String Link_POST_Customer_Register(Context context) {
        return GetUrlBase(context) + "/api/customer/register";
    }

    public static String Link_POST_Forget_Pass(Context context) {
        return GetUrlBase(context) + "/api/customer/forget_password";
    }

    public static String Link_POST_Customer_Edit(Context context) {
        return GetUrlBase(context) + "/api/customer/edit";
    }

    public static String Get_Customer_Orders(Context context, String customerId) {
        return GetUrlBase(context) + "/api/customer/orders?customer_id=" + customerId;
    }

    public static String Get_Stock_Wallet(Context context, String customerId) {
        return GetUrlBase(context) + "/api/customer/wallet?customer_id=" + customerId;
    }

    public static String Get_Affiliate_Score(Context context, String customerId) {
        return GetUrlBase(context) + "/api/customer/affiliate?customer_id=" + customerId;
    }
}
