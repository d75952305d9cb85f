/*
 * Builds the product page once the product is known, either straight from the Intent or after
 * fetching it, and wires the footer, variation chooser, dialogs and comments around that one
 * product. show stores the product before anything reads it, and showVariations and fetchComments
 * depend on it. The chooser reports through callbacks that refresh the footer, so the footer must
 * exist first. A failed product fetch hides the spinner and shows a toast; a failed comment fetch
 * only prints a stack trace.
 */
package com.mivanix.FeaturesZone.Product.Views;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.mivanix.API.FetchData;
import com.mivanix.API.LinkMaker;
import com.mivanix.API.Parse;
import com.mivanix.AppSetting.ActionManager;
import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.CustomViewes.ToastAlert;
import com.mivanix.FeaturesZone.Order.Helper.BasketManager;
import com.mivanix.FeaturesZone.Product.Adaptors.Adp_ProductComment;
import com.mivanix.FeaturesZone.Product.Adaptors.Adp_ProductViewCategory;
import com.mivanix.FeaturesZone.Product.Objects.ObjProduct;
import com.mivanix.FeaturesZone.Product.Objects.ObjVProduct;
import com.mivanix.Helper.Convert;
import com.mive.online.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * The product page: images, title, categories, the variation chooser of a variable product, the
 * price and basket footer, the description and specifications sheet, and the comments with a
 * button to write one. Opened with the product (ActionManager.EXTRA_PRODUCT_JSON, its stored
 * form), or with its id alone (ActionManager.EXTRA_PRODUCT_ID), when it fetches the product first.
 */
public class Act_ProductPage extends AppCompatActivity {
    private ObjProduct product;
    private ViewAddToCart addToCart;
    private TextView txtVariationState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_product_page);
        txtVariationState = findViewById(R.id.act_product_page_variation_state);
        String json = getIntent().getStringExtra(ActionManager.EXTRA_PRODUCT_JSON);
        // Stored JSON takes priority. If it cannot be parsed, the page falls back to fetching by
        // id; a missing id extra becomes 0 and is still requested.
        if (json != null) {
            try {
                show(ObjProduct.GetProduct(new JSONObject(json)));
                // Returning here skips the fetch after a successful parse.
                return;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        fetchProduct(getIntent().getIntExtra(ActionManager.EXTRA_PRODUCT_ID, 0));
    }

    private void fetchProduct(int productId) {
        FetchData fetchData = new FetchData(this);
        fetchData.setCallBack(new FetchData.onComplete() {
            @Override
            public void onDone(String response) {
                try {
                    show(Parse.getSingleProduct(response));
                } catch (JSONException e) {
                    // A parse failure takes the same path as a network error: the spinner goes, a
                    // toast appears, and the page stays empty.
                    onError(e);
                }
            }

            @Override
            public void onError(Exception error) {
                findViewById(R.id.act_product_page_loading).setVisibility(View.GONE);
                ToastAlert.makeText(Act_ProductPage.this, getString(R.string.issue_happened), Toast.LENGTH_SHORT).show();
            }
        });
        fetchData.excute(LinkMaker.getProduct(this, productId));
    }

    private void show(ObjProduct product) {
        // Stored first because showImages, showVariations and fetchComments read this field rather
        // than taking a parameter.
        this.product = product;
        findViewById(R.id.act_product_page_loading).setVisibility(View.GONE);
        TextView title = findViewById(R.id.act_product_page_title);
        title.setTypeface(Pref.GetFontApp(this));
        title.setText(product.getTitle());
        showImages();
        RecyclerView categories = findViewById(R.id.act_product_page_categories);
        categories.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        categories.setAdapter(new Adp_ProductViewCategory(this, product.getCategoriesListFullInfo()));

        // The footer is built and added before the chooser because the chooser's callbacks call
        // addToCart.RefreshView.
        addToCart = new ViewAddToCart(this, product);
        // countProduct and product.variationId are read when the button is tapped, not when the
        // listener is wired.
        addToCart.setOnClickAddBasket(v -> new BasketManager(this).addOneUnitBasket(addToCart.countProduct, product, product.variationId));
        ((FrameLayout) findViewById(R.id.act_product_page_footer)).addView(addToCart);
        // Only variable products get a chooser; other products keep the footer as first built.
        if (ObjProduct.Type_Varible.equals(product.getType()))
            showVariations();

        // Both rows open the same dialog class for this product, passing 0 from the description
        // row and 1 from the attributes row.
        findViewById(R.id.act_product_page_description).setOnClickListener(v ->
                new Dialog_description_product(product, 0).show(getSupportFragmentManager(), "description"));
        findViewById(R.id.act_product_page_attributes).setOnClickListener(v ->
                new Dialog_description_product(product, 1).show(getSupportFragmentManager(), "description"));
        findViewById(R.id.act_product_page_send_comment).setOnClickListener(v ->
                new DlgSendProductComment(this, product.getProductId(), product.getTitle(), product.getIndexImg(), 0).show());
        fetchComments();
    }

    /** The gallery, or the featured image when the product has no gallery. */
    private void showImages() {
        LinearLayout images = findViewById(R.id.act_product_page_images);
        List<String> urls = product.getGalleryProduct(this);
        // With no gallery, the featured image alone fills the strip; it is added to the returned
        // list in place.
        if (urls.isEmpty())
            urls.add(product.getIndexImg());
        for (String url : urls) {
            ImageView image = new ImageView(this);
            // Each picture is 200 dp wide and as tall as the strip, so several sit side by side.
            images.addView(image, new LinearLayout.LayoutParams(Convert.dpToPx(this, 200), LinearLayout.LayoutParams.MATCH_PARENT));
            Glide.with(this).load(url).into(image);
        }
    }

    /**
     * The chooser of a variable product. A choice that matches a variation shows its price and
     * stock in the footer and adds that variation; one that matches none says so and puts back
     * the product's own price, with no variation chosen.
     */
    private void showVariations() {
        PB_VaribleProduct chooser = new PB_VaribleProduct(this, product, new PB_VaribleProduct.SetOnRefresh_Adb() {
            @Override
            public void ondo(ObjVProduct variation) {
                txtVariationState.setVisibility(View.GONE);
                // The variation's values are copied into a plain ObjProduct before the footer
                // refreshes.
                addToCart.RefreshView(asProduct(variation));
            }

            @Override
            public void notfoundvarible(String txt) {
                txtVariationState.setText(txt);
                txtVariationState.setVisibility(View.VISIBLE);
                try {
                    // The product is rebuilt from its stored JSON so the footer goes back to its
                    // own price and stock. If that JSON cannot be parsed, the footer keeps the
                    // last variation's values while the message still shows.
                    addToCart.RefreshView(ObjProduct.GetProductFromApi(new JSONObject(product.PJson)));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        ((FrameLayout) findViewById(R.id.act_product_page_variations)).addView(chooser);
    }

    /**
     * Only these eight fields are set; every other field keeps whatever a new ObjProduct holds.
     * The method is static, so it reads nothing from the page.
     */
    private static ObjProduct asProduct(ObjVProduct variation) {
        ObjProduct values = new ObjProduct();
        values.variationId = variation.getProductId();
        values.price = variation.getPrice();
        values.price_sale = variation.getPrice_sale();
        values.price_regular = variation.getPrice_regular();
        values.Stockcount = variation.getStockcount();
        values.instock = variation.getinstock();
        values.purchaseable = variation.getPurchaseable();
        values.onSale = variation.get_OnSale();
        return values;
    }

    private void fetchComments() {
        RecyclerView comments = findViewById(R.id.act_product_page_comments);
        comments.setLayoutManager(new LinearLayoutManager(this));
        FetchData fetchData = new FetchData(this);
        fetchData.setCallBack(new FetchData.onComplete() {
            @Override
            public void onDone(String response) {
                // The adapter is attached only when the comments arrive, so the list stays empty
                // until then.
                try {
                    comments.setAdapter(new Adp_ProductComment(Act_ProductPage.this, Parse.getProductComments(response)));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Exception error) {
                // A failed comment request only prints the trace; the list stays empty and no
                // message is shown.
                error.printStackTrace();
            }
        });
        // show sets product before calling this method, so its id is available here.
        fetchData.excute(LinkMaker.getProductComments(this, product.getProductId()));
    }
}
