/*
 * Builds the add-to-cart footer for a product page, with price labels, a quantity stepper and the
 * add-to-basket button. The stepper keeps its value in countProduct and changes it only when
 * BasketManager.checkProductReady accepts the new amount. prepareFooterPrice sets the labels and
 * resets the count to the minimum. RefreshView reruns it after copying a chosen variation's price
 * and stock fields into the held product. The button's action comes from the host through
 * setOnClickAddBasket.
 */
package com.mivanix.FeaturesZone.Product.Views;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import io.github.florent37.shapeofview.shapes.RoundRectView;
import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.CustomViewes.InputDialogs.GetNumberDialog;
import com.mivanix.FeaturesZone.Order.Helper.BasketManager;
import com.mivanix.FeaturesZone.Order.Objects.OrderObjects.ObjOrderItem;
import com.mivanix.FeaturesZone.Product.Objects.ObjProduct;
import com.mive.online.R;

public class ViewAddToCart extends RelativeLayout {

    private LinearLayout ln_footer_entity;
    private Typeface TF;
    private TextView textFooterEntity;
    private TextView textFooterPrice;
    private TextView textFooterDiscount;
    private LinearLayout linearFooterPrice;
    private TextView textFooterAddBasket;
    private TextView textFooterSalePrice;
    private ImageView imageFooterPlusEntity;
    private ImageView imageFooterMinesEntity;
    private TextView textCountProduct;
    private RoundRectView cardFooterAddBasket;
    private RoundRectView roundRectViewEntity;
    private Context context;
    private ObjProduct product;
    private Pref pref;
    /**
     * The amount shown in the stepper, which is not the stored basket count. It is public so other
     * code can read it.
     */
    public int countProduct;

    public ViewAddToCart(Context context, ObjProduct product) {
        super(context);
        TF = Pref.GetFontApp(context);
        this.product = product;
        this.context = context;
        pref = new Pref(context);



        // Inflates the layout into this view with attach set to true, so the findViewById calls
        // below look inside the footer layout.
        LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        li.inflate(R.layout.layout_add_to_cart, this, true);
        ln_footer_entity = findViewById(R.id.ln_footer_entity);
        textFooterEntity = findViewById(R.id.text_footer_entity);
        textFooterPrice = findViewById(R.id.text_footer_price);
        textFooterDiscount = findViewById(R.id.text_footer_discount);
        linearFooterPrice = findViewById(R.id.linear_footer_price);
        textFooterSalePrice = findViewById(R.id.text_footer_sale_price);
        imageFooterPlusEntity = findViewById(R.id.image_plus_entity);
        imageFooterMinesEntity = findViewById(R.id.image_mines_entity);
        textCountProduct = findViewById(R.id.text_count_price);
        roundRectViewEntity = findViewById(R.id.round_view_entity);
        cardFooterAddBasket = findViewById(R.id.card_footer_addBasket);
        textFooterAddBasket = findViewById(R.id.text_footer_addBasket);

        textFooterEntity.setTypeface(TF, Typeface.BOLD);
        textFooterPrice.setTypeface(TF, Typeface.BOLD);
        textFooterDiscount.setTypeface(TF, Typeface.BOLD);
        textFooterSalePrice.setTypeface(TF, Typeface.BOLD);
        textCountProduct.setTypeface(TF, Typeface.BOLD);
        textFooterAddBasket.setTypeface(TF, Typeface.BOLD);

        textCountProduct.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Looks up the stored basket item for this product id and variation and hands it
                // to the number dialog, bounded by the product's min and max quantity.
                ObjOrderItem orderItem = new BasketManager(context).findBasket(product.id, product.variationId);
                new GetNumberDialog(context, orderItem, product.getMinBasketQuantity(), product.getMaxBasketQuantity(), numberDialogCallback, context.getString(R.string.enter_quantity)).show();

            }
        });

        imageFooterPlusEntity.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The count changes by one step each tap. The new value is kept and shown only if
                // the basket accepts it.
                int count = countProduct + product.getStepBasketQuantity();
                BasketManager businessBasket = new BasketManager(context);

                if (businessBasket.checkProductReady(product, product.variationId, count)) {
                    countProduct = count;
                    textCountProduct.setText(String.valueOf(countProduct));
                }
            }
        });

        imageFooterMinesEntity.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                int count = countProduct - product.getStepBasketQuantity();
                // The value is clamped at 0 before the check. With a count of 1 and a step of 2,
                // -1 becomes 0, and 0 is then offered to checkProductReady.
                if (count < 0) {
                    count = 0;
                }
                BasketManager businessBasket = new BasketManager(context);
                if (businessBasket.checkProductReady(product, product.variationId, count)) {
                    countProduct = count;
                    textCountProduct.setText(String.valueOf(countProduct));
                }

            }
        });


        prepareFooterPrice();


    }

    GetNumberDialog.Callback numberDialogCallback = new GetNumberDialog.Callback() {
        @Override
        public void onSelect(int number,Object object) {
            BasketManager businessBasket = new BasketManager(context);
            // The check adds the picked number to what the basket already holds, so 3 stored plus
            // 2 picked checks 5. On success the stepper shows only the picked 2.
            int countOrder = (int) (businessBasket.getBasketCount(product.getProductId(), product.variationId) + number);
            if (businessBasket.checkProductReady(product, product.variationId, countOrder)) {
                countProduct = number;
                textCountProduct.setText(String.valueOf(number));
            }
        }
    };

    private void prepareFooterPrice() {
        //set add-to-cart button title
        product.setTitleBTN_ADDTOBASKET(context, textFooterAddBasket);
        int min = product.getMinBasketQuantity();
        // A minimum of 0 is shown as 1, and the count starts again from what is shown.
        if (min == 0) {
            min = 1;
        }
        // The count is reset on every call, so RefreshView also sets the stepper back to the
        // minimum.
        countProduct = min;
        textCountProduct.setText(String.valueOf(min));

        // Fills the sale, regular and discount texts and the entity views from the product's
        // current price fields.
        this.product.setPriceLabel(context, textFooterAddBasket, linearFooterPrice,
                textFooterSalePrice, textFooterPrice, textFooterEntity, ln_footer_entity,
                textFooterDiscount, roundRectViewEntity);


    }

    public void RefreshView(ObjProduct product) {
        // Only the variation id, prices, stock and purchase flags are copied, and the held
        // product's other fields stay as they were.
        this.product.variationId = product.variationId;
        this.product.price_sale = product.price_sale;
        this.product.price_regular = product.price_regular;
        this.product.price = product.price;
        this.product.Stockcount = product.Stockcount;
        this.product.instock = product.instock;
        this.product.purchaseable = product.purchaseable;
        this.product.onSale = product.onSale;
        prepareFooterPrice();
    }

    /**
     * The stepper itself only checks quantities. What the button does is set by the listener
     * passed here, which can read countProduct.
     */
    public void setOnClickAddBasket(OnClickListener onClickListener) {
        cardFooterAddBasket.setOnClickListener(onClickListener);
    }
}
