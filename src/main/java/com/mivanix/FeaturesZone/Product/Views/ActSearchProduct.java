/*
 * Hosts the search page fragment in a screen of its own. The container is built in code and the
 * fragment is attached with commitNow, so search is set before any result can come back.
 */
package com.mivanix.FeaturesZone.Product.Views;

import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.mivanix.FeaturesZone.MainPage.Views.Frg.Frg_Main_Search;
import com.mive.online.R;

/** The product search as a screen of its own; the voice input's result is handed to the search page. */
public class ActSearchProduct extends AppCompatActivity {
    private Frg_Main_Search search;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout frame = new FrameLayout(this);
        frame.setId(R.id.act_product_fragment);
        setContentView(frame);
        search = Frg_Main_Search.newInstance();
        getSupportFragmentManager().beginTransaction().replace(R.id.act_product_fragment, search).commitNow();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The superclass does its own routing first; then the same request code, result code and
        // data go to the fragment unchanged.
        super.onActivityResult(requestCode, resultCode, data);
        search.onActivityResult(requestCode, resultCode, data);
    }
}
