/*
 * Setup adds one bannerView from PBE_Banner1 for each banner, each 120 dp high with width 0 and
 * weight 1, so n banners each take 1/n of the row. An empty list adds nothing.
 */
package com.mivanix.FeaturesZone.PageBuilder.Elements.Banners;

import android.app.Activity;
import android.content.Context;
import android.widget.LinearLayout;

import com.mivanix.FeaturesZone.PageBuilder.PBObject;
import com.mivanix.Helper.Convert;

import java.util.List;

/**
 * Page element 8: a row of banners side by side, sharing the width equally.
 */
public class PBE_Banner2 extends LinearLayout {

    public PBE_Banner2(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public void Setup(List<PBObject.Banner> banners, Activity activity) {
        for (PBObject.Banner banner : banners)
            addView(PBE_Banner1.bannerView(activity, banner), new LayoutParams(0, Convert.dpToPx(activity, 120), 1));
    }
}
