/*
 * Builds a sideways-scrolling row of banners. Setup puts one LinearLayout inside this scroll view
 * and fills it with views from PBE_Banner1.bannerView, sized by the square flag chosen at
 * construction. Call Setup once, since a HorizontalScrollView accepts only one child.
 */
package com.mivanix.FeaturesZone.PageBuilder.Elements.Banners;

import android.app.Activity;
import android.content.Context;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.mivanix.FeaturesZone.PageBuilder.PBObject;
import com.mivanix.Helper.Convert;

import java.util.List;

/**
 * Page elements 4 and 44: a row of banners that scrolls sideways, each 2:1 (code 4) or square
 * (code 44, the square flag).
 */
public class PBE_Banner4 extends HorizontalScrollView {
    private final boolean square;

    public PBE_Banner4(Context context) {
        this(context, false);
    }

    public PBE_Banner4(Context context, boolean square) {
        super(context);
        this.square = square;
        setHorizontalScrollBarEnabled(false);
    }

    public void Setup(List<PBObject.Banner> banners, Activity activity) {
        LinearLayout row = new LinearLayout(activity);
        int height = Convert.dpToPx(activity, 120);
        // Height is 120 dp in pixels. Width equals it for square tiles and doubles it otherwise,
        // e.g. 120 dp tall gives 240 dp wide for the 2:1 code.
        int width = square ? height : height * 2;
        for (PBObject.Banner banner : banners)
            row.addView(PBE_Banner1.bannerView(activity, banner), new LinearLayout.LayoutParams(width, height));
        addView(row);
    }
}
