/*
 * Shows one vendor's page: the top bar is styled from stored colours, the vendor's id and name
 * come from the starting intent, the vendor's details are fetched from the server and filled in
 * when they arrive, and a product list filtered to that vendor is added below. The id extra falls
 * back to 0 when missing, and both the fetch and the product list use it.
 */
package com.mivanix.FeaturesZone.Dokan.Views;

import android.graphics.Color;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.mive.online.R;
import com.mivanix.API.FetchData;
import com.mivanix.API.LinkMaker;
import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.FeaturesZone.Dokan.Objects.ObjVendor;
import com.mivanix.FeaturesZone.Language.Helper.MyDirection;
import com.mivanix.FeaturesZone.PageBuilder.Elements.ProductsList.Adaptors.Adp_Product;
import com.mivanix.FeaturesZone.PageBuilder.Elements.ProductsList.PBE_ProductsList;
import com.mivanix.FeaturesZone.Product.Objects.ProductFilter;
import com.mivanix.Helper.HelperClass;

import java.util.List;

/**
 * A vendor's page (ActionManager.goDokanVendorProfile): the vendor from the server, with its
 * products.
 */
public class Act_VendorProfile extends AppCompatActivity {
    public static final String EXTRA_ID = "vendor_id";
    public static final String EXTRA_NAME = "vendor_name";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The stored language is applied to the resources before the layout is inflated, so its
        // strings come out in that language; the decor's direction is then set to match.
        MyDirection dir = new MyDirection(this);
        dir.Init();
        setContentView(R.layout.act_vendor_profile);
        getWindow().getDecorView().setLayoutDirection(dir.GetLayoutDirection());
        findView();
        // The fetch runs through a callback; the product list below is built at once and does not
        // wait for it.
        load(getIntent().getIntExtra(EXTRA_ID, 0));
        showProducts(getIntent().getIntExtra(EXTRA_ID, 0));
    }

    private void showProducts(int vendorId) {
        ProductFilter filter = new ProductFilter();
        // The filter carries the vendor id, so the list shows only that vendor's products, under
        // the vendor's name as title.
        filter.vendor = vendorId;
        filter.title = getIntent().getStringExtra(EXTRA_NAME);
        ((LinearLayout) findViewById(R.id.act_vendor_profile_ll_products)).addView(new PBE_ProductsList(this,
                PBE_ProductsList.LayoutType.TYPE1, Adp_Product.CELL_TYPE.TYPE2, getString(R.string.vendor_products), "", filter));
    }

    private void findView() {
        Pref pref = new Pref(this);
        // Stored colours are hex without the leading '#', which is added here; the default
        // "ffffff" becomes "#ffffff", white.
        int textColor = Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_ACTIONBAR_TXT", "ffffff"));
        findViewById(R.id.act_vendor_profile_bar).setBackgroundColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_ACTIONBAR_BG", "f5363e")));
        TextView back = findViewById(R.id.act_vendor_profile_back);
        // The back control is a text glyph, so it needs the icon font to draw.
        back.setTypeface(Pref.GetFontAwesome(this));
        back.setTextColor(textColor);
        back.setOnClickListener(v -> finish());
        TextView title = findViewById(R.id.act_vendor_profile_title);
        title.setTypeface(Pref.GetFontApp(this));
        title.setTextColor(textColor);
        title.setText(getIntent().getStringExtra(EXTRA_NAME));
    }

    private void load(int vendorId) {
        FetchData fetchData = new FetchData(this);
        fetchData.setCallBack(new FetchData.onComplete() {
            @Override
            public void onDone(String response) {
                // The reply is parsed as a JSON array and only its first vendor is shown; an empty
                // or unparsable reply gives an empty list and leaves the page as laid out.
                List<ObjVendor> vendors = ObjVendor.GetList(response);
                if (!vendors.isEmpty())
                    show(vendors.get(0));
            }

            @Override
            public void onError(Exception error) {
            }
        });
        fetchData.excute(LinkMaker.getVendor(this, String.valueOf(vendorId), ""));
    }

    private void show(ObjVendor vendor) {
        ((TextView) findViewById(R.id.act_vendor_profile_txt_name)).setText(vendor.store_name);
        ((TextView) findViewById(R.id.act_vendor_profile_txt_address)).setText(vendor.address);
        ((TextView) findViewById(R.id.act_vendor_profile_txt_phone)).setText(vendor.phone);
        Glide.with(this).load(HelperClass.Encode_Url(vendor.banner)).into((ImageView) findViewById(R.id.act_vendor_profile_img_banner));
        Glide.with(this).load(HelperClass.Encode_Url(vendor.gravatar)).into((ImageView) findViewById(R.id.act_vendor_profile_img_logo));
    }
}
