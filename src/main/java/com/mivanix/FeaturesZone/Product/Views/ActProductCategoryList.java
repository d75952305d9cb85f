/*
 * Hosts the category page fragment in a screen of its own and sends Back into it while a lower
 * level is open. onCreate builds the container in code and attaches the fragment at once with
 * commitNow, so category is set before any Back press.
 */
package com.mivanix.FeaturesZone.Product.Views;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.mivanix.FeaturesZone.MainPage.Views.Frg.Frg_Main_Category;
import com.mive.online.R;

/** The product categories as a screen of its own: the category page, with Back going up a level. */
public class ActProductCategoryList extends AppCompatActivity {
    private Frg_Main_Category category;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout frame = new FrameLayout(this);
        frame.setId(R.id.act_product_fragment);
        setContentView(frame);
        category = new Frg_Main_Category(this);
        getSupportFragmentManager().beginTransaction().replace(R.id.act_product_fragment, category).commitNow();
    }

    @Override
    public void onBackPressed() {
        // More than one entry on the stack means a sub-level is open, so the fragment goes up one
        // level; at the top level the screen closes.
        if (category.parentStack.size() > 1)
            category.onBackPressed();
        else
            super.onBackPressed();
    }
}
