package com.mivanix.FeaturesZone.PageBuilder.Elements.Banners;

import android.app.Activity;
import android.content.Context;
import android.widget.LinearLayout;

import com.mivanix.FeaturesZone.PageBuilder.PBObject;
import com.mivanix.Helper.Convert;

import java.util.List;

/**
 * Page elements 6, 7, 66 and 77: banners in a grid of two to a row (three with threeInRow); with
 * firstFull the first banner takes a whole row above the grid.
 */
public class PBE_Banner3 extends LinearLayout {

    public PBE_Banner3(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public void Setup(List<PBObject.Banner> banners, Activity activity, boolean firstFull, boolean threeInRow) {
        int height = Convert.dpToPx(activity, 110);
        int start = 0;
        if (firstFull && banners.size() > 0) {
            addView(PBE_Banner1.bannerView(activity, banners.get(0)), new LayoutParams(LayoutParams.MATCH_PARENT, height));
            start = 1;
        }
        int inRow = threeInRow ? 3 : 2;
        LinearLayout row = null;
        for (int i = start; i < banners.size(); i++) {
            if ((i - start) % inRow == 0) {
                row = new LinearLayout(activity);
                row.setWeightSum(inRow);
                addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, height));
            }
            row.addView(PBE_Banner1.bannerView(activity, banners.get(i)), new LayoutParams(0, height, 1));
        }
    }
}
