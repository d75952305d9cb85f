package com.mivanix.FeaturesZone.Splash.Helper;

import android.content.Context;
import android.net.Uri;

import com.mivanix.API.LinkMaker;

/**
 * Tells links on the shop's own site from outside links (other hosts, tel:, mailto: and so on).
 */
public class BaseUrlExternal {
    private final Context context;

    public BaseUrlExternal(Context context) {
        this.context = context;
    }

    public boolean IsChackExternalLink(String url) {
        String host = Uri.parse(url).getHost();
        return host == null || !host.equalsIgnoreCase(Uri.parse(LinkMaker.GetUrlBase(context)).getHost());
    }
}
