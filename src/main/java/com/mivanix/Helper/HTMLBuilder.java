package com.mivanix.Helper;

import android.view.View;

/**
 * Wraps a piece of HTML in a page that uses the app's font from the assets, the layout direction
 * and a text size in px.
 */
public class HTMLBuilder {

    public static String SetFontHtml(int layoutDirection, String fontName, String body, String textSize) {
        String dir = layoutDirection == View.LAYOUT_DIRECTION_RTL ? "rtl" : "ltr";
        return "<html dir=\"" + dir + "\"><head><meta charset=\"utf-8\"><style>"
                + "@font-face{font-family:appfont;src:url(\"file:///android_asset/fonts/" + fontName + "\")}"
                + "body{font-family:appfont;font-size:" + textSize + "px;direction:" + dir + "}"
                + "</style></head><body>" + body + "</body></html>";
    }
}
