package com.mivanix.Helper;

import java.net.URLEncoder;

public class HelperClass {
    /** Percent-encodes the characters of a URL that are not ASCII (such as Persian file names) and spaces. */
    public static String Encode_Url(String url) {
        if (url == null)
            return "";
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < url.length(); i++) {
            char c = url.charAt(i);
            if (c > 127 || c == ' ') {
                try {
                    out.append(URLEncoder.encode(String.valueOf(c), "UTF-8").replace("+", "%20"));
                } catch (java.io.UnsupportedEncodingException e) {
                    out.append(c);
                }
            } else {
                out.append(c);
            }
        }
        return out.toString();
    }
}
